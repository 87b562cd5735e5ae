/*
 * Robolectric tests of LoginActivity, the screen that user.login opens when QQ is installed. setUp
 * starts StubBackend and the SDK, registers a fake QQ package with the shadow PackageManager, and
 * marks QQ as signed in with a fixed open id in StubSignInApps; tearDown clears that sign-in and
 * stops the backend. openScreen takes the intent login started and builds the screen from it, and
 * button finds views by resource name. Each test clicks one button and reads the login listener's
 * outcome with await.
 */
package com.zeus.user.api.activity;

import static com.zeus.user.impl.UserTestSupport.await;
import static com.zeus.user.impl.UserTestSupport.loginInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.zeus.core.impl.login.LoginHandler;
import com.zeus.stubs.StubBackend;
import com.zeus.stubs.StubSignInApps;
import com.zeus.user.api.IZeusUser;
import com.zeus.user.api.entity.UserInfo;
import com.zeus.user.impl.UserTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubBackend backend;
    private IZeusUser user;
    private Activity game;

    @Before
    public void setUp() {
        backend = StubBackend.start();
        user = UserTestSupport.startSdk();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo qq = new PackageInfo();
        qq.packageName = StubSignInApps.QQ;
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = StubSignInApps.QQ;
        // A PackageInfo whose applicationInfo names the same package makes QQ show up as installed
        // in the shadow PackageManager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        StubSignInApps.setSignedInUser(StubSignInApps.QQ, "qq-open-id-1");
    }

    @After
    public void tearDown() {
        backend.stop();
        // Clears the static QQ sign-in, so no later test finds a signed-in QQ user.
        StubSignInApps.setSignedInUser(StubSignInApps.QQ, null);
    }

    /** login() with QQ installed opens the login screen; returns it, created. */
    private LoginActivity openScreen(AtomicReference<Object> result) {
        user.login(game, loginInto(result));
        // Runs the main-looper tasks so the activity start posted by login has happened before the
        // next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Fails unless the started activity is LoginActivity; if nothing was started, the null
        // intent fails here.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private View button(Activity screen, String name) {
        // Resolves the id by name at run time through getIdentifier. A name missing from the
        // package's resources gives id 0 and no view, so the click that follows fails.
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    @Test
    public void qqButtonSignsInWithTheQqAccount() {
        AtomicReference<Object> result = new AtomicReference<>();
        LoginActivity screen = openScreen(result);
        button(screen, "zeus_user_login_qq").performClick();
        // The screen finishes at the click, while the login result arrives later, once await has
        // run the main looper.
        assertTrue(screen.isFinishing());
        UserInfo info = (UserInfo) await(result);
        // The channel user id is the QQ open id set in setUp, and the returned user is the one now
        // held as the login info.
        assertEquals("qq-open-id-1", info.getChannelUserId());
        assertEquals(info.getUserId(), user.getLoginInfo().getUserId());
    }

    @Test
    public void wxButtonWithoutWeChatStaysAndCancelEndsTheLogin() {
        AtomicReference<Object> result = new AtomicReference<>();
        LoginActivity screen = openScreen(result);
        button(screen, "zeus_user_login_wx").performClick();
        // With no WeChat package installed, the click leaves the screen open and reports nothing
        // to the listener.
        assertFalse(screen.isFinishing());
        assertNull(result.get());

        button(screen, "zeus_user_login_cancel").performClick();
        assertTrue(screen.isFinishing());
        // Cancel reports LoginHandler.CODE_CANCEL and leaves no login info behind.
        assertEquals("failed:" + LoginHandler.CODE_CANCEL, await(result));
        assertNull(user.getLoginInfo());
    }
}
