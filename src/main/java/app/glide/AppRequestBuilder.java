package app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import b.c.a.d.b.r;
import b.c.a.d.d.a.i;
import b.c.a.d.h;
import b.c.a.d.l;
import b.c.a.h.f_2;
import b.c.a.h.g;
import b.c.a.j_2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;
import java.util.ArrayList;

/**
 * Overrides narrow parent return types to AppRequestBuilder; the casts hold only because the
 * parent methods return this instance.
 */
public class AppRequestBuilder<TranscodeType> extends j_2 implements Cloneable {

    /**
     * Copies the model (H) and its set flag (N) from the other builder, then applies its options,
     * so a derived builder loads the same source.
     */
    public AppRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull j_2 other) {
        super(other.E, other.C, transcodeClass, other.B);
        H = other.H;
        N = other.N;
        a_6(other);
    }

    public AppRequestBuilder(@NonNull b.c.a.c_2 glide,
                          @NonNull b.c.a.l requestManager,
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
            @Nullable f_2<TranscodeType> listener) {
        // A null listener is ignored; the list is created lazily on the first non-null one and
        // duplicates are kept.
        if (listener != null) {
            if (I == null) {
                I = new ArrayList<>();
            }
            I.add(listener);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> applyOptions(@NonNull b.c.a.h.a_2<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.a_6(options);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> overrideSize(int w, int h) {
        return (AppRequestBuilder<TranscodeType>) super.b(w, h);
    }

    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    // 设置属性

    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> centerCrop() {
        // Passes DownsampleStrategy.c together with a new i() transformation in a single call.
        return (AppRequestBuilder<TranscodeType>) b(DownsampleStrategy.c, new i());
    }


    @CheckResult
    @NonNull
    @Override
    public j_2 i() {
        // Builds a File builder from this one, so it shares this builder's model and reapplies its
        // options A.
        return new AppRequestBuilder<File>(File.class, this).applyOptions(A);
    }


    // 复写父类方法  修改返回类型

    @NonNull
    @CheckResult
    @Override
    public j_2 a_6(@NonNull b.c.a.h.a_2<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a_6(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public b.c.a.h.a_2 a(@NonNull b.c.a.h.a_2 options) {
        // Goes through a_6 so options passed this way are applied the same as via applyOptions.
        return (AppRequestBuilder<TranscodeType>) super.a_6(options);
    }

    @NonNull
    @CheckResult
    @Override
    public j_2 a(@Nullable f_2 listener) {
        // Routed to addListener so the null check and lazy list creation apply here too.
        this.addListener(listener);
        return this;
    }



    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 b(int w, int h) {
        return (AppRequestBuilder<TranscodeType>) super.b(w, h);
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 f() {
        return (AppRequestBuilder<TranscodeType>) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 b(boolean b) {
        return (AppRequestBuilder<TranscodeType>) super.b(b);
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 d() {
        return (AppRequestBuilder<TranscodeType>) super.d();
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 e() {
        return (AppRequestBuilder<TranscodeType>) super.e();
    }

    @Override
    @CheckResult
    @NonNull
    public j_2 a(@Nullable Bitmap bitmap) {
        // Every load overload stores the model in H and sets N so the builder knows a model was
        // chosen, even when the model is null.
        H = bitmap;
        N = true;
        // A Bitmap model also gets options built from r.a, replacing any earlier disk cache
        // choice.
        return (AppRequestBuilder<TranscodeType>) a_6(b.c.a.h.g.b(r.a));
    }

    @Override
    @CheckResult
    @NonNull
    public j_2 a(@Nullable String model) {
        H = model;
        N = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public j_2 a(@Nullable File model) {
        H = model;
        N = true;
        return this;
    }


    @Override
    @CheckResult
    @NonNull
    public j_2 a(
            @DrawableRes @Nullable @RawRes Integer model
    ) {
        H = model;
        N = true;
        // Resource ids get options built from a key derived from the context B, so cached entries
        // for the same id stay apart.
        return (AppRequestBuilder<TranscodeType>) a_6(
                g.b(b.c.a.i.a_2.a(B)));
    }

    @Override
    @CheckResult
    @NonNull
    public j_2 a(@Nullable Object o) {
        H = o;
        N = true;
        return this;
    }


    /**
     * Same as a(String) but returns AppRequestBuilder, so callers need no cast.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> loadString(@Nullable String s) {
        H = s;
        N = true;
        return this;
    }


    @Override
    @CheckResult
    @NonNull
    public b.c.a.h.a_2 a(
            @NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public b.c.a.h.a_2 a(
            @NonNull r diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public b.c.a.h.a_2 a(
            @NonNull DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public b.c.a.h.a_2 a(
            @NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <T> b.c.a.h.a_2 a(
            @NonNull h<T> option, @NonNull T value) {
        return (AppRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public b.c.a.h.a_2 a(
            @NonNull b.c.a.d.f_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.a(key);
    }


    @Override
    @CheckResult
    @NonNull
    public b.c.a.h.a_2 a(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public b.c.a.h.a_2 a(boolean sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }


    @Override
    @CheckResult
    @NonNull
    public b.c.a.h.a_2 a(
            @NonNull l<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.a(transformation);
    }
}
