/*
 * Hosts the discover screen. It builds a vertical pager backed by FindAdapter, fetches
 * recommendation pages from the index endpoint and reacts to app-wide events on RxBus. requestPage
 * posts the current page number on an IO thread, converts the response with FindIndexConverter and
 * hands the IndexModel to FindIndexObserver on the main thread. The static accessors let those
 * helpers read and update totalPages, loadedCount and pageSize. The fragment depends on its host
 * being a HomeActivity, whose toolbar views, userManager and loadDetail it uses.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import com.zaldevel.ard.gif.tank.rxbus.RxBus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.handler.FindIndexObserver;
import app.ui.handler.FindIndexConverter;
import app.ui.handler.FindPageChangeListener;
import app.util.AppLog;
import app.util.StringUtils;
import app.cache.AppPrefs;

import app.net.rx.support.RxRequests;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.lzy.okgo.request.PostRequest;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.base.BaseFragment;
import com.zaldevel.ard.gif.tank.model.AppConfig;
import com.zaldevel.ard.gif.tank.model.IndexModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.widget.VerticalViewPager;

public class FindFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{

    @Override
    public String getLogTag() {
        return "Main-发现";
    }

	public VerticalViewPager viewPager;
	public FindAdapter adapter;
	/**
	 * Page number sent with the next request. requestPage resets it to 1 once it exceeds pageSize,
	 * so with pageSize 10 a pending page 11 is sent as page 1.
	 */
	public int page = 1;
	public int totalPages = 0;
	public int loadedCount = 0;
    public int pageSize = 10;
    public View errorView;
    public View rootView;

    public HomeActivity activity;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.find_fragment, container, false);
        rootView = root;
		// 重要：获取宿主Activity
		activity = (HomeActivity) getActivity();
        // 配置刷新逻辑
        setupRefreshLayout(root, () -> onRefresh());
		//加载标题栏
		bindToolbar();

        // 网络错误视图，默认隐藏
        errorView = root.findViewById(R.id.widget_neterror);
        // Hidden until a load fails. Tapping it reloads from page 1 through onClick.
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(this::onClick);

        viewPager = root.findViewById(R.id.viewPager);
        // The adapter keeps references to this fragment and the pager, and uses getActivity and
        // loadCurrentDetail from here.
        adapter = new FindAdapter(this, viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(1);//设置左右预加载的页数
        // The listener is given this fragment so it can reach the adapter and paging fields.
        viewPager.setOnPageChangeListener(new FindPageChangeListener(this));

        //刷新manager
        refreshLayout.setEnabled(refreshEnabled);
        // Guide overlay that stays visible until the isYd1 flag is set. Its touch handler returns
        // false, so touches still reach the views underneath.
        hintIcon = root.findViewById(R.id.widget_yd);
        arrowIcon = root.findViewById(R.id.yd1);
        ImageView arrow2Icon = root.findViewById(R.id.yd2);
        hintIcon.setOnTouchListener(FindFragment::onHintTouch);
        hintIcon.setVisibility(activity.userManager.isYd1() ? View.GONE : View.VISIBLE);
        return root;
	}

    public ImageView arrowIcon;
    public View hintIcon;

    /**
     * 引导箭头向上移动的动画
     */
    public void startArrowAnimation() {
        // Moves the arrow from its place up by 2.5 times its own height over 1500 ms, then jumps
        // back and repeats indefinitely.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0.0F,
                Animation.RELATIVE_TO_SELF,0.0F,
                Animation.RELATIVE_TO_SELF,0.0F,
                Animation.RELATIVE_TO_SELF,-2.5F);
        animation.setDuration(1500L);
        animation.setFillAfter(false);//动画结束后是否停留在动画结束的位置
        animation.setFillBefore(true);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        arrowIcon.startAnimation(animation);
        animation.startNow();
    }

    /**
     * 设置顶部标题栏信息
     */
	public void bindToolbar() {
        // 设置顶部导航栏的，返回键，标题，功能按钮
		activity.toolbarView.setVisibility(View.GONE);
		// Hides the toolbar side icons and shows only the title, because the toolbar views belong
		// to the shared host activity.
		activity.leftIcon.setVisibility(View.GONE);
		activity.rightIcon.setVisibility(View.GONE);
		activity.titleView.setVisibility(View.VISIBLE);
		activity.titleView.setText("发现");
	}

    /**
     * 刷新当前页的VIP登录状态
     */
    public void refreshVipState() {
        // Acts only when the current page is the VIP prompt, recognised by old_tv being present;
        // content pages return at the null check. A VIP user triggers a reload from page 1, and a
        // logged-in non-VIP user gets a toast with the login name. In both cases the login link is
        // hidden.
        if (adapter.getCurrentView() == null) {
            return;
        }
        View currentView = adapter.getCurrentView();
        TextView oldTv = currentView.findViewById(R.id.old_tv);
        if (oldTv == null) {
            return;
        }
        AppPrefs userManager = activity.userManager;
        if (!userManager.isVip()) {
            if (userManager.getUserLogin() != null) {
                showToast(StringUtils.safeText("'" + userManager.getUserLogin().name + "'已登录"));
            }
        } else {
            onRefresh();
        }
        oldTv.setVisibility(View.INVISIBLE);
    }

    public boolean refreshEnabled = true;

    /**
     * 加载推荐列表
     */
    public void requestPage(boolean showToast) {
        // Wraps the page counter before building the request, so an out-of-range page is never
        // sent.
        if (page > pageSize) {
            page = 1;
        }
        PostRequest request = new PostRequest("http://service.gifapp.example/index/index");
        // Tagging the request with the log tag groups it under this fragment.
        request.tag(getLogTag());
        request.params("page", page);
        request.params("status", "1");
        request.converter(new FindIndexConverter(this));
        ((Observable<LzyResponse<IndexModel>>) RxRequests.toObservable(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // The refresh spinner appears only for loads that ask for it. The subscription
                    // is registered through addDisposable in every case.
                    if (showToast) {
                        setRefreshing(true);
                    }
                    addDisposable(disposable);
                })
                .map(response -> response.data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FindIndexObserver(this, showToast));
    }

    /**
     * Static accessors for helpers outside this class. Each setter returns the value it stored.
     */
    public static int getTotalPages(FindFragment fragment) {
        return fragment.totalPages;
    }

    public static int setTotalPages(FindFragment fragment, int totalPages) {
        fragment.totalPages = totalPages;
        return totalPages;
    }

    public static void requestPage(FindFragment fragment, boolean showToast) {
        fragment.requestPage(showToast);
    }

    // 引导层不消费触摸事件
    public static boolean onHintTouch(View view, MotionEvent event) {
        return false;
    }

    public static int getLoadedCount(FindFragment fragment) {
        return fragment.loadedCount;
    }

    public static int setLoadedCount(FindFragment fragment, int loadedCount) {
        fragment.loadedCount = loadedCount;
        return loadedCount;
    }

    public static int setPageSize(FindFragment fragment, int pageSize) {
        fragment.pageSize = pageSize;
        return pageSize;
    }

    @Override
    public void refreshData() {
        // Only writes a log line.
        AppLog.log("buildUI(" + getLogTag() + ")", 2);
    }

    /**
     * 初始化时加载
     */
    @Override
    public void initData()
    {
        // Resumes from the page stored in preferences instead of page 1, then loads with the
        // spinner shown.
        page = activity.userManager.getCachePage();
        requestPage(true);
        refreshData();
    }

    @Override
    public void afterInitData()
    {
        // 监听消息
        addDisposable(RxBus.toObservable(AppConfig.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Event 3 with arg1 equal to 1 marks the stored login as VIP rank "1", saves
                    // it and reloads from the cached page. Event 4 reloads from page 1 and selects
                    // the discover tab.
                    switch (event.what) {
                        case 3:
                            if (event.arg1 == 1) {
                                activity.userManager.getUserLogin().vip_rank = "1";
                                activity.userManager.saveUserLogin();
                                initData();
                            }
                            break;
                        case 4:
                            onRefresh();
                            // 切换到发现页
                            activity.findTab.post(() -> activity.findTab.performClick());
                            break;
                    }
                })
        );
    }

    /**
     * 加载当前条目的详情
     */
    public void loadCurrentDetail() {
        // Does nothing if no page has become current yet or if the current entry has an empty
        // m_id.
        if (adapter.getCurrentItem() == null) {
            return;
        }
        String m_id = adapter.getCurrentItem().m_id;
        if (StringUtils.isEmpty(m_id)) {
            return;
        }
        activity.loadDetail(m_id);
    }

    /**
     * 点击了重新加载
     * @param v
     */
	@Override
	public void onClick(View v)
    {
        int id = v.getId();
        // Hides the error view only after the reload has been started.
        if (id == R.id.widget_neterror) {
            // 重新加载资源
            onRefresh();
            errorView.setVisibility(View.GONE);
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onRefresh() {
        // Pull-to-refresh and other reloads restart paging from page 1 and show the spinner.
        page = 1;
        requestPage(true);
    }
}
