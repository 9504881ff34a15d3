/*
 * Abstract fragment that runs a subclass's first data load once its view exists and it is shown,
 * and refreshes on later showings. onResume/onPause, onHiddenChanged and setUserVisibleHint all
 * funnel into onVisible2/onInvisible2, which set isVisibleToUser and, when visible, call
 * loadIfReady. loadIfReady calls initData then afterInitData once per created view, and
 * refreshData after that. onDestroy releases the subscriptions gathered by addDisposable and
 * closes the dialogs list.
 */
package com.zaldevel.ard.gif.tank.base;

import util.app.common.ui.helper.UiHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.login.core.LoginCancelCheck;
import app.util.AppLog;
import app.toast.core.ToastUtils;
import app.dialog.Dismissible;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.R;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment implements LoginCancelCheck {

    /**
     * isViewCreated and isVisibleToUser gate loadIfReady; needsInitData is reset in every
     * onCreateView, while isDataLoaded turns true after the first initData and is never cleared
     * here.
     */
    public boolean isDataLoaded = false, isVisibleToUser, isViewCreated, needsInitData = true;
    public ArrayList<Dismissible> dialogs;
    public CompositeDisposable disposables;
    public SwipeRefreshLayout refreshLayout;

    public BaseFragment() {
        super();
    }

    @Override
    public boolean isCancelled() {
        // Delegates to UiHelper with the child fragment manager, so the answer depends on
        // fragments nested inside this one.
        return UiHelper.hasActiveFragment(getChildFragmentManager());
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        AppLog.log(getLogTag() + " f onPause()", 2);
        if (getUserVisibleHint() && !isHidden()) {
            onInvisible2();
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        AppLog.log(getLogTag() + " f onResume()--getUserVisibleHint()==" + getUserVisibleHint(), 2);
        // The first load normally starts here, because isVisibleToUser is still false when
        // onCreateView runs; later resumes refresh loaded data.
        if (getUserVisibleHint() && !isHidden()) {
            onVisible2();
        }
    }

    /** Derived classes should only create content view in this method. Other initialization should be done in initData() */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Sets up a pull to refresh view */
    public void setupRefreshLayout(View view, SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        // Setup stops early on a null view, on a view without R.id.refreshLayout (leaving
        // refreshLayout null), and on a null listener, which still gets the colors.
        if (view == null)
            return;
        refreshLayout = view.findViewById(R.id.refreshLayout);
        if (refreshLayout == null)
            return;
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light
        );
        if (onRefreshListener == null)
            return;
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    /** Adds disposable to disposable container */
    public void addDisposable(Disposable disposable) {
        // Created lazily; after disposeRequests the disposed container stays in the field, and
        // RxJava disposes anything added to it later at once.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void showToast(String text) {
        ToastUtils.show(text);
    }

    /** Sets the refreshing state of the pull to refresh view after the given delay; immediately when refreshing */
    public void setRefreshingDelayed(final boolean refreshing, long delay) {
        // Showing is immediate, hiding waits, e.g. setRefreshing(false) hides about 1000 ms later;
        // nothing is posted without a refreshLayout.
        if (refreshing) {
            delay = 0;
        }
        if (refreshLayout == null)
            return;
        refreshLayout.postDelayed(() -> refreshLayout.setRefreshing(refreshing), delay);
    }

    public abstract void refreshData();

    public void setRefreshing(boolean refreshing) {
        setRefreshingDelayed(refreshing, 1000);
    }

    public void dismissDialogs() {
        if (dialogs == null)
            return;
        // Null entries are skipped; the list is then dropped, so a second call does nothing.
        for (Dismissible dialog : dialogs) {
            if (dialog != null)
                dialog.dismiss();
        }
        dialogs = null;
    }

    public void disposeRequests() {
        if (disposables != null)
            disposables.dispose();
    }

    /** Returns a log tag for use with AppLog. */
    public abstract String getLogTag();

    public abstract void initData();

    public abstract void afterInitData();

    /** Runs the first load once the view exists and is visible; later calls refresh loaded data. */
    public void loadIfReady() {
        // All three flags are needed; needsInitData is cleared before initData so a nested call
        // cannot start the first load again.
        if (isViewCreated && isVisibleToUser && needsInitData) {
            AppLog.log(getLogTag() + " f 第一次加载initData()", 2);
            needsInitData = false;
            initData();

            isDataLoaded = true;
            afterInitData();
            return;

        }

        if (isDataLoaded) {
            refreshData();
            isDataLoaded = true;
        } else {
            AppLog.log(getLogTag() + " f 没有加载完毕，不能刷新", 2);
        }

    }

    public void onInvisible2() {
        isVisibleToUser = false;
        AppLog.log(getLogTag() + " f -->onInvisible()", 2);
    }

    public void onVisible2() {
        isVisibleToUser = true;
        AppLog.log(getLogTag() + " f -->onVisible()", 2);
        loadIfReady();
    }

    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Forces every new view, including one recreated later, through initData again.
        needsInitData = true;
        final View view = createContentView(inflater, container, savedInstanceState);

        isViewCreated = true;
        loadIfReady();
        return view;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeRequests();
        dismissDialogs();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppLog.log(getLogTag() + " f onHiddenChanged(" + hidden + ")", 2);
        if (!hidden) {
            onVisible2();
        } else {
            onInvisible2();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only recorded; onResume reads it through getUserVisibleHint,
        // so the callbacks do not fire twice.
        if (!isResumed())
            return;
        AppLog.log(getLogTag() + " f setUserVisibleHint(" + isVisibleToUser + ")", 2);
        if (getUserVisibleHint()) {
            onVisible2();
        } else {
            onInvisible2();
        }
    }

}
