// Stand-in for the toast library's interceptor: drops toasts that have no text to show.
package app.toast.core;

import android.text.TextUtils;

public class ToastFilter {

    public boolean accept(CharSequence text) {
        return !TextUtils.isEmpty(text) && TextUtils.getTrimmedLength(text) > 0;
    }
}
