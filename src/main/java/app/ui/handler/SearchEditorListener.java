/*
 * Runs a search in DatingSearchActivity when the keyboard's search action is pressed: the keyboard
 * is toggled, the field's text is stored as keyword, and a non-empty keyword loads the first page
 * of results.
 */
package app.ui.handler;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zaldevel.ard.gif.tank.ui.home.DatingSearchActivity;

public class SearchEditorListener implements TextView.OnEditorActionListener {
    public final DatingSearchActivity activity;

    public SearchEditorListener(DatingSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            DatingSearchActivity.toggleKeyboard(activity, true, activity.searchEdit);
            activity.keyword = activity.searchEdit.getText().toString();
            // An empty keyword still consumes the action, so the key does nothing, but keyword has
            // already been set to the empty text.
            if (TextUtils.isEmpty(activity.keyword)) return true;
            DatingSearchActivity.searchFirstPage(activity, activity.keyword);
            return true;
        }
        // Other editor actions return false so the system applies its default handling.
        return false;
    }
}
