/*
 * Configures Glide when it builds its instance: it turns on info logging with request origins,
 * records the app cache path, creates the dongmu/kache and dongmu/gif directories and passes each
 * path to b_2.a, then sets a 500 MB disk LRU cache in dongmu/kache. The static path helpers all
 * derive from dongmuDir, which uses external storage when it is mounted and otherwise the recorded
 * cache path.
 */
package com.zaldevel.ard.gif.tank.utils.glide;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import b.q.a.a.a.e.b_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class GlideUtils extends AppGlideModule {

    public static String externalDir = Environment.getExternalStorageDirectory().getPath();

    public static String cacheDir = null;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setLogLevel(Log.INFO);
        builder.setLogRequestOrigins(true);
        // This is stored before any path helper runs, because dongmuDir falls back to this field
        // when external storage is not mounted; before this, that fallback path begins with
        // "null".
        cacheDir = context.getCacheDir().getPath();

        File f = new File(GlideUtils.kacheDir());
        if (!f.exists()) {
            f.mkdirs();
        }
        b_2.a(GlideUtils.kacheDir());
        File f2 = new File(GlideUtils.dongmuDir() + "/gif");
        if (!f2.exists()) {
            f2.mkdirs();
        }
        b_2.a(dongmuDir() + "/gif");
        String cacheDir = GlideUtils.kacheDir();
        // 1024*1024*500 = 524,288,000 bytes, well within int range.
        int diskCacheSize = 1024 * 1024 * 500; //500MB磁盘缓存大小
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir, diskCacheSize));
    }

    /**
     * Copies in 1 KB chunks until read returns -1, truncating newfile first; errors are only
     * printed, so callers get no signal and may be left with a partial copy.
     */
    public static void copyFile(File oldfile, File newfile) {
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int byteread = 0;
            inStream = new FileInputStream(oldfile); // 读入原文件
            fs = new FileOutputStream(newfile);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String kacheDir() {
        return GlideUtils.dongmuDir() + "/kache";
    }

    public static String dongmuDir() {
        String state = Environment.getExternalStorageState();
        String s = Environment.MEDIA_MOUNTED.equals(state) ? externalDir : cacheDir;
        return s + "/dongmu";
    }

    public static String newGifDir() {
        return dongmuDir() + "/newgif";
    }
}
