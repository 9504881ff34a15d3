// Stand-in for okgo's file download callback: writes the response body to a file and reports on the main thread.
package com.lzy.okgo.callback;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import app.http.client.HttpClientManager;
import com.lzy.okgo.request.base.BaseRequest;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback {

    private final File destFile;

    /**
     * @param destFileDir  the folder to write into; null or empty means the app's external
     *                     files "Download" folder (its internal files "download" folder when
     *                     there is no external storage)
     * @param destFileName the name of the file, replaced if it exists
     */
    public FileCallback(String destFileDir, String destFileName) {
        File dir;
        if (destFileDir == null || destFileDir.isEmpty()) {
            Context context = HttpClientManager.Holder.instance.context;
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) dir = new File(context.getFilesDir(), "download");
        } else {
            dir = new File(destFileDir);
        }
        destFile = new File(dir, destFileName);
    }

    /** Called on the main thread with the written file. */
    public abstract void onSuccess(File file);

    /** Called on the main thread when the download fails or is cancelled; nothing by default. */
    public void onError(Throwable error) {
    }

    /** Starts the request's call on the shared client (GetRequest.execute calls this). */
    public final void enqueue(BaseRequest<?> request) {
        Call call;
        try {
            call = request.newCall();
        } catch (RuntimeException e) {
            postError(e);
            return;
        }
        call.enqueue(new Callback() {
            private int retriesLeft = HttpClientManager.Holder.instance.getRetryCount();

            @Override
            public void onFailure(Call failed, IOException e) {
                if (e instanceof SocketTimeoutException && retriesLeft > 0 && !failed.isCanceled()) {
                    retriesLeft--;
                    failed.clone().enqueue(this);
                    return;
                }
                postError(e);
            }

            @Override
            public void onResponse(Call done, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    File file = writeBody(response.body());
                    new Handler(Looper.getMainLooper()).post(() -> onSuccess(file));
                } catch (IOException e) {
                    postError(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private File writeBody(ResponseBody body) throws IOException {
        if (body == null) throw new IOException("Empty response body");
        File dir = destFile.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        if (destFile.exists() && !destFile.delete()) {
            throw new IOException("Cannot replace " + destFile);
        }
        boolean done = false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            done = true;
        } finally {
            if (!done) destFile.delete();
        }
        return destFile;
    }

    private void postError(Throwable error) {
        new Handler(Looper.getMainLooper()).post(() -> onError(error));
    }
}
