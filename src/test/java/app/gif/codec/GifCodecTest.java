package app.gif.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;

import java.io.FileInputStream;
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

    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    private static void assertClose(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 8);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= 8);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8);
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
            frames.add(new GifFrame(bitmap, 120, i));
        }

        String path = GifSaver.saveGif(RuntimeEnvironment.getApplication(), "codec", frames, false);
        assertNotNull(path);

        GifDecoder decoder = new GifDecoder();
        decoder.decode(new FileInputStream(path));
        assertEquals(GifDecoder.STATUS_OK, decoder.status);
        assertEquals(COLOURS.length, decoder.frames.size());
        for (int i = 0; i < COLOURS.length; i++) {
            GifFrame frame = decoder.frames.get(i);
            assertEquals(i, frame.index);
            assertEquals(120, frame.delay);
            assertEquals(40, frame.image.getWidth());
            assertEquals(30, frame.image.getHeight());
            assertClose(COLOURS[i], frame.image.getPixel(30, 20));
            assertClose(Color.WHITE, frame.image.getPixel(5, 5));
        }
    }
}
