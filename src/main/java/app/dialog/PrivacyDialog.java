/*
 * Builds the privacy consent dialog. Its message text gets two clickable, blue ranges that open
 * the policy and agreement pages in a web view activity. The dialog field must be assigned before
 * inflateView, which fills it with the inflated layout and installs a key listener that shakes the
 * window while keys are enabled.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.DensityUtil;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.widget.dialog.Effectstype;

public class PrivacyDialog implements Dismissible {
    public AlertDialog dialog;
    public LinearLayout contentLayout;
    public boolean keyDisabled;
    public TextView textView;
    public Context context;
    public float density;

    public void playAnimationOnShow(Effectstype effects, DialogInterface di) {
        effects.getAnimator().start(this.dialog.getWindow().getDecorView());
    }

    public PrivacyDialog(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Each call inflates a fresh layout and builds new spans, and setView replaces the dialog's
     * previous content.
     */
    public final PrivacyDialog inflateView() {
        this.contentLayout = new LinearLayout(this.context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_yinsi, null);
        this.textView = (TextView) view.findViewById(R.id.text_tv);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("感谢您选择乐图，乐图非常重视您的个人信息和隐私保护，我们将竭尽全力保护您的相关信息。为了更好的保障您的个人权益，在您使用乐图前， 请认真阅读《隐私政策》和《用户协议》全部条款，您同意并接受全部条款后再开始使用我们的服务。");
        // Both spans receive this dialog so their click handlers can launch an activity from its
        // context.
        PrivacyPolicySpan policySpan = new PrivacyPolicySpan(this);
        UserAgreementSpan xieyiSpan = new UserAgreementSpan(this);
        // 70..76 covers 《隐私政策》, 77..83 covers 《用户协议》
        builder.setSpan(policySpan, 70, 76, 33);
        builder.setSpan(xieyiSpan, 77, 83, 33);
        // Uses a separate color span for each range, because one span object can occupy only one
        // range in a spannable.
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(DensityUtil.getColor(this.context, R.color.app_zt_blue));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(DensityUtil.getColor(this.context, R.color.app_zt_blue));
        builder.setSpan(colorSpan1, 70, 76, 33);
        builder.setSpan(colorSpan2, 77, 83, 33);
        // Without LinkMovementMethod, the text view never dispatches touches to the clickable
        // spans.
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
        this.textView.setText(builder);
        this.contentLayout.addView(view);
        // This is 15 dp scaled to pixels, for example 45 px at density 3.0. The bottom edge gets
        // none.
        int padding = (int)(this.density * 15.0F);
        this.dialog.setView(this.contentLayout, padding, padding, padding, 0);
        this.dialog.setOnKeyListener((di, keyCode, event) -> {
            if (!this.keyDisabled && this.dialog.isShowing()) {
                Effectstype.Shake.getAnimator().start(this.dialog.getWindow().getDecorView());
                return true;
            }
            return false;
        });
        return this;
    }

    @Override
    public void dismiss() {
        this.dialog.dismiss();
    }
}
