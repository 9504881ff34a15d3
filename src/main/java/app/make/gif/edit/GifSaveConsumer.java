/*
 * Takes the generated GifObject and copies its file into the GlideUtils cache directory under a
 * fixed name, then hands the object to the activity's asynchronous save.
 */
package app.make.gif.edit;

import com.zaldevel.ard.gif.tank.ui.make.CompleteActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;
import com.zaldevel.ard.gif.tank.utils.glide.GlideUtils;

import java.io.File;

import io.reactivex.functions.Consumer;

/**
 * 保存gif图像到本地
 */
public class GifSaveConsumer implements Consumer<GifObject> {
    public final CompleteActivity activity;

    public GifSaveConsumer(CompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(GifObject gifObject) {
        // 缓存目录
        File mCacheDir = new File(GlideUtils.kacheDir());
        // 判断文件是否存在
        if (!mCacheDir.exists()) mCacheDir.mkdirs();
        File temp = new File(mCacheDir, "texxx.gif");
        // 复制一份到缓存目录
        GlideUtils.copyFile(gifObject.getFile(), temp);
        // Called only after the copy returns, so the cached copy is made before the save starts.
        activity.saveGifAsync(gifObject);
    }
}
