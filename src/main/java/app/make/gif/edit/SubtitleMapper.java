/*
 * Map step for MakeActivity that writes text into one subtitle and then redraws the frames from
 * all of the adapter's subtitles with drawSubtitles. The content is set first so the new text
 * appears in the returned frames. The list emitted upstream is not read.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeSubAdapter;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel.ZiMu;

import io.reactivex.functions.Function;

import java.util.List;

public class SubtitleMapper implements Function<List<ZiMu>, List<GifFrame>> {

    public final MakeSubAdapter adapter;
    public final ZiMu subtitle;
    public final String text;

    public SubtitleMapper(MakeSubAdapter adapter, ZiMu subtitle, String text) {
        this.adapter = adapter;
        this.subtitle = subtitle;
        this.text = text;
    }

    @Override
    public List<GifFrame> apply(List<ZiMu> data) {
        MakeActivity ctx = (MakeActivity) adapter.getContext();
        subtitle.setContent(text);
        return ctx.drawSubtitles(adapter.getData());
    }

}
