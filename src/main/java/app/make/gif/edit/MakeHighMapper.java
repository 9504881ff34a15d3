/*
 * RxJava mapping step that ignores its input, sets state.zimu's start and end from the parsed
 * texts, and returns what the hosting MakeHighActivity renders from the adapter's data.
 */
package app.make.gif.edit;

import app.util.StringUtils;

import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeSubHighAdapter;

public class MakeHighMapper implements io.reactivex.functions.Function {

    public final String startText;
    public final String endText;
    public final StartEndSeekListener state;

    @Override
    public Object apply(Object obj) {
        // The adapter's context must be a MakeHighActivity, or the cast throws ClassCastException.
        MakeHighActivity activity = (MakeHighActivity) state.adapter.getContext();
        state.zimu.setStart(StringUtils.parseNumber((Object) startText));
        state.zimu.setEnd(StringUtils.parseNumber((Object) endText));
        return activity.renderFrames(state.adapter.getData());
    }

    public MakeHighMapper(StartEndSeekListener startendseeklistener, String s, String s1) {
        state = startendseeklistener;
        startText = s;
        endText = s1;
    }
}
