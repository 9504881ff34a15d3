/*
 * A single shared touch listener that passes every event to FindFragment.onHintTouch and returns
 * false, so the view still handles the touch itself.
 */
package app.ui.handler;

import android.view.MotionEvent;
import android.view.View;

import com.zaldevel.ard.gif.tank.ui.home.FindFragment;

public final class FindTouchListener implements View.OnTouchListener {
    public final static FindTouchListener INSTANCE = new FindTouchListener();

    private FindTouchListener() {}

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        FindFragment.onHintTouch(view, event);
        return false;
    }
}
