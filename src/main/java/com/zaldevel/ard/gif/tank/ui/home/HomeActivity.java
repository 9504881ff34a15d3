/*
 * Main screen holding the discover, dating and mine fragments in a CannotScrollViewPager, together
 * with the shared toolbar views that child fragments configure. shouldInitViews binds the toolbar
 * and tab views, reuses fragments restored by the fragment manager or creates new ones, and
 * selects the discover tab. initView then starts auto-login and preloads keywords. loadDetail
 * fetches an entry's detail on behalf of FindFragment and hands it to ZiMuObserver. Tab clicks
 * switch pages and recolour icons and labels, the mine tab requires login, and two back-key
 * releases within 2 seconds exit the app.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ui.handler.AutoLoginCallback;
import app.ui.handler.HomePagerAdapter;
import app.ui.handler.KeyWordConverter;
import app.ui.handler.KeyWordObserver;
import app.ui.handler.LogoutCallback;
import app.ui.handler.ZiMuConverter;
import app.ui.handler.ZiMuObserver;
import app.tank.core.lib.base.util.ActivityStack;
import app.util.StringUtils;

import app.net.rx.support.RxRequests;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.lzy.okgo.request.PostRequest;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.base.BaseFragment;
import com.zaldevel.ard.gif.tank.model.KeyWordModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;
import com.zaldevel.ard.gif.tank.widget.CannotScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener 
{
    /**
     * Fragments in pager order: 0 find, 1 dating, 2 mine, matching the indices used in onClick.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    /**
     * onClick ignores every tab click while this is true. It starts true and this class never
     * changes it.
     */
    public boolean firstLaunch = true;

	@Override
	public void initView()
    {
        // 自动登录
        autoLogin(new AutoLoginCallback(this));
        // 预加载关键词
        PostRequest request1 = new PostRequest("http://service.gifapp.example/make/keyword");
        // Requests are tagged "HOME" through getRequestTag, the same tag loadDetail uses.
        request1.tag(getRequestTag());
        request1.converter(new KeyWordConverter(this));
        ((Observable<LzyResponse<KeyWordModel>>) RxRequests.toObservable(request1))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                })
                .map(response -> response.data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KeyWordObserver(this));
	}

    public View toolbarView;
    public TextView titleView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView datingIcon;
    public View findTab;

    @Override
    public boolean shouldInitViews() {

        // Binds the toolbar views before any fragment's bindToolbar reads them.
        toolbarView = findViewById(R.id.widget_toolbar);
        titleView = findViewById(R.id.toolbar_cent_tv);
        leftIcon = findViewById(R.id.toolbar_left_iv);
        rightIcon = findViewById(R.id.toolbar_right_iv);

        View tab = findViewById(R.id.foot_main);
        datingIcon = tab.findViewById(R.id.dating_iv);
        mineIcon = tab.findViewById(R.id.mine_iv);
        findIcon = tab.findViewById(R.id.find_iv);

        findText = tab.findViewById(R.id.find_tv);
        mineText = tab.findViewById(R.id.mine_tv);
        datingText = tab.findViewById(R.id.dating_tv);

        findTab = tab.findViewById(R.id.find_ll);
        findTab.setOnClickListener(this::onClick);
        View datingTab = tab.findViewById(R.id.dating_ll);
        datingTab.setOnClickListener(this::onClick);
        View mineTab = tab.findViewById(R.id.mine_ll);
        mineTab.setOnClickListener(this::onClick);

        DatingFragment dating;
        FindFragment find;
        MineFragment mine;
        // After recreation the fragment manager returns the restored fragments, which are taken by
        // position in the order they were added below. Class.cast of null yields null, hence the
        // fallback to new instances.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (StringUtils.isEmptyList(fragments)) {
            dating = new DatingFragment();
            this.findFragment = new FindFragment();
            mine = new MineFragment();
        } else {
            this.findFragment = FindFragment.class.cast(fragments.get(0));
            if (this.findFragment == null) {
                this.findFragment = new FindFragment();
            }
            dating = DatingFragment.class.cast(fragments.get(1));
            if (dating == null) {
                dating = new DatingFragment();
            }
            mine = MineFragment.class.cast(fragments.get(2));
            if (mine == null) {
                mine = new MineFragment();
            }
        }
        this.fragments.add(this.findFragment);
        this.fragments.add(dating);
        this.fragments.add(mine);
        pager = findViewById(R.id.viewPager);
        pager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager()));
        // A limit equal to the fragment count, three, keeps every tab's fragment alive when
        // switching.
        pager.setOffscreenPageLimit(this.fragments.size());
        // Each icon shows its pressed image only when its index equals startup. With 0, only the
        // discover icon is pressed.
        int startup = 0;
        pager.setCurrentItem(startup);
        findIcon.setImageResource(startup != 0 ? R.mipmap.main_find : R.mipmap.main_find_press);
        datingIcon.setImageResource(startup != 1 ? R.mipmap.main_dating : R.mipmap.main_dating_press);
        mineIcon.setImageResource(startup != 2 ? R.mipmap.main_mine : R.mipmap.main_mine_press);

        // Returning true reports that the views were set up.
        return true;
    }

    public FindFragment findFragment;

    public void beforeInitView() {}

    public void afterInitView() {}

    @Override
    public void releaseResources()
    {
    }
	
    /**
     * Shows the network loading indicator when the subscription starts, then hands the ZiMuModel
     * to ZiMuObserver on the main thread.
     */
    public void loadDetail(String m_id)
    {
        PostRequest request = new PostRequest("http://service.gifapp.example/make/detail");
        request.tag(getRequestTag());
        request.params("m_id", m_id);
        request.converter(new ZiMuConverter(this));
        ((Observable<LzyResponse<ZiMuModel>>) RxRequests.toObservable(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    showNetworkLoading();
                    addDisposable(disposable);
                })
                .map(response -> response.data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZiMuObserver(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	public ImageView mineIcon;
	public ImageView findIcon;

	public CannotScrollViewPager pager;
	
	// bottom
	public TextView findText;
	public TextView datingText;
	public TextView mineText;

	@Override
	public void onClick(View v)
    {
        // While this flag is set no tab switches, including the discover-tab click posted by
        // FindFragment.
        if (firstLaunch) {
            return;
        }
        switch (v.getId()) {
            case R.id.dating_ll:
                pager.setCurrentItem(1);
				// 设置底部导航栏的选中颜色
				findIcon.setImageResource(R.mipmap.main_find);
                datingIcon.setImageResource(R.mipmap.main_dating_press);
                mineIcon.setImageResource(R.mipmap.main_mine);
				findText.setTextColor(getResources().getColor(R.color.app_zt_white));
				datingText.setTextColor(getResources().getColor(R.color.app_zt_violet));
				mineText.setTextColor(getResources().getColor(R.color.app_zt_white));
                break;

            case R.id.mine_ll:
                // Without login the pager stays on its current tab and only the login dialog with
                // LogoutCallback appears.
                if (!userManager.isLogin()) {
                    // 未登录时弹出登录框
                    showLoginDialog(new LogoutCallback(this));
                    return;
                }

				pager.setCurrentItem(2);
				// 设置底部导航栏的选中颜色
				findIcon.setImageResource(R.mipmap.main_find);
                datingIcon.setImageResource(R.mipmap.main_dating);
                mineIcon.setImageResource(R.mipmap.main_mine_press);
				findText.setTextColor(getResources().getColor(R.color.app_zt_white));
				datingText.setTextColor(getResources().getColor(R.color.app_zt_white));
				mineText.setTextColor(getResources().getColor(R.color.app_zt_violet));
                break;

            // Every branch sets all three icons and labels, so exactly one tab shows the violet
            // pressed state.
            case R.id.find_ll:
                // 进入发现
                pager.setCurrentItem(0);

                // 设置底部导航栏的选中颜色
                findIcon.setImageResource(R.mipmap.main_find_press);
                datingIcon.setImageResource(R.mipmap.main_dating);
                mineIcon.setImageResource(R.mipmap.main_mine);
                findText.setTextColor(getResources().getColor(R.color.app_zt_violet));
                datingText.setTextColor(getResources().getColor(R.color.app_zt_white));
                mineText.setTextColor(getResources().getColor(R.color.app_zt_white));
                break;


            default:
                break;
        }

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.home_activity;
    }

    @Override
    public String getRequestTag()
    {
        return "HOME";
    }

    /**
     * Time of the last back release that showed the exit toast. It starts at 0 so that the first
     * release always shows the toast.
     */
    public long lastBackPressTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Only the release of the back key is handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            // Example: a release at 10000 ms gives a diff of 10000, which is more than 2000, so
            // the toast is shown and 10000 is stored. A second release at 11500 gives a diff of
            // 1500 and exits the app. A release at 12500 instead would show the toast again.
            long now = System.currentTimeMillis();
            long diff = (now - lastBackPressTime);
            if (diff > 2000L) {//如果两次按下的时间差大于2秒，则不退出
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = now;
                return true;//返回true，拦截此方法，不在执行下面一行，即不退出程序
            } else {//如果两次按下的时间差小于2秒，则退出程序
                ActivityStack.exitApp();
            }
        }
        //继续执行父类的方法
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Empty hooks required by the base class. This activity does no work in them.
     */
    public void onRefreshState() {}

    @Override
    public void initData() {}

    @Override
    public void onPageShown() {}

    @Override
    public void onPageHidden() {}

}
