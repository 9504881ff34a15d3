/*
 * Supplies the pages of the vertical discover pager. Each page shows one IndexModel.Index with its
 * title, description, a Glide-loaded GIF, a collect toggle and a tap target that asks the fragment
 * for details. For a non-VIP user the last position is replaced by a VIP/login prompt tagged "1",
 * which getItemPosition reports as POSITION_NONE so the pager rebuilds it after a data change.
 * setPrimaryItem records the current page and item and restarts its GIF and hint, while pauseGif
 * stops pages that are no longer current. setItems must run before appendItems, because
 * appendItems adds to the existing list.
 */
package com.zaldevel.ard.gif.tank.ui.home;

import app.util.DensityUtil;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.glide.AppRequestManager;

import app.ui.handler.FindLoginCallback;
import app.util.AppLog;
import app.util.StringUtils;
import app.glide.AppRequestBuilder;
import app.cache.AppPrefs;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.model.IndexModel;
import com.zaldevel.ard.gif.tank.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页纵向翻页适配器，非VIP用户的最后一页显示开通页
 *
 */
public class FindAdapter extends PagerAdapter{
	/**
	 * Backing list of entries; null until setItems runs, and getCount treats null as zero pages.
	 */
	public List<IndexModel.Index> items;
	public VerticalViewPager viewPager;
	public FindFragment fragment;

	public FindAdapter(FindFragment fragment, VerticalViewPager viewPager) {
		this.fragment = fragment;
		this.viewPager = viewPager;
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
		return view == o;
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		// Pages tagged "1" are VIP prompts and return POSITION_NONE, so notifyDataSetChanged
		// destroys and re-instantiates them and the last position can become a content page once
		// the user is VIP. Content pages keep the default position from super, which leaves them
		// in place.
		AppLog.log("getItemPosition-->" + object, 15);
		View view = (View) object;
		if (view != null) {
			if (view.getTag() instanceof String) {
				if (StringUtils.isEqual((String) view.getTag(), "1")) {
					AppLog.log("getItemPosition2-->" + object, 15);
					return PagerAdapter.POSITION_NONE;
				}
			}
		}
		return super.getItemPosition(object);
	}

	public View currentView;

	public View getCurrentView() {
		return currentView;
	}

	public IndexModel.Index currentItem;

	public IndexModel.Index getCurrentItem() {
		return currentItem;
	}

