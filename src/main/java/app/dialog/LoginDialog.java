/*
 * Wraps a bottom-anchored login dialog whose window is stretched to the screen width. It shakes on
 * keys while keys are enabled and slides out before a delayed dismissal. The dialog field must be
 * assigned before inflateView, and inflateView must run before dismissDelayed, which posts through
 * the inflated view.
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

import app.util.DensityUtil;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.widget.dialog.Effectstype;

public class LoginDialog implements Dismissible {
    public AlertDialog dialog;
    public LinearLayout contentLayout;
    public View view;
    /**
     * When false, the key listener consumes every key and shakes the window. When true, keys pass
     * through to the dialog.
     */
    public boolean keyDisabled;
    public Context context;

    public LoginDialog(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
    }

    public final LoginDialog inflateView() {
        this.contentLayout = new LinearLayout(this.context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.view = LayoutInflater.from(this.context).inflate(R.layout.dialog_login, null);
        this.contentLayout.addView(this.view);
        Window window = this.dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.app_bg_login);
        window.setGravity(Gravity.BOTTOM);
        int screenWidth = DensityUtil.getScreenWidth(this.context);
        View decorView = window.getDecorView();
        decorView.setPadding(decorView.getPaddingLeft(), decorView.getPaddingTop(), decorView.getPaddingRight(), decorView.getPaddingBottom());
        // Stretches the window to the screen width reported by DensityUtil, so the bottom-anchored
        // panel spans edge to edge.
        window.setLayout(screenWidth, -2);
        window.setGravity(Gravity.BOTTOM);
        this.dialog.setView(this.contentLayout);
        this.dialog.setOnKeyListener((di, keyCode, event) -> {
            if (!this.keyDisabled && this.dialog.isShowing()) {
                playAnimation(Effectstype.Shake);
                return true;
            }
            return false;
        });
        return this;
    }

    /**
     * Starts the slide-out animation at once, then dismisses after delayMillis through the
     * inflated view's message queue, so the animation can play before the window closes.
     */
    public void dismissDelayed(long delayMillis) {
        playAnimation(Effectstype.SlideBottom2);
        this.view.postDelayed(() -> this.dialog.dismiss(), delayMillis);
    }

    public void playAnimation(Effectstype effects) {
        effects.getAnimator().start(this.dialog.getWindow().getDecorView());
    }

    /**
     * Ignores the dialog interface argument and animates the dialog held in this object.
     */
    public void playAnimationOnShow(Effectstype effects, DialogInterface di) {
        playAnimation(effects);
    }

    @Override
    public void dismiss() {
        this.dialog.dismiss();
    }
}
