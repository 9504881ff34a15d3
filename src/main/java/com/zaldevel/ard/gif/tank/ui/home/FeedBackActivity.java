/*
 * Feedback form with a toolbar back icon, an underlined text that opens the privacy policy in
 * WebViewActivity, and content and phone fields. Commit checks that the content isn't blank, then
 * posts content and phone. FeedBackConverter parses the reply into a SimpleResponse, checkResponse
 * passes it through, and FeedBackObserver handles it on the main thread.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.handler.FeedBackObserver;
import app.ui.handler.FeedBackConverter;
import app.util.StringUtils;

import com.lzy.okgo.request.PostRequest;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.web.WebViewActivity;

import app.net.rx.support.RxRequests;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    public EditText contentEdit;
    /**
     * Phone is optional: it is trimmed and sent even when empty.
     */
    public EditText phoneEdit;

    @Override
    public boolean shouldInitViews() {
        TextView toolBarTitle = findViewById(R.id.toolbar_cent_tv);
        ImageView toolbar_left_iv = findViewById(R.id.toolbar_left_iv);
        ImageView toolbar_right_iv = findViewById(R.id.toolbar_right_iv);
        String name = "用户反馈";
        toolBarTitle.setText(name);
        // The left icon closes the screen with RESULT_CANCELED, and the right icon is hidden.
        toolbar_left_iv.setOnClickListener(v -> finishWithResult(Activity.RESULT_CANCELED, getIntent()));
        toolbar_right_iv.setVisibility(View.GONE);

        contentEdit = findViewById(R.id.content_et);
        phoneEdit = findViewById(R.id.phone_et);
        TextView yhxy = findViewById(R.id.yhxy_tv);
        // Underlines the text so it reads as a link.
        yhxy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        yhxy.setOnClickListener(this);

        View commitView = findViewById(R.id.commit_tv);
        commitView.setOnClickListener(this);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.yhxy_tv:
                // Opens the policy page in the in-app web view, passing url and title extras.
                Intent intent = new Intent(FeedBackActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://api.server.example/app/yinsi");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            case R.id.commit_tv:
                String content = contentEdit.getText().toString().trim();
                // Blank or whitespace-only content shows a tip and sends nothing.
                if (StringUtils.isBlank(content)) {
                    showTipDialog("请输入反馈内容!");
                    break;
                }
                String phone = phoneEdit.getText().toString().trim();
                // Unlike the other screens' requests, this one sets no tag. On subscription the
                // loading indicator shows and the disposable is registered.
                RxRequests.toObservable(
                        new PostRequest<SimpleResponse>("http://api.server.example/user/auth_feedback")
                                .params("content", content)
                                .params("phone", phone)
                                .converter(new FeedBackConverter(this)))
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(disposable -> {
                            showNetworkLoading();
                            addDisposable(disposable);
                        })
                        .map(FeedBackActivity::checkResponse)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FeedBackObserver(this));
                break;
            default:
                break;
        }
    }

    /**
     * Identity mapping: returns the reply unchanged, so FeedBackObserver sees exactly what the
     * converter produced.
     */
    public static SimpleResponse checkResponse(SimpleResponse resp) {
        return resp;
    }

    @Override
    public void initView() {
    }

    @Override
    public String getRequestTag() {
        return "用户反馈";
    }

    @Override
    public int getLayoutId() {
        return R.layout.feedback_activity;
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
    public void releaseResources() {
    }
}