	/**
	 * The pager calls this repeatedly. The two early returns make the GIF restart and hint
	 * animation in stopViewAnimation run once per page change rather than on every pass.
	 */
	@Override
	public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// 重新计算当前item
		if (viewPager.getCurrentItem() != position) {
			return;
		}
		if (currentView == object) {
			return;
		}
		currentView = (View) object;
		stopViewAnimation(currentView);
		// The index also maps to a list entry on the prompt page, so currentItem is the entry at
		// that position even when the page shows the VIP prompt.
		currentItem = items.get(position);
	}

    /**
     * Content pages currently attached: instantiateItem adds them and destroyItem removes them.
     * Prompt pages are never added.
     */
    public ArrayList<View> views = new ArrayList();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        AppLog.log("destroyItem-->" + object, 15);
        views.remove(object);
        View currentView = (View) object;
        View yd3 = currentView.findViewById(R.id.yd3);
        // Cancels the infinitely repeating hint animation started in animateHint before the view
        // is removed from the container.
        if (yd3 != null && yd3.getAnimation() != null) {
            yd3.getAnimation().cancel();
        }
        container.removeView(currentView);
    }	
	
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		View view = null;
		BaseActivity activity = (BaseActivity) fragment.getActivity();
		AppLog.log("activity.spUtils.isVip()-->" + activity.userManager.isVip(), 15);
		// 1 means not VIP and 2 means VIP, and only the non-VIP case substitutes the prompt.
		// Example: with 10 items, a non-VIP user sees items 0 to 8 and the prompt at position 9.
		int vipValue = activity.userManager.isVip() ? 2 : 1;
		if (vipValue == 1) {
			if (position >= (getCount() - 1)) {
				view = View.inflate(fragment.getContext(), R.layout.find_vip, null);
				// The "1" tag is what getItemPosition checks to force this page to be rebuilt.
				view.setTag("1");
				AppLog.log("创建登录页-->" + view, 15);
				container.addView(view);
				TextView oldTv = view.findViewById(R.id.old_tv);
				oldTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				// The purchase area opens VipActivity for a logged-in user and otherwise shows the
				// login dialog. The underlined old_tv link shows the login dialog in every case.
				view.findViewById(R.id.cz_rl).setOnClickListener(v -> {
					if (!fragment.activity.userManager.isLogin()) {
						promptLogin(oldTv);
					} else {
						fragment.startActivity(new Intent(fragment.getContext(), VipActivity.class));
					}
				});
				oldTv.setOnClickListener(v -> promptLogin(oldTv));
				return view;
			}
		}
		view = View.inflate(fragment.getContext(), R.layout.find_content, null);
		AppLog.log("正常展示页-->" + view, 15);

		TextView nameText = view.findViewById(R.id.name_tv);
		TextView contentText = view.findViewById(R.id.content_tv);
		IndexModel.Index item = items.get(position);
		nameText.setText(StringUtils.safeText(item.title));
		contentText.setText(StringUtils.safeText(item.desc));
		ImageView deleteIcon = view.findViewById(R.id.zz_iv);
		ImageView collectIcon = view.findViewById(R.id.sc_iv);
		// The icon's tag holds a Boolean collected flag that the click listener reads and flips.
		// Collected entries are tinted orange, others white.
		if (activity.userManager.containsIndexId(item.m_id)) {
			collectIcon.setTag(true);
			collectIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.app_bg_orange)));
		} else {
			collectIcon.setTag(false);
			collectIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.app_bg_white)));
		}
		ImageView imageIcon = view.findViewById(R.id.img_iv);
		ImageView img2Icon = view.findViewById(R.id.img2_iv);
		ImageView hintIcon = view.findViewById(R.id.yd3);
		// The hint stays visible until the isYd3 flag is set by tapping zz_iv.
		hintIcon.setVisibility(activity.userManager.isYd3() ? View.GONE : View.VISIBLE);
		// Two separate GIF requests: the entry's picture goes into img_iv and the bundled load
		// animation goes into img2_iv. stopViewAnimation and pauseGif later cast img_iv's drawable
		// to GifDrawable.
		AppRequestManager picRequests = DensityUtil.glideWith(fragment.getContext());
		String picUrl = StringUtils.safeText(item.pic);
		((AppRequestBuilder) picRequests.asGif().load(picUrl)).into(imageIcon);
		AppRequestManager loadRequests = DensityUtil.glideWith(fragment.getContext());
		Integer loadRes = R.drawable.load;
		((AppRequestBuilder) loadRequests.asGif().load(loadRes)).into(img2Icon);
		// A single listener is shared by both icons and dispatches on the clicked view's id.
		View.OnClickListener clickListener = v -> {
			switch (v.getId()) {
				case R.id.zz_iv:
					// Records the hint as seen so that pages made current later hide it, stops its
					// animation, then asks the fragment to load the adapter's currentItem.
					activity.userManager.setYd3(true);
					if (hintIcon != null  && hintIcon.getAnimation() != null) {
						hintIcon.getAnimation().cancel();
					}
					hintIcon.setVisibility(View.GONE);
					fragment.loadCurrentDetail();
					break;
				case R.id.sc_iv:
					int resId = R.color.app_bg_orange;
					// A true tag means collected. This branch removes the entry with the same m_id
					// from the saved index and turns the icon white.
					if (((boolean)v.getTag())) {
						IndexModel indexModel = activity.userManager.getIndex();
						if (indexModel == null) {
							indexModel = new IndexModel();
						}
						if (indexModel.items == null) {
							indexModel.items = new ArrayList<>();
						}
						// 列表非空且未找到该条目时不保存
						boolean shouldSave = true;
						// Example: with saved entries a and b, un-collecting c leaves shouldSave
						// false and nothing is written. Un-collecting a removes it and saves [b].
						if (indexModel.items.size() != 0) {
							shouldSave = false;
							for (IndexModel.Index event : indexModel.items) {
								if (StringUtils.isEqual(event.m_id, item.m_id)) {
									// Breaking straight after remove stops the for-each loop from
									// continuing over the list it just changed.
									indexModel.items.remove(event);
									shouldSave = true;
									break;
								}
							}
						}
						if (shouldSave) {
							activity.userManager.setIndex(indexModel);
						}
						// Runs whether or not the index was written.
						AppPrefs.sendAppConfig();
						resId = R.color.app_bg_white;
						v.setTag(false);
					} else {
						// Collect branch: an entry with the same m_id is refreshed with this
						// item's title, desc and m_pic; otherwise the item is appended. The index
						// is saved in both cases, and resId stays orange.
						IndexModel indexModel = activity.userManager.getIndex();
						if (indexModel == null) {
							indexModel = new IndexModel();
						}
						if (indexModel.items == null) {
							indexModel.items = new ArrayList<>();
						}
						if (indexModel.items.size() != 0) {
							boolean flag = false;
							for (IndexModel.Index event : indexModel.items) {
								if (StringUtils.isEqual(event.m_id, item.m_id)) {
									event.desc = item.desc;
									event.m_id = item.m_id;
									event.m_pic = item.m_pic;
									event.title = item.title;
									flag = true;
									break;
								}
							}
							if (!flag) {
								indexModel.items.add(item);
							}
						} else {
							indexModel.items.add(item);
						}
						activity.userManager.setIndex(indexModel);
						AppPrefs.sendAppConfig();
						v.setTag(true);

					}
					((ImageView) v).setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(resId)));
					break;
			}
		};
		deleteIcon.setOnClickListener(clickListener);
		collectIcon.setOnClickListener(clickListener);

		container.addView(view);
        // Guards against listing the same view twice.
        if (!this.views.contains(view)) {
            this.views.add(view);
        }
		return view;
	}

	/**
	 * Re-reads isYd3 on every call, so once the hint is dismissed on one page it is hidden on any
	 * page made current afterwards. The animation slides the hint from half its own width to the
	 * left back to its place over 1000 ms and restarts forever until it is cancelled in
	 * destroyItem, pauseGif or the zz_iv click.
	 */
	public void animateHint(View hintIcon) {
		if (hintIcon == null) {
			return;
		}
		BaseActivity activity = (BaseActivity) fragment.getActivity();
		hintIcon.setVisibility(activity.userManager.isYd3() ? View.GONE : View.VISIBLE);
		if (hintIcon.getVisibility() == View.GONE) {
			return;
		}
		if (hintIcon.getAnimation() != null) {
			hintIcon.getAnimation().cancel();
		}
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,
				-0.5F,
				Animation.RELATIVE_TO_SELF,
				0.0F,
				Animation.RELATIVE_TO_SELF,
				0.0F,
				Animation.RELATIVE_TO_SELF,
				0.0F);
		animation.setDuration(1000L);
		animation.setFillAfter(false);//动画结束后是否停留在动画结束的位置
		animation.setFillBefore(true);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		hintIcon.startAnimation(animation);
		animation.startNow();
	}

	/**
	 * FindLoginCallback receives this adapter and the prompt's old_tv.
	 */
	public void promptLogin(TextView oldTv) {
        fragment.activity.showLoginDialog(new FindLoginCallback(this, oldTv));
    }

	/**
	 * Adds to the current list in place and notifies the pager, which keeps existing pages and
	 * rebuilds only prompt pages.
	 */
	public void appendItems(List<IndexModel.Index> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Replaces null with an empty list, so after this call items is never null and appendItems can
	 * add to it.
	 */
	public void setItems(List<IndexModel.Index> items) {
		if (items == null) {
			items = new ArrayList<>();
		}
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Starts the page rather than stopping it: it restarts the hint animation and rewinds the GIF
	 * to its first frame. On the prompt page yd3 and img_iv are absent, so the hint call does
	 * nothing and the method returns early. Exceptions from stopping or restarting the drawable
	 * are swallowed.
	 */
	public void stopViewAnimation(View view) {
		if (view == null) {
			return;
		}
		View findViewById = view.findViewById(R.id.yd3);
		animateHint(findViewById);
		ImageView imageView = view.findViewById(R.id.img_iv);
		if (imageView == null) {
			return;
		}
		GifDrawable drawable = (GifDrawable) imageView.getDrawable();
		if (drawable == null) {
			return;
		}
		try {
			if (drawable.isRunning()) {
				drawable.stop();
			}
			drawable.startFromFirstFrame();
		} catch (Exception ignored) {}
	}

	/**
	 * Leaves the current page untouched, so only pages the user has moved away from are paused. It
	 * cancels the hint animation and stops the GIF without rewinding it, and stopViewAnimation
	 * rewinds it when the page becomes current again.
	 */
	public void pauseGif(View view) {
		if (currentView == view) {
			return;
		}
		View findViewById = view.findViewById(R.id.yd3);
		if (findViewById != null && findViewById.getAnimation() != null) {
			findViewById.getAnimation().cancel();
		}
		ImageView imageView = view.findViewById(R.id.img_iv);
		if (imageView == null) {
			return;
		}
		GifDrawable drawable = (GifDrawable) imageView.getDrawable();
		if (drawable == null) {
			return;
		}
		try {
			if (drawable.isRunning()) {
				drawable.stop();
			}
		} catch (Exception ignored) {}
	}

}
