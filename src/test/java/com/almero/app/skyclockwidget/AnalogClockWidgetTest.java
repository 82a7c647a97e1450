/*
 * Robolectric tests for the two analog clock widgets. They place widgets on a host that applies
 * updates to the views it shows, send the broadcasts Android would send, tap the shown view, and
 * read back which activities the tap started. The static helpers are also used by the digital
 * widget and notice tests, so their output format ("class data") and their draining of started
 * activities are shared rules.
 */
package com.almero.app.skyclockwidget;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.almero.launcher3.ShadowLauncherAppWidgetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLauncherAppWidgetManager.class)
public class AnalogClockWidgetTest {
    /**
     * One started activity as tap() prints it: the clock launcher's class name followed by the
     * intent data "clockwidget".
     */
    static final String CLOCK = "com.almero.app.clock.ClockLauncher clockwidget";
    /**
     * The notice activity as tap() prints it; its intent has no data, so getData() adds "null".
     */
    static final String NOTICE = "com.almero.app.skyclockwidget.DisabledApp_NotiDialogActivity null";

    private final ShadowAppWidgetManager host =
            shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));

    /** The desk clock app is another program: installed here with a label and a state. */
    static void installDeskClock(int enabledState) {
        // Calling this again in the same test installs the package again with the new state; the
        // tap tests loop over states this way.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = ClockRes.PACKAGE_NAME_DESKCLOCK;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Desk Clock";
        shadowOf(pm).installPackage(info);
        // The state is set after install so that the receivers see exactly the state under test
        // when a tap is handled.
        pm.setApplicationEnabledSetting(info.packageName, enabledState, 0);
    }

    /** Sends a broadcast as Android does and lets the manifest's receivers take it. */
    static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Broadcasts are queued on the paused main looper. Idling it runs the receivers, and the
        // host updates they cause, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and returns each activity started, as "class data", in manifest order. */
    static List<String> tap(View target) {
        // performClick returns false when the view has no click handler, so this also fails if the
        // redrawn view lost its tap target.
        assertTrue(target.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        List<String> started = new ArrayList<>();
        // getNextStartedActivity removes each intent as it returns it. The loop empties the queue,
        // so the next tap starts from an empty list.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // The flags must be exactly these two; any extra or missing flag fails the test.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
            started.add(i.getComponent().getClassName() + " " + i.getData());
        }
        return started;
    }

    private void assertRedrawsOnTimeEvents(Class<? extends android.appwidget.AppWidgetProvider> provider,
            int layout, int tapTarget) {
        // With the clock app disabled, every tap in this helper expects the notice activity.
        installDeskClock(COMPONENT_ENABLED_STATE_DISABLED_USER);
        // The host then builds a new view on each update, so assertNotSame below can tell whether
        // this action redrew a widget.
        host.setAlwaysRecreateViewsDuringUpdate(true);
        for (String action : new String[] {AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                Intent.ACTION_USER_PRESENT, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED}) {
            // Two new widgets are placed for each action, so each action must redraw every placed
            // widget, not just one.
            int[] ids = host.createWidgets(provider, layout, 2);
            View[] placed = {host.getViewFor(ids[0]), host.getViewFor(ids[1])};
            broadcast(new Intent(action));
            for (int n = 0; n < ids.length; n++) {
                int id = ids[n];
                // A different view object proves that this widget was redrawn by this action.
                assertNotSame(action, placed[n], host.getViewFor(id));
                // Tapping the new view shows that the redraw carries the click, not only the
                // picture.
                assertEquals(action, Arrays.asList(NOTICE, NOTICE, NOTICE),
                        tap(host.getViewFor(id).findViewById(tapTarget)));
            }
        }
    }

    @Test
    public void analog01RedrawsEveryPlacedWidgetWithItsTapTarget() {
        assertRedrawsOnTimeEvents(ClockWidget_Analog01.class, R.layout.analog1, R.id.analog01_bg);
    }

    @Test
    public void analog02RedrawsEveryPlacedWidgetWithItsTapTarget() {
        assertRedrawsOnTimeEvents(ClockWidget_Analog02.class, R.layout.analog2, R.id.analog02_bg);
    }

    /** The tap reaches every receiver that lists ACTION_ALARM_START: Analog01 comes first. */
    @Test
    public void analog01TapOpensTheClockAppOnlyWhileItIsEnabled() {
        // The widget is placed before the clock app exists. The USER_PRESENT broadcast draws the
        // view whose target is tapped.
        int id = host.createWidget(ClockWidget_Analog01.class, R.layout.analog1);
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        View target = host.getViewFor(id).findViewById(R.id.analog01_bg);
        // The DEFAULT and ENABLED states must both count as enabled.
        for (int state : new int[] {COMPONENT_ENABLED_STATE_DEFAULT, COMPONENT_ENABLED_STATE_ENABLED}) {
            installDeskClock(state);
            assertEquals(Arrays.asList(CLOCK, CLOCK, CLOCK), tap(target));
        }
        // The same target view is tapped without a redraw, so the choice between clock and notice
        // is made when the tap is handled, not when the view was drawn.
        installDeskClock(COMPONENT_ENABLED_STATE_DISABLED_USER);
        assertEquals(Arrays.asList(NOTICE, NOTICE, NOTICE), tap(target));
    }

    /** Analog02, second in the manifest, opens the clock app while it is enabled. */
    @Test
    public void analog02TapOpensTheClockAppWhileItIsEnabled() {
        // Here the clock app is enabled before the widget is placed.
        installDeskClock(COMPONENT_ENABLED_STATE_ENABLED);
        int id = host.createWidget(ClockWidget_Analog02.class, R.layout.analog2);
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(Arrays.asList(CLOCK, CLOCK, CLOCK),
                tap(host.getViewFor(id).findViewById(R.id.analog02_bg)));
    }
}
