/*
 * Copies a loaded GIF to texxx.gif inside the directory given by GlideUtils.kacheDir. It then asks
 * the media scanner to index the copy through a broadcast and passes the GifObject to
 * activity.loadGif.
 */
package app.make.gif.edit;

import android.content.Intent;
import android.net.Uri;

import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;
import com.zaldevel.ard.gif.tank.utils.glide.GlideUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

public class HighGifSaveConsumer implements Consumer<GifObject> {
    public final MakeHighActivity activity;

    public HighGifSaveConsumer(MakeHighActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(GifObject gifObject) throws Exception {
        File fileD = new File(GlideUtils.kacheDir());
        // The directory and any missing parents are created on first use, before the copy is
        // written.
        if (!fileD.exists()) fileD.mkdirs();
        File desFile = new File(fileD, "texxx.gif");
        GlideUtils.copyFile(gifObject.getFile(), desFile);
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(desFile.getPath()))));
        // loadGif is reached only if the copy and the broadcast did not throw.
        activity.loadGif(gifObject);
    }
}
