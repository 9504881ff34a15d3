/*
 * Drives the app under Robolectric through its account flows: WeChat and QQ sign-in, the settings
 * screen and logout, feedback, and the in-app web page. Before each test a fake WeChat package is
 * installed, so the WeChat SDK finds it present. The app's requests are read back from the
 * started-activity queue, and WeChat's answers arrive by launching the entry activity with the
 * extras the SDK expects. AppDriver state is reset before and after every test. AppDriver also
 * supplies the test server, dialog helpers and the idle loops that the paused main looper needs.
 */
package com.zaldevel.ard.gif.tank;

import static com.zaldevel.ard.gif.tank.AppDriver.click;
import static com.zaldevel.ard.gif.tank.AppDriver.idleFor;
import static com.zaldevel.ard.gif.tank.AppDriver.idleUntil;
import static com.zaldevel.ard.gif.tank.AppDriver.latestAlert;
import static com.zaldevel.ard.gif.tank.AppDriver.server;
import static com.zaldevel.ard.gif.tank.AppDriver.startNext;
import static com.zaldevel.ard.gif.tank.AppDriver.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.LoginDialog;
import app.qq.sdk.QqTestAccount;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.model.AppConfig;
import com.zaldevel.ard.gif.tank.model.UserLoginModel;
import com.zaldevel.ard.gif.tank.rxbus.RxBus;
import com.zaldevel.ard.gif.tank.ui.home.FeedBackActivity;
import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;
import com.zaldevel.ard.gif.tank.ui.home.SetActivity;
import com.zaldevel.ard.gif.tank.ui.web.WebViewActivity;
import com.zaldevel.ard.gif.tank.wxapi.WXEntryActivity;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Login (WeChat, QQ), settings and logout, feedback, web pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountJobsTest {

    /**
     * Package name the fake WeChat is installed under; sentToWeChat matches outgoing intents
     * against it.
     */
    static final String WECHAT = "com.tencent.mm";

    @Before
    public void setUp() throws IOException {
        // Reset on both sides, so AppDriver state from one test never reaches the next.
        AppDriver.reset();
        installWeChat();
    }

    @After
    public void tearDown() {
        AppDriver.reset();
    }

    /** WeChat as a phone has it: its package, signed with the certificate the SDK checks, and the SDK entries its manifest declares. */
    static void installWeChat() throws IOException {
        String sdkClass;
        // The signature is taken from the SDK's own class bytes. ISO-8859-1 maps each byte to one
        // char, so any hex text stored in the class file survives the conversion to a String.
        try (InputStream in = AccountJobsTest.class.getClassLoader().getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            sdkClass = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(sdkClass);
        // The first hex run with that prefix is used as the signature; the test fails here if the
        // class holds none.
        assertTrue(cert.find());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WECHAT;
        weChat.signatures = new Signature[]{new Signature(cert.group())};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = WECHAT;
        weChat.applicationInfo.metaData = new Bundle();
        // Manifest metadata that an installed WeChat declares. The SDK version is set to the value
        // this SDK build reports.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** What the app asked of WeChat: the request bundle the SDK sent to WeChat's activity. */
    static Bundle sentToWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the started-activity queue, discarding intents for other packages until one
        // targets WeChat. Those discarded intents are gone, so a later call sees only later
        // starts.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && WECHAT.equals(intent.getComponent().getPackageName())) {
                return intent.getExtras();
            }
        }
        throw new AssertionError("nothing was sent to WeChat");
    }

    /** Delivers WeChat's answer to the app's entry activity with the intent the WeChat app sends. */
    static <T extends Activity> T answerFromWeChat(Class<T> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The extras mimic an intent sent by WeChat: the response bundle, plus message content,
        // SDK version, sending package, checksum and token key.
        T activity = AppDriver.launch(entry, new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, WECHAT))
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
        assertTrue("the SDK handed the answer on", activity.isFinishing());
        return activity;
    }

    /**
     * ERR_OK with a code models a granted login; ERR_AUTH_DENIED with a null code models the user
     * refusing.
     */
    static SendAuth.Resp weChatAuth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    /** Signs the WeChat test user in, opens Home and its Mine tab. */
    static HomeActivity homeOnMineTab() {
        AppDriver.signIn(false);
        HomeActivity home = AppDriver.launch(HomeActivity.class);
        // Waits until Home clears firstLaunch, which the tests treat as the end of its start-up
        // login, before any tap.
        idleUntil("the auto-login", () -> !home.firstLaunch);
        home.findViewById(R.id.mine_ll).performClick();
        // Page 2 is Mine, which opens only for a signed-in user; logged out, the same tap leaves
        // the pager on page 0.
        assertEquals(2, home.pager.getCurrentItem());
        return home;
    }

    /**
     * Collects every AppConfig posted on RxBus. The subscription goes into keep so the test can
     * dispose it when done.
     */
    static List<AppConfig> appEvents(List<Disposable> keep) {
        List<AppConfig> events = new ArrayList<>();
        keep.add(RxBus.toObservable(AppConfig.class).subscribe(events::add));
        return events;
    }

    private static View loginButton(BaseActivity screen, int id) {
        // The newest popup must be the login dialog; otherwise the cast fails, and the assert
        // fails if the dialog is not on screen.
        LoginDialog dialog = (LoginDialog) screen.popups.get(screen.popups.size() - 1);
        assertTrue(dialog.dialog.isShowing());
        return dialog.view.findViewById(id);
    }

    private static String progressText(BaseActivity screen) {
        // Empty when there is no progress dialog or it is hidden, so idleUntil can wait for the
        // text to clear.
        return screen.progressDialog != null && screen.progressDialog.isShowing() ? textOf(screen.progressDialog) : "";
    }

    @Test
    public void weChatLoginFromTheMineTabSavesTheUser() {
        HomeActivity home = AppDriver.launch(HomeActivity.class);
        idleUntil("the auto-login", () -> !home.firstLaunch);
        home.findViewById(R.id.mine_ll).performClick();
        assertEquals("logged out, Mine stays closed", 0, home.pager.getCurrentItem());
        loginButton(home, R.id.wx_iv).performClick();
        assertTrue(progressText(home).contains("微信登录中..."));

        // Rebuilding the request from the sent bundle shows which scope the app asked WeChat for.
        SendAuth.Req req = new SendAuth.Req(sentToWeChat());
        assertEquals("snsapi_userinfo", req.scope);
        answerFromWeChat(WXEntryActivity.class, weChatAuth(BaseResp.ErrCode.ERR_OK, "WXCODE1"));
        idleUntil("the login", () -> progressText(home).isEmpty());
        // The uid and openId come from the test server's answer to code WXCODE1, and the server
        // also records that user as current.
        assertEquals("10001", home.userManager.getUserLogin().uid);
        assertEquals("WXTESTOPENID0001", home.userManager.getUserLogin().openId);
        assertEquals("10001", server().currentUser().uid);
        // Signed in now, the same Mine tap switches to page 2.
        home.findViewById(R.id.mine_ll).performClick();
        assertEquals(2, home.pager.getCurrentItem());
    }

    @Test
    public void weChatRefusalAndAServerErrorEndInTheFailureCallback() {
        // One-element arrays let the anonymous callback count calls, since captured locals must be
        // effectively final.
        int[] failed = {0};
        int[] completed = {0};
        BaseActivity.LoginCallback callback = new BaseActivity.LoginCallback() {
            public void onLoginFailed() {
                failed[0]++;
            }

            public void onComplete() {
                completed[0]++;
            }
        };
        FeedBackActivity screen = AppDriver.launch(FeedBackActivity.class);
        screen.showLoginDialog(callback);
        loginButton(screen, R.id.wx_iv).performClick();
        sentToWeChat();
        answerFromWeChat(WXEntryActivity.class, weChatAuth(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        // No text marks a refusal, so a fixed 100 ms idle gives the failure callback time to run.
        idleFor(100);
        assertEquals(1, failed[0]);
        assertNull(server().currentUser());

        // Spends WXUSEDCODE on the server first, so the second login with the same code is
        // rejected there rather than in the app.
        AppDriver.signInOnServer("WXUSEDCODE");
        screen.showLoginDialog(callback);
        loginButton(screen, R.id.wx_iv).performClick();
        sentToWeChat();
        answerFromWeChat(WXEntryActivity.class, weChatAuth(BaseResp.ErrCode.ERR_OK, "WXUSEDCODE"));
        idleUntil("the failure", () -> failed[0] == 2);
        // Neither failure reaches onComplete, and the app holds no login afterwards.
        assertEquals(0, completed[0]);
        assertFalse(screen.userManager.isLogin());
    }

    @Test
    public void qqLoginFromTheMineTabSignsInTheQqAccount() {
        HomeActivity home = AppDriver.launch(HomeActivity.class);
        idleUntil("the auto-login", () -> !home.firstLaunch);
        home.findViewById(R.id.mine_ll).performClick();
        loginButton(home, R.id.qq_iv).performClick();
        assertTrue(progressText(home).contains("QQ登录中..."));
        idleUntil("the login", () -> progressText(home).isEmpty());

        UserLoginModel user = home.userManager.getUserLogin();
        // login_type "2" marks a QQ login; the name and avatar come from the QQ test account's
        // profile.
        assertEquals("2", user.login_type);
        assertEquals(QqTestAccount.OPEN_ID, user.openId);
        assertEquals(QqTestAccount.NICKNAME, user.name);
        assertEquals(QqTestAccount.FIGURE_URL, user.header_img);
        assertEquals(user.uid, server().currentUser().uid);
        assertTrue(home.userManager.isLogin());

        // signed out, then in again while QQ's session is still valid
        SetActivity set = AppDriver.launch(SetActivity.class);
        // SetActivity finishes once the logout has run, which is what the idle waits for.
        set.findViewById(R.id.ext_rl).performClick();
        idleUntil("the logout", set::isFinishing);
        home.findViewById(R.id.mine_ll).performClick();
        loginButton(home, R.id.qq_iv).performClick();
        // The second login must yield the same QQ openId as the first.
        idleUntil("the second login", () -> progressText(home).isEmpty());
        assertEquals(QqTestAccount.OPEN_ID, home.userManager.getUserLogin().openId);
    }

    @Test
    public void settingsShowTheVersionTipAndPagesAndLogOut() {
        List<Disposable> keep = new ArrayList<>();
        List<AppConfig> events = appEvents(keep);
        HomeActivity home = homeOnMineTab();
        home.findViewById(R.id.set_iv).performClick();
        SetActivity set = startNext(home, SetActivity.class);
        assertEquals("当前版本：1.0", ((TextView) set.findViewById(R.id.v_tv)).getText().toString());

        set.findViewById(R.id.fk_rl).performClick();
        // Each tap is checked by taking the next started intent, so taps and reads must stay in
        // step.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        set.findViewById(R.id.zxzh_tv).performClick();
        // The alert for zxzh_tv shows a contact address; its negative button closes it before the
        // next tap.
        assertTrue(textOf(latestAlert()).contains("contact@mail.example"));
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        set.findViewById(R.id.ys_tv).performClick();
        Intent page = shadowOf(set).getNextStartedActivity();
        assertEquals("http://server.example/app/yinsi", page.getStringExtra("url"));
        assertEquals("隐私政策", page.getStringExtra("title"));
        set.findViewById(R.id.xy_tv).performClick();
        page = shadowOf(set).getNextStartedActivity();
        assertEquals("http://server.example/app/userxieyi", page.getStringExtra("url"));
        assertEquals("用户协议", page.getStringExtra("title"));

        set.findViewById(R.id.ext_rl).performClick();
        idleUntil("the logout", set::isFinishing);
        // Logout finishes with RESULT_OK, clears both the server's current user and the local
        // login, and posts an AppConfig whose what is 4.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertNull(server().currentUser());
        assertFalse(set.userManager.isLogin());
        assertEquals(4, events.get(events.size() - 1).what);
        idleFor(100);
        // After a short idle, Home's pager is back on page 0.
        assertEquals("Home is back on Find", 0, home.pager.getCurrentItem());
        // Disposing the RxBus subscription stops events from reaching the list after the test.
        keep.get(0).dispose();
    }

    @Test
    public void feedbackRefusesEmptyContentThenSendsIt() {
        SetActivity set = AppDriver.launch(SetActivity.class);
        set.findViewById(R.id.fk_rl).performClick();
        FeedBackActivity feedback = startNext(set, FeedBackActivity.class);
        feedback.findViewById(R.id.yhxy_tv).performClick();
        // The privacy link on the feedback screen opens the web page with its own url extra.
        assertEquals("http://api.server.example/app/yinsi", shadowOf(feedback).getNextStartedActivity().getStringExtra("url"));
        // With no content, an alert is shown and nothing reaches the server.
        feedback.findViewById(R.id.commit_tv).performClick();
        assertTrue(textOf(latestAlert()).contains("请输入反馈内容!"));
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(server().feedback.isEmpty());

        ((EditText) feedback.findViewById(R.id.content_et)).setText("  字幕颜色太少  ");
        ((EditText) feedback.findViewById(R.id.phone_et)).setText("13800000000");
        feedback.findViewById(R.id.commit_tv).performClick();
        idleUntil("the answer", () -> latestAlert() != null && textOf(latestAlert()).contains("感谢您的反馈"));
        Map<String, String> sent = server().feedback.get(0);
        // The content is trimmed before sending; the phone number is sent as typed.
        assertEquals("字幕颜色太少", sent.get("content"));
        assertEquals("13800000000", sent.get("phone"));
        // The screen stays open until the thank-you alert is dismissed, then finishes with
        // RESULT_OK.
        assertFalse(feedback.isFinishing());
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(feedback.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
    }

    /** Plays the web engine for the WebView's last page: online it fetches the page from the server, offline it fails as without network. */
    private static void engineLoads(WebViewActivity web, boolean online) throws IOException {
        WebView view = web.webView;
        String url = shadowOf(view).getLastLoadedUrl();
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Robolectric's WebView loads nothing itself, so the callbacks a real engine would make
        // are invoked by hand. The order is: page started, progress 30, then either the title or
        // an error, progress 100, page finished.
        client.onPageStarted(view, url, null);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 30);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        assertEquals(30, web.progressBar.getProgress());
        if (online) {
            String html;
            // Online, the page is fetched from the server, and the text of its title tag goes to
            // onReceivedTitle.
            try (InputStream in = new URL(url).openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
            assertTrue(title.find());
            shadowOf(view).getWebChromeClient().onReceivedTitle(view, title.group(1));
        } else {
            // Offline, a host-lookup error stands for a device without network.
            client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", url);
        }
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        client.onPageFinished(view, url);
    }

    @Test
    public void webPageShowsTheRetryViewOnAFailedLoadAndReloadsOnTap() throws IOException {
        SetActivity set = AppDriver.launch(SetActivity.class);
        set.findViewById(R.id.xy_tv).performClick();
        WebViewActivity web = startNext(set, WebViewActivity.class);
        assertEquals("http://server.example/app/userxieyi", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("用户协议", web.titleView.getText().toString());

        // A failed load must show the loading layout with the network error text and hide the web
        // container.
        engineLoads(web, false);
        assertEquals(View.VISIBLE, web.loadingLayout.getVisibility());
        assertEquals(View.GONE, web.webContainer.getVisibility());
        assertEquals("网络错误", web.loadingText.getText().toString());

        // Tapping the loading layout starts a reload: the loading text changes, and isPageReady
        // must report true.
        web.loadingLayout.performClick();
        assertEquals("努力加载中...", web.loadingText.getText().toString());
        assertTrue("reloading", WebViewActivity.isPageReady(web));
        // After a good load the retry view and the progress bar are hidden, the WebView shows, and
        // the title stays.
        engineLoads(web, true);
        assertEquals(View.GONE, web.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, web.webView.getVisibility());
        assertEquals(View.GONE, web.progressBar.getVisibility());
        assertEquals("用户协议", web.titleView.getText().toString());
    }
}
