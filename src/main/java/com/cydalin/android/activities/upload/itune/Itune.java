/*
 * Serializable track record that ItunesMapper builds from either iTunes response shape;
 * ItunesMapper never sets fileSaved.
 */
package com.cydalin.android.activities.upload.itune;

import java.io.File;
import java.io.Serializable;

public class Itune implements Serializable {
    public String trackId, name, cover;
    public String artist, previewUrl, buyUrl;
    public String currency;
    public double price;
    public File fileSaved;
}
