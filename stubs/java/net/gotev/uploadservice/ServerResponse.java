// Stand-in for net.gotev:uploadservice 3.x (not served here): the server's answer to an upload.
package net.gotev.uploadservice;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public class ServerResponse implements Serializable {
    private final int httpCode;
    private final byte[] body;

    public ServerResponse(int httpCode, byte[] body) {
        this.httpCode = httpCode;
        this.body = body;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public byte[] getBody() {
        return body;
    }

    public String getBodyAsString() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
