/*
 * Robolectric tests for the digital clock widget. They store per-widget colour rows in the
 * launcher's provider, send time, update, option and theme broadcasts, and compare what the host
 * shows through shown(), a single line of colours and padding. The expected strings record the
 * rules the widget keeps. An outline width w gives a cover padding of 3, 1, 0, 0 for w = 0, 2, 3,
 * 5. A preview theme halves the am/pm alpha. A stored theme and apply-all change other parts as
 * each test traces.
 */
package com.almero.app.skyclockwidget;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static com.almero.app.skyclockwidget.AnalogClockWidgetTest.CLOCK;
import static com.almero.app.skyclockwidget.AnalogClockWidgetTest.NOTICE;
import static com.almero.app.skyclockwidget.AnalogClockWidgetTest.broadcast;
import static com.almero.app.skyclockwidget.AnalogClockWidgetTest.installDeskClock;
import static com.almero.app.skyclockwidget.AnalogClockWidgetTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.almero.launcher3.MyWidgetProvider;
import com.almero.launcher3.ShadowLauncherAppWidgetManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLauncherAppWidgetManager.class)
public class DigitalClockWidgetTest {
    /**
     * This must be the authority behind MyWidgetManager.CONTENT_URI, since store() inserts there
     * and the widget queries there.
     */
    private static final String AUTHORITY = "com.almero.app.provider.mywidget";
    /**
     * The order here fixes the order of the four outline colours in shown().
     */
    private static final int[] OUTLINES = {R.id.outline_top, R.id.outline_bottom, R.id.outline_left, R.id.outline_right};

