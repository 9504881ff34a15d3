/*
 * Search screen reached from the hall's search icon. It receives that icon through a
 * shared-element enter transition, takes a keyword from the edit box and posts it to the same list
 * endpoint the hall uses. Results appear in the same two-column DatingAdapter grid. Search, retry
 * and load-more all call loadSearchResults with the keyword field and the page; showSearchResults
 * replaces or appends results and sets the load-more state. shouldInitViews wires the views and
 * fields that every handler and request here relies on.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.handler.DatingSearchObserver;
import app.ui.handler.DatingSearchConverter;
import app.ui.handler.SearchEditorListener;
import app.ui.handler.SearchTextWatcher;
import app.ui.handler.ZiMuSearchObserver;
import app.ui.handler.ZiMuSearchConverter;
import app.util.StringUtils;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.hw.ycshareelement.transition.ShareElementInfo;
import com.lzy.okgo.request.PostRequest;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.model.DatingModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import app.net.rx.support.RxRequests;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import transition.share.EnterElementCallback;
import transition.share.ShareElementSupport;
import transition.share.core.SharedViewsProvider;
import transition.share.core.TransitionState;

import java.util.concurrent.atomic.AtomicBoolean;

public class DatingSearchActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener {
    public View errorView;
    public ImageView searchIcon;
    public EditText searchEdit;
    public TextView submitView;
    public ImageView cancelIcon;
    /**
     * Last keyword read from the edit box by cancel or submit; retry and load-more reuse it
     * unchanged.
     */
    public String keyword;

    public RecyclerView resultList;
    public DatingAdapter adapter;
    /**
     * page is sent with each request, and in showSearchResults 1 means replace and anything above
     * 1 means append. This class only ever sets it to 1.
     */
    public int page = 1, pageSize = 10;

    /**
     * Static entry point that resets the given activity to page 1 and searches with the spinner
     * shown.
     */
    public static void searchFirstPage(DatingSearchActivity activity, String keyword) {
        activity.page = 1;
        activity.loadSearchResults(true, keyword);
    }

    @Override
    public boolean shouldInitViews() {
        errorView = findViewById(R.id.widget_neterror);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(this);

        LinearLayout search_ll = findViewById(R.id.search_ll);
        searchIcon = findViewById(R.id.ss_icon);
        searchEdit = findViewById(R.id.search_et);
        submitView = findViewById(R.id.submit_tv);
        cancelIcon = findViewById(R.id.cancel_iv);
        // Tapping the background closes the screen with RESULT_CANCELED, the same as cancel on an
        // empty box.
        View bg_iv = findViewById(R.id.bg_iv);
        bg_iv.setOnClickListener(this);

        cancelIcon.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Editor actions and text changes are handled by separate handler objects that hold this
        // activity.
        searchEdit.setOnEditorActionListener(new SearchEditorListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        // Uses the same transition name as the hall's search icon so the enter transition pairs
        // the two. The provider always reports just this icon.
        ViewCompat.setTransitionName(searchIcon, "search");
        SharedViewsProvider provider = () -> new ShareElementInfo[]{new ShareElementInfo<>(searchIcon)};
        TransitionState stateHolder = new TransitionState();
        // With shared-element support the enter transition is postponed while the enter callback
        // is installed, and the next block releases it within this same method. The flag handed to
        // the callback starts as true.
        if (ShareElementSupport.supported) {
            AtomicBoolean hasAnimationRun = new AtomicBoolean();
            hasAnimationRun.set(true);
            /*
             * postponeEnterTransition 延时执行进入动画
             */
            this.postponeEnterTransition();
            setEnterSharedElementCallback(new EnterElementCallback(this, provider, hasAnimationRun, stateHolder));
        }
        if (ShareElementSupport.supported) {
            startPostponedEnterTransition();
        }
        // Called with show set to false as the screen sets up.
        toggleKeyboard(false, searchEdit);

        resultList = findViewById(R.id._rv);
        // Same grid, spacing and empty-view setup as the hall, except that automatic load-more is
        // switched off.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        resultList.setLayoutManager(layoutManager);
        adapter = new DatingAdapter();
        RecyclerViewDivider.Builder builder = RecyclerViewDivider.with(this);
        builder.color(getResources().getColor(android.R.color.transparent));
        builder.size(10);
        RecyclerViewDivider build = builder.build();
        build.addTo(resultList);
        resultList.setAdapter(adapter);
        // Items with a blank m_id are ignored; otherwise the detail is fetched by this activity
        // itself.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String m_id = this.adapter.getItem(position).m_id;
            if (StringUtils.isBlank(m_id)) {
                return;
            }
            loadDetail(m_id);
        });

        BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(this);
        loadMoreModule.setEnableLoadMoreEndClick(false);
        loadMoreModule.setAutoLoadMore(false); // 设置自动加载
        adapter.setHeaderWithEmptyEnable(true);
        adapter.setEmptyView(R.layout.widget_nodata);
        adapter.setUseEmpty(false);
        return true;
    }

    /*===============================================================================================
                                             内部请求
     ===============================================================================================*/
    public void loadDetail(String m_id) {
        // Posts m_id tagged with getRequestTag. On subscription it shows the network loading
        // indicator and registers the disposable. ZiMuSearchConverter parses the reply, and
        // ZiMuSearchObserver gets the unwrapped ZiMuModel on the main thread.
        RxRequests.toObservable(
                new PostRequest<LzyResponse<ZiMuModel>>("http://api.server.example/make/detail")
                        .tag(getRequestTag())
                        .params("m_id", m_id)
                        .converter(new ZiMuSearchConverter(this)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    showNetworkLoading();
                    addDisposable(disposable);
                })
                .map(response -> response.data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZiMuSearchObserver(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.cancel_iv:
                keyword = searchEdit.getText().toString();
                // A non-empty box is cleared and the screen stays open, with keyword still holding
                // the text read before clearing. An empty box has no break here, so control falls
                // into the bg_iv case and the screen closes.
                if (!TextUtils.isEmpty(keyword)) {
                    searchEdit.setText("");
                    break;
                }
                // 输入为空时关闭页面
            case R.id.bg_iv:
                finishWithResult(Activity.RESULT_CANCELED, getIntent());
                break;
            case R.id.widget_neterror:
                // Retry hides the error view and reruns the search with the stored keyword and
                // current page, without resetting page.
                errorView.setVisibility(View.GONE);
                loadSearchResults(true, keyword);
                break;
            case R.id.submit_tv:
                // Empty submissions are ignored. Otherwise the keyword is stored and searching
                // restarts at page 1 with the spinner.
                keyword = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    page = 1;
                    loadSearchResults(true, keyword);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same endpoint and paging fields as the hall's list request, but sends keyword
     * instead of t_id. When requested, the spinner starts through setRefreshingDelayed.
     * DatingSearchConverter parses the reply, and DatingSearchObserver receives the unwrapped data
     * on the main thread.
     */
    public final void loadSearchResults(boolean showLoadingDialog, String keyword) {
        RxRequests.toObservable(
                new PostRequest<LzyResponse<DatingModel>>("http://api.server.example/make/type_template")
                        .tag(getRequestTag())
                        .params("page", page)
                        .params("pagesize", pageSize)
                        .params("keyword", keyword)
                        .converter(new DatingSearchConverter(this)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    if (showLoadingDialog) {
                        setRefreshingDelayed(true);
                    }
                    addDisposable(disposable);
                })
                .map(response -> response.data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DatingSearchObserver(this));
    }

    /**
     * Static forwarder to the instance toggleKeyboard.
     */
    public static void toggleKeyboard(DatingSearchActivity activity, boolean show, EditText editText) {
        activity.toggleKeyboard(show, editText);
    }

    @Override
    public void initView() {
    }

    /**
     * Mirrors the hall's showDatings. Null or an empty first page clears the grid and shows the
     * empty view. Otherwise page 1 replaces, higher pages append, and load-more ends once the
     * reply's page reaches totalPage, as with page 2 of 2.
     */
    public void showSearchResults(@NonNull DatingModel.DatingList datingList) {
        if (datingList == null || (page == 1 && StringUtils.isEmpty(datingList.getItems()))) {
            adapter.setNewData(null);
            adapter.setUseEmpty(true);
        } else {
            if (page > 1) {
                adapter.addData(datingList.getItems());
            } else {
                adapter.setNewData(datingList.getItems());
            }
            if (datingList.page < datingList.totalPage) {
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    @Override
    public String getRequestTag() {
        return "VIP";
    }

    @Override
    public int getLayoutId() {
        return R.layout.datingsearch_activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMore() {
        loadSearchResults(false, keyword);
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void releaseResources() {
    }
}
