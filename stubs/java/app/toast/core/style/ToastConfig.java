// Stand-in for the toast library's configuration: holds the application the toasts belong to.
package app.toast.core.style;

import android.app.Application;

public class ToastConfig {

    public final Application application;

    public ToastConfig(Application application) {
        this.application = application;
    }
}
