/*
 * Starts a WeChat payment in VipActivity from a created order and stops the delayed refresh
 * indicator when the stream ends, whether it completes or fails.
 */
package app.ui.handler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.model.WeChatPayModel;
import com.zaldevel.ard.gif.tank.ui.home.VipActivity;

// 微信支付
public class WeChatPayObserver implements Observer<WeChatPayModel> {
    public final VipActivity activity;

    public WeChatPayObserver(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.addDisposable(d);
    }

    @Override
    public void onNext(WeChatPayModel result) {
        // The order id is stored on the activity before payWeChat starts the payment with paydata.
        activity.lastOrderId = result.orderInfo.order_id;
        activity.payWeChat(result.paydata);
    }

    @Override
    public void onError(Throwable e) {
        activity.setRefreshingDelayed(false);
    }

    @Override
    public void onComplete() {
        activity.setRefreshingDelayed(false);
    }
}
