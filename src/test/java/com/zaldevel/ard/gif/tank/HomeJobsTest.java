/*
 * Tests the home screen end to end against the stub server through AppDriver: tab switching and
 * exit, auto-login, sensitive-word masking, feed paging, the hall with its tags, search, the Mine
 * page, and the reload after a VIP purchase. Every test starts and ends with AppDriver.reset, so
 * static caches, open activities and server state do not carry over. With the main looper paused,
 * nothing posted runs until a helper moves it on (idleUntil, idleFor, drawFrames), and tests
 * assert only after such a step.
 */
package com.zaldevel.ard.gif.tank;

import static com.zaldevel.ard.gif.tank.AppDriver.drawFrames;
import static com.zaldevel.ard.gif.tank.AppDriver.grantPermissions;
import static com.zaldevel.ard.gif.tank.AppDriver.idleFor;
import static com.zaldevel.ard.gif.tank.AppDriver.idleUntil;
import static com.zaldevel.ard.gif.tank.AppDriver.latestAlert;
import static com.zaldevel.ard.gif.tank.AppDriver.latestToast;
import static com.zaldevel.ard.gif.tank.AppDriver.server;
import static com.zaldevel.ard.gif.tank.AppDriver.startNext;
import static com.zaldevel.ard.gif.tank.AppDriver.template;
import static com.zaldevel.ard.gif.tank.AppDriver.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache.AppPrefs;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zaldevel.ard.gif.tank.model.AppConfig;
import com.zaldevel.ard.gif.tank.model.DatingModel;
import com.zaldevel.ard.gif.tank.model.IndexModel;
import com.zaldevel.ard.gif.tank.rxbus.RxBus;
import com.zaldevel.ard.gif.tank.ui.home.DatingFragment;
import com.zaldevel.ard.gif.tank.ui.home.DatingSearchActivity;
import com.zaldevel.ard.gif.tank.ui.home.FindFragment;
import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;
import com.zaldevel.ard.gif.tank.ui.home.MineFragment;
import com.zaldevel.ard.gif.tank.ui.home.SetActivity;
import com.zaldevel.ard.gif.tank.ui.home.VipActivity;
import com.zaldevel.ard.gif.tank.ui.make.CompleteActivity;
import com.zaldevel.ard.gif.tank.ui.make.MakeActivity;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Native graphics makes drawing real, which drag and tapRow need to lay out pages and lists; the
 * paused looper leaves timing to the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeJobsTest {

    /**
     * Used for colours and for reading the "app.cache" preferences the app writes.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test as well as after, so a test never starts from what another test
        // class left behind.
        AppDriver.reset();
    }

    @After
    public void tearDown() {
        // Undoes the io scheduler handler that the auto-login test installs; without it, later
        // tests would send their requests to a scheduler that never runs.
        RxJavaPlugins.reset();
        AppDriver.reset();
    }

    /** Starts Home as the program does and waits for auto-login and the first feed page. */
    static HomeActivity home() {
        HomeActivity home = AppDriver.launch(HomeActivity.class);
        // Both conditions are needed: firstLaunch clears when auto-login answers, and the feed
        // count shows that the first page arrived. idleUntil fails the test after 20 seconds.
        idleUntil("auto-login and the feed", () -> !home.firstLaunch && home.findFragment.adapter.getCount() > 0);
        return home;
    }

    static void tap(View view) {
        // performClick returns true only when the view has a click listener, so this also checks
        // that the view is wired. The 100 ms idle that follows lets the listener's posted work
        // run.
        assertTrue(view.performClick());
        idleFor(100);
    }

    private void assertTab(HomeActivity home, int page) {
        // For each of the three tabs, the selected one must show its pressed icon and violet text,
        // and the others their plain icon and white text. For example, page 1 expects the dating
        // tab pressed and the find and mine tabs plain.
        assertEquals(page, home.pager.getCurrentItem());
        int[] icons = {R.mipmap.main_find, R.mipmap.main_dating, R.mipmap.main_mine};
        int[] pressed = {R.mipmap.main_find_press, R.mipmap.main_dating_press, R.mipmap.main_mine_press};
        ImageView[] views = {home.findIcon, home.datingIcon, home.mineIcon};
        TextView[] texts = {home.findText, home.datingText, home.mineText};
        for (int i = 0; i < 3; i++) {
            assertEquals(i == page ? pressed[i] : icons[i], shadowOf(views[i].getDrawable()).getCreatedFromResId());
            assertEquals(app.getColor(i == page ? R.color.app_zt_violet : R.color.app_zt_white), texts[i].getCurrentTextColor());
        }
    }

    /** A finger drag on the view from one height to another, released there. */
    static void drag(View view, float fromY, float toY) {
        // All events share t as their down time. The moves follow 20 ms apart and the up comes at
        // t+220, so the gesture reads as a steady drag.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i sits at i/10 of the way; from 380 to 40 that is 346, 312 and so on, ending at
            // 40 for i=10.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, toY, 0));
        // A second of drawn frames lets the pager settle and any view animation the gesture
        // started finish before assertions.
        drawFrames(view.getRootView(), 1000);
    }

    /** Pulls the list down to refresh; the spinner's settle animation, which calls the listener at its end, is not run here, so the listener is called as it would. */
    static void pull(SwipeRefreshLayout layout) {
        // A 340-pixel drag downward from near the top must be enough to start the refresh, or the
        // assertion fails.
        drag(layout, 40, 380);
        assertTrue("the pull is taken", layout.isRefreshing());
        try {
            // Reads the layout's private listener field. If the library renames it,
            // getDeclaredField throws and the test fails with an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend goes away (its ports close) until the next server() call. */
    static void serverDown() {
        ((Runnable) System.getProperties().remove("stubs.server.portOwner")).run();
    }

    /** Asserts that the activity asked for the editor with the template the server returns. */
    static void assertOpensTemplate(Activity from, String mId) {
        // The editor is started only after the template request answers, so this waits for an
        // intent instead of reading it at once.
        idleUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MakeActivity.class.getName(), intent.getComponent().getClassName());
        ZiMuModel item = (ZiMuModel) intent.getSerializableExtra("item");
        assertEquals(mId, item.m_id);
        assertEquals("http://server.example/gif/t" + mId + ".gif", item.m_pic);
        assertFalse(item.zimu.isEmpty());
    }

    static void assertStarts(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls check starts
        // in the order they happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    static String ids(List<?> items) {
        StringBuilder ids = new StringBuilder();
        for (Object item : items) {
            // Handles the three item types these lists hold. A null m_id is appended as the word
            // null, which is how the feed's VIP page shows up in the ids. The trim drops the
            // trailing space.
            ids.append(item instanceof DatingModel.Dating ? ((DatingModel.Dating) item).m_id
                    : item instanceof IndexModel.Index ? ((IndexModel.Index) item).m_id : ((ZiMuModel) item).m_id).append(' ');
        }
        return ids.toString().trim();
    }

    /** Taps the list's row at the position, as laid out on screen. */
    static void tapRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the list has been laid out, so
        // frames are drawn first.
        drawFrames(list.getRootView(), 100);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static MineFragment mine(HomeActivity home) {
        // The fragment list follows the tab order that assertTab uses: 0 find, 1 dating hall, 2
        // mine.
        return (MineFragment) home.fragments.get(2);
    }

    static DatingFragment hall(HomeActivity home) {
        return (DatingFragment) home.fragments.get(1);
    }

    static void post(int what, int arg1) {
        // Builds the bus event from what and arg1 alone, as the VIP test's post(3, 1) needs.
        AppConfig event = new AppConfig();
        event.what = what;
        event.arg1 = arg1;
        RxBus.post(event);
    }

    private static void back(HomeActivity home) {
        // Sends a whole key press, down then up, through the activity's dispatch path as hardware
        // input would.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsSwitchPagesMineAsksForLoginAndBackTwiceExits() {
        // Written with commit so the values are on disk before MainActivity reads them; these keys
        // are set false before the launch.
        app.getSharedPreferences("app.cache", 0).edit().putBoolean("showyinsi", false).putBoolean("showyinsi_5", false)
                .putBoolean("zz", false).commit();
        // Granted before the launch, so MainActivity finds them already held.
        grantPermissions();
        MainActivity main = AppDriver.launch(MainActivity.class);
        // MainActivity moves on to Home by starting it; startNext then launches that intent as the
        // system would.
        idleUntil("home", () -> shadowOf(main).peekNextStartedActivity() != null);
        HomeActivity home = startNext(main, HomeActivity.class);
        // nobody saved: auto-login answers at once and leaves the user logged out
        assertFalse(home.firstLaunch);
        assertFalse(home.userManager.isLogin());
        tap(home.findViewById(R.id.dating_ll));
        assertTab(home, 1);
        tap(home.findViewById(R.id.mine_ll));
        // Mine needs a login, so tapping it logged out shows the login dialog and the pager stays
        // on the hall.
        assertNotNull("the login dialog", latestAlert().findViewById(R.id.wx_iv));
        assertTab(home, 1);
        latestAlert().dismiss();
        tap(home.findViewById(R.id.find_ll));
        assertTab(home, 0);

        // The first back press only warns with a toast; a second one finishes the activity.
        back(home);
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void autoLoginSavesTheRefreshedUserAndTabsWaitForIt() {
        AppDriver.signIn(false);
        // This leaves the saved user out of date, so the test can tell whether auto-login saved
        // the refreshed one.
        AppDriver.payVip(); // the saved user is not VIP yet, the server's user is
        TestScheduler io = new TestScheduler();
        // The test scheduler holds every io request until triggerActions, which keeps Home in its
        // first-launch state with the progress dialog showing.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        HomeActivity home = AppDriver.launch(HomeActivity.class);
        assertTrue(home.firstLaunch);
        assertTrue(home.progressDialog.isShowing() && textOf(home.progressDialog).contains("自动登录中..."));
        tap(home.findViewById(R.id.mine_ll));
        tap(home.findViewById(R.id.dating_ll));
        // While auto-login is still running, tab taps are ignored and the find tab stays selected.
        assertTab(home, 0);
        io.triggerActions(); // the requests go out now
        idleUntil("auto-login", () -> !home.firstLaunch);
        assertFalse(home.progressDialog.isShowing());
        assertEquals("1", home.userManager.getUserLogin().vip_rank);
        // Clearing the static cache makes getUserLogin read from disk, which proves the VIP user
        // was saved, not just held in memory.
        AppPrefs.userLogin = null;
        assertEquals("1", new AppPrefs(app).getUserLogin().vip_rank);
        tap(home.findViewById(R.id.mine_ll));
        assertTab(home, 2);
        assertEquals("超级用户", mine(home).vipTagText.getText().toString());
        assertEquals(View.INVISIBLE, mine(home).vipUpView.getVisibility());
    }

    @Test
    public void autoLoginOfAUserTheServerDoesNotKnowLogsOut() {
        AppDriver.signIn(false);
        // The server forgets the user saved by signIn, so auto-login with that user fails.
        server().reset();
        HomeActivity home = home();
        assertFalse(home.userManager.isLogin());
        // Cleared again so isLogin reads the saved state.
        AppPrefs.userLogin = null;
        assertFalse("saved logged out", new AppPrefs(app).isLogin());
    }

    @Test
    public void sensitiveWordsAreSavedAndMaskedForUsersWhoAreNotVip() {
        HomeActivity home = home();
        // The keyword list arrives in its own request after the feed, so it is waited for
        // separately.
        idleUntil("the keywords", () -> home.userManager.getKeyWord() != null);
        assertEquals("badword|敏感词|[广告]", home.userManager.getKeyWord().content);
        // the editors pass every subtitle through filterSensitive; a word is matched as it is written
        assertEquals("说*******和***，看****", home.filterSensitive("说badword和敏感词，看[广告]"));
        // Destroys the first Home and clears the caches, so the second Home starts as a fresh run
        // with the VIP user saved.
        AppDriver.reset();
        AppDriver.signIn(true);
        HomeActivity vip = home();
        idleUntil("the keywords", () -> vip.userManager.getKeyWord() != null);
        assertEquals("说badword和敏感词", vip.filterSensitive("说badword和敏感词"));
    }

    @Test
    public void feedShowsTemplatesThenTheVipPageAndNoMorePagesForUsersWhoAreNotVip() {
        AppDriver.signIn(false);
        HomeActivity home = home();
        FindFragment find = home.findFragment;
        // A user who is not VIP gets the two templates and then the VIP page, whose m_id is null.
        assertEquals("101 102 null", ids(find.adapter.items));
        View page = find.adapter.getCurrentView();
        assertEquals("打工人的一天", ((TextView) page.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("周一早上的真实写照", ((TextView) page.findViewById(R.id.content_tv)).getText().toString());
        ImageView gif = page.findViewById(R.id.img_iv);
        // Glide decodes the GIF off the main thread, so the drawable type is polled.
        idleUntil("the template's GIF", () -> gif.getDrawable() instanceof GifDrawable);
        // Both guides show because reset sets the yd flags false.
        assertEquals(View.VISIBLE, page.findViewById(R.id.yd3).getVisibility());
        assertEquals(View.VISIBLE, find.hintIcon.getVisibility());

        // Dragging upward moves the pager on one page.
        drag(find.refreshLayout, 380, 40);
        assertEquals(1, find.viewPager.getCurrentItem());
        assertEquals("the swipe guide is gone for good", View.GONE, find.hintIcon.getVisibility());
        assertTrue(app.getSharedPreferences("app.cache", 0).getBoolean("yd1", false));
        drag(find.refreshLayout, 380, 40);
        View vip = find.adapter.getCurrentView();
        // The VIP page is the one tagged "1".
        assertEquals("1", vip.getTag());
        tap(vip.findViewById(R.id.old_tv));
        assertNotNull("the login dialog", latestAlert().findViewById(R.id.wx_iv));
        tap(vip.findViewById(R.id.cz_rl));
        assertStarts(home, VipActivity.class);
        // The count stays 3 and page stays 2, so no further page was requested past the VIP page.
        assertEquals(3, find.adapter.getCount());
        assertEquals(2, find.page);
    }

    @Test
    public void feedPagesOnForVipUsersAndPullToRefreshStartsAgain() {
        AppDriver.signIn(true);
        HomeActivity home = home();
        FindFragment find = home.findFragment;
        // A VIP user gets no VIP page after the templates.
        assertEquals("101 102", ids(find.adapter.items));
        drag(find.refreshLayout, 380, 40);
        // Each swipe to the last item loads the next page: page 2 adds two (4), page 3 adds one
        // (5), then page 1 again adds two (7).
        idleUntil("page 2", () -> find.adapter.getCount() == 4);
        drag(find.refreshLayout, 380, 40);
        idleUntil("page 3", () -> find.adapter.getCount() == 5);
        drag(find.refreshLayout, 380, 40);
        idleUntil("page 1 again", () -> find.adapter.getCount() == 7);
        assertEquals("101 102 103 104 105 101 102", ids(find.adapter.items));
        // Jumps to the first item without animation, and the pull is made from there.
        find.viewPager.setCurrentItem(0, false);
        idleFor(500);
        pull(find.refreshLayout);
        // A refresh replaces the list with page 1, so the count drops from 7 to 2.
        idleUntil("the refresh", () -> find.adapter.getCount() == 2);
        assertEquals(2, find.page);
    }

    @Test
    public void networkErrorShowsTheRetryViewWhichLoadsAgain() {
        // The ports close before the launch, so the first feed request fails and shows the error
        // view.
        serverDown();
        HomeActivity home = AppDriver.launch(HomeActivity.class);
        FindFragment find = home.findFragment;
        idleUntil("the network error view", () -> find.errorView.getVisibility() == View.VISIBLE);
        assertEquals(0, find.adapter.getCount());
        // Restarts the server, so the tap on the error view can succeed.
        server();
        tap(find.errorView);
        assertEquals(View.GONE, find.errorView.getVisibility());
        // Three entries, the two templates and the VIP page, as for any user who is not VIP.
        idleUntil("the feed", () -> find.adapter.getCount() == 3);
    }

    @Test
    public void makeButtonRetiresItsHintAndOpensTheTemplate() {
        HomeActivity home = home();
        View page = home.findFragment.adapter.getCurrentView();
        tap(page.findViewById(R.id.zz_iv));
        assertEquals(View.GONE, page.findViewById(R.id.yd3).getVisibility());
        // The make button hides the guide and saves yd3, so the guide stays hidden on later runs.
        assertTrue(app.getSharedPreferences("app.cache", 0).getBoolean("yd3", false));
        assertOpensTemplate(home, "101");
    }

    @Test
    public void favouriteToggleIsSavedAndListedInMineWhereItOpensTheTemplate() {
        AppDriver.signIn(false);
        HomeActivity home = home();
        ImageView star = home.findFragment.adapter.getCurrentView().findViewById(R.id.sc_iv);
        tap(star);
        assertEquals(app.getColor(R.color.app_bg_orange), star.getImageTintList().getDefaultColor());
        // Clearing the cache makes getIndex read the favourites from disk, proving the toggle was
        // saved.
        AppPrefs.indexModel = null;
        assertEquals("101", ids(new AppPrefs(app).getIndex().items));

        tap(home.findViewById(R.id.mine_ll));
        MineFragment mine = mine(home);
        // The favourites tab label carries the count.
        assertEquals("我的收藏 1", mine.favTab.getText().toString());
        tap(mine.favTab);
        assertEquals(View.VISIBLE, mine.favRecycler.getVisibility());
        assertEquals("101", ids(mine.favAdapter.getData()));
        tapRow(mine.favRecycler, 0);
        assertOpensTemplate(home, "101");

        // Turning the star off updates the already open Mine page: its label and list both drop to
        // zero.
        tap(star);
        assertEquals(app.getColor(R.color.app_bg_white), star.getImageTintList().getDefaultColor());
        assertEquals("我的收藏 0", mine.favTab.getText().toString());
        assertEquals(0, mine.favAdapter.getData().size());
    }

    @Test
    public void hallListsTheChosenTagsTemplatesPageByPageAndOpensOne() {
        HomeActivity home = home();
        DatingFragment hall = hall(home);
        hall.pageSize = 2; // the seed has at most 3 templates a tag: smaller pages let the hall page
        tap(home.findViewById(R.id.dating_ll));
        // The hall loads three tags and a first page of two templates for the first tag.
        idleUntil("the tags and templates", () -> hall.tagAdapter.getData().size() == 3 && hall.datingAdapter.getData().size() == 2);
        assertEquals("1", hall.tagAdapter.selectedTagId);
        assertEquals("101 103", ids(hall.datingAdapter.getData()));
        drawFrames(home.getWindow().getDecorView(), 100);
        TextView first = hall.tagList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_tv);
        assertEquals("搞笑", first.getText().toString());
        // The selected tag's title is drawn in yellow.
        assertEquals(app.getColor(R.color.app_zt_yellow), first.getCurrentTextColor());
        // a card is sized by its image, which takes the template's aspect
        View card = hall.datingList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, card.getLayoutParams().height);

        // Tapping the third tag selects id "3" and reloads the list for it.
        tapRow(hall.tagList, 2);
        assertEquals("3", hall.tagAdapter.selectedTagId);
        // With pageSize 2, tag 3's first page is 101 104 and the second page adds 105.
        idleUntil("the second page", () -> hall.datingAdapter.getData().size() == 3);
        assertEquals("101 104 105", ids(hall.datingAdapter.getData()));
        tapRow(hall.datingList, 1);
        assertOpensTemplate(home, "104");
    }

    @Test
    public void searchFromTheHallFindsPagesClearsClosesAndOpensATemplate() {
        HomeActivity home = home();
        tap(home.findViewById(R.id.dating_ll));
        DatingFragment hall = hall(home);
        idleUntil("the hall", () -> hall.datingAdapter.getData().size() > 0);
        tap(hall.searchIcon);
        // The icon carries the transition name "search", and the assertion below checks that the
        // start options carry animType 5.
        assertEquals("search", hall.searchIcon.getTransitionName());
        assertEquals(5, shadowOf(home).peekNextStartedActivityForResult().options.getInt("android:activity.animType"));
        DatingSearchActivity search = startNext(home, DatingSearchActivity.class);
        // One result per page, so a second page is needed to reach 104.
        search.pageSize = 1;
        search.searchEdit.setText("早");
        // The keyboard's search action runs the query.
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil("the results", () -> search.adapter.getData().size() == 1);
        // Position 1 is past the single result, a row the adapter adds after its data; tapping it
        // loads the next page.
        tapRow(search.resultList, 1);
        idleUntil("more results", () -> search.adapter.getData().size() == 2);
        assertEquals("101 104", ids(search.adapter.getData()));
        tapRow(search.resultList, 1);
        assertOpensTemplate(search, "104");

        // The first tap only clears the text; with the field already empty, the next tap closes
        // the screen.
        tap(search.cancelIcon);
        assertEquals("", search.searchEdit.getText().toString());
        assertFalse(search.isFinishing());
        tap(search.cancelIcon);
        assertTrue(search.isFinishing());
    }

    @Test
    public void mineShowsTheProfileAndMakesAndOpensTheMakeVipAndSettings() {
        AppDriver.signIn(false);
        AppPrefs prefs = new AppPrefs(app);
        // Saves a make before Home starts, as one saved on an earlier run.
        prefs.addZimu(template("103"));
        HomeActivity home = home();
        tap(home.findViewById(R.id.mine_ll));
        MineFragment mine = mine(home);
        assertEquals("微信测试用户", mine.nameText.getText().toString());
        assertEquals("ID:10001", mine.uidText.getText().toString());
        assertEquals("免费用户", mine.vipTagText.getText().toString());
        assertEquals(View.VISIBLE, mine.vipUpView.getVisibility());
        idleUntil("the avatar", () -> mine.avatarImage.getDrawable() != null);
        assertEquals("我的制作 1", mine.makeTab.getText().toString());
        tapRow(mine.makeRecycler, 0);
        // A make opens CompleteActivity for a result, with isLocal set and the saved item passed
        // along.
        ShadowActivity.IntentForResult regenerate = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CompleteActivity.class.getName(), regenerate.intent.getComponent().getClassName());
        // Masks off the high bits that a start from a fragment packs into the request code,
        // leaving the fragment's own code, 10002.
        assertEquals(10002, regenerate.requestCode & 0xffff);
        assertTrue(regenerate.intent.getBooleanExtra("isLocal", false));
        assertEquals("103", ((ZiMuModel) regenerate.intent.getSerializableExtra("item")).m_id);
        tap(mine.vipUpView);
        assertStarts(home, VipActivity.class);
        tap(mine.rootView.findViewById(R.id.set_iv));
        assertStarts(home, SetActivity.class);

        // a make saved by the editor reaches the list
        prefs.addZimu(template("105"));
        // Tells the open Mine page that the makes changed, and the idle step below lets it reload.
        AppPrefs.sendAppConfig();
        idleFor(100);
        assertEquals("我的制作 2", mine.makeTab.getText().toString());
        assertEquals("103 105", ids(mine.makeAdapter.getData()));
    }

    @Test
    public void aMadeGifThatNoLongerLoadsLeavesTheList() {
        AppDriver.signIn(false);
        ZiMuModel gone = template("104");
        // A URL the server cannot serve stands for a made GIF that no longer loads.
        gone.m_pic = "http://server.example/gif/gone.gif";
        new AppPrefs(app).addZimu(gone);
        new AppPrefs(app).addZimu(template("105"));
        // The Mine page then reads the makes from disk, as a later run would.
        AppPrefs.zimuList = null; // a later run reads the makes from disk
        HomeActivity home = home();
        tap(home.findViewById(R.id.mine_ll));
        MineFragment mine = mine(home);
        // The broken make is dropped only after its load fails, so the test waits for the count to
        // change.
        idleUntil("the broken make dropped", () -> mine.makeTab.getText().toString().equals("我的制作 1"));
        assertEquals("105", ids(mine.makeAdapter.getData()));
        // Reading the list from disk again shows the removal was saved.
        AppPrefs.zimuList = null;
        assertEquals("105", ids(new AppPrefs(app).getZimuList()));
    }

    @Test
    public void vipPurchaseReloadsTheFeedWithoutItsVipPageAndTheHallFromItsFirstTag() {
        AppDriver.signIn(false);
        HomeActivity home = home();
        tap(home.findViewById(R.id.dating_ll));
        DatingFragment hall = hall(home);
        idleUntil("the hall", () -> hall.datingAdapter.getData().size() == 2);
        tapRow(hall.tagList, 2);
        // The hall is moved to its third tag so the reload has something to reset.
        idleUntil("the third tag", () -> hall.datingAdapter.getData().size() == 3);
        AppDriver.payVip();
        post(3, 1); // what the VIP screen posts once the server confirms the payment
        // The feed reloads without its VIP page, leaving just the two templates.
        idleUntil("the VIP feed", () -> home.findFragment.adapter.getCount() == 2);
        assertEquals("101 102", ids(home.findFragment.adapter.items));
        // The hall goes back to its first tag and reloads that tag's first page.
        idleUntil("the first tag", () -> "1".equals(hall.tagAdapter.selectedTagId) && hall.datingAdapter.getData().size() == 2);
        assertEquals("101 103", ids(hall.datingAdapter.getData()));
    }
}
