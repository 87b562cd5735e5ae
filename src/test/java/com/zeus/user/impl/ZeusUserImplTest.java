/*
 * Robolectric tests of the user API against StubBackend: guest login and its saved session, phone
 * login with SMS codes, binding and switching accounts on ZeusPhoneLoginActivity, logout, gold,
 * and gift bags. setUp starts the backend and the SDK for every test. The helpers wrap each
 * asynchronous call in an AtomicReference and block with await, and they read StubUserRoutes to
 * learn the code the stub sent or to grant gifts. Calls that need a login pass the token and user
 * id from the UserInfo that login returned.
 */
package com.zeus.user.impl;

import static com.zeus.user.impl.UserTestSupport.await;
import static com.zeus.user.impl.UserTestSupport.loginInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zeus.core.impl.ZeusEventManager;
import com.zeus.core.impl.account.AccountInfo;
import com.zeus.core.impl.base.OnZeusEventListener;
import com.zeus.core.impl.base.activity.ZeusPhoneLoginActivity;
import com.zeus.stubs.StubBackend;
import com.zeus.stubs.StubUserRoutes;
import com.zeus.user.api.IZeusUser;
import com.zeus.user.api.OnLogoutListener;
import com.zeus.user.api.OnSMSVerifyCodeListener;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.activities.OnQueryGoldListener;
import com.zeus.user.api.activities.entity.GoldInfo;
import com.zeus.user.api.entity.UserInfo;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ZeusUserImplTest {
    private StubBackend backend;
    private IZeusUser user;
    private Activity activity;

    @Before
    public void setUp() {
        backend = StubBackend.start();
        user = UserTestSupport.startSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * A plain login with no phone gives the guest user; a failure string here fails the cast with
     * ClassCastException.
     */
    private UserInfo login() {
        AtomicReference<Object> result = new AtomicReference<>();
        user.login(activity, loginInto(result));
        return (UserInfo) await(result);
    }

    /**
     * Works in two steps: request an SMS code, and sign in with the code the stub recorded only if
     * the send succeeded. A failed send returns its "failed:code" without trying to log in.
     */
    private Object phoneLogin(String phone) {
        AtomicReference<Object> sent = new AtomicReference<>();
        user.getSMSVerifyCode(phone, new OnSMSVerifyCodeListener() {
            @Override
            public void onSuccess() {
                sent.set("sent");
            }

            @Override
            public void onFailed(int code, String msg) {
                sent.set("failed:" + code);
            }
        });
        if (!"sent".equals(await(sent))) {
            return sent.get();
        }
        AtomicReference<Object> result = new AtomicReference<>();
        user.phoneLogin(StubUserRoutes.sentCode(phone), phone, loginInto(result));
        return await(result);
    }

    @Test
    public void loginIsKnownAfterRestart() {
        List<Integer> heard = new ArrayList<>();
        // Records every event code, so after one login the list must hold exactly
        // EVENT_AUTH_SUCCESS.
        ZeusEventManager.getInstance().setOnZeusEventListener((code, data) -> heard.add(code));
        UserInfo info = login();
        assertEquals(List.of(OnZeusEventListener.EVENT_AUTH_SUCCESS), heard);
        // The user id must parse as a positive long.
        assertTrue(Long.parseLong(info.getUserId()) > 0);
        assertEquals(info.getUserId(), user.getLoginInfo().getUserId());

        // next launch: memory gone, the start-up load reads the saved session
        AccountInfo.saveUserSession(null, false);
        // Clearing with null empties only the in-memory session: load brings back the same id and
        // token, and a fresh login returns the same user.
        assertNull(user.getLoginInfo());
        AccountInfo.load();
        assertEquals(info.getUserId(), user.getLoginInfo().getUserId());
        assertEquals(info.getToken(), user.getLoginInfo().getToken());
        assertEquals(info.getUserId(), login().getUserId());
    }

    @Test
    public void phoneNumbersGiveTheirOwnUsersAndEmptyIsRefused() {
        UserInfo first = (UserInfo) phoneLogin("13800000001");
        UserInfo second = (UserInfo) phoneLogin("13800000002");
        // Different numbers must give different users, and a phone login gives a user id marked
        // dependable.
        assertNotEquals(first.getUserId(), second.getUserId());
        assertTrue(second.isDependableUserId());
        assertEquals(second.getUserId(), user.getLoginInfo().getUserId());
        // the same number again is the same user
        assertEquals(first.getUserId(), ((UserInfo) phoneLogin("13800000001")).getUserId());

        // An empty number fails at the code-request step with 201. phoneLogin takes the code first
        // and the phone second, so "123456" with an empty phone fails at login with 400.
        assertEquals("failed:201", phoneLogin(""));
        AtomicReference<Object> result = new AtomicReference<>();
        user.phoneLogin("123456", "", loginInto(result));
        assertEquals("failed:400", await(result));
    }

    @Test
    public void bindAccountBindsTheGuestToAPhoneOnThePhoneScreen() {
        UserInfo guest = login();
        AtomicReference<Object> result = new AtomicReference<>();
        user.bindAccount(activity, loginInto(result));
        UserInfo bound = onPhoneScreen("13700000007", result);
        // Binding keeps the guest's own user id and makes it dependable.
        assertEquals(guest.getUserId(), bound.getUserId());
        assertTrue(user.getLoginInfo().isDependableUserId());
    }

    @Test
    public void switchAccountFromAGuestGivesTheNewPhoneItsOwnUser() {
        UserInfo guest = login();
        AtomicReference<Object> result = new AtomicReference<>();
        ((ZeusUserImpl) user).switchAccount(activity, loginInto(result));
        // Switching to a new phone gives a user other than the guest.
        assertNotEquals(guest.getUserId(), onPhoneScreen("13755556666", result).getUserId());
    }

    /** Signs the phone in on the phone screen the last call opened; the result is that call's. */
    private UserInfo onPhoneScreen(String phone, AtomicReference<Object> result) {
        // Runs the main-looper tasks so the screen start posted by the last call has happened.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(ZeusPhoneLoginActivity.class, intent).setup().get();
        // The form is the first child of the content view. Its children in order are the phone
        // field, the send-code button, the code field and the login button, and the steps below
        // rely on that order.
        LinearLayout form = (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(phone);
        form.getChildAt(1).performClick();
        // The code is recorded by the stub off the main thread, so this yields for up to 5 seconds
        // until the code appears; it does not run the looper.
        long end = System.currentTimeMillis() + 5000;
        while (StubUserRoutes.sentCode(phone) == null && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        ((EditText) form.getChildAt(2)).setText(StubUserRoutes.sentCode(phone));
        form.getChildAt(3).performClick();
        UserInfo signedIn = (UserInfo) await(result);
        // After a successful sign-in the phone screen must be finishing.
        assertTrue(screen.isFinishing());
        return signedIn;
    }

    @Test
    public void logoutClearsTheSession() {
        login();
        AtomicReference<Object> done = new AtomicReference<>();
        user.logout(new OnLogoutListener() {
            @Override
            public void onLogout() {
                done.set(true);
            }
        });
        await(done);
        assertNull(user.getLoginInfo());
        // After logout, loading the saved account must still give no login, so logout clears the
        // stored session as well as the one in memory.
        AccountInfo.load();
        assertNull(user.getLoginInfo());
    }

    @Test
    public void goldGivenIsWhatAQueryReturns() {
        UserInfo info = login();
        // Two gifts of 7 and 5 must add up to 12, both in getGiveGoldNum and in the queried gold,
        // which the query turns into the string "12".
        give(info.getUserId(), 7);
        give(info.getUserId(), 5);
        assertEquals(12, user.getGiveGoldNum(info.getUserId()));
        assertEquals("12", queryGold(info.getToken(), info.getUserId()));
    }

    private void give(String userId, int count) {
        AtomicReference<Object> done = new AtomicReference<>();
        user.giveGold(userId, count, new OnGiveGoldListener() {
            @Override
            public void onSuccess() {
                done.set("ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                done.set("failed:" + code);
            }
        });
        // A failed give leaves "failed:code" in done, so this assertion shows which code came
        // back.
        assertEquals("ok", await(done));
    }

    private String queryGold(String token, String userId) {
        AtomicReference<String> result = new AtomicReference<>();
        user.queryGold(token, userId, new OnQueryGoldListener() {
            @Override
            public void onSuccess(GoldInfo goldInfo) {
                // The gold is turned into a String so that one AtomicReference<String> can hold
                // either outcome.
                result.set(String.valueOf(goldInfo.getGold()));
            }

            @Override
            public void onFailed(int code, String msg) {
                result.set("failed:" + code);
            }
        });
        return await(result);
    }

    @Test
    public void giftBagsAreListedAndAcknowledgedOnce() {
        UserInfo info = login();
        long uid = Long.parseLong(info.getUserId());
        // Two gifts with different ids are granted to this user's numeric id, so the list must
        // have two entries.
        StubUserRoutes.grantGift(uid, "gift-a", 2);
        StubUserRoutes.grantGift(uid, "gift-b", 1);
        List<GiftBagInfo> gifts = giftList(info);
        assertEquals(2, gifts.size());

        // the same gift bag twice: acknowledged as one, and gift-b stays pending
        List<GiftBagInfo> handedOut = new ArrayList<>();
        // Takes the gift-a entry whichever position the list gives it.
        handedOut.add(gifts.get(0).getGiftId().equals("gift-a") ? gifts.get(0) : gifts.get(1));
        // The second entry is a fresh object carrying only the id gift-a.
        GiftBagInfo again = new GiftBagInfo();
        again.setGiftId("gift-a");
        handedOut.add(again);
        user.giftBagSuccess(handedOut);
        long end = System.currentTimeMillis() + 5000;
        // The acknowledgement is not waited for, so this polls the list for up to 5 seconds until
        // one gift is left; each giftList call itself blocks through await.
        while (giftList(info).size() != 1 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        List<GiftBagInfo> left = giftList(info);
        assertEquals(1, left.size());
        assertEquals("gift-b", left.get(0).getGiftId());
        // equal gift bags (same id) are one in hashed collections
        assertEquals(1, new HashSet<>(handedOut).size());
    }

    private List<GiftBagInfo> giftList(UserInfo info) {
        AtomicReference<List<GiftBagInfo>> result = new AtomicReference<>();
        user.getGiftBagList(info.getToken(), info.getUserId(), new OnGiftBagListener() {
            @Override
            public void onSuccess(List<GiftBagInfo> list) {
                result.set(list);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failure stores null, so await keeps waiting and ends the test with "no answer
                // in time" rather than returning a value.
                result.set(null);
            }
        });
        return await(result);
    }
}
