/*
 * Robolectric tests of ZeusDialogActivity, which chooses its dialog from the int extra
 * DIALOG_TYPE. open copies any extras first and sets the type last, so an extras bundle cannot
 * override it. It then takes the activity through setup and drains the main looper.
 * assertDialogClosesScreen checks that the dialog is showing while the activity is still alive,
 * presses the given button, and requires the activity to finish. Further tests cover the teardown
 * after confirming the indulgence exit, and a type that finishes at once.
 */
package com.zeus.core.impl.base.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import com.zeus.core.impl.indulgence.IndulgenceInfo;
import com.zeus.core.impl.update.VersionUpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ZeusDialogActivityTest {

    private ZeusDialogActivity open(int type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZeusDialogActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Set after putExtras, so the type passed in wins over any DIALOG_TYPE in the extras.
        intent.putExtra(ZeusDialogActivity.DIALOG_TYPE, type);
        ZeusDialogActivity activity = Robolectric.buildActivity(ZeusDialogActivity.class, intent).setup().get();
        // Drains the main looper, so a dialog posted during creation is already showing when the
        // helper returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the type's dialog, checks it shows while the screen stays, then presses the button. */
    private void assertDialogClosesScreen(int type, Intent extras, int button) {
        ZeusDialogActivity activity = open(type, extras);
        // getLatestDialog returns the most recent dialog, so each call checks the one opened by
        // the open call just above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("type " + type + " shows no dialog", dialog);
        assertTrue(dialog.isShowing());
        assertFalse("type " + type + " finished too early", activity.isFinishing());
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("type " + type + " did not finish", activity.isFinishing());
    }

    @Test
    public void eachDialogTypeOpensItsDialogAndClosingFinishes() {
        // Each type gets the extras its dialog reads: indulgence info, version update info, and a
        // cash-out amount of 30 with an empty item list. The button chosen per type is the one
        // expected to close that screen.
        Intent indulgence = new Intent().putExtra(ZeusDialogActivity.INDULGENCE_INFO, new IndulgenceInfo("t", "c"));
        assertDialogClosesScreen(ZeusDialogActivity.DIALOG_TYPE_INDULGENCE, indulgence, DialogInterface.BUTTON_POSITIVE);
        assertDialogClosesScreen(ZeusDialogActivity.DIALOG_TYPE_REAL_NAME_CERTIFICATION, null, DialogInterface.BUTTON_NEGATIVE);
        Intent update = new Intent().putExtra(ZeusDialogActivity.VERSION_UPDATE_INFO, new VersionUpdateInfo("2.0", "fixes", "", false));
        assertDialogClosesScreen(ZeusDialogActivity.DIALOG_TYPE_VERSION_UPDATE, update, DialogInterface.BUTTON_NEGATIVE);
        Intent cashOut = new Intent().putExtra(ZeusDialogActivity.CASH_OUT_AMOUNT, 30)
                .putParcelableArrayListExtra(ZeusDialogActivity.CASH_OUT_ITEM_LIST, new ArrayList<Parcelable>());
        assertDialogClosesScreen(ZeusDialogActivity.DIALOG_TYPE_CASH_OUT, cashOut, DialogInterface.BUTTON_POSITIVE);
        assertDialogClosesScreen(ZeusDialogActivity.DIALOG_TYPE_NOTIFICATION_TIPS, null, DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void indulgenceExitConfirmTearsTheSdkDown() {
        // A separate activity created before the dialog. Its finishing shows that the teardown
        // reaches pages outside the dialog screen.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertDialogClosesScreen(ZeusDialogActivity.DIALOG_TYPE_INDULGENCE_EXIT, null, DialogInterface.BUTTON_POSITIVE);
        // the teardown runs 500 ms later and finishes the game's pages; the process exit 500 ms after it is left queued
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(game.isFinishing());
    }

    @Test
    public void unknownTypeFinishesAtOnce() {
        // This type shows no dialog here, so the activity must already be finishing when setup
        // returns.
        assertTrue(open(ZeusDialogActivity.DIALOG_TYPE_PERMISSION, null).isFinishing());
    }
}
