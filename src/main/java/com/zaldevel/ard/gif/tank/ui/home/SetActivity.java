/*
 * Settings screen: sets up the toolbar, the version label and the clickable rows. onClick then
 * routes each tap to feedback, a web page for the privacy policy or user agreement, an
 * account-cancellation tip dialog, or a logout request. Logout posts to the server on the IO
 * scheduler, shows network loading when it starts, and leaves the response to SettingsObserver on
 * the main thread.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.handler.SettingsObserver;
import app.ui.handler.SimpleResponseConverter;
import app.util.StringUtils;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zaldevel.ard.gif.tank.MainApplication;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.web.WebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    // 退出登录请求的状态回调，暂无处理
    public static void onLoadingStart(SetActivity activity) {
    }

    public static void onLoadingError(SetActivity activity) {
    }

    public static void onLoadingEnd(SetActivity activity) {
    }

    public static void onLoadingCancel(SetActivity activity) {
    }

    public TextView versionText; //版本号

    @Override
    public int getLayoutId() {
        return R.layout.set_activity;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public String getRequestTag() {
        // Tags this screen's network requests; VipActivity returns the same tag.
        return "VIP";
    }

    // 初始化页面
    @Override
    public boolean shouldInitViews() {
        TextView toolbar_cent_tv = findViewById(R.id.toolbar_cent_tv);
        ImageView toolbar_left_iv = findViewById(R.id.toolbar_left_iv);
        ImageView toolbar_right_iv = findViewById(R.id.toolbar_right_iv);

        toolbar_cent_tv.setText("设置");
        // The back arrow finishes with RESULT_CANCELED and passes back the launching intent.
        toolbar_left_iv.setOnClickListener((View view) -> {finishWithResult(RESULT_CANCELED, getIntent());});
        toolbar_right_iv.setVisibility(View.GONE);

        // Assigned here and written in initView.
        versionText = findViewById(R.id.v_tv);

        findViewById(R.id.fk_rl).setOnClickListener(this::onClick); //意见反馈
        findViewById(R.id.ext_rl).setOnClickListener(this::onClick); //退出

        TextView zxzh_tv = findViewById(R.id.zxzh_tv); //注销账户
        // OR-ing the underline flag into the current flags keeps the paint's other flags set; the
        // same is done for the two rows below.
        zxzh_tv.getPaint().setFlags(zxzh_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        zxzh_tv.setOnClickListener(this::onClick);

        TextView ys_tv = findViewById(R.id.ys_tv); //隐私说明
        ys_tv.getPaint().setFlags(ys_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ys_tv.setOnClickListener(this::onClick);

        TextView xy_tv = findViewById(R.id.xy_tv); //用户协议说明
        xy_tv.getPaint().setFlags(xy_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        xy_tv.setOnClickListener(this::onClick);

        return true;
    }

    @Override
    public void initView() {
        // A null versionName leaves an empty value after the label.
        versionText.setText("当前版本：" + StringUtils.nullToEmpty(MainApplication.versionName));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bg_iv: { //返回
                finishWithResult(RESULT_CANCELED, getIntent());
                break;
            }
            case R.id.fk_rl: { //意见反馈
                Intent intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.zxzh_tv: //注销账户
                // Only informs the user in a dialog; no request is sent.
                showTipDialog("如需注销账户，请联系contact@mail.example，客服核对相关信息后方可注销！");
                break;
            case R.id.ext_rl://退出
                // Logout uses SimpleResponseConverter for the body. doOnSubscribe shows network
                // loading and registers the subscription with the activity's others, and
                // SettingsObserver gets the outcome on the main thread.
                new PostRequest<SimpleResponse>("http://server.example/user/loginout").tag(getRequestTag())
                        .converter(new SimpleResponseConverter(this))
                        .adapt(new ObservableBody<SimpleResponse>())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(disposable -> {
                            showNetworkLoading();
                            addDisposable(disposable);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SettingsObserver(this));
                break;
            case R.id.ys_tv: { //隐私说明
                // Both legal pages open in WebViewActivity, with the page's url and title passed
                // as extras.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "http://server.example/app/yinsi");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            }
            case R.id.xy_tv: { //用户协议
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "http://server.example/app/userxieyi");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            }
        }
    }
}
