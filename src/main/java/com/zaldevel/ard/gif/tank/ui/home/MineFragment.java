/*
 * Shows the signed-in user's profile screen inside HomeActivity: the avatar, name, ID and
 * membership tag, plus two switchable lists of the user's own creations and favorites.
 * createContentView binds the views, sets up the host title bar and builds both recycler lists.
 * initData then fills them from homeActivity.userManager, through refreshData for the profile and
 * refreshData2 for the lists and tab counts. afterInitData listens on RxBus for AppConfig events
 * and reloads the lists when what is 2. Tapping a creation opens CompleteActivity with the local
 * item, while tapping a favorite first fetches its detail from the server and passes the result to
 * MineZiMuObserver.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.handler.MineZiMuObserver;
import app.ui.handler.MineZiMuConverter;
import app.util.AppLog;
import app.util.StringUtils;
import app.glide.AppRequestManager;

import com.bumptech.glide.Glide;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.base.BaseFragment;
import com.zaldevel.ard.gif.tank.base.RequestCode;
import com.zaldevel.ard.gif.tank.model.AppConfig;
import com.zaldevel.ard.gif.tank.model.IndexModel;
import com.zaldevel.ard.gif.tank.model.UserLoginModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.make.CompleteActivity;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import app.util.DensityUtil;
import com.zaldevel.ard.gif.tank.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MineFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Host activity, cast in createContentView. It supplies userManager and the shared title bar
     * views, so it must be set before setupTitleBar or either refresh method runs.
     */
    public HomeActivity homeActivity;
    public ImageView avatarImage; //用户头像
    public TextView nameText; //用户昵称
    public TextView uidText; //用户uid

    public ImageView vipTagIcon; //是否是会员标签
    public TextView vipTagText; //是否是会员标签
    public View vipHelpView; //vip升级说明图标
    public View vipUpView; //vip升级图标

    public TextView makeTab; //我的制作
    public ImageView makeTabIcon; //我的制作图标
    public TextView favTab; //我的收藏
    public ImageView favTabIcon; //我的收藏图标

    public RecyclerView makeRecycler; //制作列表
    public ZZAdapter makeAdapter; //制作适配器

    public RecyclerView favRecycler; //收藏列表
    public SCAdapter favAdapter; //收藏适配器

    public View rootView;

    @Override
    public String getLogTag() {
        // Also used as the tag on the favorite-detail request.
        return "Main-我的" ;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup frameLayout, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mine_fragment, frameLayout, false);
        // The cast assumes the fragment sits in a HomeActivity. It has to happen before
        // setupTitleBar, which reads the host's toolbar views.
        homeActivity = (HomeActivity)getActivity();

        setupTitleBar();

        //用户导航
        avatarImage = rootView.findViewById(R.id.header_iv);
        nameText = rootView.findViewById(R.id.name_tv);
        uidText = rootView.findViewById(R.id.uid_tv);
        vipTagIcon = rootView.findViewById(R.id.vip_tag_iv);
        vipTagText = rootView.findViewById(R.id.vip_tag_tv);
        vipHelpView = rootView.findViewById(R.id.vip_help_iv);
        vipUpView = rootView.findViewById(R.id.vip_up_iv);

        //我的制作标签
        makeTab = rootView.findViewById(R.id.zp_tv);
        makeTabIcon = rootView.findViewById(R.id.zp_iv);

        //我的收藏标签
        favTab = rootView.findViewById(R.id.sc_tv);
        favTabIcon = rootView.findViewById(R.id.sc_iv);

        //点击事件
        rootView.findViewById(R.id.vip_up_iv).setOnClickListener(this::onClick); //vip详情和充值跳转
        rootView.findViewById(R.id.set_iv).setOnClickListener(this::onClick); //设置页面跳转
        makeTab.setOnClickListener(this::onClick);
        favTab.setOnClickListener(this::onClick);

        //我的制作
        makeRecycler = rootView.findViewById(R.id._rv);
        makeRecycler.setHasFixedSize(false);
        makeRecycler.setNestedScrollingEnabled(false);
        makeRecycler.setItemAnimator(new DefaultItemAnimator());
        makeAdapter = new ZZAdapter();
        // A transparent divider of size 5 only adds spacing between items; the same builder
        // variable is reused below for the favorites list.
        RecyclerViewDivider.Builder builder = RecyclerViewDivider.with(getContext());
        builder.color(DensityUtil.getColor(getContext(), android.R.color.transparent));
        builder.size(5);
        builder.build().addTo(makeRecycler);
        makeRecycler.setAdapter(makeAdapter);
        makeAdapter.setOnItemClickListener((adapter, view, position) -> { //条目点击
            Intent intent = new Intent(getContext(), CompleteActivity.class);
            intent.putExtra("isLocal", true);//是否是本地数据
            intent.putExtra("item", makeAdapter.getItem(position)); //上传内容实体
            // The clicked ZiMuModel goes along as the item extra, and the result comes back under
            // RequestCode.MINE_RESULT.
            startActivityForResult(intent, RequestCode.MINE_RESULT);
        });

        //我的收藏
        favRecycler = rootView.findViewById(R.id.recycler2_rv);
        favRecycler.setHasFixedSize(false);
        favRecycler.setNestedScrollingEnabled(false);
        favRecycler.setItemAnimator(new DefaultItemAnimator());
        favAdapter = new SCAdapter();
        builder = RecyclerViewDivider.with(getContext());
        builder.color(DensityUtil.getColor(getContext(), android.R.color.transparent));
        builder.size(5);
        builder.build().addTo(favRecycler);
        favRecycler.setAdapter(favAdapter);
        favAdapter.setOnItemClickListener((adapter, view, position) -> { //条目点击
            // Only the favorite's m_id is taken from the list entry; the full content is fetched
            // from the server before anything opens.
            String m_id = favAdapter.getItem(position).m_id;
            PostRequest<LzyResponse<ZiMuModel>> mineZZRequest = new PostRequest<LzyResponse<ZiMuModel>>("http://server.example/make/detail").tag(getLogTag())
                    .params("m_id", m_id);
            // MineZiMuConverter parses the body and the request runs on the IO scheduler. The
            // LzyResponse wrapper is unwrapped to its data field, and MineZiMuObserver receives it
            // on the main thread.
            mineZZRequest.converter(new MineZiMuConverter(this))
                    .adapt(new ObservableBody<LzyResponse<ZiMuModel>>())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> {
                        // Shows the refresh indicator when the request starts and registers the
                        // subscription through addDisposable alongside the fragment's others.
                        setRefreshing(true);
                        addDisposable(disposable);
                    })
                    .map(response -> response.data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MineZiMuObserver(this));
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        // The profile is filled first, then the two lists; both parts read from
        // homeActivity.userManager.
        refreshData();
        refreshData2();
    }

    @Override
    public void afterInitData() {
        //接收事件
        addDisposable(
                RxBus.toObservable(AppConfig.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( config -> {
                            // Only what == 2 does any work, reloading the lists and tab counts; 1
                            // and every other value are ignored.
                            switch (config.what) {
                                case 1:
                                    break;
                                case 2: //制作收藏刷新
                                    refreshData2();
                                    break;
                                default:
                                    break;
                            }
                        })
        );
    }

    //刷新界面
    @Override
    public void refreshData() {
        AppLog.log("buildUI(" + getLogTag() +")", 2);

        UserLoginModel item = homeActivity.userManager.getUserLogin();
        // With no logged-in user the method returns early, and the profile views keep whatever
        // they showed before.
        if(item == null) return;
        // Glide.with is cast to the app's AppRequestManager. A null header_img becomes an empty
        // string before loading.
        AppRequestManager requestManager = (AppRequestManager) Glide.with(avatarImage);
        String url = StringUtils.nullToEmpty(item.header_img);
        requestManager.asDrawable().load(url).into(avatarImage);
        nameText.setText(StringUtils.nullToEmpty(item.name));
        uidText.setText(StringUtils.nullToEmpty("ID:" + item.uid));

        // flag holds a View visibility constant: 0 is View.VISIBLE and 4 is View.INVISIBLE.
        int flag = 0;
        // A vip_rank of "0" means a free user, who sees the help and upgrade icons. Any other rank
        // shows the premium tag and hides both icons while keeping their space in the layout.
        if(StringUtils.isEqual(item.vip_rank, "0")){
            vipTagIcon.setImageResource(R.mipmap.mine_nvip);
            vipTagText.setText("免费用户");
            flag = 0;
        }
        else{
            vipTagIcon.setImageResource(R.mipmap.mine_vip);
            vipTagText.setText("超级用户");
            flag = 4;
        }
        vipHelpView.setVisibility(flag);
        vipUpView.setVisibility(flag);
    }

    public void refreshData2() { //刷新界面，直接获取管理上的数据
        //我的制作
        ArrayList<ZiMuModel> items = homeActivity.userManager.getZimuList();
        // The adapter gets its own shallow copy, so later changes to the manager's list don't
        // reach it until the next refresh.
        makeAdapter.setNewData(new ArrayList<>(items));

        int countZp = 0;
        // The tab label carries the count; for example, three creations give "我的制作 3".
        countZp = items == null ? 0 : items.size();
        makeTab.setText("我的制作 " + countZp);

        //我的收藏
        IndexModel indexModel = homeActivity.userManager.getIndex();
        countZp = 0;
        // The favorite count stays 0 unless both indexModel and its items exist.
        if(indexModel != null && indexModel.items != null)
            countZp = indexModel.items.size();
        // When indexModel is present, the adapter gets a copy of its items, or null if items is
        // null. Otherwise the adapter is given null.
        if(!StringUtils.isNull(indexModel))
            favAdapter.setNewData(indexModel.items == null ? null : new ArrayList<>(indexModel.items));
        else
            favAdapter.setNewData(null);
        favTab.setText("我的收藏 " + countZp);
    }

    @Override
    public void onRefresh() {
    }

    public void setupTitleBar() {
        // Changes the host activity's shared title bar: the toolbar and side icons are hidden, and
        // the title is shown with this page's name.
        homeActivity.toolbarView.setVisibility(View.GONE);//标题栏
        homeActivity.leftIcon.setVisibility(View.GONE);
        homeActivity.rightIcon.setVisibility(View.GONE);
        homeActivity.titleView.setVisibility(View.VISIBLE);
        homeActivity.titleView.setText("我的");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.vip_up_iv: { //vip详情和充值
                Intent intent = new Intent(getContext(), VipActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.set_iv: {
                Intent intent = new Intent(getContext(), SetActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.zp_tv: {
                // Make tab selected: its text turns white and its indicator shows. The favorites
                // tab turns gray, with its indicator hidden but still laid out, and only the make
                // list stays visible.
                makeTab.setTextColor(DensityUtil.getColor(getContext(), R.color.app_zt_white));
                makeTabIcon.setVisibility(View.VISIBLE);
                favTab.setTextColor(DensityUtil.getColor(getContext(), R.color.app_zt_glay));
                favTabIcon.setVisibility(View.INVISIBLE);
                makeRecycler.setVisibility(View.VISIBLE);
                favRecycler.setVisibility(View.GONE);
                break;
            }
            case R.id.sc_tv: {
                // Mirror of the make-tab case, with the two tabs swapped.
                favTab.setTextColor(DensityUtil.getColor(getContext(), R.color.app_zt_white));
                favTabIcon.setVisibility(View.VISIBLE);
                makeTab.setTextColor(DensityUtil.getColor(getContext(), R.color.app_zt_glay));
                makeTabIcon.setVisibility(View.INVISIBLE);
                favRecycler.setVisibility(View.VISIBLE);
                makeRecycler.setVisibility(View.GONE);
                break;
            }
        }
    }
}
