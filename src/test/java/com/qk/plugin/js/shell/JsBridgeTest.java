/*
 * Plays the game page against the JObject bridge through GamePage.call and checks what comes back.
 * Each answer arrives as a CallbackFromAndroid URL, which GamePage decodes into an object with
 * action and data. The tests also cover the back key, the exit dialog and link handling. Each test
 * starts the app fresh and first drops the URLs loaded during start. The SDK's init reports back
 * only after a delay on the main thread, so tests that need a finished init first let a second
 * pass.
 */
package com.qk.plugin.js.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.qk.js.shell.model.R;
import com.quicksdk.Payment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * This is a JSON fragment without braces, so it can be spliced into updateRole's data and into
     * pay's roleInfo object.
     */
    private static final String ROLE = "\"serverId\":\"s1\",\"serverName\":\"n1\",\"userRoleId\":\"r1\","
            + "\"userRoleName\":\"rn\",\"userRoleLevel\":\"9\",\"vipLevel\":\"2\",\"userRoleBalance\":\"50\"";
    /**
     * Count and amount are JSON numbers here, while every role value is a string.
     */
    private static final String ORDER = "\"orderInfo\":{\"cpOrderNo\":\"cp-1\",\"goodsId\":\"g1\","
            + "\"productName\":\"gems\",\"count\":3,\"amount\":6.5,\"extrasParams\":\"x=1\"}";

    private GamePage page;

    @Before
    public void startApp() throws Exception {
        page = GamePage.start();
        // Drops the game URL loaded at start, so that answers and the link test see only what
        // later calls load.
        page.newUrls();
    }

    private JSONObject onlyAnswer(String action) throws Exception {
        List<JSONObject> answers = page.answers();
        // The whole list is the failure message, so a missing or extra answer shows what was
        // actually sent.
        assertEquals(answers.toString(), 1, answers.size());
        assertEquals(action, answers.get(0).getString("action"));
        return answers.get(0).getJSONObject("data");
    }

    private void initEnds() {
        // One second of main-thread time is longer than the SDK's 500 ms delayed init, so its
        // success callback has run by then.
        GamePage.idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void webDidLoadAnswersQuickDataAndHidesTheCover() throws Exception {
        View cover = page.activity.findViewById(R.id.iv_last_splash);
        cover.setVisibility(View.VISIBLE); // as a splash_img_ drawable in the app shows it
        page.call("{\"action\":\"webDidLoad\",\"data\":{}}");
        JSONObject data = onlyAnswer("setQuickData");
        assertTrue(data.getBoolean("status"));
        // The product code and key come from the app's settings and reach the page unchanged.
        assertEquals(0, data.getInt("channel_type"));
        assertEquals("12345678", data.getString("product_code"));
        assertEquals("demo_product_key", data.getString("product_key"));
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void loginAskedDuringInitIsMadeOnceInitEnds() throws Exception {
        page.call("{\"action\":\"login\",\"data\":{}}");
        // A login asked before init has finished gets no answer yet; it is made once init
        // succeeds.
        assertTrue(page.answers().isEmpty());
        initEnds();
        JSONObject data = onlyAnswer("loginNotify");
        assertTrue(data.getBoolean("status"));
        // The username is "guest_" plus the first eight characters of the uid, so the two fields
        // must agree.
        assertEquals("guest_" + data.getString("uid").substring(0, 8), data.getString("username"));
        assertFalse(data.getString("token").isEmpty());
    }

    @Test
    public void loginWhileSignedInSwitchesAccount() throws Exception {
        initEnds();
        page.call("{\"action\":\"login\",\"data\":{}}");
        String uid = onlyAnswer("loginNotify").getString("uid");
        // A second login while signed in switches the account and answers with switchAccountNotify
        // rather than loginNotify.
        page.call("{\"action\":\"login\",\"data\":{}}");
        JSONObject data = onlyAnswer("switchAccountNotify");
        assertTrue(data.getBoolean("status"));
        // Switching makes a new guest uid, so it must differ from the first.
        assertNotEquals(uid, data.getString("uid"));
    }

    @Test
    public void logoutSignsOutOnlyWhenSignedIn() throws Exception {
        initEnds();
        page.call("{\"action\":\"login\",\"data\":{}}");
        onlyAnswer("loginNotify");
        page.call("{\"action\":\"logout\",\"data\":{}}");
        assertTrue(onlyAnswer("logoutNotify").getBoolean("status"));
        page.call("{\"action\":\"logout\",\"data\":{}}");
        JSONObject data = onlyAnswer("logoutNotify");
        assertFalse(data.getBoolean("status"));
        // The failure message is built from onFailed's message and trace as
        // "msg:<message>,trace:<trace>", and here the trace is empty.
        assertEquals("msg:nobody is signed in,trace:", data.getString("message"));
    }

    @Test
    public void updateRoleHandsAllFieldsToTheSdk() throws Exception {
        page.call("{\"action\":\"updateRole\",\"data\":{\"isCreateRole\":true," + ROLE + ",\"partyName\":\"p\","
                + "\"roleCreateTime\":\"t\",\"partyId\":\"pi\",\"gameRoleGender\":\"f\",\"gameRolePower\":\"99\","
                + "\"partyRoleId\":\"pr\",\"partyRoleName\":\"prn\",\"professionId\":\"4\",\"profession\":\"mage\","
                + "\"friendlist\":\"a,b\"}}");
        // The log line shows each JSON field landing in its role setter in order; for example
        // userRoleLevel becomes gameUserLevel and userRoleBalance becomes gameBalance.
        assertEquals(Arrays.asList("setGameRoleInfo isCreateRole:true GameRoleInfo{serverID=s1, serverName=n1, "
                + "gameRoleID=r1, gameRoleName=rn, gameUserLevel=9, vipLevel=2, gameBalance=50, partyName=p, "
                + "roleCreateTime=t, partyId=pi, gameRoleGender=f, gameRolePower=99, partyRoleId=pr, "
                + "partyRoleName=prn, profession=mage, professionId=4, friendlist=a,b}"), GamePage.logs("quicksdk.User"));
    }

    @Test
    public void payAnswersUnpaidAndPaid() throws Exception {
        String pay = "{\"action\":\"pay\",\"data\":{\"roleInfo\":{" + ROLE + "}," + ORDER + "}}";
        page.call(pay);
        JSONObject data = onlyAnswer("payNotify");
        // Billing takes no money by default, so the first pay call answers false with status_key
        // "failed".
        assertFalse(data.getBoolean("status"));
        assertEquals("failed", data.getString("status_key"));
        assertEquals("cp-1", data.getString("cpOrderNo"));

        // Reflection sets the private paid flag on the singleton to reach the paid answer; the
        // finally block resets it even if the call throws.
        Field paid = Payment.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(Payment.getInstance(), true);
        try {
            page.call(pay);
        } finally {
            paid.set(Payment.getInstance(), false);
        }
        data = onlyAnswer("payNotify");
        assertTrue(data.getBoolean("status"));
        assertEquals("cp-1", data.getString("cpOrderNo"));
        // channelOrderNo is the random id that the paid path reports.
        assertFalse(data.getString("channelOrderNo").isEmpty());
        // The key is spelled extarsParams, as the app sends it, and carries the order's
        // extrasParams value.
        assertEquals("x=1", data.getString("extarsParams"));
    }

    @Test
    public void brokenCallsAreLoggedAndLeaveTheAppRunning() throws Exception {
        // Truncated JSON fails to parse; the app logs the error and sends no answer.
        page.call("{\"action\":");
        // A pay call without orderInfo fails on that missing key, and its exception message names
        // it.
        page.call("{\"action\":\"pay\",\"data\":{\"roleInfo\":{" + ROLE + "}}}");
        assertTrue(page.answers().isEmpty());
        assertFalse(page.activity.isFinishing());
        List<ShadowLog.LogItem> errors = ShadowLog.getLogsForTag("jsShell.cu");
        // There is exactly one logged error per broken call, and the second one is from the pay
        // call.
        assertEquals(2, errors.size());
        assertTrue(errors.get(1).throwable.getMessage().contains("orderInfo"));
    }

    @Test
    public void backKeyShowsExitDialogAndCancelKeepsTheGame() throws Exception {
        page.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Letting a second pass runs anything the click posted before the state is checked.
        GamePage.idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertFalse(page.activity.isFinishing());
        // Cancelling sends the page no exitNotify.
        assertTrue(page.answers().isEmpty());
    }

    @Test
    public void confirmedExitAnswersAndEndsTheApp() throws Exception {
        // An exit asked by the page shows the same confirmation dialog as the back key.
        page.call("{\"action\":\"exit\",\"data\":{}}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The app ends its process with System.exit(0): keep it from ending the test's JVM.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission means that only the exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exception carries the exit status, so the catch block can check that it was
                // 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            GamePage.idleFor(Duration.ofSeconds(1));
            // Reaching this line means System.exit was never called.
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removing the manager in finally lets the rest of the run exit normally.
            System.setSecurityManager(null);
        }
        // The exitNotify answer was loaded before the exit was attempted, so it can still be read
        // afterwards.
        assertTrue(onlyAnswer("exitNotify").getBoolean("status"));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void linksInsideTheGameOpenInTheSameWebViewAndOthersInTheBrowser() {
        String link = "http://localhost:8080/level2.html";
        // Returning true means the app handles the load itself: a link on the game's host and port
        // loads in the same web view.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, link));
        assertEquals(Arrays.asList(link), page.newUrls());

        String other = "http://localhost:9090/";
        // A different port counts as outside the game: the app still returns true but loads
        // nothing, and starts an ACTION_VIEW intent instead.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, other));
        assertTrue(page.newUrls().isEmpty());
        Intent browser = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(other, browser.getDataString());
    }
}
