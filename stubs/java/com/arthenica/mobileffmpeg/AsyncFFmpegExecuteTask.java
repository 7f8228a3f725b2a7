// Stand-in for com.arthenica:mobile-ffmpeg 4.4.LTS (not served here): runs FFmpeg.execute on an
// AsyncTask and hands the return code to the callback on the main thread.
package com.arthenica.mobileffmpeg;

import android.os.AsyncTask;

public class AsyncFFmpegExecuteTask extends AsyncTask<Void, Integer, Integer> {
    private final String[] arguments;
    private final ExecuteCallback executeCallback;
    private final long executionId;

    public AsyncFFmpegExecuteTask(String[] arguments, ExecuteCallback executeCallback) {
        this.arguments = arguments;
        this.executeCallback = executeCallback;
        this.executionId = FFmpeg.newExecutionId();
    }

    @Override
    protected Integer doInBackground(Void... unused) {
        return FFmpeg.execute(executionId, arguments);
    }

    @Override
    protected void onPostExecute(Integer rc) {
        if (executeCallback != null) {
            executeCallback.apply(executionId, rc);
        }
    }
}
