/*
 * Robolectric tests that drive the basic editor (MakeActivity), the advanced editor
 * (MakeHighActivity) and the result screen (CompleteActivity) through their own views and dialogs,
 * then check the GIF files they write pixel by pixel. Each test opens an editor with a template
 * through open or loaded, acts on it, and calls make, which taps submit, waits for the result
 * screen to be started and returns the path it was given. frames decodes that file, and count,
 * subtitlePixels and hasLogo measure colours in fixed areas against the template's own frames.
 * State shared across calls (the AppDriver session, server() logs, preferences, RxBus) is reset
 * before and after every test. Login and VIP gates are answered in order: vipAnswers must follow
 * the click that started VipActivity.
 */
package com.zaldevel.ard.gif.tank;

import static com.zaldevel.ard.gif.tank.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.cache.AppPrefs;
import app.dialog.LoginDialog;
import app.dialog.PlainLoginDialog;
import app.gif.codec.GifDecoder;
import app.net.rx.support.RxRequests;
import app.ui.handler.KeyWordConverter;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.PostRequest;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.model.AppConfig;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.rxbus.RxBus;
import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;
import com.zaldevel.ard.gif.tank.ui.home.VipActivity;
import com.zaldevel.ard.gif.tank.ui.make.CompleteActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeHighActivity;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;
import com.zaldevel.ard.gif.tank.utils.glide.GlideUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Making GIFs: the basic and advanced editors, the watermark, reports and the result screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class MakeJobsTest {

    /**
     * Colours the pixel checks look for: WHITE is what the template's own subtitles draw as, and
     * BLUE is the colour that the advanced editor's add dialog offers in colour row 6, which is
     * why the added subtitle is asserted to be #2196F3.
     */
    private static final int WHITE = Color.WHITE;
    private static final int BLUE = Color.parseColor("#2196F3");

    @Before
    public void setUp() {
        // reset runs first so that the mounted storage and the permissions set after it are what
        // each test starts with.
        reset();
        // what the start-up secures before any editor opens
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grantPermissions();
    }

    @After
    public void tearDown() {
        // Resetting again after the test keeps a failed test's session, logs or files from leaking
        // into the next one.
        reset();
    }

    // ---- the test's own calls to the stand-in, through the app's request classes

    static <T> T post(String url, Converter<LzyResponse<T>> converter, String... params) {
        PostRequest<LzyResponse<T>> request = new PostRequest<>(url);
        // The params are taken as name/value pairs, so ("a", "1", "b", "2") sends a=1 and b=2. An
        // odd count throws ArrayIndexOutOfBoundsException on params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            request.params(params[i], params[i + 1]);
        }
        // blockingFirst holds the test thread until the first response is emitted, and only the
        // data field of the LzyResponse envelope is returned.
        return RxRequests.toObservable(request.converter(converter)).blockingFirst().data;
    }

    // ---- the screens

    /** An editor opened with a template from /make/detail, as the app opens it, once its frames show. */
    static <T extends Activity> T open(Class<T> editor, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor).putExtra("item", template(id));
        // isAuto false opens the editor in its normal mode; the first-run test shows that auto
        // mode skips the login and VIP gates and the watermark.
        return loaded(launch(editor, intent.putExtra("isAuto", false)));
    }

    static <T extends Activity> T loaded(T editor) {
        ViewPager pager = editor.findViewById(R.id.preview_vp);
        // An editor counts as loaded once its preview pager has at least one page. Before that,
        // make or paging would act on an empty editor.
        idleUntil("the frames", () -> pager.getAdapter().getCount() > 0);
        // Without clearing, a start recorded while loading would be returned by the next call to
        // next or peekNextStartedActivityForResult in place of the one the test caused.
        shadowOf(editor).clearNextStartedActivities(); // those expected were checked where started
        return editor;
    }

    /** The advanced editor, opened from the basic one's button. */
    static MakeHighActivity openAdvanced(MakeActivity make) {
        make.findViewById(R.id.zm_high_iv).performClick();
        IntentForResult next = next(make);
        // 10001 is the request code for the advanced editor; the basic editor relies on it to
        // match the result.
        assertEquals(10001, next.requestCode);
        // The recorded intent is launched directly, as the system would after
        // startActivityForResult.
        MakeHighActivity high = launch(MakeHighActivity.class, next.intent);
        // assertSame on booleans compares the boxed Boolean.TRUE or Boolean.FALSE constants, so it
        // passes exactly when both editors agree on auto mode.
        assertSame(make.isAuto, high.isAuto);
        return loaded(high);
    }

    static IntentForResult next(Activity from) {
        // A start for a result is recorded both as a plain start and as a for-result start. Taking
        // the plain entry too keeps later getNextStartedActivity calls from returning this same
        // start.
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Taps make and returns the made file that the result screen is opened with. */
    static String make(Activity editor) {
        editor.findViewById(R.id.submit_iv).performClick();
        // Making runs asynchronously, so the loop idles until a for-result start is recorded
        // rather than checking right after the click.
        idleUntil("the result screen", () -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        IntentForResult next = next(editor);
        // Class name and request code are joined into one string, so a failure shows both, for
        // example expecting ...CompleteActivity10001.
        assertEquals(CompleteActivity.class.getName() + 10001, next.intent.getComponent().getClassName() + next.requestCode);
        // The editor must close its progress dialog before handing over; a dialog left showing
        // would stay over the editor when the user returns.
        assertFalse("the progress closes", ((BaseActivity) editor).progressDialog.isShowing());
        return next.intent.getStringExtra("path");
    }

    /** VipActivity opened for share-to-unlock; its result is delivered as the system would. */
    static void vipAnswers(Activity editor, int requestCode, int result) {
        // Each gate has its own request code: 10005 for a special template at make time and 10004
        // for removing the watermark, as the tests use them.
        IntentForResult vip = next(editor);
        assertEquals(VipActivity.class.getName() + requestCode, vip.intent.getComponent().getClassName() + vip.requestCode);
        assertTrue(vip.intent.getBooleanExtra("isShare", false));
        // receiveResult delivers the result to the editor's onActivityResult. RESULT_OK stands for
        // bought or shared, and RESULT_CANCELED leaves the gate closed.
        shadowOf(editor).receiveResult(vip.intent, result, new Intent());
        // The editor may act on the result asynchronously, so the looper is idled briefly before
        // the caller asserts.
        idleFor(100);
    }

    static void assertLoginDialog(BaseActivity activity) {
        // The newest popup, the last in the list, must be a LoginDialog that is showing, and no
        // screen may have been started. An empty popups list throws IndexOutOfBoundsException
        // here.
        Object top = activity.popups.get(activity.popups.size() - 1);
        assertTrue(top instanceof LoginDialog && ((LoginDialog) top).dialog.isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When no dialog has been shown, getLatestDialog returns null and this line throws
        // NullPointerException, which also fails the test.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static <T extends View> T first(View root, Class<T> type) {
        // Depth-first and in child order: the root itself wins if it matches, then each child's
        // subtree is searched in turn. The loop stops at the first match, and null is returned
        // when nothing matches.
        T found = type.isInstance(root) ? type.cast(root) : null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = first(((ViewGroup) root).getChildAt(i), type);
        }
        return found;
    }

    /** The row at the position, scrolled into sight as the user would. */
    static View row(RecyclerView list, int position) {
        // A row far down the list has no view holder until it is scrolled in and laid out. Without
        // the idle, findViewHolderForAdapterPosition returns null and itemView throws.
        list.scrollToPosition(position);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags a range bar's thumb from one percentage of its track to another. */
    static void drag(View bar, float from, float to) {
        idleFor(100);
        // The track is inset 10 density-scaled pixels at each end. With density 1, a width of 300
        // and no padding, left is 10 and the usable width is 300 - 0 - 10 - 10 = 280.
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + radius;
        float width = bar.getWidth() - bar.getPaddingRight() - radius - left;
        // Down at the from percentage, then move and up at the to percentage. Using the figures
        // above, from 25 and to 75 give x = 10 + 280 * 25 / 100 = 80 and x = 10 + 280 * 75 / 100 =
        // 220.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Event times 0, 1 and 2 keep the gesture in order, and y is the bar's vertical middle
            // so the touch lands on the track.
            MotionEvent event = MotionEvent.obtain(0, i, actions[i], left + width * (i == 0 ? from : to) / 100, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling afterwards lets the bar's listeners and any preview they start run before the
        // caller reads the result.
        idleFor(100);
    }

    static Bitmap shown(MakeActivity make) {
        // The preview must hold a BitmapDrawable. A null drawable throws here, which is why the
        // play loop checks for null before calling shown.
        return ((BitmapDrawable) make.previewImage.getDrawable()).getBitmap();
    }

    // ---- pixels of the made GIFs

    static List<Bitmap> frames(String path) {
        GifDecoder decoder = new GifDecoder();
        try {
            // The whole file is decoded into frames. An unreadable file becomes an AssertionError
            // so the test fails with the cause attached.
            decoder.decode(new FileInputStream(path));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Frames are returned in file order, so index i is frame i + 1 as the editors number them.
        return decoder.frames.stream().map(frame -> frame.image).collect(Collectors.toList());
    }

    static List<Bitmap> templateFrames(String id) {
        // The template GIFs are read relative to the test's working directory, from the files the
        // editors load them from.
        return frames("stubs/server/seed/gif/t" + id + ".gif");
    }

    /** Pixels near the colour in the area (tolerance: the sum of the channel differences). */
    static int count(Bitmap image, int color, int tolerance, Rect area) {
        int count = 0;
        // The area is half-open: rows and columns at bottom and right are not counted.
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                int p = image.getPixel(x, y);
                // The distance is the sum of the red, green and blue differences (alpha is
                // ignored) and must be strictly below the tolerance. Pixel (250, 250, 250) against
                // white gives 5 + 5 + 5 = 15, which counts under 60 but also counts under 20.
                count += Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < tolerance ? 1 : 0;
            }
        }
        return count;
    }

    /** Pixels of the colour in the lower half, where subtitles go. */
    static int subtitlePixels(Bitmap image, int color) {
        // Rows are counted from height / 2 down, so a 101-pixel-high frame is measured from row 50
        // to row 100 with tolerance 60.
        return count(image, color, 60, new Rect(0, image.getHeight() / 2, image.getWidth(), image.getHeight()));
    }

    /** Whether sy_logo (top left, a fifth of the width) covers the template frame's colour there. */
    static boolean hasLogo(Bitmap image, Bitmap template) {
        // The reference colour is the template's pixel at (10, 7), checked across the 12 x 3 = 36
        // pixels of x 6-17 and y 6-8. Fewer than 6 still matching within 20 means at least 31 were
        // covered; 5 matches gives true and 6 gives false.
        return count(image, template.getPixel(10, 7), 20, new Rect(6, 6, 18, 9)) < 6;
    }

    // ---- the jobs

    @Test
    public void basicEditorPlaysPagesEditsAndMakesTheGifWithWatermark() throws IOException {
        // The keyword list from the server is stored first, so the editor has words to mask. The
        // seven letters of "badword" later come back as seven asterisks.
        new AppPrefs(RuntimeEnvironment.getApplication()).setKeyWord(post("http://service.gifapp.example/make/keyword",
                new KeyWordConverter(null)));
        signIn(false);
        MakeActivity make = open(MakeActivity.class, "101");
        // While loading, the editor copies the template GIF byte for byte into the Glide cache as
        // texxx.gif.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/seed/gif/t101.gif").toPath()),
                Files.readAllBytes(new File(GlideUtils.kacheDir(), "texxx.gif").toPath()));
        assertEquals(View.VISIBLE, make.logoLayout.getVisibility());
        assertEquals(2, make.subAdapter.getItemCount());

        // it plays the subtitled frames in a loop: to the last page, then from the first again
        StringBuilder pages = new StringBuilder();
        // Each check appends the current page label. The loop ends once a 4 is followed by a 1 in
        // that record, that is, once playback has wrapped from the last page to the first:
        // "12344412" matches. 4+ allows several checks on the same page.
        idleUntil("a loop", () -> {
            pages.append(make.previewText.getText());
            // While playing, any image on show must be one of the source frames themselves,
            // compared by identity.
            assertTrue(make.previewImage.getDrawable() == null
                    || make.sourceFrames.stream().anyMatch(frame -> frame.image == shown(make)));
            return pages.toString().matches(".*4+1.*");
        });

        // pause, then page by hand
        make.findViewById(R.id.play_iv).performClick();
        assertFalse(make.playing);
        int page = make.previewPager.getCurrentItem();
        // The target is the next page, or from the last page (index 3) the one before, so the drag
        // never runs past the end. From page 1 the target is 2 and the distance is (1 - 2) * width
        // * 0.8, a leftward drag. From page 3 it is (3 - 2) * width * 0.8, to the right.
        int target = page == 3 ? 2 : page + 1;
        assertTrue(make.previewPager.beginFakeDrag());
        // Dragging 80% of the width passes the halfway point, so the pager settles on the target
        // page rather than snapping back.
        make.previewPager.fakeDragBy((page - target) * make.previewPager.getWidth() * 0.8f);
        make.previewPager.endFakeDrag();
        // Frames are drawn so the pager's settle animation runs to its end before the page is
        // read.
        drawFrames(make.getWindow().getDecorView(), 1000);
        assertEquals(target, make.previewPager.getCurrentItem());
        // The page label is 1-based, so index 2 shows "3".
        assertEquals("" + (target + 1), make.previewText.getText().toString());
        assertSame(make.previewAdapter.frames.get(target).image, shown(make));

        // edit the first subtitle: a non-VIP user's text is filtered, then drawn
        Bitmap before = make.sourceFrames.get(0).image;
        row(make.subRecycler, 0).performClick();
        Dialog input = latestAlert();
        assertTrue(textOf(input).contains("编辑字幕"));
        first(input.getWindow().getDecorView(), EditText.class).setText("badword!");
        // The edit is confirmed through the alert's BUTTON_NEGATIVE; the redraw that follows shows
        // the text is applied from that button.
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        idleUntil("the redraw", () -> !input.isShowing());
        assertEquals("*******!", text(row(make.subRecycler, 0), R.id.content_tv));
        // sameAs compares pixels, so a redrawn first frame with the new subtitle fails to match
        // the bitmap kept before.
        assertFalse(make.sourceFrames.get(0).image.sameAs(before));

        // make: the GIF with the subtitles and the watermark, the log, the saved make, Mine told
        List<AppConfig> told = new ArrayList<>();
        // The subscription is made before make so that an AppConfig posted while making is
        // captured, and it is disposed straight after so later posts are not collected.
        Disposable bus = RxBus.toObservable(AppConfig.class).subscribe(told::add);
        List<Bitmap> made = frames(make(make));
        bus.dispose();
        List<Bitmap> template = templateFrames("101");
        assertEquals(4, made.size());
        assertTrue(subtitlePixels(made.get(0), WHITE) > 20);
        // The template's own first frame has no white in its lower half, so the white found in the
        // made frame was drawn by the editor.
        assertEquals(0, subtitlePixels(template.get(0), WHITE));
        for (int i = 0; i < 4; i++) {
            assertTrue("watermark on frame " + i, hasLogo(made.get(i), template.get(i)));
        }
        idleUntil("the make log", () -> server().makeLogs.size() == 1);
        // The three logged values are joined into one string: template id, user id and whether the
        // subtitle text sent is the masked one.
        assertEquals("101 10001 true", server().makeLogs.get(0).get("m_id") + " " + server().makeLogs.get(0).get("uid")
                + " " + server().makeLogs.get(0).get("zimu").contains("*******!"));
        assertEquals("101", make.userManager.getZimuList().get(0).getM_id());
        // The first AppConfig posted while making carries what = 2.
        assertEquals(2, told.get(0).what);
    }

    @Test
    public void basicEditorMakesOnlyWhenLoggedInAndSpecialTemplatesOnlyForVip() {
        MakeActivity make = open(MakeActivity.class, "102");
        // Logged out, submit goes no further than the login dialog, and no screen is started.
        make.findViewById(R.id.submit_iv).performClick();
        assertLoginDialog(make);

        signIn(false);
        make.findViewById(R.id.submit_iv).performClick();
        // Signed in but turned away by the gate with a cancel, nothing is made and submit must be
        // tapped again.
        vipAnswers(make, 10005, Activity.RESULT_CANCELED);
        make.findViewById(R.id.submit_iv).performClick();
        // bought VIP or shared to unlock
        vipAnswers(make, 10005, Activity.RESULT_OK);
        // Template 102 gives 6 frames, against 4 for template 101.
        assertEquals(6, frames(make(make)).size());
        idleUntil("the make log", () -> server().makeLogs.size() == 1);
        assertEquals("102", server().makeLogs.get(0).get("m_id"));
    }

    @Test
    public void basicEditorWatermarkComesOffForVipOrShareAndTheGifFollows() {
        MakeActivity make = open(MakeActivity.class, "101");
        View close = make.findViewById(R.id.syslogo_close_iv);
        close.performClick();
        assertLoginDialog(make);

        signIn(false);
        close.performClick();
        vipAnswers(make, 10004, Activity.RESULT_CANCELED);
        // A cancelled gate leaves the watermark bar showing.
        assertEquals(View.VISIBLE, make.logoLayout.getVisibility());
        close.performClick();
        vipAnswers(make, 10004, Activity.RESULT_OK);
        assertEquals(View.GONE, make.logoLayout.getVisibility());
        List<Bitmap> made = frames(make(make));
        for (int i = 0; i < 4; i++) {
            // Every made frame must be free of the logo at its top left.
            assertFalse(hasLogo(made.get(i), templateFrames("101").get(i)));
        }
    }

    static boolean showsLogo(MakeHighActivity high, List<Bitmap> template) {
        // The advanced editor draws the logo into its own frame bitmaps, so the first of these is
        // checked rather than a preview view.
        return hasLogo(high.frames.get(0).image, template.get(0));
    }

    @Test
    public void advancedEditorDrawsTheLogoIntoItsFramesOnlyWhileTheBarShows() {
        List<Bitmap> t101 = templateFrames("101");
        // logged out: the logo is drawn; logging in from the close button takes it off
        MakeHighActivity high = open(MakeHighActivity.class, "101");
        assertTrue(showsLogo(high, t101));
        high.findViewById(R.id.syslogo_close_iv).performClick();
        assertLoginDialog(high);
        ((LoginDialog) high.popups.get(0)).view.findViewById(R.id.wx_iv).performClick();
        // The field values stand for a successful login answer posted on RxBus; the nanoTime
        // suffix gives each run a distinct code.
        AppConfig weChatAnswer = new AppConfig(); // what WXEntryActivity passes on from WeChat
        weChatAnswer.what = 1;
        weChatAnswer.arg1 = 1;
        weChatAnswer.obj = "WX" + System.nanoTime();
        RxBus.post(weChatAnswer);
        idleUntil("the login", () -> high.logoLayout.getVisibility() == View.GONE);
        // Hiding the bar and redrawing the frames happen separately, so each gets its own wait.
        idleUntil("the redraw", () -> !showsLogo(high, t101));

        // not VIP: share-to-unlock takes it off
        MakeHighActivity second = open(MakeHighActivity.class, "101");
        assertTrue(showsLogo(second, t101));
        second.findViewById(R.id.syslogo_close_iv).performClick();
        vipAnswers(second, 10004, Activity.RESULT_OK);
        assertEquals(View.GONE, second.logoLayout.getVisibility());
        idleUntil("the redraw", () -> !showsLogo(second, t101));

        // a special template: made right after buying VIP, the GIF keeps the logo the editor still
        // shows, until the user, now VIP, takes it off
        MakeHighActivity special = open(MakeHighActivity.class, "102");
        List<Bitmap> t102 = templateFrames("102");
        // Submit on a special template while not VIP starts the gate at 10005; signIn(true) runs
        // before the answer so the user is VIP when the editor acts on it.
        special.findViewById(R.id.submit_iv).performClick();
        signIn(true); // VIP bought on the VIP screen
        vipAnswers(special, 10005, Activity.RESULT_OK);
        List<Bitmap> made = frames(make(special));
        assertEquals(6, made.size());
        // The made GIF keeps the logo because the editor still showed it when making.
        assertTrue(showsLogo(special, t102) && hasLogo(made.get(0), t102.get(0)));
        // Now VIP, the close button hides the bar at once, without starting VipActivity.
        special.findViewById(R.id.syslogo_close_iv).performClick();
        assertEquals(View.GONE, special.logoLayout.getVisibility());
        idleUntil("the redraw", () -> !showsLogo(special, t102));
        // Index 5 is the sixth and last frame of template 102.
        assertFalse(hasLogo(frames(make(special)).get(5), t102.get(5)));
    }

    @Test
    public void advancedEditorAddsAndEditsSubtitlesAndMakesTheGif() {
        signIn(false);
        MakeHighActivity high = openAdvanced(open(MakeActivity.class, "101"));
        // The advanced editor shows its own add button and hides the button that opens it.
        assertEquals(View.VISIBLE, high.findViewById(R.id.zm_add_iv).getVisibility());
        assertEquals(View.GONE, high.findViewById(R.id.zm_high_iv).getVisibility());

        // add one: text, a colour from assets/color.txt, size, frames 3-4
        high.findViewById(R.id.zm_add_iv).performClick();
        Dialog add = latestDialog();
        ((EditText) add.findViewById(R.id.input_et)).setText("ADD");
        // Colour row 6 is the one that gives BLUE (#2196F3).
        row(add.findViewById(R.id._rv), 6).findViewById(R.id.color_v).performClick();
        ((SeekBar) add.findViewById(R.id.seekbar)).setProgress(10);
        // The range is dragged from 25% to 75% of the track. The left label then reads 3, and the
        // subtitle covers frames 3-4.
        drag(add.findViewById(R.id.jd_dhd), 25, 75);
        assertEquals("3", text(add.getWindow().getDecorView(), R.id.left_tv));
        // the preview follows the range first (OK during that render would change the list under it)
        idleUntil("the range preview", () -> high.submitDisposable.isDisposed());
        add.findViewById(R.id.ok_btn).performClick();
        idleUntil("the new subtitle", () -> !add.isShowing());
        // A new subtitle is added after the template's two, at index 2.
        ZiMuModel.ZiMu added = high.subAdapter.getData().get(2);
        assertEquals("ADD #2196F3 20 3-4", added.getContent() + " " + added.getColor() + " " + added.getSize()
                + " " + added.getStart() + "-" + added.getEnd());
        for (int i = 0; i < 4; i++) {
            // The blue text appears only in frames with index 2 and 3, the 1-based frames 3 and 4.
            assertEquals("frame " + i, i >= 2, subtitlePixels(high.frames.get(i).image, BLUE) > 20);
        }

        // edit the first row's text and range (frames 1-2 to 1, the track's left end) in its dialog
        row(high.subRecycler, 0).performClick();
        Dialog edit = latestDialog();
        ((EditText) edit.findViewById(R.id.input_et)).setText("EDIT");
        // Dragging from 33% to the track's left end shrinks the first subtitle from frames 1-2 to
        // frame 1 alone.
        drag(edit.findViewById(R.id.jd_dhd), 33, 0);
        edit.findViewById(R.id.ok_btn).performClick();
        idleUntil("the edit", () -> !edit.isShowing());
        View first = row(high.subRecycler, 0);
        assertEquals("EDIT 1 1", text(first, R.id.content_tv) + " " + text(first, R.id.left_tv) + " " + text(first, R.id.right_tv));

        // the second row's own range bar: frames 3-4 to 4
        drag(row(high.subRecycler, 1).findViewById(R.id.jd_dhd), 75, 100);
        idleUntil("the new range", () -> high.zimuModel.getZimu().get(1).getStart() == 4);
        assertEquals("4", text(row(high.subRecycler, 1), R.id.left_tv));

        List<Bitmap> made = frames(make(high));
        assertEquals(4, made.size());
        assertTrue(subtitlePixels(made.get(0), WHITE) > 20);
        // After the edit the white first subtitle is only in frame 1, so frame 2 has none.
        assertEquals(0, subtitlePixels(made.get(1), WHITE));
        for (int i = 0; i < 4; i++) {
            assertEquals("frame " + i, i >= 2, subtitlePixels(made.get(i), BLUE) > 20);
            assertTrue(hasLogo(made.get(i), templateFrames("101").get(i)));
        }
        idleUntil("the make log", () -> server().makeLogs.size() == 1);
        // The logged subtitle text must list the edited first row before the added one.
        assertTrue(server().makeLogs.get(0).get("zimu").matches(".*EDIT.*ADD.*"));
        // The saved make holds all three subtitles.
        assertEquals(3, high.userManager.getZimuList().get(0).getZimu().size());
    }

    static void report(Activity editor, int position) {
        editor.findViewById(R.id.jb_iv).performClick();
        // Waits until the latest dialog lists the four reasons in order. The loop checks for null
        // first because no dialog may have been shown yet.
        idleUntil("the report options", () -> ShadowDialog.getLatestDialog() != null
                && textOf(ShadowDialog.getLatestDialog()).contains("色情低俗\n政治敏感\n侵犯版权\n其他问题"));
        Dialog options = latestDialog();
        // Choosing a row sends the report and closes the options at once; the toast text confirms
        // the server's answer arrived.
        row(options.findViewById(R.id.list_rv), position).performClick();
        assertFalse(options.isShowing());
        idleUntil("the answer", () -> "举报成功，我们会尽快核实处理".equals(latestToast()));
        // the options are asked for once
        editor.findViewById(R.id.jb_iv).performClick();
        // The second tap shows the same dialog instance again.
        assertTrue(options.isShowing());
        options.dismiss();
    }

    @Test
    public void reportSendsTheChosenReasonFromEitherEditor() {
        MakeActivity make = open(MakeActivity.class, "101");
        report(make, 1);
        report(openAdvanced(make), 3);
        // The reason id sent is the list position plus one: position 1 sends 2 and position 3
        // sends 4, both for template 101.
        assertEquals("101 2, 101 4", server().reports.stream().map(r -> r.get("m_id") + " " + r.get("xid"))
                .collect(Collectors.joining(", ")));
    }

    @Test
    public void givingUpLeavesEitherEditorCancelled() {
        MakeActivity make = open(MakeActivity.class, "101");
        // The advanced editor goes first because the basic one started it; each must finish with
        // RESULT_CANCELED.
        for (Activity editor : new Activity[]{openAdvanced(make), make}) {
            editor.findViewById(R.id.giveup_iv).performClick();
            assertTrue(editor.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        }
        // opened without a template: cancelled at once
        for (Activity bare : new Activity[]{launch(MakeActivity.class), launch(MakeHighActivity.class)}) {
            assertTrue(bare.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(bare).getResultCode());
        }
    }

    @Test
    public void firstRunAutoModeMakesWithoutGatesOrWatermarkAndBackGoesHome() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app.cache", 0);
        // With both of these flags false and no session, MainActivity starts the basic editor
        // itself in auto mode.
        prefs.edit().putBoolean("showyinsi", false).putBoolean("showyinsi_5", false).commit();
        MainActivity main = launch(MainActivity.class);
        idleUntil("the editor", () -> shadowOf(main).peekNextStartedActivity() != null);
        MakeActivity make = loaded(startNext(main, MakeActivity.class));
        assertTrue(main.isFinishing());
        assertEquals("101", make.zimuModel.getM_id());
        assertTrue(make.isAuto);
        assertEquals(View.GONE, make.logoLayout.getVisibility());
        // In auto mode the give-up button shows the make_moremb drawable.
        assertEquals(R.mipmap.make_moremb, shadowOf(make.giveUpView.getDrawable()).getCreatedFromResId());

        // logged out, yet made at once, with the subtitles and no watermark
        List<Bitmap> made = frames(make(make));
        assertTrue(subtitlePixels(made.get(0), WHITE) > 20);
        assertFalse(hasLogo(made.get(0), templateFrames("101").get(0)));
        idleUntil("the make log", () -> server().makeLogs.size() == 1);
        // Logged out, the make log carries an empty user id.
        assertEquals("", server().makeLogs.get(0).get("uid"));
        // so does the advanced editor opened from it
        MakeHighActivity high = openAdvanced(make);
        assertEquals(View.GONE, high.logoLayout.getVisibility());
        assertFalse(hasLogo(frames(make(high)).get(0), templateFrames("101").get(0)));

        // Back is sent as a key down and key up pair, as a device sends it.
        make.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        make.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Going back writes false under "zz" and starts HomeActivity in place of returning to a
        // previous screen.
        assertFalse(prefs.getBoolean("zz", true));
        assertTrue(make.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(make).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the result screen

    static Intent result() {
        return new Intent(RuntimeEnvironment.getApplication(), CompleteActivity.class);
    }

    /** A GIF where the editors write what they make, opened as they open it; waits until it shows. */
    static CompleteActivity showMade(String name) throws IOException {
        // The file goes into the folder the editors write to, named per call. Files.copy throws
        // FileAlreadyExistsException if the name exists, so each call in a test uses its own name.
        File file = new File(GlideUtils.newGifDir(), name + ".gif");
        file.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/seed/gif/t101.gif").toPath(), file.toPath());
        CompleteActivity done = launch(CompleteActivity.class, result().putExtra("path", file.getPath()));
        // The screen shows the file through Glide, so the loop waits until a GifDrawable is set.
        idleUntil("the GIF", () -> done.gifImage.getDrawable() instanceof GifDrawable);
        return done;
    }

    /**
     * The back key on a screen that is not its task's root: the platform's onBackPressed ends in
     * finishAfterTransition(), that is the activity's finish() (Robolectric's shadow only marks it).
     */
    static boolean backKeepsTheFile(CompleteActivity done) {
        done.finishAfterTransition();
        assertTrue(done.isFinishing());
        // Returns whether the screen left its file in place after finishing: downloaded or shared
        // files are kept, and untouched ones are removed.
        return done.outputFile.exists();
    }

    static void assertScanned(CompleteActivity done) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent must be a media scan for exactly the screen's output file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(Uri.fromFile(done.outputFile), sent.get(sent.size() - 1).getData());
    }

    static void share(CompleteActivity done, int app, String confirm) {
        done.findViewById(R.id.share_iv).performClick();
        ((PlainLoginDialog) done.popups.get(done.popups.size() - 1)).view.findViewById(app).performClick();
        assertTrue(textOf(latestAlert()).contains(confirm));
        // As in the editor, the confirm step is the alert's BUTTON_NEGATIVE; after it the file
        // must have been scanned.
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertScanned(done);
    }

    @Test
    public void resultScreenSharesOrDownloadsAndKeepsOnlyThoseFiles() throws IOException {
        CompleteActivity download = showMade("down");
        download.findViewById(R.id.down_iv).performClick();
        // The first download tap saves the file and scans it.
        assertScanned(download);
        download.findViewById(R.id.down_iv).performClick();
        // A second tap does not save again and shows the already-saved alert.
        assertTrue(textOf(latestAlert()).contains("已保存，请打开相册查看！"));
        assertTrue(backKeepsTheFile(download));

        CompleteActivity shared = showMade("share");
        share(shared, R.id.qq_iv, "图片已保存，点击确定打开QQ");
        // No app for this share button is installed, so the screen only shows a toast.
        assertEquals("请检查是否安装最新版本QQ...", latestToast());
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity is registered for the other share target's package, so the next
        // share can start it.
        shadowOf(shared.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(shared.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        share(shared, R.id.wx_iv, "图片已保存，点击确定打开微信");
        assertEquals(weChat, shadowOf(shared).getNextStartedActivity().getComponent());
        assertTrue(backKeepsTheFile(shared));

        CompleteActivity left = showMade("left");
        // A file neither downloaded nor shared is removed when back finishes the screen.
        assertFalse(backKeepsTheFile(left));
        // the toolbar's back, and a file that is gone: cancelled
        CompleteActivity back = showMade("back");
        back.findViewById(R.id.toolbar_left_iv).performClick();
        // The screen is opened with the path of the file removed just above, so it finds nothing
        // to show.
        CompleteActivity gone = launch(CompleteActivity.class, result().putExtra("path", left.outputFile.getPath()));
        for (CompleteActivity done : new CompleteActivity[]{back, gone}) {
            assertTrue(done.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(done).getResultCode());
        }
        // The toolbar's back also removes the file the screen was given.
        assertFalse("the toolbar's back drops the unsaved file too", back.outputFile.exists());
    }

    @Test
    public void mineRegeneratesASavedMakeWithTheWatermarkOnlyWhenLoggedOut() {
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        // The template is stored as a made item, the form a saved make takes in the list.
        prefs.addZimu(template("101"));
        for (boolean loggedIn : new boolean[]{false, true}) {
            if (loggedIn) {
                signIn(false);
            }
            // as MineFragment opens a made item
            CompleteActivity local = launch(CompleteActivity.class,
                    result().putExtra("isLocal", true).putExtra("item", prefs.getZimuList().get(0)));
            // Opened as a local item, the screen hides the download button.
            assertEquals(View.GONE, local.findViewById(R.id.down_iv).getVisibility());
            idleUntil("the regenerated GIF", () -> local.gifImage.getDrawable() instanceof GifDrawable);
            assertFalse(local.progressDialog.isShowing());
            List<Bitmap> made = frames(local.outputFile.getPath());
            assertEquals(4, made.size());
            assertTrue(subtitlePixels(made.get(0), WHITE) > 20);
            // The regenerated GIF carries the logo only on the logged-out pass of the loop.
            assertEquals(!loggedIn, hasLogo(made.get(0), templateFrames("101").get(0)));
        }
    }
}
