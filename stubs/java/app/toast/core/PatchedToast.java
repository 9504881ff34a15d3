// Stand-in for the toast library's Android 7.1 toast: a platform toast whose window errors are caught.
package app.toast.core;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * On API 25 the toast window can lose its token before it is added, and the platform then throws
 * BadTokenException on the main thread. The toast's internal handler is wrapped so that error
 * only drops that one toast.
 */
public class PatchedToast extends Toast {

    public PatchedToast(Application application) {
        super(application);
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(this);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler original = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(original));
        } catch (ReflectiveOperationException | RuntimeException e) {
            // This platform version has no such handler: the plain toast is used as it is.
        }
    }

    static final class SafeHandler extends Handler {
        private final Handler original;

        SafeHandler(Handler original) {
            super(original.getLooper());
            this.original = original;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                original.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                // The window token is gone: this toast cannot be shown any more.
            }
        }
    }
}
