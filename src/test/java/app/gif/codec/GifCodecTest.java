/*
 * Tests the package's GIF encoder and decoder by round-tripping frames through byte streams and
 * through files written by GifSaver. Frames are built as solid or two-colour bitmaps and encoded
 * with per-frame disposal methods and transparency. They are then decoded and compared pixel by
 * pixel within a small tolerance, since palette quantisation can shift colours. Robolectric's
 * native graphics mode supplies real Bitmap pixels. The saving tests mark external storage as
 * mounted before GifSaver writes.
 */
package app.gif.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifCodecTest {

    /**
     * Frame colours, indexed by frame number; the size-limit test cycles through them with i % 3.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    /**
     * Each RGB channel may differ by up to 8 of 255, and alpha is not compared. The failure
     * message shows both colours in hex.
     */
    private static void assertClose(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 8);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= 8);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8);
    }

    /** A width×10 frame, its left half one colour and its right half another. */
    private static Bitmap halves(int width, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled with the right colour first, then columns 0 to width/2 - 1
        // are painted over. For width 20 that gives columns 0-9 left and 10-19 right.
        bitmap.eraseColor(right);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < 10; y++) {
                bitmap.setPixel(x, y, left);
            }
        }
        return bitmap;
    }

    /** Encodes the frames, each with its disposal method and, after the first, magenta as transparent; and decodes them. */
    private static GifDecoder decoded(GifEncoder encoder, int[] disposals, Bitmap... frames) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encoder.start(out);
        for (int i = 0; i < frames.length; i++) {
            // The first frame has no transparent colour, so it is fully opaque. In later frames
            // magenta pixels are transparent and show what the previous disposal left.
            encoder.transparentColor = i == 0 ? -1 : Color.MAGENTA;
            encoder.disposalMethod = disposals[i];
            encoder.addFrame(frames[i]);
        }
        // Decoding starts only after finish, from the bytes written to the stream up to then.
        encoder.finish();
        GifDecoder decoder = new GifDecoder();
        decoder.decode(new ByteArrayInputStream(out.toByteArray()));
        return decoder;
    }

    @Test
    public void aReusedEncoderSizesEachFileByItsOwnFrames() throws IOException {
        GifEncoder encoder = new GifEncoder();
        // The same encoder writes a 40-wide file and then a 20-wide one. The second must report
        // width 20 with its last column still blue, so no size carries over between files.
        for (int width : new int[]{40, 20}) {
            GifDecoder decoder = decoded(encoder, new int[]{1}, halves(width, Color.RED, Color.BLUE));
            assertEquals(width, decoder.width);
            assertClose(Color.BLUE, decoder.frames.get(0).image.getPixel(width - 1, 5));
        }
    }

    @Test
    public void eachFrameIsDrawnOverWhatTheLastFramesDisposalLeaves() throws IOException {
        Bitmap red = halves(20, Color.RED, Color.RED);
        Bitmap blueLeft = halves(20, Color.BLUE, Color.MAGENTA);
        Bitmap whiteRight = halves(20, Color.MAGENTA, Color.WHITE);
        // 1 keeps the frame: the next one's clear half shows it
        assertClose(Color.RED, decoded(new GifEncoder(), new int[]{1, 1}, red, blueLeft).frames.get(1).image.getPixel(15, 5));
        // 2 clears to the background
        assertEquals(0, Color.red(decoded(new GifEncoder(), new int[]{2, 1}, red, blueLeft).frames.get(1).image.getPixel(15, 5)));
        // 3 goes back to the frame before
        GifDecoder restored = decoded(new GifEncoder(), new int[]{1, 3, 1}, red, blueLeft, whiteRight);
        // Frame 1 is blueLeft drawn over red: the left half is blue, and the transparent magenta
        // right half shows red.
        assertClose(Color.BLUE, restored.frames.get(1).image.getPixel(5, 5));
        // Disposal 3 on frame 1 restores red before frame 2 is drawn, so red, not blue, shows
        // through whiteRight's transparent left half.
        assertClose(Color.RED, restored.frames.get(2).image.getPixel(5, 5));
        assertClose(Color.WHITE, restored.frames.get(2).image.getPixel(15, 5));
    }

    @Test
    public void aGifOverTwiceTheSizeLimitStillDropsFrames() throws Exception {
        // GifSaver needs external storage reported as mounted before it writes the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<GifFrame> frames = new ArrayList<>();
        // 5 frames of 4,000,000 bytes against a limit of 7,695,000
        for (int i = 0; i < 5; i++) {
            Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLOURS[i % 3]);
            frames.add(new GifFrame(bitmap, 100, i));
        }
        GifDecoder decoder = new GifDecoder();
        decoder.decode(new FileInputStream(GifSaver.saveGif(RuntimeEnvironment.getApplication(), "big", frames, false)));
        // The frames total 20,000,000 bytes, about 2.6 times the limit; the saved file must still
        // decode, with 3 of the 5 frames kept.
        assertEquals(3, decoder.frames.size());
    }

    @Test
    public void savedFramesDecodeBackWithTheirSizeDelayAndColours() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<GifFrame> frames = new ArrayList<>();
        for (int i = 0; i < COLOURS.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLOURS[i]);
            // a white square in the corner of each frame
            for (int x = 0; x < 10; x++) {
                for (int y = 0; y < 10; y++) {
                    bitmap.setPixel(x, y, Color.WHITE);
                }
            }
            // A delay of 120 and index i, which each decoded frame must report back.
            frames.add(new GifFrame(bitmap, 120, i));
        }

        String path = GifSaver.saveGif(RuntimeEnvironment.getApplication(), "codec", frames, false);
        assertNotNull(path);

        GifDecoder decoder = new GifDecoder();
        decoder.decode(new FileInputStream(path));
        // STATUS_OK means the decoder read the whole file without a format error.
        assertEquals(GifDecoder.STATUS_OK, decoder.status);
        assertEquals(COLOURS.length, decoder.frames.size());
        for (int i = 0; i < COLOURS.length; i++) {
            GifFrame frame = decoder.frames.get(i);
            assertEquals(i, frame.index);
            assertEquals(120, frame.delay);
            assertEquals(40, frame.image.getWidth());
            assertEquals(30, frame.image.getHeight());
            // (30, 20) lies outside the white 10x10 corner, so it must show the frame's own
            // colour, while (5, 5) lies inside the corner.
            assertClose(COLOURS[i], frame.image.getPixel(30, 20));
            assertClose(Color.WHITE, frame.image.getPixel(5, 5));
        }
    }
}
