/*
 * Shows a list of tag filters above a two-column staggered grid of dating items, fetched page by
 * page from the server. Tag clicks, pull-to-refresh, the error view and bus events all reset or
 * reuse the page field, then call loadDatings with the selected tag id. Replies pass through
 * converter and observer objects from app.ui.handler, and showDatings replaces or appends the grid
 * and sets the load-more state. createContentView must run first, because it fills in the activity
 * reference and the adapters that every other method uses.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.handler.DatingConverter;
import app.ui.handler.DatingObserver;
import app.ui.handler.DatingTagConverter;
import app.ui.handler.DatingTagObserver;
import app.ui.handler.ShareElementProvider;
import app.util.AppLog;
import app.util.StringUtils;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.hw.ycshareelement.transition.ShareElementInfo;
import com.lzy.okgo.request.PostRequest;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.base.BaseFragment;
import com.zaldevel.ard.gif.tank.model.AppConfig;
import com.zaldevel.ard.gif.tank.model.DatingModel;
import com.zaldevel.ard.gif.tank.model.DatingTagModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;

import app.net.rx.support.RxRequests;
import app.util.DensityUtil;
import com.zaldevel.ard.gif.tank.rxbus.RxBus;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import transition.share.ExitElementCallback;
import transition.share.ShareElementSupport;
import transition.share.core.SharedViewsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 大厅
 */
