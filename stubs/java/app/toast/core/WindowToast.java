// Stand-in for the toast library's toast for apps with notifications off: it draws the toast in the resumed activity's window.
package app.toast.core;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * With notifications disabled some systems drop app toasts, so this one adds its view to the
 * resumed activity's window for the toast duration. With no resumed activity it falls back to
 * the platform toast.
 */
public class WindowToast extends Toast {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = this::removeView;
    private WeakReference<Activity> resumed = new WeakReference<>(null);
    private WindowManager attachedTo;
    private View attachedView;

    public WindowToast(Application application) {
        super(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumed = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumed.get() == activity) {
                    removeView();
                    resumed = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void show() {
        Activity activity = resumed.get();
        View view = getView();
        // A view still on screen in a platform toast window stays there and is updated in place.
        if (activity == null || activity.isFinishing() || view == null
                || (attachedView != view && view.getParent() != null)) {
            super.show();
            return;
        }
        handler.removeCallbacks(hideTask);
        if (attachedView != view) {
            removeView();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);
            params.gravity = getGravity();
            params.x = getXOffset();
            params.y = getYOffset();
            params.windowAnimations = android.R.style.Animation_Toast;
            WindowManager windowManager = activity.getWindowManager();
            windowManager.addView(view, params);
            attachedTo = windowManager;
            attachedView = view;
        }
        handler.postDelayed(hideTask, getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
    }

    @Override
    public void cancel() {
        handler.removeCallbacks(hideTask);
        removeView();
        super.cancel();
    }

    private void removeView() {
        if (attachedTo != null && attachedView != null) {
            try {
                attachedTo.removeViewImmediate(attachedView);
            } catch (IllegalArgumentException e) {
                // The window was already torn down with its activity.
            }
        }
        attachedTo = null;
        attachedView = null;
    }
}
