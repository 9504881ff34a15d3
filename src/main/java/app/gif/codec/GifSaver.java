/*
 * Encodes a list of frames into an animated GIF file and returns its path, or null when the list,
 * its first frame or that frame's image is missing, or when writing fails. Both branches estimate
 * total bitmap bytes from the first frame and drop frames by a fixed stride when the total exceeds
 * a limit. They feed the remaining frames to a GifEncoder that writes into memory, using the first
 * frame's delay, and then copy the bytes to a file under GlideUtils.newGifDir(). With
 * hasWaterText, each frame is first copied with a logo resource drawn near its top-left corner.
 */
package app.gif.codec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;
import com.zaldevel.ard.gif.tank.utils.glide.GlideUtils;

import app.util.AppLog;
import app.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class GifSaver {

    private static final String TAG = GifSaver.class.getSimpleName();

    //水印
    public static String saveGif(Context context, String fileGifName, List<GifFrame> mFrameList, boolean hasWaterText) {
        String filepath;
        if (hasWaterText) {
            if (StringUtils.isEmpty(mFrameList)) return null;
            if (mFrameList.get(0) == null) {
                return null;
            }
            if (mFrameList.get(0).image == null) {
                return null;
            }
            // 获取帧数
            int size = mFrameList.size();
            int byteCount = mFrameList.get(0).image.getByteCount();
            // The estimate assumes every frame has the first frame's byte count.
            long bitmapSize = size * byteCount;
            // 7.3M 7695000
            final int MAX_SIZE = 7695000;

            int skipLength = 0;
            // At or above MAX_SIZE, l is how many frames' worth of bytes exceed it: 100 frames of
            // 100,000 bytes give l = 2,305,000 / 100,000 = 23 and skipLength = 100 / 23 = 4, so
            // indices 1, 5, 9 through 97, 25 frames, are dropped.
            if (bitmapSize - MAX_SIZE >= 0) {
                long l = (bitmapSize - MAX_SIZE) / byteCount;
                if (l > 0) {
                    // Math.max keeps the stride at least 2, so index 0 is always kept and at most
                    // every other frame is dropped.
                    skipLength = Math.max(2, (int) (size / l));
                }
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GifEncoder localGifEncoder = new GifEncoder();
            localGifEncoder.start(baos);
            localGifEncoder.setRepeat(0);
            // The delay is set once before any frame is added, so later frames' own delays are not
            // passed on.
            int delay = mFrameList.get(0).delay;
            localGifEncoder.setDelay(delay);
            for (int index = 0; index < size; index++) {
                Bitmap bitmap = mFrameList.get(index).image;

                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // The logo is decoded from resources again for every frame.
                    Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sy_logo);//水印
                    int logoWidth = logoBitmap.getWidth();
                    int logoHeightW = logoBitmap.getHeight();
                    Bitmap newBitmap = null;
                    // A frame with zero width or height becomes null; a logo with zero size leaves
                    // the frame unmarked.
                    if (width != 0 && height != 0) {
                        if (logoWidth != 0 && logoHeightW != 0) {

                            //根据选择分辨率设置贴图比例大小
                            float multiplier = (width * 1.0f / 5) / logoWidth;//5 就是初始缩放比例

                            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            try {
                                Canvas canvas = new Canvas(newBitmap);
                                //背景图片
                                canvas.drawBitmap(bitmap, 0, 0, null);

                                // Scaling about the origin also scales the 10, 10 drawing
                                // position, so with multiplier 2 the logo starts 20 pixels in from
                                // the corner.
                                canvas.scale(multiplier, multiplier, 0, 0);
                                Paint paint = new Paint();
                                float wk = 10f;
                                float xk = 10f;
                                //水印图片
                                BitmapShader shader = new BitmapShader(logoBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                                paint.setShader(shader);
                                canvas.drawBitmap(logoBitmap, wk, xk, paint);

                                canvas.save();
                                canvas.restore();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A drawing failure turns this frame into null rather than an
                                // unmarked copy.
                                newBitmap = null;
                            }
                            bitmap = newBitmap;
                        }
                    } else {
                        bitmap = null;
                    }
                } else {
                    bitmap = null;
                }
                // Same stride rule as the size check above; the watermark is drawn before this
                // test, and null frames still reach addFrame.
                if (skipLength > 0 && index % skipLength == 1) continue;
                localGifEncoder.addFrame(bitmap);
            }
            // The whole GIF is finished in memory before the output file is opened.
            localGifEncoder.finish();
            filepath = GlideUtils.newGifDir() + "/" + fileGifName + ".gif";
            AppLog.log("createGif: ---->" + filepath, 5);
            File file = new File(GlideUtils.newGifDir());
            // mkdirs creates any missing parent folders of the output directory as well.
            if (!file.exists()) {
                file.mkdirs();
            }
            // try-with-resources also closes fos; failing to open or write returns null.
            try (FileOutputStream fos = new FileOutputStream(filepath)) {
                baos.writeTo(fos);
                baos.flush();
                fos.flush();
                baos.close();
                fos.close();

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            AppLog.log("Gif已生成。保存路径-->" + filepath, 5);
            AppLog.log("Gif已生成。保存大小-->" + StringUtils.formatSize(new File(filepath).length()), 5);
            // Logs the pre-encoding bitmap estimate, not the file size.
            AppLog.log("Gif已生成。byteCount-->" + bitmapSize, 5);
            AppLog.log("Gif已生成。byteCount-->" + StringUtils.formatSize(bitmapSize), 5);
        } else {

            if (StringUtils.isEmpty(mFrameList)) return null;
            if (mFrameList.get(0) == null) {
                return null;
            }
            if (mFrameList.get(0).image == null) {
                return null;
            }
            // 获取帧数
            int size = mFrameList.size();
            int byteCount = mFrameList.get(0).image.getByteCount();
            long bitmapSize = size * byteCount;
            // 7.3M 7695000
            final int MAX_SIZE = 7695000;
            int skipLength = 0;
            if (bitmapSize - MAX_SIZE >= 0) {
                long l = (bitmapSize - MAX_SIZE) / byteCount;
                if (l > 0) {
                    skipLength = Math.max(2, (int) (size / l));
                }
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GifEncoder localGifEncoder = new GifEncoder();
            localGifEncoder.start(baos);
            localGifEncoder.setRepeat(0);
            int delay = mFrameList.get(0).delay;
            localGifEncoder.setDelay(delay);
            for (int index = 0; index < size; index++) {
                Bitmap bitmap = mFrameList.get(index).image;
                // Without a watermark, frames go to the encoder unchanged under the same skip
                // rule.
                if (skipLength > 0 && index % skipLength == 1) continue;
                localGifEncoder.addFrame(bitmap);
            }
            localGifEncoder.finish();
            filepath = GlideUtils.newGifDir() + "/" + fileGifName + ".gif";
            AppLog.log("createGif: ---->" + filepath, 5);
            File file = new File(GlideUtils.newGifDir());
            if (!file.exists()) {
                file.mkdirs();
            }
            try (FileOutputStream fos = new FileOutputStream(filepath)) {
                baos.writeTo(fos);
                baos.flush();
                fos.flush();
                baos.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            AppLog.log("Gif已生成。保存路径-->" + filepath, 5);
            AppLog.log("Gif已生成。保存大小-->" + StringUtils.formatSize(new File(filepath).length()), 5);
            AppLog.log("Gif已生成。byteCount-->" + bitmapSize, 5);
            AppLog.log("Gif已生成。byteCount-->" + StringUtils.formatSize(bitmapSize), 5);
        }

        return filepath;
    }
}
