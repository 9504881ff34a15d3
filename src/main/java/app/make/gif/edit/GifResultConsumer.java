/*
 * Handles the saved GIF path. A non-empty path opens CompleteActivity with it as the "path" extra,
 * awaiting a result under RequestCode.NEXT_STEP, while an empty one shows a failure toast.
 */
package app.make.gif.edit;

import android.content.Intent;

import app.util.StringUtils;

import com.zaldevel.ard.gif.tank.base.RequestCode;
import com.zaldevel.ard.gif.tank.ui.make.CompleteActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;

import io.reactivex.functions.Consumer;

public class GifResultConsumer implements Consumer<String> {

    private final MakeActivity activity;

    public GifResultConsumer(MakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String s) {
        if (!StringUtils.isEmpty(s)) {
            Intent intent = new Intent(activity, CompleteActivity.class);
            intent.putExtra("path", s);
            activity.startActivityForResult(intent, RequestCode.NEXT_STEP);
        } else {
            activity.showToast("生成失败");
        }

        // Runs on both branches, so the progress dialog closes either way.
        activity.progressDialog.dismiss();
    }
}
