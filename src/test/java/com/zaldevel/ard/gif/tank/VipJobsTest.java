/*
 * Robolectric tests of the VIP screen: buying VIP through WeChat pay, and unlocking by sharing a
 * mini program to WeChat. WeChat is simulated with helpers from AccountJobsTest. setUp installs
 * it, sentToWeChat gives the last bundle the app handed over, and answerFromWeChat delivers a
 * response to one of the app's wxapi entry activities. payWithWeChat and confirmPaid are the two
 * halves of one purchase, and must be called in that order. The first creates the order and
 * returns WeChat's "paid" answer up to the confirm dialog; the second presses confirm and waits
 * for the app's delayed server check. App events are collected through appEvents, whose
 * subscriptions go into keep.
 */
package com.zaldevel.ard.gif.tank;

import static com.zaldevel.ard.gif.tank.AccountJobsTest.answerFromWeChat;
import static com.zaldevel.ard.gif.tank.AccountJobsTest.appEvents;
import static com.zaldevel.ard.gif.tank.AccountJobsTest.sentToWeChat;
import static com.zaldevel.ard.gif.tank.AppDriver.click;
import static com.zaldevel.ard.gif.tank.AppDriver.idleFor;
import static com.zaldevel.ard.gif.tank.AppDriver.idleUntil;
import static com.zaldevel.ard.gif.tank.AppDriver.latestAlert;
import static com.zaldevel.ard.gif.tank.AppDriver.server;
import static com.zaldevel.ard.gif.tank.AppDriver.startNext;
import static com.zaldevel.ard.gif.tank.AppDriver.text;
import static com.zaldevel.ard.gif.tank.AppDriver.textOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.cache.AppPrefs;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zaldevel.ard.gif.tank.model.AppConfig;
import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;
import com.zaldevel.ard.gif.tank.ui.home.VipActivity;
import com.zaldevel.ard.gif.tank.wxapi.WXEntryActivity;
import com.zaldevel.ard.gif.tank.wxapi.WXPayEntryActivity;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** VIP purchase with WeChat pay, and share-to-unlock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class VipJobsTest {

    /**
     * In the shown code, keep is filled only by appEvents. Every Disposable in it is disposed in
     * tearDown, so no subscription outlives its test.
     */
    private final List<Disposable> keep = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        AppDriver.reset();
        AccountJobsTest.installWeChat();
    }

    @After
    public void tearDown() {
        // Subscriptions are disposed before the reset, so they stop receiving before AppDriver's
        // state is cleared.
        keep.forEach(Disposable::dispose);
        AppDriver.reset();
    }

    /** Taps the pay button, checks the order handed to WeChat, and answers with WeChat's "paid": the confirm dialog. */
    private static AlertDialog payWithWeChat(VipActivity vip) {
        // Cleared so that the wait below ends on the order from this click. The same screen runs
        // this twice in the purchase test, and a stale id would end the wait at once.
        vip.lastOrderId = null;
        vip.findViewById(R.id.cz_rl).performClick();
        idleUntil("the order", () -> vip.lastOrderId != null);
        PayReq pay = new PayReq();
        // Rebuilds the request from the bundle the app gave WeChat, so the checks below see
        // exactly what would be sent.
        pay.fromBundle(sentToWeChat());
        assertEquals("YOUR_WECHAT_APP_ID", pay.appId);
        assertEquals("1900000109", pay.partnerId);
        assertEquals("Sign=WXPay", pay.packageValue);
        assertTrue(pay.prepayId.startsWith("wx") && pay.sign.length() == 32);
        // The server has recorded the order at the same 18.00 that the screen shows as the new
        // price.
        assertEquals("18.00", server().orders.get(vip.lastOrderId).price);

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // WeChat's answer carries the same prepayId, so the app can match it to the request it
        // sent.
        resp.prepayId = pay.prepayId;
        answerFromWeChat(WXPayEntryActivity.class, resp);
        idleFor(100);
        // WeChat's success alone grants nothing: the app asks the user to confirm payment first.
        assertTrue(textOf(latestAlert()).contains("付款完成后，请点击[已经完成付款]"));
        return latestAlert();
    }

    /** "已经完成付款", then the check the app makes 5 s later. */
    private static String confirmPaid(VipActivity vip, AlertDialog confirm) {
        // Per this helper's own note, the negative button is "已经完成付款" (payment done).
        click(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(textOf(vip.progressDialog).contains("支付结果确认中..."));
        // At 4800 ms, less than the 5 s the app waits, the progress dialog must still be up. This
        // shows the check does not run early; idleUntil then waits for it to finish.
        idleFor(4800);
        assertTrue("not checked before 5 s", vip.progressDialog.isShowing());
        idleUntil("the check", () -> !vip.progressDialog.isShowing());
        return textOf(latestAlert());
    }

    @Test
    public void purchaseGrantsVipOnlyAfterTheServerSaysPaid() {
        List<AppConfig> events = appEvents(keep);
        HomeActivity home = AccountJobsTest.homeOnMineTab();
        home.findViewById(R.id.vip_up_iv).performClick();
        VipActivity vip = startNext(home, VipActivity.class);
        idleUntil("the products", () -> vip.vipAdapter.getItemCount() == 3);
        assertEquals("￥18.00", text(vip.getWindow().getDecorView(), R.id.new_tv));
        assertEquals("￥30.00", text(vip.getWindow().getDecorView(), R.id.old_tv));
        // The old price must be drawn struck through, which is checked by the paint flag and not
        // the text.
        assertTrue((vip.oldPriceText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Without the "isShare" extra the share offer stays hidden. The share test turns it on.
        assertEquals("the share offer only with isShare", View.GONE, vip.testLayout.getVisibility());

        // The order was never marked paid on the server, so the check fails. The screen stays
        // open, with no VIP and no event.
        assertTrue(confirmPaid(vip, payWithWeChat(vip)).contains("支付失败！"));
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(vip.userManager.isVip());
        assertTrue(events.isEmpty());
        assertFalse(vip.isFinishing());

        AlertDialog confirm = payWithWeChat(vip);
        // Marking the order paid between the WeChat answer and the confirm is what lets the
        // delayed check succeed this time.
        server().markPaid(vip.lastOrderId);
        assertTrue(confirmPaid(vip, confirm).contains("支付成功！"));
        // The success dialog alone grants nothing; VIP and the event follow only its button.
        assertTrue("nothing granted before the user confirms", events.isEmpty());
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        // Read through a new AppPrefs, so VIP must be stored in preferences and not only in the
        // screen's objects.
        assertTrue(new AppPrefs(RuntimeEnvironment.getApplication()).isVip());
        AppConfig vipEvent = events.get(0);
        assertEquals(3, vipEvent.what);
        assertEquals(1, vipEvent.arg1);
        assertTrue(vip.isFinishing());
        // The screen closes with RESULT_OK for whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
    }

    /** Time spent in WeChat: the screen measures it on the wall clock. */
    private static void awayFor(long millis) {
        // The loop ends only once the real clock passes the deadline, and idles the looper
        // meanwhile so the app keeps running. For example, awayFor(3100) returns after at least
        // 3.1 s of real time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            idleFor(100);
        }
    }

    @Test
    public void shareUnlocksOnlyAfterMoreThanThreeSecondsAway() {
        AppDriver.signIn(false);
        // as the editors open it for a logged-in non-VIP user
        VipActivity vip = AppDriver.launch(VipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipActivity.class).putExtra("isShare", true));
        idleUntil("the products", () -> vip.vipAdapter.getItemCount() == 3);
        // The share offer appears only because of the "isShare" extra.
        assertEquals(View.VISIBLE, vip.testLayout.getVisibility());

        vip.testLayout.performClick();
        SendMessageToWX.Req share = new SendMessageToWX.Req(sentToWeChat());
        // The app shares to a single chat, as a mini program with a link naming this app's
        // package.
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.scene);
        WXMiniProgramObject mini = (WXMiniProgramObject) share.message.mediaObject;
        assertTrue(mini.path.startsWith("/pages/index/index"));
        assertTrue(mini.webpageUrl.endsWith("apkName=com.zaldevel.ard.gif.tank"));
        // The thumbnail must be real image data, since BitmapFactory returns null for bytes it
        // cannot decode.
        assertNotNull(BitmapFactory.decodeByteArray(share.message.thumbData, 0, share.message.thumbData.length));
        // One second away is under the 3 s limit, so WeChat's answer must not unlock.
        awayFor(1000);
        answerFromWeChat(WXEntryActivity.class, new SendMessageToWX.Resp());
        idleFor(100);
        assertFalse("back too soon", vip.isFinishing());

        vip.testLayout.performClick();
        // The second request is read but not checked again.
        sentToWeChat();
        // 3100 ms is just over the limit, so this time the screen finishes with RESULT_OK, but
        // grants no VIP.
        awayFor(3100);
        answerFromWeChat(WXEntryActivity.class, new SendMessageToWX.Resp());
        idleFor(100);
        assertTrue(vip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertFalse("unlocks once, grants no VIP", vip.userManager.isVip());
    }
}
