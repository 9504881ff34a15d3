/*
 * Shows the search field's clear icon while the field holds text and hides it when empty; only
 * onTextChanged has work to do.
 */
package app.ui.handler;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zaldevel.ard.gif.tank.ui.home.DatingSearchActivity;

public class SearchTextWatcher implements TextWatcher {
    public final DatingSearchActivity activity;

    public SearchTextWatcher(DatingSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift as text
        // is typed or cleared.
        activity.cancelIcon.setVisibility(s != null && s.toString().length() != 0
                ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
