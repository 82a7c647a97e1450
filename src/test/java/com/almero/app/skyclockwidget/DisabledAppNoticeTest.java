/*
 * Robolectric test of the activity that the widgets start when the clock app is disabled. It
 * checks that the dialog takes its title and message from the installed app's label. It also
 * checks that dismissing the dialog finishes the activity, and that destroying the activity closes
 * the dialog.
 */
package com.almero.app.skyclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DisabledAppNoticeTest {

    @Test
    public void namesTheClockAppAndGoesAwayWithItsDialog() {
        // The label "Desk Clock" set by installDeskClock is what the dialog must show.
        AnalogClockWidgetTest.installDeskClock(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        ActivityController<DisabledApp_NotiDialogActivity> shown =
                Robolectric.buildActivity(DisabledApp_NotiDialogActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Desk Clock", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Desk Clock is disabled."));
        // The activity finishes only after the main looper runs the dismiss handling.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.get().isFinishing());

        ActivityController<DisabledApp_NotiDialogActivity> destroyed =
                Robolectric.buildActivity(DisabledApp_NotiDialogActivity.class).setup();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pausing, stopping and destroying the activity must leave the dialog closed.
        destroyed.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }
}
