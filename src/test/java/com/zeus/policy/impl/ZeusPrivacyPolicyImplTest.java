/*
 * Robolectric tests of the privacy-policy API, reached through ZeusApiImplManager and driven
 * against a bare Activity. The detail-page calls must each start one ACTION_VIEW intent for their
 * URL, and the policy dialog's user-agreement link must open that page too. With the custom flag
 * on, the agreement must be stored before the listener's onAccept runs, and the agreed flag must
 * read the same through the policy, PrivacyPolicyManager and ZeusSDK. setUp builds a fresh
 * activity for every test, and tearDown switches the custom-policy flag back off.
 */
package com.zeus.policy.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zeus.core.api.ZeusApiImplManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.activity.ZeusPrivacyActivityTest;
import com.zeus.core.impl.privacy.PrivacyPolicyManager;
import com.zeus.policy.api.IZeusPrivacyPolicy;
import com.zeus.policy.api.OnPrivacyPolicyListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZeusPrivacyPolicyImplTest {

    private IZeusPrivacyPolicy policy;
    private Activity activity;

    @Before
    public void setUp() {
        // The implementation is obtained by its class name from ZeusApiImplManager rather than
        // constructed, and is then used only through IZeusPrivacyPolicy.
        policy = (IZeusPrivacyPolicy) ZeusApiImplManager.getApiImplObject("com.zeus.policy.impl.ZeusPrivacyPolicyImpl");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Undoes the setIsCustomPolicy(true) of the custom-policy test, so every test starts where
        // showPrivacyPolicy shows no dialog.
        policy.setIsCustomPolicy(false);
    }

    @Test
    public void detailPagesOpenTheirUrls() {
        // The two expected URLs are fixed literals, so the getters are checked against known
        // values; the child URLs below are only compared with what their own getters return.
        String policyUrl = "http://127.0.0.1:18931/privacy_policy.html";
        String protocolUrl = "http://127.0.0.1:18931/user_protocol.html";
        assertEquals(policyUrl, policy.getPrivacyPolicyUrl());
        assertEquals(protocolUrl, policy.getUserProtocolUrl());

        // Each show call must start exactly one activity, because assertOpened takes the next
        // started intent in order; a call that started none makes getNextStartedActivity return
        // null and the check fails on getAction.
        policy.showPrivacyPolicyDetail(activity);
        assertOpened(policyUrl);
        policy.showUserProtocolDetail(activity);
        assertOpened(protocolUrl);
        policy.showChildPrivacyPolicyDetail(activity);
        assertOpened(policy.getChildPrivacyPolicyUrl());
        policy.showChildUserProtocolDetail(activity);
        assertOpened(policy.getChildUserProtocolUrl());
    }

    /**
     * Takes the oldest started intent not yet taken and checks that it views exactly url, so
     * checks must follow the order of the calls.
     */
    private void assertOpened(String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void policyDialogLinksOpenDetailPages() {
        PrivacyPolicyManager.showPrivacyPolicy(activity, (OnPrivacyPolicyListener) null);
        // Clicking the link text inside the dialog PrivacyPolicyManager just showed must start the
        // same page that getUserProtocolUrl names.
        ZeusPrivacyActivityTest.click(ShadowDialog.getLatestDialog(), "《用户协议》");
        assertOpened(policy.getUserProtocolUrl());
    }

    @Test
    public void customPolicyStoresAgreementBeforeCallerHearsAccept() {
        // Each callback appends one entry: onAccept stores the agreed flag as it is at call time,
        // and onRefuse stores null. The list size therefore counts the callbacks, and the first
        // value shows whether the agreement was already saved.
        final List<Boolean> agreedWhenCalled = new ArrayList<>();
        OnPrivacyPolicyListener listener = new OnPrivacyPolicyListener() {
            @Override
            public void onAccept() {
                agreedWhenCalled.add(PrivacyPolicyManager.isAgreed());
            }

            @Override
            public void onRefuse() {
                agreedWhenCalled.add(null);
            }
        };
        // without a custom policy the API shows nothing
        policy.showPrivacyPolicy(activity, listener);
        // getLatestDialog is still null here because nothing has shown a dialog in this test.
        assertNull(ShadowDialog.getLatestDialog());

        policy.setIsCustomPolicy(true);
        policy.showPrivacyPolicy(activity, listener);
        ZeusPrivacyActivityTest.click(ShadowDialog.getLatestDialog(), "同意");

        // Exactly one callback, and it saw isAgreed true, which holds only if the agreement was
        // stored before onAccept was called.
        assertEquals(1, agreedWhenCalled.size());
        assertTrue(agreedWhenCalled.get(0));
        assertTrue(policy.isAgreePolicy());
    }

    @Test
    public void everyAgreedFlagReadsTheOneStoredValue() {
        // Starts from not agreed. true must then show through all three readers, and false must
        // clear them all again.
        assertFalse(PrivacyPolicyManager.isAgreed());
        policy.setAgreePolicy(true);
        assertTrue(PrivacyPolicyManager.isAgreed());
        assertTrue(PrivacyPolicyManager.isPolicyAccepted());
        assertTrue(ZeusSDK.getInstance().isAgreePrivacyPolicy());

        policy.setAgreePolicy(false);
        assertFalse(PrivacyPolicyManager.isAgreed());
        assertFalse(policy.isAgreePolicy());
        assertFalse(ZeusSDK.getInstance().isAgreePrivacyPolicy());
    }
}