    private final ShadowAppWidgetManager host =
            shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));

    /**
     * Each test registers a new provider with a new in-memory table, so rows from one test never
     * reach another.
     */
    @Before
    public void registerLaunchersProvider() {
        Robolectric.setupContentProvider(MyWidgetProvider.class, AUTHORITY);
    }

    /** An older launcher whose table lacks outline_width. */
    public static class ProviderWithoutWidth extends MyWidgetProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "bg1_color", "text1_color",
                    "text2_color", "outline1_color"});
            // The test expects DEFAULTS with this provider, so these colours are never shown.
            // Without the outline_width column, the widget falls back to defaults for every part,
            // not just the width.
            cursor.addRow(new Object[] {1, 0xff112233, 0xff445566, 0xff778899, 0xffaabbcc});
            return cursor;
        }
    }

    /**
     * Each call inserts a row keyed by widget id. Callers pass a freshly placed id, so no _id is
     * ever inserted twice.
     */
    private void store(int id, int bg, int text, int outline, int width) {
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("bg1_color", bg);
        row.put("text1_color", text);
        row.put("text2_color", 0xff000000);
        row.put("outline1_color", outline);
        row.put("outline_width", width);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MyWidgetManager.CONTENT_URI, row);
    }

    /**
     * update_target selects which part changes. is_preview chooses between these extras and the
     * stored row; applyall sends the theme to the other widgets.
     */
    private Intent theme(int id, int target, boolean applyAll, boolean preview) {
        return new Intent(MyWidgetManager.ACTION_MYWIDGET_UPDATE).putExtra("widget_id", id)
                .putExtra("update_target", target).putExtra("applyall", applyAll)
                .putExtra("is_preview", preview).putExtra("bg1", 0xff0000ff)
                .putExtra("text1", 0x80ff0000).putExtra("outline_color", 0xff00ff00)
                .putExtra("outline_width", 3);
    }

    private int placeWithDefaults() {
        return host.createWidget(ClockWidget_Digital01.class, R.layout.digital01);
    }

    /** Background, text, outline colours and cover padding the host shows, as one line. */
    private String shown(int id) {
        View v = host.getViewFor(id);
        // The text colours appear in the order clock, am/pm, date.
        StringBuilder s = new StringBuilder(String.format("bg %x text %x %x %x outline",
                ((ColorDrawable) v.findViewById(R.id.digital01_border_img).getBackground()).getColor(),
                ((TextView) v.findViewById(R.id.digital01_clock)).getCurrentTextColor(),
                ((TextView) v.findViewById(R.id.digital01_ampm)).getCurrentTextColor(),
                ((TextView) v.findViewById(R.id.digital01_date)).getCurrentTextColor()));
        for (int outline : OUTLINES) {
            s.append(String.format(" %x", ((ColorDrawable) v.findViewById(outline).getBackground()).getColor()));
        }
        // each cover's padding faces the widget centre
        s.append(" pad ").append(v.findViewById(R.id.outline_top_cover).getPaddingBottom())
                .append(v.findViewById(R.id.outline_bottom_cover).getPaddingTop())
                .append(v.findViewById(R.id.outline_left_cover).getPaddingRight())
                .append(v.findViewById(R.id.outline_right_cover).getPaddingLeft());
        return s.toString();
    }

    /**
     * The placed widget's colours before any row is read; a padding of 2 on each cover.
     */
    private static final String DEFAULTS =
            "bg b4000000 text ffffffff ffffffff ffffffff outline b4ffffff b4ffffff b4ffffff b4ffffff pad 2222";

    @Test
    public void placedWidgetShowsDefaultsThenItsStoredRowOnUpdate() {
        int id = placeWithDefaults();
        // Placing alone already draws the defaults.
        assertEquals(DEFAULTS, shown(id));
        store(id, 0xff102030, 0xffeeeeee, 0xff405060, 2);
        // The update names this widget's id in EXTRA_APPWIDGET_IDS. After it, the stored row is
        // read: width 2 gives padding 1 on each cover.
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        assertEquals("bg ff102030 text ffeeeeee ffeeeeee ffeeeeee outline ff405060 ff405060 ff405060 ff405060 pad 1111",
                shown(id));
    }

    @Test
    public void storedWidthAboveThreeLeavesNoPaddingAndAMissingColumnGivesDefaults() {
        int id = placeWithDefaults();
        // Width 5 gives padding 0, not a negative value, so padding stops at zero for widths of
        // three and above.
        store(id, 0xff102030, 0xffeeeeee, 0xff405060, 5);
        broadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        // Only the padding part of shown() is compared here.
        assertEquals("pad 0000", shown(id).replaceAll(".* pad", "pad"));
        // Replacing the provider under the same authority makes the next redraw read the table
        // without outline_width.
        Robolectric.setupContentProvider(ProviderWithoutWidth.class, AUTHORITY);
        broadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals(DEFAULTS, shown(id));
    }

    @Test
    public void dateShowsOnlyWhenTheMinimumWidthExceedsTheNeededWidth() {
        int id = placeWithDefaults();
        View date = host.getViewFor(id).findViewById(R.id.digital01_date);
        View ampm = host.getViewFor(id).findViewById(R.id.digital01_ampm);
        Bundle wide = new Bundle();
        wide.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        wide.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 300);
        // Changing the options makes the widget redraw at once; no broadcast is sent.
        AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()).updateAppWidgetOptions(id, wide);
        // With a minimum width of 250 the date is shown and the am/pm view has no bottom padding.
        assertEquals(View.VISIBLE, date.getVisibility());
        assertEquals(0, ampm.getPaddingBottom());
        Bundle portraitNarrow = new Bundle();
        portraitNarrow.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 110);
        portraitNarrow.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 300);
        AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()).updateAppWidgetOptions(id, portraitNarrow);
        // A minimum width of 110 hides the date and gives the am/pm view a bottom padding of 50,
        // though the maximum width stays 300.
        assertEquals(View.GONE, date.getVisibility());
        assertEquals(50, ampm.getPaddingBottom());
    }

    @Test
    public void timeEventsRedrawEveryWidgetWithItsOwnColours() {
        for (String action : new String[] {Intent.ACTION_USER_PRESENT, Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED}) {
            // New widgets are placed on each loop pass, so every action must redraw widgets placed
            // earlier as well as these.
            int first = placeWithDefaults();
            int second = placeWithDefaults();
            store(first, 0xff000001, 0xff000002, 0xff000003, 3);
            store(second, 0xff0000a1, 0xff0000a2, 0xff0000a3, 0);
            broadcast(new Intent(action));
            // Width 3 gives padding 0; the second widget's width 0 gives padding 3.
            assertEquals(action, "bg ff000001 text ff000002 ff000002 ff000002 outline ff000003 ff000003 ff000003 ff000003 pad 0000",
                    shown(first));
            assertEquals(action, "bg ff0000a1 text ff0000a2 ff0000a2 ff0000a2 outline ff0000a3 ff0000a3 ff0000a3 ff0000a3 pad 3333",
                    shown(second));
        }
    }

    @Test
    public void previewThemeRedrawsTheWholeWidgetFromTheIntentWithAHalfAlphaAmPm() {
        int id = placeWithDefaults();
        // Every part comes from the intent. The am/pm alpha is halved, 0x80 to 0x40, and the
        // intent's width 3 gives padding 0.
        broadcast(theme(id, MyWidgetManager.CHANGE_ALL, false, true));
        assertEquals("bg ff0000ff text 80ff0000 40ff0000 80ff0000 outline ff00ff00 ff00ff00 ff00ff00 ff00ff00 pad 0000",
                shown(id));
    }

    @Test
    public void eachThemeTargetChangesOnlyItsPartAndAStoredThemeReadsTheProvider() {
        int id = placeWithDefaults();
        broadcast(theme(id, MyWidgetManager.CHANGE_BG, false, true));
        // CHANGE_BG replaces only the background colour.
        assertEquals(DEFAULTS.replace("bg b4000000", "bg ff0000ff"), shown(id));
        broadcast(theme(id, MyWidgetManager.CHANGE_TEXT, false, true));
        // CHANGE_TEXT adds the text colours on top of the background set before, with the am/pm
        // alpha halved.
        assertEquals(DEFAULTS.replace("bg b4000000", "bg ff0000ff")
                .replace("text ffffffff ffffffff ffffffff", "text 80ff0000 40ff0000 80ff0000"), shown(id));
        int other = placeWithDefaults();
        broadcast(theme(other, MyWidgetManager.CHANGE_OUTLINE, false, true));
        // CHANGE_OUTLINE sets only the outline colour. The padding stays 2222 although the intent
        // carries width 3.
        assertEquals(DEFAULTS.replace("b4ffffff", "ff00ff00"), shown(other));
        store(other, 0xff0000a1, 0xff0000a2, 0xff0000a3, 2);
        // With is_preview false the stored row is used instead of the intent's colours. The am/pm
        // alpha is halved from 0xff to 0x7f, and width 2 gives padding 1.
        broadcast(theme(other, MyWidgetManager.CHANGE_ALL, false, false));
        assertEquals("bg ff0000a1 text ff0000a2 7f0000a2 ff0000a2 outline ff0000a3 ff0000a3 ff0000a3 ff0000a3 pad 1111",
                shown(other));
    }

    @Test
    public void applyAllRedrawsTheOtherWidgetsAndAForeignOrMissingIdChangesNothing() {
        int source = placeWithDefaults();
        int other = placeWithDefaults();
        // Id 999 was never placed, and -1 with applyall set matches no widget; both must leave
        // every widget unchanged.
        broadcast(theme(999, MyWidgetManager.CHANGE_ALL, false, true));
        broadcast(theme(-1, MyWidgetManager.CHANGE_ALL, true, true));
        assertEquals(DEFAULTS, shown(source));
        assertEquals(DEFAULTS, shown(other));
        broadcast(theme(source, MyWidgetManager.CHANGE_BG, true, true));
        // With applyall set, the widget named in the intent keeps its look.
        assertEquals(DEFAULTS, shown(source));
        // The other widget takes the whole theme even though the target is CHANGE_BG. Its am/pm
        // alpha stays 0x80, not halved as in a plain preview.
        assertEquals("bg ff0000ff text 80ff0000 80ff0000 80ff0000 outline ff00ff00 ff00ff00 ff00ff00 ff00ff00 pad 0000",
                shown(other));
    }

    /** The tap reaches every receiver that lists ACTION_ALARM_START: Digital01 comes third. */
    @Test
    public void tapOpensTheClockAppOnlyWhileItIsEnabled() {
        // The view is fetched right after placing, with no broadcast, and it is tapped again after
        // the clock app's state changes.
        View target = host.getViewFor(placeWithDefaults()).findViewById(R.id.digital01);
        installDeskClock(COMPONENT_ENABLED_STATE_ENABLED);
        assertEquals(Arrays.asList(CLOCK, CLOCK, CLOCK), tap(target));
        installDeskClock(COMPONENT_ENABLED_STATE_DISABLED);
        assertEquals(Arrays.asList(NOTICE, NOTICE, NOTICE), tap(target));
    }
}
