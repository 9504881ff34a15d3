/*
 * Clickable text range that opens the user agreement page in the app's web view activity, started
 * from the owning dialog's context.
 */
package app.dialog;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zaldevel.ard.gif.tank.ui.web.WebViewActivity;

public class UserAgreementSpan extends ClickableSpan {
    public final PrivacyDialog privacyDialog;

    @Override
    public void onClick(View widget) {
        // Passes the page address and title to the activity under the keys url and title.
        Intent intent = new Intent(this.privacyDialog.context, WebViewActivity.class);
        intent.putExtra("url", "http://service.example/app/userxieyi");
        intent.putExtra("title", "用户协议");
        this.privacyDialog.context.startActivity(intent);
    }

    public UserAgreementSpan(PrivacyDialog privacyDialog) {
        this.privacyDialog = privacyDialog;
    }
}
