/*
 * Map step that re-renders the frames from the adapter's current subtitles through
 * MakeHighActivity.renderFrames. The list emitted upstream is not read. adapter.getData() is read
 * when the step runs, so edits made before then are included.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeSubHighAdapter;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel.ZiMu;

import io.reactivex.functions.Function;

import java.util.List;

public class SubAdapterMapper implements Function<List<ZiMu>, List<GifFrame>> {
    public final MakeSubHighAdapter adapter;

    public SubAdapterMapper(MakeSubHighAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public List<GifFrame> apply(List<ZiMu> data) {
        MakeHighActivity ctx = (MakeHighActivity) adapter.getContext();
        return ctx.renderFrames(adapter.getData());
    }
}
