/*
 * Membership page. initView loads the benefit list from the product endpoint into VipAdapter via
 * ProductObserver. The recharge row requests a payment order handled by WeChatPayObserver, and the
 * test row records a start time before calling registerWeChat. initData listens on RxBus for
 * APPPayModel events. Codes 1 to 5 open a confirmation dialog whose button, five seconds after
 * being tapped, asks the server to verify the order through PayVerifyObserver. Code 7 counts a
 * share callback as successful only if more than three seconds have passed since the test tap, and
 * then finishes with RESULT_OK.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.handler.ProductObserver;
import app.ui.handler.ProductConverter;
import app.ui.handler.WeChatPayObserver;
import app.ui.handler.WeChatPayConverter;
import app.ui.handler.PayVerifyObserver;
import app.ui.handler.PayVerifyConverter;
import app.util.AppLog;
import app.util.StringUtils;
import app.dialog.InputDialogBuilder;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.model.APPPayModel;
import com.zaldevel.ard.gif.tank.model.PayVerifyModel;
import com.zaldevel.ard.gif.tank.model.ProductModel;
import com.zaldevel.ard.gif.tank.model.WeChatPayModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.widget.dialog.Effectstype;

import app.util.DensityUtil;
import com.zaldevel.ard.gif.tank.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fallback order id for verification when an event carries an empty order_id.
     */
    public String lastOrderId; //上次请求的订单号

    /**
     * Read from the isShare intent extra, default false.
     */
    public boolean shareFlag = false;
    /**
     * Milliseconds from System.currentTimeMillis at the last test tap. A value of 0 means no tap
     * yet, which makes code 7 events return without effect.
     */
    public long startTime;

    public RecyclerView vipRecycler;
    public VipAdapter vipAdapter;

    public RelativeLayout rechargeLayout; //充值按钮
    public RelativeLayout testLayout; //测试按钮
    public TextView oldPriceText;
    public TextView newPriceText;

    @Override
    public int getLayoutId() {
        return R.layout.vip_activity;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public String getRequestTag() {
        return "VIP";
    }

    // 初始化页面
    @Override
    public boolean shouldInitViews() {

        shareFlag = this.getIntent().getBooleanExtra("isShare", false);

        //权益列表
        vipRecycler = findViewById(R.id._rv);
        vipRecycler.setHasFixedSize(false);
        vipRecycler.setNestedScrollingEnabled(false);
        vipRecycler.setItemAnimator(new DefaultItemAnimator());
        vipAdapter = new VipAdapter();
        vipRecycler.setAdapter(vipAdapter);

        //测试
        testLayout = findViewById(R.id.mf_rl);
        //充值微信支付
        rechargeLayout = findViewById(R.id.cz_rl);

        //原价和现价
        newPriceText = findViewById(R.id.new_tv);
        oldPriceText = findViewById(R.id.old_tv);

        testLayout.setOnClickListener(this::onClick);
        rechargeLayout.setOnClickListener(this::onClick);
        findViewById(R.id.bg_iv).setOnClickListener(this::onClick);


        return true;
    }

    @Override
    public void initView() { //权益卡列表

        // Product request: runs on IO, shows network loading on subscribe and unwraps data.
        // ProductObserver then handles the ProductModel on the main thread.
        PostRequest<LzyResponse<ProductModel>> productRequest = new PostRequest<LzyResponse<ProductModel>>("http://server.example/user/product").tag(getRequestTag());
        productRequest.converter(new ProductConverter(this))
                .adapt(new ObservableBody<LzyResponse<ProductModel>>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    showNetworkLoading();
                    addDisposable(disposable);
                })
                .map(response -> response.data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProductObserver(this));
    }

    @Override
    public void initData() {
        addDisposable(
                RxBus.toObservable(APPPayModel.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( model -> {
                            // Every event clears the loading indicator first, including codes not
                            // handled below.
                            hideLoading();
                            switch (model.appPayCode) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                {
                                    // The amount line appears only when p_price is non-empty. For
                                    // example, a p_price of "30" gives "应付金额: 30元" followed by the
                                    // fixed instructions.
                                    String content = StringUtils.isEmpty(model.p_price) ? "" : "应付金额: " + model.p_price + "元\n";
                                    content += "付款完成前，请不要关闭此窗口\n付款完成后，请点击[已经完成付款]";
                                    InputDialogBuilder dialogBuilder = new InputDialogBuilder(this);
                                    dialogBuilder.createDialog(Effectstype.Zoom);
                                    dialogBuilder.dialog.setTitle("温馨提示");
                                    // Neither back nor an outside touch closes the dialog, so it
                                    // ends only through the confirm button.
                                    dialogBuilder.setCancelable(false);
                                    dialogBuilder.dialog.setCanceledOnTouchOutside(false);
                                    dialogBuilder.setMessage(content, getResources().getColor(R.color.app_zt_black));
                                    DialogInterface.OnClickListener listener = (DialogInterface dialog, int arg) -> {
                                        showLoading("支付结果确认中...");
                                        // The verify request fires 5000 ms after the tap; it is
                                        // posted through the recycler view, so it runs on the main
                                        // thread.
                                        vipRecycler.postDelayed(() -> { //尝试订单检测
                                                    String orderId = model.order_id;
                                                    PostRequest<LzyResponse<PayVerifyModel>> authVipValidateRequest = new PostRequest<LzyResponse<PayVerifyModel>>("http://server.example/user/auth_chekverify").tag(getRequestTag())
                                                            .params("oid", StringUtils.isEmpty(orderId) ? lastOrderId : orderId);
                                                    authVipValidateRequest.converter(new PayVerifyConverter(this))
                                                            .adapt(new ObservableBody<LzyResponse<PayVerifyModel>>())
                                                            .subscribeOn(Schedulers.io())
                                                            .doOnSubscribe(disposable -> addDisposable(disposable))
                                                            .map(response -> response.data)
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new PayVerifyObserver(this));
                                                }, 5000 //5秒后启动查询
                                        );
                                    };
                                    // The dialog's only button, placed in the negative slot.
                                    dialogBuilder.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "已经完成付款", listener);
                                    dialogBuilder.build();
                                    break;
                                }
                                case 7: { //分享回调
                                    // Returns from this event's handler only; the bus subscription
                                    // stays active.
                                    if (startTime == 0) return;
                                    long time = System.currentTimeMillis();

                                    long diff = time - startTime;
                                    // Success needs strictly more than 3000 ms since the test tap.
                                    // For example, startTime 10000 and time 14500 give diff 4500,
                                    // which succeeds and finishes with RESULT_OK, while a diff of
                                    // exactly 3000 logs failure.
                                    if (diff - 3000 > 0) {
                                        AppLog.log("分享成功time-->" + diff, 10);
                                        finishWithResult(RESULT_OK, this.getIntent());
                                    } else {
                                        AppLog.log("分享失败time-->" + diff, 10);
                                    }
                                    break;
                                }
                            }
                        })
        );
    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); //返回回调
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_iv: { //返回
                finishWithResult(RESULT_CANCELED, this.getIntent());
                break;
            }
            case R.id.cz_rl: { //微信支付
                // Asks the server for a payment order with pay_type "weixin". No loading is shown
                // on subscribe, and WeChatPayObserver handles the returned WeChatPayModel on the
                // main thread.
                PostRequest<LzyResponse<WeChatPayModel>> authAppRequest = new PostRequest<LzyResponse<WeChatPayModel>>("http://server.example/user/auth_app_pay")
                        .tag(getRequestTag())
                        .params("pay_type", "weixin");
                authAppRequest.converter(new WeChatPayConverter(this))
                        .adapt(new ObservableBody<LzyResponse<WeChatPayModel>>())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(disposable -> addDisposable(disposable))
                        .map(response -> response.data)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( new WeChatPayObserver(this)
                            );
                break;
            }
            case R.id.mf_rl: { //测试
                // startTime must be set before registerWeChat, so that the code 7 callback can
                // measure the elapsed time.
                startTime = System.currentTimeMillis();
                registerWeChat("测试");
                break;
            }
        }
    }
}
