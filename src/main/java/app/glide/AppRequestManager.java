package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b.c.a.e.i;
import b.c.a.e.o;
import b.c.a.h.g;
import b.c.a.j_2;
import b.c.a.l;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

/**
 * Swaps in AppRequestOptions and AppRequestBuilder so every request made through this manager uses
 * the app subclasses.
 */
public class AppRequestManager extends l {

    public AppRequestManager(
            @NonNull b.c.a.c_2 glide,
            @NonNull i lifecycle,
            @NonNull o treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }


    @Override
    public void a(
            @NonNull g requestOptions) {
        // Plain options are wrapped in a new AppRequestOptions; options already of that type are
        // passed through unchanged.
        super.a(
                !(requestOptions instanceof AppRequestOptions)
                        ? new AppRequestOptions().a(requestOptions) : requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> j_2<ResourceType> a(
            @NonNull Class<ResourceType> resourceClass) {
        // Every typed builder is created here, so the casts in the methods below always hold.
        return new AppRequestBuilder<>(d, this, resourceClass, e);
    }

    @CheckResult
    @NonNull
    @Override
    public j_2<Bitmap> c() {
        // Bitmap requests start from the shared options l.a.
        return (AppRequestBuilder<Bitmap>) a(Bitmap.class)
                .a_6(l.a);
    }

    @NonNull
    @CheckResult
    @Override
    public j_2<Drawable> d() {
        return (AppRequestBuilder<Drawable>) a(Drawable.class);
    }

    /**
     * 设置自己的 RequestBuilder
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<GifDrawable> asGif() {
        // The GIF builder applies b_4 and the file builder applies c at creation.
        return (AppRequestBuilder<GifDrawable>) a(GifDrawable.class)
                .a_6(b_4);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<File> asFile() {
        return (AppRequestBuilder<File>) a(File.class).a_6(c);
    }


    @NonNull
    @CheckResult
    @Override
    public j_2<Drawable> a(@Nullable Bitmap o) {
        // Bitmap, File and String loads all decode to Drawable through d().
        return (AppRequestBuilder<Drawable>) d().a(o);
    }

    @NonNull
    @CheckResult
    @Override
    public j_2<Drawable> a(@Nullable File o) {
        return (AppRequestBuilder<Drawable>) d().a(o);
    }

    @NonNull
    @CheckResult
    @Override
    public j_2<Drawable> a(@Nullable String o) {
        return (AppRequestBuilder<Drawable>) d().a(o);
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) d().a(string);
    }
}
