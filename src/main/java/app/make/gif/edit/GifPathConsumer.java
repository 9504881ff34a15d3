/*
 * Handles the result of saving a GIF. A non-empty path opens CompleteActivity with the path in the
 * "path" extra and awaits its result under RequestCode.NEXT_STEP. An empty path shows a failure
 * tip dialog instead.
 */
package app.make.gif.edit;

import android.content.Intent;

import app.util.StringUtils;

import com.zaldevel.ard.gif.tank.base.RequestCode;
import com.zaldevel.ard.gif.tank.ui.make.CompleteActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;

import io.reactivex.functions.Consumer;

public class GifPathConsumer implements Consumer<String> {
    public final MakeHighActivity activity;

    public GifPathConsumer(MakeHighActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String path) {
        if (!StringUtils.isEmpty(path)) {
            final Intent intent = new Intent(activity, CompleteActivity.class);
            intent.putExtra("path", path);
            activity.startActivityForResult(intent, RequestCode.NEXT_STEP);
        } else {
            activity.showTipDialog("生成失败");
        }
        // The progress dialog is dismissed on both branches, after the next screen is requested or
        // the tip is shown.
        activity.progressDialog.dismiss();
    }
}
