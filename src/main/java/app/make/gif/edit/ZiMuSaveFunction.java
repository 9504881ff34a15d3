/*
 * Writes the new text into the subtitle and re-renders frames from the adapter's data, returning
 * the activity's render result. The content must be set before the render so the text appears in
 * the new frames.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeSubHighAdapter;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * 保存字幕
 */
public class ZiMuSaveFunction implements Function<List, Object> {
    public final MakeSubHighAdapter adapter;
    public final ZiMuModel.ZiMu zimu;
    public final String text;

    public ZiMuSaveFunction(MakeSubHighAdapter adapter, ZiMuModel.ZiMu zimu, String text) {
        this.adapter = adapter;
        this.zimu = zimu;
        this.text = text;
    }

    @Override
    public Object apply(List frames) {
        MakeHighActivity activity = ((MakeHighActivity) adapter.getContext());
        zimu.setContent(text);
        return activity.renderFrames(adapter.getData());
    }
}
