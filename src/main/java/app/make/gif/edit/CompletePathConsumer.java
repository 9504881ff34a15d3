package app.make.gif.edit;

import android.app.Activity;

import app.util.StringUtils;

import com.bumptech.glide.Glide;
import com.zaldevel.ard.gif.tank.ui.make.CompleteActivity;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * Receives the path of the saved GIF and either shows it or closes the screen with RESULT_CANCELED
 * and the incoming intent.
 */
public class CompletePathConsumer implements Consumer<String> {

    private final CompleteActivity activity;

    public CompletePathConsumer(CompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String s) {
        if (!StringUtils.isEmpty(s)) {
            activity.outputFile = new File(s);
            if (activity.outputFile != null && activity.outputFile.exists()) {
                Glide.with(activity)
                        .load(activity.outputFile)
                        .into(activity.gifImage);
                activity.hideLoading();
                return;
            }
        }
        // Reached for an empty path or a file that does not exist.
        activity.finishWithResult(Activity.RESULT_CANCELED, activity.getIntent());
    }
}
