/*
 * Handles a failed save in the completion screen's RxJava chain by hiding the loading indicator
 * and finishing the activity with RESULT_CANCELED, passing back the intent it was started with.
 */
package app.make.gif.edit;

import android.app.Activity;

import com.zaldevel.ard.gif.tank.ui.make.CompleteActivity;

import io.reactivex.functions.Consumer;

/**
 * 保存失败时处理
 */
public class CompleteErrorConsumer implements Consumer<Throwable> {
    public final CompleteActivity activity;

    public CompleteErrorConsumer(CompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        activity.hideLoading();
        activity.finishWithResult(Activity.RESULT_CANCELED, activity.getIntent());
    }
}
