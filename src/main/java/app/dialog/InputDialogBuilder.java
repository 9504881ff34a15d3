/*
 * Assembles an alert dialog from optional parts: a scrollable message first, then one extra view,
 * with a shake effect when a non-cancelable dialog receives a key. Calls must run in order.
 * createDialog comes first, because setCancelable and build both use the dialog. The setters come
 * next, and build comes last: it lays out the content once and shows the dialog.
 */
package app.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.StringUtils;
import app.util.DensityUtil;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.widget.dialog.Effectstype;

public class InputDialogBuilder {
    /**
     * Must be created by createDialog before setCancelable or build runs.
     */
    public AlertDialog dialog;
    public TextView messageView;
    /**
     * No method in this class assigns imageView or progressBar. When one is set from outside, it
     * takes the extra-view slot ahead of editText.
     */
    public ImageView imageView;
    public EditText editText;
    public ProgressBar progressBar;
    public LinearLayout contentLayout;
    public boolean cancelable;
    public Context context;
    public float density;

    /**
     * Builds the layout only while contentLayout is null. A second call just shows the dialog
     * again if it is hidden, and parts set after the first build are never added.
     */
    public void build() {
        if (this.contentLayout == null) {
            this.contentLayout = new LinearLayout(this.context);
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);
            if (this.messageView != null) {
                if (this.imageView == null && this.progressBar == null) {
                    // With density 2.0 this is 30 px on each side. The bottom gets padding only
                    // when an image or progress bar follows, so an input field sits directly under
                    // the text.
                    int padding = (int)(this.density * (float)15);
                    this.messageView.setPadding(padding, 0, padding, 0);
                } else {
                    int padding = (int)(this.density * (float)15);
                    this.messageView.setPadding(padding, 0, padding, padding);
                }

                this.contentLayout.addView(this.messageView);
            }

            // Only the first available extra view is shown below the message
            View extraView = this.imageView;
            if (extraView == null) {
                extraView = this.progressBar;
                if (extraView == null) {
                    extraView = this.editText;
                }
            }

            if (extraView != null) {
                this.contentLayout.addView(extraView);
            }

            int padding = (int)(this.density * (float)15);
            // Left, top and right get the same density-scaled spacing; the bottom gets none.
            this.dialog.setView(this.contentLayout, padding, padding, padding, 0);
            this.dialog.setOnKeyListener((di, keyCode, event) -> {
                // For a non-cancelable dialog, every key is consumed and shakes the window.
                // Returning false lets a cancelable dialog handle keys normally.
                if (!this.cancelable && this.dialog.isShowing()) {
                    Effectstype.Shake.getAnimator().start(this.dialog.getWindow().getDecorView());
                    return true;
                }
                return false;
            });
        }

        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }

    }

    public InputDialogBuilder(Context context) {
        this.context = context;
        this.density = this.context.getResources().getDisplayMetrics().density;
    }

    public InputDialogBuilder createDialog(Effectstype effectstype) {
        this.dialog = new AlertDialog.Builder(this.context).create();
        if (effectstype != null) {
            this.dialog.setOnShowListener(di -> effectstype.getAnimator().start(this.dialog.getWindow().getDecorView()));
        }
        return this;
    }

    public InputDialogBuilder setMessage(String message, int color) {
        this.messageView = new TextView(this.context);
        this.messageView.setMovementMethod(new ScrollingMovementMethod());
        this.messageView.setVerticalScrollBarEnabled(true);
        this.messageView.setTextSize(14.0F);
        // Caps the message at 250 dp tall (750 px at density 3.0). Longer text scrolls inside the
        // view through the scrolling movement method.
        this.messageView.setMaxHeight((int)(this.density * 250.0F));
        this.messageView.setText(StringUtils.toText(message));
        this.messageView.setTextColor(color);
        return this;
    }

    public InputDialogBuilder setInput(String text, String hint) {
        this.editText = new EditText(this.context);
        this.editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.editText.setTextSize(14.0F);
        this.editText.setMaxLines(1);
        this.editText.setTextColor(DensityUtil.getColor(this.context, R.color.app_zt_black));
        this.editText.setText(StringUtils.toText(text));
        this.editText.setHint(StringUtils.toText(hint));
        return this;
    }

    public InputDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Also stored in this object, because the key listener built in build reads this field
        // rather than the dialog's own flag.
        this.dialog.setCancelable(cancelable);
        return this;
    }
}
