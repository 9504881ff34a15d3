/*
 * Uses the same login layout, bottom gravity, key shaking and delayed slide-out dismissal as
 * LoginDialog, but the window keeps its default width instead of being stretched to the screen.
 * The dialog must be assigned before inflateView, and inflateView must run before dismissDelayed,
 * which posts through the inflated view.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.widget.dialog.Effectstype;

public class PlainLoginDialog implements Dismissible {
    public AlertDialog dialog;
    public LinearLayout contentLayout;
    public View view;
    public boolean keyDisabled;
    public Context context;

    public PlainLoginDialog(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
    }

    public final PlainLoginDialog inflateView() {
        this.contentLayout = new LinearLayout(this.context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Inflated with no parent, then wrapped in a vertical layout that becomes the dialog's
        // content view.
        this.view = LayoutInflater.from(this.context).inflate(R.layout.dialog_login, null);
        this.contentLayout.addView(this.view);
        Window window = this.dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.app_bg_login);
        window.setGravity(Gravity.BOTTOM);
        this.dialog.setView(this.contentLayout);
        this.dialog.setOnKeyListener((di, keyCode, event) -> {
            // Keys are consumed and shake the window only while keyDisabled is false and the
            // dialog is showing; otherwise the dialog handles them.
            if (!this.keyDisabled && this.dialog.isShowing()) {
                playAnimation(Effectstype.Shake);
                return true;
            }
            return false;
        });
        return this;
    }

    public void dismissDelayed(long delayMillis) {
        playAnimation(Effectstype.SlideBottom2);
        // Posting on the inflated view delays the dismissal so the slide-out animation can play
        // first.
        this.view.postDelayed(() -> this.dialog.dismiss(), delayMillis);
    }

    public void playAnimation(Effectstype effects) {
        effects.getAnimator().start(this.dialog.getWindow().getDecorView());
    }

    public void playAnimationOnShow(Effectstype effects, DialogInterface di) {
        playAnimation(effects);
    }

    @Override
    public void dismiss() {
        this.dialog.dismiss();
    }
}
