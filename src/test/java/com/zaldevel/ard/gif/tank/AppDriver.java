package com.zaldevel.ard.gif.tank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.cache.AppPrefs;
import app.login.flow.LoginConverter;
import app.login.tencent.QqLoginHelper;
import app.net.rx.support.RxRequests;
import app.ui.handler.WeChatPayConverter;
import app.ui.handler.ZiMuConverter;
import app.tank.core.lib.base.util.ActivityStack;

import com.lzy.okgo.request.PostRequest;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.model.UserLoginModel;
import com.zaldevel.ard.gif.tank.model.WeChatPayModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.hjq.permissions.Permission;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Drives the app under Robolectric: the backend stand-in, the main looper, the system's answers. */
public final class AppDriver {

    /**
     * Index by index these match the results array built in answerPermissions.
     */
    public static final String[] PERMISSIONS = {Permission.Group.STORAGE[0], Permission.Group.STORAGE[1], Permission.Group.LOCATION[0], Permission.Group.LOCATION[1]};

    /**
     * Static, so launches pile up across a test until reset destroys them.
     */
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    public static StubServer server() {
        return StubServer.start();
    }

    /** Starts an activity as the system would, and keeps it to be destroyed after the test. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Kept before setup, so an activity that throws during setup is still torn down.
        controllers.add(controller);
        return controller.setup().get();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Signs the WeChat test user in on the server with a WeChat auth code (each code works once). */
    public static UserLoginModel signInOnServer(String code) {
        return RxRequests.toObservable(new PostRequest<LzyResponse<UserLoginModel>>("https://login-api.example/user/login")
                .params("login_type", "1").params("openid", code).converter(new LoginConverter())).blockingFirst().data;
    }

    /** Signs the WeChat test user in on the server (VIP through a paid order if asked) and saves it as an earlier run would have. */
    public static UserLoginModel signIn(boolean vip) {
        // A fresh code each time, since the server accepts a code only once.
        UserLoginModel user = signInOnServer("WX" + System.nanoTime());
        if (vip && !"1".equals(user.vip_rank)) {
            payVip();
            // Signs in again to read the vip_rank the payment gave.
            return signIn(true);
        }
        // Stored as an earlier run would have left it, so the app starts already logged in.
        new AppPrefs(RuntimeEnvironment.getApplication()).setUserLogin(user);
        return user;
    }

    /** Orders VIP for the signed-in user, and the payment arrives (the stand-in is told so). */
    public static void payVip() {
        WeChatPayModel order = RxRequests.toObservable(new PostRequest<LzyResponse<WeChatPayModel>>("http://server.example/user/auth_app_pay")
                .params("pay_type", "weixin").converter(new WeChatPayConverter(null))).blockingFirst().data;
        // The order counts as paid only once marked on the server.
        server().markPaid(order.orderInfo.order_id);
    }

    /** Clears what the app keeps in memory between runs of a process, and what a test started. */
    public static void reset() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the test itself
            }
        }
        controllers.clear();
        // Static state outlives a test in the same process, so each field is put back by hand.
        ActivityStack.activities.clear();
        QqLoginHelper.tencent = null;
        AppPrefs.userLogin = null;
        AppPrefs.zimuList = null;
        AppPrefs.indexModel = null;
        AppPrefs.indexItemIds = null;
        AppPrefs.keyWordModel = null;
        AppPrefs.yd1Flag = false;
        AppPrefs.yd3Flag = false;
        AppPrefs.cachePage = 1;
        BaseActivity.sensitiveWords = null;
        BaseActivity.dialogCount = 0;
        // Server reset last, after the activities that might still call it are gone.
        server().reset();
    }

    /** Runs the main looper (moving its clock on) while background work finishes, until done. */
    public static void idleUntil(String what, BooleanSupplier done) {
        // Wall-clock limit of 20 s, so a condition that never holds fails instead of hanging.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Moves the looper 20 ms and sleeps 10 ms of real time so background threads can
            // progress; a condition already true idles nothing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(10);
        }
    }

    /** Lets the given time pass on the main looper. */
    public static void idleFor(long millis) {
        // Runs in 100 ms steps rounded up, so 150 idles 200 ms; 0 or less idles nothing.
        for (long passed = 0; passed < millis; passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(5);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test.
            throw new AssertionError(e);
        }
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Answers the permission requester's system dialog: granted, or refused. */
    public static void answerPermissions(Activity activity, boolean grant) {
        idleUntil("the permission request", () -> activity.getFragmentManager().findFragmentByTag("com.hjq.permissions.XXPermissions.RequestFragment") != null);
        // Waits until the permission library's request fragment is attached; only it can take the
        // result.
        Fragment request = activity.getFragmentManager().findFragmentByTag("com.hjq.permissions.XXPermissions.RequestFragment");
        // the system's permission screen, answered here
        while (shadowOf(activity).peekNextStartedActivity() != null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(shadowOf(activity).peekNextStartedActivity().getAction())) {
            shadowOf(activity).getNextStartedActivity();
        }
        if (grant) {
            // Granted before the result arrives, so checks made in the callback see the grant.
            grantPermissions();
        }
        int[] results = new int[PERMISSIONS.length];
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        java.util.Arrays.fill(results, grant ? 0 : -1);
        request.onRequestPermissionsResult(1024, PERMISSIONS, results);
        // Runs the callbacks the result posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is a progress dialog or was dismissed.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Taps a dialog button and lets its handler run. */
    public static void click(AlertDialog dialog, int which) {
        // performClick returns false when the button has no listener.
        assertTrue(dialog.getButton(which).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All the text a dialog shows: title, message, views and buttons. */
    public static String textOf(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collectText(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // Only the view's own visibility is checked; every text is followed by a newline, button
        // labels included.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    public static String latestToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        TextView text = (TextView) ShadowToast.getLatestToast().getView();
        // Toasts built from plain text have no view, so their text comes from the shadow.
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A template as /make/detail gives it, through the app's converter. */
    public static ZiMuModel template(String id) {
        // The cast picks the MainActivity constructor of the converter.
        return RxRequests.toObservable(new PostRequest<LzyResponse<ZiMuModel>>("http://server.example/make/detail")
                .params("m_id", id).converter(new ZiMuConverter((MainActivity) null))).blockingFirst().data;
    }

    /** Lets time pass while the screen draws its frames, which is what runs view animations and pager settling. */
    public static void drawFrames(View root, long millis) {
        // The root must be laid out with a nonzero size, or creating the bitmap throws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long passed = 0; passed < millis; passed += 16) {
            // 16 ms steps, about one frame at 60 fps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // Consumes the next started intent, so each started screen can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, intent != null);
        assertTrue(intent + " is not " + type, type.getName().equals(intent.getComponent().getClassName()));
        return launch(type, intent);
    }

    private AppDriver() {
    }
}
