package app.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import b.c.a.d.b.r;
import b.c.a.d.f_2;
import b.c.a.d.h;
import b.c.a.d.l;
import b.c.a.h.g;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Every override only narrows the return type to AppRequestOptions so chained calls keep this
 * subclass; each casts whatever the parent returns.
 */
public final class AppRequestOptions extends g implements Cloneable {

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 f() {
        return (AppRequestOptions) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 d() {
        return (AppRequestOptions) super.d();
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 e() {
        return (AppRequestOptions) super.e();
    }



    @NonNull
    @Override
    public b.c.a.h.a_2 a() {
        // Auto-lock is refused only when the object is locked (t) but was not auto-locked (v);
        // calling it twice after an auto-lock passes.
        if (t && !v) {
            throw new IllegalStateException(
                    "You cannot auto lock an already locked options object, try clone() first");
        }
        // The auto-lock mark is set before locking so the check above lets a repeated auto-lock
        // through.
        v = true;
        return (AppRequestOptions) c();
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 b(int i, int i2) {
        return (AppRequestOptions) super.b(i, i2);
    }


    @NonNull
    @Override
    public b.c.a.h.a_2 c() {
        // The lock flag is set before g() runs, and the same instance is returned rather than a
        // copy.
        t = true;
        //Making locked
        g();
        return this;
    }

    /**
     * Cloning is the way to get a mutable copy of a locked options object, as the auto-lock
     * message says.
     */
    @CheckResult
    @Override
    public b.c.a.h.a_2 clone() {
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 b(
            boolean b) {
        return (AppRequestOptions) super.b(b);
    }



    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 a(
            @NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.a(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 a(
            @NonNull r diskCacheStrategy) {
        return (AppRequestOptions) super.a(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 a(
            @NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 a(
            @NonNull Priority priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <T> b.c.a.h.a_2 a(
            @NonNull h<T> option, @NonNull T value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 a(
            @NonNull f_2 key) {
        return (AppRequestOptions) super.a(key);
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 a(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 a(boolean b) {
        return (AppRequestOptions) super.a(b);
    }

    @CheckResult
    @NonNull
    @Override
    public b.c.a.h.a_2 a(
            @NonNull l<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    /**
     * This overload alone declares AppRequestOptions as its return type, so callers can chain on
     * it without a cast.
     */
    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(
            @NonNull b.c.a.h.a_2<?> options) {
        return (AppRequestOptions) super.a(options);
    }
}
