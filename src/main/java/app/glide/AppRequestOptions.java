/*
 * Final RequestOptions subclass whose overrides call the parent and cast the result back to
 * AppRequestOptions. Most still declare RequestOptions as the return type, so callers wanting the
 * subclass type must cast. apply is the exception and declares AppRequestOptions. The casts hold
 * because the parent returns this object or a clone, and cloning keeps the runtime class.
 * AppRequestManager turns any plain default options into this type through apply.
 */
package app.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @CheckResult
    @NonNull
    @Override
    public RequestOptions optionalFitCenter() {
        // Skips resource types without a matching transformation instead of failing, as
        // optionalCenterCrop and optionalCenterInside do too.
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }



    @NonNull
    @Override
    public RequestOptions autoClone() {
        // Auto-lock is refused only when the object is locked (isLocked) but was not auto-locked
        // (isAutoCloneEnabled); calling it twice after an auto-lock passes.
        // The auto-lock mark is set before locking so that check lets a repeated auto-lock
        // through.
        return (AppRequestOptions) super.autoClone();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestOptions override(int i, int i2) {
        // Fixes the decoded size, e.g. override(200, 100) asks for 200x100 regardless of the
        // target.
        return (AppRequestOptions) super.override(i, i2);
    }


    @NonNull
    @Override
    public RequestOptions lock() {
        // The lock flag is set before self() runs, and the same instance is returned rather than a
        // copy.
        //Making locked
        return (AppRequestOptions) super.lock();
    }

    @CheckResult
    @Override
    public RequestOptions clone() {
        // The copy is unlocked, so it can be changed after this object has been locked.
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestOptions onlyRetrieveFromCache(
            boolean b) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(b);
    }



    @CheckResult
    @NonNull
    @Override
    public RequestOptions decode(
            @NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestOptions diskCacheStrategy(
            @NonNull DiskCacheStrategy diskCacheStrategy) {
        // E.g. DiskCacheStrategy.NONE keeps nothing on disk for loads using these options.
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestOptions downsample(
            @NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestOptions priority(
            @NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <T> RequestOptions set(
            @NonNull Option<T> option, @NonNull T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestOptions signature(
            @NonNull Key key) {
        // Changing the key makes loads using these options miss entries cached under the old key.
        return (AppRequestOptions) super.signature(key);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestOptions sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Range 0.0 to 1.0 per the annotation; 0.5 against a 200x100 target loads at 100x50.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestOptions skipMemoryCache(boolean b) {
        // true bypasses the memory cache only; the disk cache follows diskCacheStrategy.
        return (AppRequestOptions) super.skipMemoryCache(b);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestOptions transform(
            @NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions apply(
            @NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this object; AppRequestManager.setRequestOptions relies on
        // it returning AppRequestOptions.
        return (AppRequestOptions) super.apply(options);
    }
}
