/*
 * Shows the payment check result in VipActivity. A type of "1" opens a success dialog whose button
 * updates the saved login to vip_rank "1", posts the result and an AppConfig on RxBus, and
 * finishes with RESULT_OK; any other type shows a failure tip. Loading is hidden when the stream
 * ends either way.
 */
package app.ui.handler;

import static android.app.Activity.RESULT_OK;

import com.zaldevel.ard.gif.tank.rxbus.RxBus;

import app.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.model.AppConfig;
import com.zaldevel.ard.gif.tank.model.PayVerifyModel;
import com.zaldevel.ard.gif.tank.ui.home.VipActivity;

// 支付验证结果
public class PayVerifyObserver implements Observer<PayVerifyModel> {
    public final VipActivity activity;

    public PayVerifyObserver(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.addDisposable(d);
    }

    @Override
    public void onNext(PayVerifyModel result) {
        if (StringUtils.isEqual(result.type, "1")) {
            // Nothing below runs until the dialog's button is pressed, so the VIP state changes
            // only after the user confirms.
            activity.showDialog("支付成功！", (dialog, which) -> {
                RxBus.post(result);
                activity.userManager.getUserLogin().vip_rank = "1";
                // The rank is saved before the AppConfig event goes out, so listeners that read
                // the stored login already see the new value.
                activity.userManager.saveUserLogin();
                AppConfig config = new AppConfig();
                config.what = 3;
                config.arg1 = 1;
                RxBus.post(config);
                activity.finishWithResult(RESULT_OK, activity.getIntent());
            });
        } else {
            activity.showTipDialog("支付失败！");
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
    }
}
