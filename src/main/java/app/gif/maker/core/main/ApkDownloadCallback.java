/*
 * Receives the update apk from OkGo's file download and passes the saved file to the main
 * activity's installer.
 */
package app.gif.maker.core.main;

import com.lzy.okgo.callback.FileCallback;

import com.lzy.okgo.request.GetRequest;
import com.zaldevel.ard.gif.tank.MainActivity;

import java.io.File;

/**
 * apk下载完成后安装
 */
public class ApkDownloadCallback extends FileCallback {
    public final MainActivity activity;
    public final GetRequest request;

    public ApkDownloadCallback(MainActivity activity, String fileName, GetRequest request) {
        super(null, fileName);
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(File file) {
        // The file is complete only at this point, so installation is started here and not from
        // progress callbacks.
        activity.installApk(file);
    }
}
