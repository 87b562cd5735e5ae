/*
 * Static helpers shared by the user tests. A test starts StubBackend and then calls startSdk,
 * passes a listener from loginInto to a user call, and reads the outcome with await. startSdk
 * fills in the static context only when it is unset, inits ServiceRegistry only when its network
 * service is missing, and loads the saved account before handing out the user API.
 */
package com.zeus.user.impl;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.account.AccountInfo;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.user.api.IZeusUser;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.entity.UserInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Shared set-up of the user tests: the SDK as a game starts it, and waiting for back-end answers. */
public final class UserTestSupport {
    /**
     * A private constructor: the class only holds static helpers and is never instantiated.
     */
    private UserTestSupport() {
    }

    /** The user API as a game gets it, with the SDK's client ready and the saved account read. */
    public static IZeusUser startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        // An existing context is left in place, so a test that set one first keeps it.
        if (ZeusApplication.sContext == null) {
            ZeusApplication.sContext = app;
        }
        ZeusSDK.getInstance().init(app);
        if (ServiceRegistry.getInstance().getService("net_request_service") == null) {
            ServiceRegistry.getInstance().init(app);
        }
        // Loading the account before the API is fetched lets getLoginInfo return a session saved
        // by an earlier login.
        AccountInfo.load();
        return (IZeusUser) ZeusApiImplManager.getApiImplObject("com.zeus.user.impl.ZeusUserImpl");
    }

    /** Runs the main looper until the value arrives (the client answers on the main thread). */
    public static <T> T await(AtomicReference<T> ref) {
        // Polls for up to 10 seconds. Each pass runs the queued main-looper tasks and then sleeps
        // 5 ms, and the generic type lets callers wait for a String, a List or a UserInfo alike.
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A value still null at the deadline fails the test with this message.
        assertNotNull("no answer in time", ref.get());
        return ref.get();
    }

    /** Records onLoginSuccess as the UserInfo, onLoginFailed as "failed:code". */
    public static OnLoginListener loginInto(final AtomicReference<Object> result) {
        return new OnLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                result.set(userInfo);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                // The message is dropped, so tests compare only the code, for example "failed:"
                // followed by CODE_CANCEL.
                result.set("failed:" + code);
            }
        };
    }
}
