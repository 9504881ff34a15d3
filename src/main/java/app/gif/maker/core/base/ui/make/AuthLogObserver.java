/*
 * Ties the advanced make screen's log-upload subscription to MakeHighActivity and inherits all of
 * SubmitObserver's result handling.
 */
package app.gif.maker.core.base.ui.make;

import com.app.gif.tank.core.ui.make.SubmitObserver;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;

/**
 * 高级制作的日志上报结果，同 SubmitObserver
 */
public class AuthLogObserver extends SubmitObserver {

    public AuthLogObserver(MakeHighActivity activity) {
        super(activity);
    }
}
