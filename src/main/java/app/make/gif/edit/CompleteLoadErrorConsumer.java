/*
 * Handles any Throwable on the completion screen by hiding the loading view and finishing
 * CompleteActivity with RESULT_CANCELED, handing back the activity's own incoming intent.
 */
package app.make.gif.edit;

import android.app.Activity;

import com.zaldevel.ard.gif.tank.ui.make.CompleteActivity;

import io.reactivex.functions.Consumer;

public class CompleteLoadErrorConsumer implements Consumer<Throwable> {

    private final CompleteActivity activity;

    public CompleteLoadErrorConsumer(CompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        activity.hideLoading();
        // Finishes with the same result code as the empty-path case.
        activity.finishWithResult(Activity.RESULT_CANCELED, activity.getIntent());
    }
}
