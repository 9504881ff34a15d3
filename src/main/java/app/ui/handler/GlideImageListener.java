/*
 * Glide listener for one caption item's GIF: on success it sets the GIF on its ImageView, and on
 * failure it drops that item from the caption list stored in AppPrefs and calls
 * AppPrefs.sendAppConfig. Both callbacks return false, so Glide still does its own handling
 * afterwards.
 */
package app.ui.handler;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.cache.AppPrefs;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.ui.home.ZZAdapter;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import java.util.ArrayList;

public class GlideImageListener implements RequestListener<GifDrawable> {
    public final ZZAdapter adapter;
    public final ZiMuModel model;
    public final ImageView imageView;

    public GlideImageListener(ZZAdapter adapter, ZiMuModel model, ImageView imageView) {
        this.adapter = adapter;
        this.model = model;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        // drop the entry whose GIF could not be loaded from the saved list
        final AppPrefs userManager = ((BaseActivity) adapter.getContext()).userManager;
        ArrayList<ZiMuModel> list = userManager.getZimuList();
        if (list == null) {
            // A missing stored list is treated as empty so the check below needs no null test.
            list = new ArrayList<>();
        }
        // Matching relies on ZiMuModel equality; the list is saved again only when something was
        // actually removed.
        if (list.size() != 0 && list.contains(this.model)) {
            list.remove(this.model);
            userManager.saveZimuList(list);
        }
        // Runs on every failure, whether or not an item was removed.
        AppPrefs.sendAppConfig();
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        // The drawable is set here and false is still returned, so Glide also delivers the
        // resource to its target.
        imageView.setImageDrawable(resource);
        return false;
    }
}
