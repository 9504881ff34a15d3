/*
 * Loads the index pages for the find fragment's pager. A refresh replaces the items and jumps back
 * to the first page, while a load-more appends them. Each success records the total page count. On
 * completion the loaded page is cached in userManager and the page counter moves ahead.
 */
package app.ui.handler;

import android.view.View;

import androidx.annotation.NonNull;

import app.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.model.IndexModel;
import com.zaldevel.ard.gif.tank.ui.home.FindFragment;

public class FindIndexObserver implements Observer<IndexModel> {
    public final FindFragment fragment;
    /**
     * True replaces the adapter's items and resets the pager, while false appends the next page.
     */
    public final boolean refresh;

    public FindIndexObserver(FindFragment fragment, boolean refresh){
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        // 交给页面统一释放
        fragment.addDisposable(disposable);
    }

    @Override
    public void onNext(@NonNull IndexModel indexModel) {
        if(!StringUtils.isEmpty(indexModel)){
            if(refresh){
                // For non-VIP users, one empty Index item is added at the end of a refreshed list.
                // Appended pages never get it.
                if(!fragment.activity.userManager.isVip()) indexModel.items.add(new IndexModel().new Index());
                fragment.adapter.setItems(indexModel.items);
                fragment.viewPager.setCurrentItem(0);
                fragment.startArrowAnimation();
            }else {
                fragment.adapter.appendItems(indexModel.items);
            }
            FindFragment.setPageSize(fragment, indexModel.totalPage);
        }
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        fragment.setRefreshing(false);
        fragment.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        fragment.setRefreshing(false);
        // The page number is cached before it is incremented. After page 2 loads, the cache holds
        // 2 and page becomes 3.
        fragment.activity.userManager.setCachePage(fragment.page);
        fragment.page++;
    }
}
