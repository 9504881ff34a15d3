/*
 * Reacts to the result of a login started from the find adapter. A failed login only hides
 * loading. On success, VIP users get a data refresh, while other logged-in users see a toast with
 * their name. The status text is then hidden and loading ends.
 */
package app.ui.handler;

import android.view.View;
import android.widget.TextView;

import app.util.StringUtils;

import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.ui.home.FindAdapter;

public class FindLoginCallback implements BaseActivity.LoginCallback {
    public final FindAdapter adapter;
    public final TextView statusView;

    public FindLoginCallback(final FindAdapter adapter, final TextView statusView) {
        this.adapter = adapter;
        this.statusView = statusView;
    }

    @Override
    public void onLoginFailed() {
        // 结束载入动画
        adapter.fragment.activity.hideLoading();
    }

    @Override
    public void onComplete() {
        // Only VIP users trigger onRefresh here.
        if(adapter.fragment.activity.userManager.isVip()){
            // 刷新数据
            adapter.fragment.onRefresh();
        }else {
            // Checking for null avoids reading the name when no login record exists.
            if(adapter.fragment.activity.userManager.getUserLogin() != null){
                adapter.fragment.activity.showToast(StringUtils.toMessage("'"+adapter.fragment.activity.userManager.getUserLogin().name+"'已登录"));
            }
        }
        // 隐藏提示文字
        statusView.setVisibility(View.INVISIBLE);
        // 结束载入动画
        adapter.fragment.activity.hideLoading();
    }
}