public class DatingFragment extends BaseFragment
        implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    public View rootView;
    /**
     * Host activity, cast from getActivity(). showHomeTitle and item clicks use its toolbar views
     * and loadDetail, so the fragment must be attached to a HomeActivity.
     */
    public HomeActivity activity;
    public View errorView;
    public ImageView searchIcon;

    public RecyclerView tagList;
    public DatingTagAdapter tagAdapter;

    public RecyclerView datingList;
    public DatingAdapter datingAdapter;
    /**
     * page is sent with the next request and read by showDatings to choose between replacing and
     * appending; this class only ever sets it to 1. pageSize is fixed at 10 items.
     */
    public int page = 1, pageSize = 10;

    @Override
    public View createContentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dating_fragment, container, false);
        // Assigned before showHomeTitle runs, because that method dereferences the activity's
        // views.
        activity = (HomeActivity) getActivity();
        setupRefreshLayout(rootView, this::onRefresh);
        showHomeTitle();

        errorView = rootView.findViewById(R.id.widget_neterror);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(this);
        searchIcon = rootView.findViewById(R.id.ss_icon);
        searchIcon.setOnClickListener(this);

        tagList = rootView.findViewById(R.id.tag_rv);
        tagAdapter = new DatingTagAdapter();
        tagList.setAdapter(tagAdapter);
        // Choosing a tag stores its t_id and redraws every tag row so the highlight moves. It then
        // restarts at page 1 with the spinner shown.
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            tagAdapter.selectedTagId = tagAdapter.getItem(position).t_id;
            tagAdapter.notifyDataSetChanged();
            page = 1;
            loadDatings(true, tagAdapter.selectedTagId);
        });

        datingList = rootView.findViewById(R.id._rv);
        // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns to fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        datingList.setLayoutManager(layoutManager);
        datingAdapter = new DatingAdapter();
        // A transparent divider of size 10 acts only as spacing between cards.
        RecyclerViewDivider.Builder builder = RecyclerViewDivider.with(getContext());
        builder.color(DensityUtil.getColor(getContext(), android.R.color.transparent));
        builder.size(10);
        RecyclerViewDivider build = builder.build();
        build.addTo(datingList);
        datingList.setAdapter(datingAdapter);
        // Items with a blank m_id are ignored; otherwise the host activity loads the detail.
        datingAdapter.setOnItemClickListener((adapter, view, position) -> {
            String m_id = datingAdapter.getItem(position).m_id;
            if (StringUtils.isBlank(m_id)) {
                return;
            }
            activity.loadDetail(m_id);
        });

        // Load-more fires automatically as the list nears its end and calls onLoadMore. Clicking
        // the end footer does nothing.
        BaseLoadMoreModule loadMoreModule = datingAdapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        loadMoreModule.setEnableLoadMoreEndClick(false);
        loadMoreModule.setAutoLoadMore(true); // 设置自动加载
        // The empty view is registered but disabled here. showDatings turns it on only when the
        // first page comes back empty, so no placeholder shows before the first reply.
        datingAdapter.setHeaderWithEmptyEnable(true);
        datingAdapter.setEmptyView(R.layout.widget_nodata);
        datingAdapter.setUseEmpty(false);
        return rootView;
    }

    @Override
    public void initData() {
        refreshData();
        RxRequests.toObservable(
                new PostRequest<LzyResponse<DatingTagModel>>("http://api.server.example/make/m_type")
                        .tag(getLogTag())
                        .converter(new DatingTagConverter(this)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    setRefreshing(true);
                    addDisposable(disposable);
                })
                .map(response -> response.data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DatingTagObserver(this));
    }

    public void openSearch() {
        // The name "search" matches the one DatingSearchActivity gives its own search icon, which
        // lets the shared-element transition pair the two views.
        ViewCompat.setTransitionName(searchIcon, "search");
        Intent searchIntent = new Intent(getContext(), DatingSearchActivity.class);
        Activity currentActivity = getActivity();
        SharedViewsProvider provider = new ShareElementProvider(this);
        Bundle options;
        // Without shared-element support the search screen starts with an empty options bundle and
        // no transition.
        if (!ShareElementSupport.supported) {
            options = new Bundle();
        } else {
            // The exit callback uses the same provider whose views are shared below.
            currentActivity.setExitSharedElementCallback(new ExitElementCallback(currentActivity, provider));
            ShareElementInfo[] infos = provider.provide();
            int count;
            // A null result from provide() is treated as zero shared views.
            if (infos == null) {
                count = 0;
            } else {
                count = infos.length;
            }
            View[] views = new View[count];
            for (int index = 0; index < count; index++) {
                views[index] = infos[index].getView();
            }
            if (ShareElementSupport.supported) {
                // Each shared view is paired with its own transition name, so the icon named above
                // travels under "search".
                List<Pair<View, String>> pairList = new ArrayList<>();
                for (int index = 0; index < views.length; index++) {
                    View view = views[index];
                    String transitionName = view.getTransitionName();
                    pairList.add(new Pair<>(view, transitionName));
                }
                Pair<View, String>[] pairs = new Pair[pairList.size()];
                pairList.toArray(pairs);
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(currentActivity, pairs).toBundle();
            } else {
                options = null;
            }
        }
        ContextCompat.startActivity(getContext(), searchIntent, options);
    }

    /**
     * Posts page, pagesize and t_id with the current field values. showLoadingDialog only decides
     * whether the refresh spinner starts; the disposable is registered either way. DatingConverter
     * parses the reply, map unwraps it to data, and DatingObserver receives it on the main thread.
     */
    public final void loadDatings(boolean showLoadingDialog, String t_id) {
        RxRequests.toObservable(
                new PostRequest<LzyResponse<DatingModel>>("http://api.server.example/make/type_template")
                        .tag(getLogTag())
                        .params("page", page)
                        .params("pagesize", pageSize)
                        .params("t_id", t_id)
                        .converter(new DatingConverter(this)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    if (showLoadingDialog) {
                        setRefreshing(true);
                    }
                    addDisposable(disposable);
                })
                .map(response -> response.data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DatingObserver(this));
    }

    /**
     * Static form that takes the fragment explicitly and only forwards to the instance method.
     */
    public static void loadDatings(DatingFragment fragment, boolean showLoadingDialog, String t_id) {
        fragment.loadDatings(showLoadingDialog, t_id);
    }

    /**
     * Null, or an empty first page, clears the grid and enables the empty view. Otherwise the
     * fragment's page field picks the mode: 1 replaces and anything above 1 appends. The reply's
     * page and totalPage then set the load-more state: page 2 of 3 completes normally, while page
     * 3 of 3 marks the end.
     */
    public void showDatings(@NonNull DatingModel.DatingList datingList) {
        if (datingList == null || (page == 1 && StringUtils.isEmpty(datingList.getItems()))) {
            datingAdapter.setNewData(null);
            datingAdapter.setUseEmpty(true);
        } else {
            if (page > 1) {
                datingAdapter.addData(datingList.getItems());
            } else {
                datingAdapter.setNewData(datingList.getItems());
            }
            if (datingList.page < datingList.totalPage) {
                datingAdapter.getLoadMoreModule().setEnableLoadMore(true);
                datingAdapter.getLoadMoreModule().loadMoreComplete();
            } else {
                datingAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    @Override
    public void refreshData() {
        AppLog.log("buildUI(" + getLogTag() + ")", 2);
    }

    @Override
    public String getLogTag() {
        return "Main-大厅";
    }

    /**
     * Listens for AppConfig events on the main thread through a subscription registered with
     * addDisposable. Event 4 reloads the first page. Event 3 with arg1 equal to 1 sets the stored
     * login's vip_rank to "1", saves it and runs initData again, which refetches the tags. Other
     * values are ignored.
     */
    @Override
    public void afterInitData() {
        // 监听事件
        addDisposable(RxBus.toObservable(AppConfig.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        appConfig -> {
                            switch (appConfig.what) {
                                case 4:
                                    onRefresh();
                                    break;
                                case 3:
                                    if (appConfig.arg1 == 1) {
                                        activity.userManager.getUserLogin().vip_rank = "1";
                                        activity.userManager.saveUserLogin();
                                        initData();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }));
    }


    /**
     * Hides the host's toolbar view and both icons, and shows only the title text.
     */
    public void showHomeTitle() {
        activity.toolbarView.setVisibility(View.GONE);
        activity.leftIcon.setVisibility(View.GONE);
        activity.rightIcon.setVisibility(View.GONE);
        activity.titleView.setVisibility(View.VISIBLE);
        activity.titleView.setText("大厅");
    }

    @Override
    public void onClick(View view) {
        // The error view retries from page 1 and hides itself; the search icon opens the search
        // screen.
        int id = view.getId();
        switch (id) {
            case R.id.widget_neterror:
                onRefresh();
                errorView.setVisibility(View.GONE);
                break;
            case R.id.ss_icon:
                openSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadDatings(true, tagAdapter.selectedTagId);
    }

    @Override
    public void onLoadMore() {
        loadDatings(false, tagAdapter.selectedTagId);
    }

}
