/*
 * Runs on the computation thread after a range drag ends. It writes the new start and end frame
 * numbers, and the dialog's text when it is not blank, into the listener's subtitle, then
 * re-renders frames from the adapter's data. The subtitle is changed before renderFrames, so the
 * render already uses the new range.
 */
package app.make.gif.edit;

import app.util.StringUtils;

import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeSubHighAdapter;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * 范围改变图文
 */
public class ZiMuRangeFunction implements Function<List, Object> {
    public final RangeSeekListener listener;
    public final String start;
    public final String end;

    /**
     * @see RangeSeekListener#updateRange(boolean, float, float)
     */
    public ZiMuRangeFunction(RangeSeekListener listener, String start, String end) {
        this.listener = listener;
        this.start = start;
        this.end = end;
    }

    @Override
    public Object apply(List frames) {
        MakeHighActivity activity = (MakeHighActivity) listener.adapter.getContext();
        listener.zimu.setStart(StringUtils.parseInt((Object) start));
        listener.zimu.setEnd(StringUtils.parseInt((Object) end));
        // Blank dialog text keeps the subtitle's old content, so dragging alone never clears it.
        listener.zimu.setContent(StringUtils.isBlank(listener.dialog.getText()) ? listener.zimu.getContent() : listener.dialog.getText());
        // Renders from adapter.getData(), the same list that was passed to just(), instead of from
        // the parameter.
        return activity.renderFrames(listener.adapter.getData());
    }
}
