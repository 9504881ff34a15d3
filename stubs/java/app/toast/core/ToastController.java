// Stand-in for the toast library's strategy: shows the bound toast with new text on the main thread.
package app.toast.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastController {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Toast toast;

    public void bind(Toast toast) {
        this.toast = toast;
    }

    /** Callable from any thread; the toast is updated and shown on the main thread. */
    public void show(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            mainHandler.post(() -> showNow(text));
        }
    }

    private void showNow(CharSequence text) {
        Toast current = this.toast;
        if (current == null) {
            return;
        }
        View view = current.getView();
        TextView message = view == null ? null : view.findViewById(android.R.id.message);
        if (message != null) {
            message.setText(text);
        } else {
            current.setText(text);
        }
        current.setDuration(Toast.LENGTH_SHORT);
        current.show();
    }
}
