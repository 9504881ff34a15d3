/*
 * Glide RequestManager subclass that makes every builder it creates an AppRequestBuilder and keeps
 * its default options an AppRequestOptions. as is the single factory: asDrawable calls it
 * directly, and the parent's asBitmap, asGif and asFile route through it, which is why their
 * results can be cast. The load shortcuts start from asDrawable, so they return Drawable builders
 * of the subclass type.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }


    @Override
    public void setRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // Plain RequestOptions are applied onto a new AppRequestOptions so the stored defaults
        // keep the subclass type; an AppRequestOptions is kept as passed.
        super.setRequestOptions(
                !(requestOptions instanceof AppRequestOptions)
                        ? new AppRequestOptions().apply(requestOptions) : requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Uses the glide and context fields inherited from RequestManager, tying each builder to
        // this manager.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        // Bitmap requests start from the shared options DECODE_TYPE_BITMAP.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<Drawable> asDrawable() {
        // Goes straight to as() with Drawable.class and adds no options of its own.
        return (AppRequestBuilder<Drawable>) as(Drawable.class);
    }

    /**
     * 设置自己的 RequestBuilder
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<GifDrawable> asGif() {
        // The GIF builder applies DECODE_TYPE_GIF and the file builder applies
        // DOWNLOAD_ONLY_OPTIONS at creation.
        return (AppRequestBuilder<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<File> asFile() {
        return (AppRequestBuilder<File>) super.asFile();
    }


    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<Drawable> load(@Nullable Bitmap o) {
        // Bitmap, File and String loads all decode to Drawable through asDrawable().
        return (AppRequestBuilder<Drawable>) asDrawable().load(o);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<Drawable> load(@Nullable File o) {
        return (AppRequestBuilder<Drawable>) asDrawable().load(o);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        // Still overrides the parent's load(String): Java allows the narrower AppRequestBuilder
        // return type.
        return (AppRequestBuilder<Drawable>) asDrawable().load(string);
    }
}
