/*
 * Robolectric tests of real-name certification against a local StubBackend. Names and ids go
 * through ZeusRealNameCertification, and the listener's answer is read back. setUp sets the static
 * application context, inits ZeusSDK, inits ServiceRegistry only when net_request_service is
 * missing, and then starts the stub; tearDown stops it. into puts the answer into an
 * AtomicReference, and await runs the main looper until the answer arrives. After a success the
 * age must appear both in the certification object and in ZeusIndulgence.
 */
package com.zeus.realname.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.activity.ZeusDialogActivity;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.indulgence.api.ZeusIndulgence;
import com.zeus.realname.api.IZeusRealNameCertification;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.realname.api.OnRealNameCertificationRewardListener;
import com.zeus.realname.api.ZeusRealNameCertification;
import com.zeus.stubs.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ZeusRealNameCertificationImplTest {
    private StubBackend server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static context is set before init, so code that reads ZeusApplication.sContext
        // during init finds the test application.
        ZeusApplication.sContext = app;
        ZeusSDK.getInstance().init(app);
        // The registry is initialized only when an earlier setUp has not already registered the
        // network service.
        if (ServiceRegistry.getInstance().getService("net_request_service") == null) {
            ServiceRegistry.getInstance().init(app);
        }
        server = StubBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An 18-character id of someone born that many years ago today. */
    static String idOfAge(int years) {
        // The id is 6 + 8 + 4 = 18 characters. The middle 8 are yyyyMMdd for the same calendar day
        // the given number of years back, so an age worked out from this birth date comes to
        // exactly that number.
        return "110101" + LocalDate.now().minusYears(years).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    }

    /** Records success as the age, failure as "failed:code". */
    public static OnRealNameCertificationListener into(final AtomicReference<Object> ref) {
        return new OnRealNameCertificationListener() {
            @Override
            public void onCertificationFailed(int code) {
                ref.set("failed:" + code);
            }

            @Override
            public void onCertificationSuccess(int age) {
                ref.set(age);
            }
        };
    }

    private static Object await(AtomicReference<Object> ref) {
        // Polls for up to 10 seconds. Each pass runs every queued main-looper task and then sleeps
        // 5 ms so a background answer can be posted, and it stops at the first non-null value.
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // On timeout the test fails with this message instead of returning null.
        assertNotNull("no answer in time", ref.get());
        return ref.get();
    }

    private static Object request(String name, String id) {
        AtomicReference<Object> result = new AtomicReference<>();
        // The listener's answer, Integer or "failed:" string, is the return value, so each call
        // blocks until certification ends.
        ZeusRealNameCertification.getInstance().realNameCertificationRequest(name, id, into(result));
        return await(result);
    }

    @Test
    public void wellFormedNameAndIdCertifyWithTheAgeTheIdGives() {
        ZeusRealNameCertification certification = ZeusRealNameCertification.getInstance();
        final AtomicInteger rewards = new AtomicInteger();
        // Counts reward callbacks: the first successful certification must fire exactly one.
        certification.setOnRealNameCertificationRewardListener(new OnRealNameCertificationRewardListener() {
            @Override
            public void OnRealNameCertificationReward() {
                rewards.incrementAndGet();
            }
        });
        // 30 comes back for idOfAge(30), which ties the reported age to the birth date in the id;
        // the age is then read back from both the certification object and ZeusIndulgence.
        assertEquals(30, request("张三", idOfAge(30)));
        assertEquals(1, rewards.get());
        assertTrue(certification.isRealNameCertification());
        assertEquals(30, certification.getAge());
        assertTrue(certification.isAdult());
        assertTrue(ZeusIndulgence.getInstance().isAdult());

        // A second certification replaces the age, including the one ZeusIndulgence reports, and
        // 12 is not adult in either place.
        assertEquals(12, request("李小明", idOfAge(12)));
        assertEquals(12, ZeusIndulgence.getInstance().getAge());
        assertFalse(certification.isAdult());
        assertFalse(ZeusIndulgence.getInstance().isAdult());
    }

    @Test
    public void badInputIsRefusedWithItsCode() {
        // Each input fails a different check, so each one must come back with its own code.
        assertEquals("failed:" + IZeusRealNameCertification.NAME_INFO_ERROR, request("Zhang San", idOfAge(30)));
        assertEquals("failed:" + IZeusRealNameCertification.ID_INFO_ERROR, request("张三", "1101-01"));
        // well-formed characters but no real birth date: the server refuses it
        assertEquals("failed:" + IZeusRealNameCertification.REAL_NAME_INFO_ERROR, request("张三", "110101" + "20011340" + "1234"));
        // None of the refused requests may leave the user marked as certified.
        assertFalse(ZeusRealNameCertification.getInstance().isRealNameCertification());
        // with the back end down the check fails; it is no info error
        server.stop();
        // The same well-formed input that succeeds while the stub runs now comes back as
        // CERTIFICATION_FAILED.
        assertEquals("failed:" + IZeusRealNameCertification.CERTIFICATION_FAILED, request("张三", idOfAge(30)));
    }

    @Test
    public void updateOpensTheSdkFormWhichCertifies() {
        AtomicReference<Object> result = new AtomicReference<>();
        // The form is started from the application context, so the intent is read from the
        // application's shadow rather than from an activity's.
        ZeusRealNameCertification.getInstance().updateRealNameCertification(into(result));
        // Runs the main-looper tasks so the start posted by the update call has happened before
        // the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no certification screen", started);
        assertEquals(ZeusDialogActivity.DIALOG_TYPE_REAL_NAME_CERTIFICATION, started.getIntExtra(ZeusDialogActivity.DIALOG_TYPE, 0));
        // Building ZeusDialogActivity from the captured intent runs its set-up, which shows the
        // form as the latest AlertDialog.
        ZeusDialogActivity activity = Robolectric.buildActivity(ZeusDialogActivity.class, started).setup().get();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> inputs = new ArrayList<>();
        // The form's fields are found by walking the dialog's view tree: the first EditText takes
        // the name and the second takes the id.
        collectInputs(form.getWindow().getDecorView(), inputs);
        inputs.get(0).setText("王五");
        inputs.get(1).setText(idOfAge(20));
        // The positive button sends the request; the listener passed to the update call must
        // receive 20, and the screen must be finishing.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(20, await(result));
        assertTrue(activity.isFinishing());
        assertTrue(ZeusRealNameCertification.getInstance().isRealNameCertification());
    }

    /**
     * Depth-first, in child order, so fields are collected in the order they appear in the layout.
     */
    private static void collectInputs(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectInputs(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
