/*
 * Starts the stub server, builds and resumes the launcher activity, then runs the paused main
 * looper once so posted startup work happens. The resulting window is drawn into a bitmap, with
 * the latest showing dialog drawn over it, and saved as a PNG for viewing by eye.
 */
package com.zaldevel.ard.gif.tank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/**
 * Starts the backend stand-in and the app in its host, Robolectric: the manifest's application and
 * launcher activity, then saves what shows (the activity with its top dialog) as
 * target/screens/start.png.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server starts before the activity is built, so requests made during onCreate and
        // onResume reach it.
        StubServer.start();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In PAUSED looper mode nothing posted during setup runs until the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog's window on the screen by half the size difference; for example,
            // a 900-wide window on a 1080-wide screen is shifted right by 90.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File out = new File("target/screens/start.png");
        // Creates target/screens first, or the FileOutputStream below would fail on a fresh
        // checkout.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }
}
