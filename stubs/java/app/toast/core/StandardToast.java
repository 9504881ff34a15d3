// Stand-in for the toast library's normal toast: the platform toast, bound to the application.
package app.toast.core;

import android.app.Application;
import android.widget.Toast;

public class StandardToast extends Toast {

    public StandardToast(Application application) {
        super(application);
    }
}
