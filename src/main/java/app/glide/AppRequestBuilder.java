/*
 * Glide RequestBuilder subclass whose overrides call the parent and cast the result back, so
 * callers keep this type while chaining. The casts hold because the parent returns this builder or
 * a clone of it, and cloning keeps the runtime class. AppRequestManager.as creates builders
 * through the four-argument constructor, while the copying constructor derives a File builder for
 * download-only requests. apply and the load overloads still declare RequestBuilder, so
 * applyOptions and loadString give the same results typed as this subclass.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {

    /**
     * Copies the model and its set flag (isModelSet) from the other builder, then applies its
     * options, so a derived builder loads the same source.
     */
    public AppRequestBuilder(@NonNull Class<TranscodeType> transcodeClass,
                             @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Used by AppRequestManager.as for every builder it hands out.
     */
    public AppRequestBuilder(@NonNull Glide glide,
                          @NonNull RequestManager requestManager,
                          @NonNull Class<TranscodeType> transcodeClass,
                          @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * 添加监听
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> addListener(
            @Nullable RequestListener<TranscodeType> listener) {
        // Appends to any listeners already set, unlike listener(), which replaces them.
        return (AppRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> options) {
        // Same effect as apply(options), but typed as this subclass so chaining continues without
        // a cast.
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> overrideSize(int w, int h) {
        // Same as override(w, h); e.g. overrideSize(200, 100) asks for a 200x100 result whatever
        // the target measures.
        return (AppRequestBuilder<TranscodeType>) super.override(w, h);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The copy keeps this runtime class, which is what makes the cast valid.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    // 设置属性

    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> centerCrop() {
        // Passes DownsampleStrategy.CENTER_OUTSIDE together with a new CenterCrop() transformation
        // in a single call.
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }


    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<File> getDownloadOnlyRequest() {
        // Builds a File builder from this one, so it shares this builder's model and reapplies its
        // options DOWNLOAD_ONLY_OPTIONS.
        return new AppRequestBuilder<File>(File.class, this).applyOptions(DOWNLOAD_ONLY_OPTIONS);
    }


    // 复写父类方法  修改返回类型

    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Declared as RequestBuilder, so later chained calls see the parent type; applyOptions is
        // the typed alternative.
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }



    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> override(int w, int h) {
        return (AppRequestBuilder<TranscodeType>) super.override(w, h);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        // Unlike fitCenter, the optional form is skipped for resource types with no matching
        // transformation instead of raising an error; optionalCenterCrop and optionalCenterInside
        // behave the same way.
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean b) {
        // With true, a resource missing from the caches makes the load fail rather than go to the
        // source.
        return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(b);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        // Every load overload stores the model and sets isModelSet so the builder knows a model
        // was chosen, even when the model is null.
        // A Bitmap model also gets options built from DiskCacheStrategy.NONE, replacing any earlier
        // disk cache choice.
        return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable String model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable File model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }


    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> load(
            @DrawableRes @Nullable @RawRes Integer model
    ) {
        // Resource ids get options built from a key derived from the context, so cached entries
        // for the same id stay apart.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable Object o) {
        // Fallback for models with no typed overload; Java picks the overload at compile time from
        // the argument's static type.
        return (AppRequestBuilder<TranscodeType>) super.load(o);
    }


    /**
     * Same as load(String) but returns AppRequestBuilder, so callers need no cast.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> loadString(@Nullable String s) {
        return (AppRequestBuilder<TranscodeType>) super.load(s);
    }


    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> decode(
            @NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(
            @NonNull DiskCacheStrategy diskCacheStrategy) {
        // Chooses what goes to the disk cache, e.g. DiskCacheStrategy.NONE keeps nothing on disk.
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> downsample(
            @NonNull DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> priority(
            @NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <T> AppRequestBuilder<TranscodeType> set(
            @NonNull Option<T> option, @NonNull T value) {
        // T ties the value to the option's type, so a mismatched value does not compile.
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> signature(
            @NonNull Key key) {
        // The key becomes part of the cache key, so changing it makes this load miss entries
        // cached under the old one.
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }


    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation limits the value to 0.0 through 1.0; e.g. 0.5 against a 200x100 target
        // loads at 100x50.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean sizeMultiplier) {
        // The parameter named sizeMultiplier is the flag itself; true makes this load bypass the
        // memory cache.
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(sizeMultiplier);
    }


    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> transform(
            @NonNull Transformation<Bitmap> transformation) {
        // Unlike the optional forms, this fails for resource types it cannot transform.
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }
}
