/*
 * Digital clock widget provider that draws each instance of the digital01 layout with its own
 * colours from MyWidgetManager, falling back to MyWidgetManager defaults. Time, unlock and
 * time-zone broadcasts, resizes and onUpdate all redraw whole widgets through
 * requestUpdateWidget_AllTargetColor, which also hides the date on narrow widgets via showDate. A
 * MyWidgetManager update broadcast goes through performOnReceive to updateWidgetTheme. That method
 * either redraws the other instances or patches the background, text or outline of one widget.
 * Taps send the ClockRes broadcast, which this provider handles by opening a clock activity or,
 * when that app is disabled, a notice activity.
 */
package com.almero.app.skyclockwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

@SuppressWarnings("deprecation")
public class ClockWidget_Digital01 extends AppWidgetProvider {
	/**
	 * Set to true and not reassigned in this class; when true each widget is drawn with its own
	 * colours, otherwise one plain layout goes to all instances.
	 */
	private boolean USE_EDIT_WIDGET = true;
	
    @Override 
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override 
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

	@Override 
	public void onUpdate(Context context,
		    AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	    Log.d("");
	    if (USE_EDIT_WIDGET) {
	        for (int i=0; i<appWidgetIds.length; i++) {
	        	// Called with a null intent here; a null result sends the widget to the default
	        	// colours below, so each id in the array is redrawn either way.
	        	MyWidgetManager.WidgetColor colors = MyWidgetManager.getWidgetValues(context, appWidgetIds[i], null);
	            if(colors != null) {
					requestUpdateWidget_AllTargetColor(context, appWidgetIds[i],
                            colors.getBg1(), colors.getText1(),
                            colors.getText2(), colors.getOutline1(),
                            colors.getOutlineWidth());
	            } else {
	            	requestUpdateWidget_AllTargetColor(context, appWidgetIds[i],
                            MyWidgetManager.DEFAULT_BG1_COLOR,
                            MyWidgetManager.DEFAULT_TEXT1_COLOR,
                            MyWidgetManager.DEFAULT_TEXT2_COLOR,
                            MyWidgetManager.DEFAULT_OUTLINE1_COLOR,MyWidgetManager.DEFAULT_OUTLINE_WIDTH);
	            }
	        }
	    }
	    super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Log.v("");
        // A resize can cross the width that showDate tests, so the widget is redrawn; when no
        // colours come back it is left as it is.
        MyWidgetManager.WidgetColor colors = MyWidgetManager.getWidgetValues(context, appWidgetId, null);
        if(colors != null) {
        	requestUpdateWidget_AllTargetColor(context, appWidgetId,
                    colors.getBg1(), colors.getText1(),
                    colors.getText2(), colors.getOutline1(),
                    colors.getOutlineWidth());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.i("intent = " + intent);
        if( intent != null ) {
            String action = intent.getAction();
            // ACTION_APPWIDGET_UPDATE is not listed because super.onReceive already routes it to
            // onUpdate.
            if (action.equals(Intent.ACTION_USER_PRESENT)
                    || action.equals(Intent.ACTION_TIME_CHANGED)
                    || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                if (USE_EDIT_WIDGET) {
                    AppWidgetManager awm = AppWidgetManager.getInstance(context);
                    // Collects every instance of this provider so one broadcast redraws them all,
                    // each with its own colours.
                    int[] ids = awm.getAppWidgetIds(new ComponentName(context,
                            ClockWidget_Digital01.class));
                    onUpdate(context, awm, ids);
                } else {
                    // One layout carrying only the tap action, sent to all instances by
                    // ComponentName.
                    RemoteViews views = new RemoteViews(context.getPackageName(),
                            R.layout.digital01);
                    PendingIntent pendingIntent = ClockRes.getAlarmIntent(context);
                    views.setOnClickPendingIntent(R.id.digital01, pendingIntent);
                    ComponentName thisWidget = new ComponentName(context, ClockWidget_Digital01.class);
                    AppWidgetManager manager = AppWidgetManager.getInstance(context);
                    manager.updateAppWidget(thisWidget, views);
                }
            } else if (action.contains(MyWidgetManager.ACTION_MYWIDGET_UPDATE)) {
            	// The action is matched with contains, so any action string that includes the
            	// MyWidgetManager update constant lands here.
            	performOnReceive(context, intent);
            } else if (action.equals(ClockRes.ACTION_ALARM_START)) {
                // Alarm click !
                PackageManager pm = context.getPackageManager();
                Intent intentAlarm = new Intent();
                // DEFAULT and ENABLED are the only states at or below ENABLED, so the clock
                // package is opened unless it has been disabled.
                if (pm.getApplicationEnabledSetting(
                        ClockRes.PACKAGE_NAME_DESKCLOCK) <=
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    intentAlarm.setData(Uri.parse(ClockRes.CLOCK_URI_DATA));
                    intentAlarm.setClassName(
                            ClockRes.PACKAGE_NAME_DESKCLOCK,
                            ClockRes.CLASS_NAME_CLOCK);
                } else {
                    // Fallback target: the notice activity in this package, named by package name
                    // plus DISABLED_APP.
                    intentAlarm.setClassName(
                            context.getPackageName(),
                            context.getPackageName() + "." +
                            ClockRes.DISABLED_APP);
                }
                // Starting an activity from a receiver context requires NEW_TASK; CLEAR_TASK also
                // empties any existing task for the target.
                intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intentAlarm);
            }
        }
    }

	/**
	 * Decides whether a theme broadcast concerns this provider before applying it. With widget ids
	 * {7, 42}, an extra id of 42 sets isMyWidget and proceeds. An id of 99 proceeds only when
	 * applyall is true, and a missing id, read as -1, never proceeds.
	 */
	private void performOnReceive(Context context, Intent intent) {
		AppWidgetManager awm = AppWidgetManager.getInstance(context);
		int[] ids = awm.getAppWidgetIds(new ComponentName(context,
														  ClockWidget_Digital01.class));
		int extra_widget_id = intent.getIntExtra(
				MyWidgetManager.extra_id, -1);
		boolean extra_applyall = intent.getBooleanExtra(
				MyWidgetManager.extra_applyall, false);
		boolean isMyWidget = false;
		for (int i=0; i<ids.length; i++) {
			if (ids[i]==extra_widget_id) {
				Log.d("performOnReceive :: ids[i] = " + ids[i]);
				isMyWidget = true;
				break;
			}
		}
		Log.d("extra_applyall = " + extra_applyall);
		if (extra_widget_id!=-1 && (isMyWidget || extra_applyall)) {
			int extra_update_target = intent.getIntExtra(
					MyWidgetManager.extra_update_target, -1);
			Log.d("extra_update_target = " + extra_update_target);
			updateWidgetTheme(context, extra_widget_id, isMyWidget,
					extra_applyall, extra_update_target, intent);
		}		
	}
	
	/**
	 * Builds a complete digital01 view set for one widget, covering background, text, outline
	 * colour and width, date visibility and the tap action. It replaces that widget's views with
	 * updateAppWidget, so nothing from earlier partial updates remains.
	 */
	private void requestUpdateWidget_AllTargetColor(Context context,
			int widgetId, int bg1_color, int text1_color, int text2_color,
			int outline1_color, int outline1_width) {
		Log.d("widgetId = " + widgetId);
		Log.d("bg1_color = " + String.format("0x%x", bg1_color));
		Log.d("text1_color = " + String.format("0x%x", text1_color));
		Log.d("outline1_color = " + String.format("0x%x", outline1_color));
		Log.d("outline1_width = " + outline1_width);
		AppWidgetManager awm = AppWidgetManager.getInstance(context);
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.digital01);
		// background backcolor
		rv.setInt(R.id.digital01_border_img, "setBackgroundColor", bg1_color);
		// day, minute color
		rv.setTextColor(R.id.digital01_ampm, text1_color);
		rv.setTextColor(R.id.digital01_clock, text1_color);
		rv.setTextColor(R.id.digital01_date, text1_color);
		// outline
		rv.setInt(R.id.outline_top, "setBackgroundColor", outline1_color);
		rv.setInt(R.id.outline_bottom, "setBackgroundColor", outline1_color);
		rv.setInt(R.id.outline_left, "setBackgroundColor", outline1_color);
		rv.setInt(R.id.outline_right, "setBackgroundColor", outline1_color);
		// cover padding shrinks as the outline gets wider (max width 3)
		int coverPadding = 3 - outline1_width;
		// Example: width 1 gives padding 2, width 3 gives 0, and width 5 would give -2, which is
		// clamped to 0.
		if(coverPadding < 0) coverPadding = 0;
        // Padding is in pixels and goes on the bottom of the top cover, the top of the bottom
        // cover, the right of the left cover and the left of the right cover.
        rv.setViewPadding(R.id.outline_top_cover, 0, 0, 0, coverPadding);
        rv.setViewPadding(R.id.outline_bottom_cover, 0, coverPadding, 0, 0);
        rv.setViewPadding(R.id.outline_left_cover, 0, 0, coverPadding, 0);
        rv.setViewPadding(R.id.outline_right_cover, coverPadding, 0, 0, 0);
        // date
        if (showDate(context, widgetId)) {
            rv.setViewVisibility(R.id.digital01_date, View.VISIBLE);
            rv.setViewPadding(R.id.digital01_ampm, 0, 0, 0, 0);
        } else {
            rv.setViewVisibility(R.id.digital01_date, View.GONE);
            // When the date is hidden, the am/pm view gets 50 pixels of bottom padding instead.
            rv.setViewPadding(R.id.digital01_ampm, 0, 0, 0, 50);
        }
		// Re-attached on every redraw because updateAppWidget replaces the whole view set, click
		// handler included.
		PendingIntent pendingIntent = ClockRes.getAlarmIntent(context);
		rv.setOnClickPendingIntent(R.id.digital01, pendingIntent);
		awm.updateAppWidget(widgetId, rv);
	}	
	
	/**
	 * Applies colours carried by a theme broadcast. With applyAll, every instance of this provider
	 * is fully redrawn except the sender widget when it belongs to this provider, which this
	 * method then leaves untouched. Otherwise only that one widget is patched, and only the part
	 * chosen by updateTarget changes.
	 */
	private void updateWidgetTheme(Context context, int widgetId,
			boolean isMyWidget, boolean applyAll, int updateTarget, Intent intent) {
		Log.d("applyAll = " + applyAll);
		if (applyAll) {
			AppWidgetManager awm = AppWidgetManager.getInstance(context);
			int[] ids = awm.getAppWidgetIds(new ComponentName(context,
					ClockWidget_Digital01.class));
			MyWidgetManager.WidgetColor colors = null;
			for (int i=0; i<ids.length; i++) {
				// When isMyWidget is false the sender id is not among these ids, so every instance
				// is redrawn.
				if(!isMyWidget || ids[i] != widgetId) {
					// Unlike onUpdate, this passes the broadcast intent along rather than null.
					colors = MyWidgetManager.getWidgetValues(context, ids[i], intent);
		            if(colors != null) {
		            	requestUpdateWidget_AllTargetColor(context, ids[i],
                                colors.getBg1(), colors.getText1(),
                                colors.getText2(), colors.getOutline1(),
                                colors.getOutlineWidth());
		            }
				}
			}
		} else {
			MyWidgetManager.WidgetColor colors = MyWidgetManager.getWidgetValues(context, widgetId, intent);
        	if(colors != null) {        	
	        	Log.d("bg1 = " + String.format("0x%x", colors.getBg1()));
	        	Log.d("text1 = " + String.format("0x%x", colors.getText1()));
	        	Log.d("outline1 = " + String.format("0x%x", colors.getOutline1()));
	        	Log.d("outline1_width = " + colors.getOutlineWidth());
	    		Log.d("target=" + updateTarget);
	    		AppWidgetManager awm = AppWidgetManager.getInstance(context);
	    		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.digital01);
				if (updateTarget == MyWidgetManager.CHANGE_BG) {
					// background backcolor
					rv.setInt(R.id.digital01_border_img, "setBackgroundColor",
							colors.getBg1());
				} else if (updateTarget == MyWidgetManager.CHANGE_TEXT) {
					// Halves the alpha of the text colour for the am/pm view; & 0xff drops the
					// sign bits that >> 24 copies in. For 0xFFFFFFFF, alpha 255 gives (int) 127.5
					// = 127, so am/pm is drawn in 0x7FFFFFFF.
					int ampmColor = (int) (((colors.getText1() >> 24) & 0xff) * 0.5f);
					ampmColor = Color.argb(ampmColor,
							Color.red(colors.getText1()),
							Color.green(colors.getText1()),
							Color.blue(colors.getText1()));
					// day, minute color
					rv.setTextColor(R.id.digital01_ampm, ampmColor);
					rv.setTextColor(R.id.digital01_clock, colors.getText1());
					rv.setTextColor(R.id.digital01_date, colors.getText1());
				} else if (updateTarget == MyWidgetManager.CHANGE_OUTLINE) {
					// outline
					rv.setInt(R.id.outline_top, "setBackgroundColor",
							colors.getOutline1());
					rv.setInt(R.id.outline_bottom, "setBackgroundColor",
							colors.getOutline1());
					rv.setInt(R.id.outline_left, "setBackgroundColor",
							colors.getOutline1());
					rv.setInt(R.id.outline_right, "setBackgroundColor",
							colors.getOutline1());
				} else if (updateTarget == MyWidgetManager.CHANGE_ALL) {
					// background backcolor
					Log.d("colors.getBg1()=" + String.format("0x%x",colors.getBg1()));
					rv.setInt(R.id.digital01_border_img, "setBackgroundColor",
							colors.getBg1());
					// day, minute color
					int ampmColor = (int) (((colors.getText1() >> 24) & 0xff) * 0.5f);
					ampmColor = Color.argb(ampmColor,
							Color.red(colors.getText1()),
							Color.green(colors.getText1()),
							Color.blue(colors.getText1()));
					rv.setTextColor(R.id.digital01_ampm, ampmColor);
					rv.setTextColor(R.id.digital01_clock, colors.getText1());
					rv.setTextColor(R.id.digital01_date, colors.getText1());
					// outline
					rv.setInt(R.id.outline_top, "setBackgroundColor",
							colors.getOutline1());
					rv.setInt(R.id.outline_bottom, "setBackgroundColor",
							colors.getOutline1());
					rv.setInt(R.id.outline_left, "setBackgroundColor",
							colors.getOutline1());
					rv.setInt(R.id.outline_right, "setBackgroundColor",
							colors.getOutline1());
					// Same clamped 3 - width cover padding as a full redraw; no other branch
					// changes the outline width.
					int coverPadding = 3 -
							colors.getOutlineWidth();
					if(coverPadding < 0) coverPadding = 0;
			        rv.setViewPadding(R.id.outline_top_cover, 0, 0, 0, coverPadding);
			        rv.setViewPadding(R.id.outline_bottom_cover, 0, coverPadding, 0, 0);
			        rv.setViewPadding(R.id.outline_left_cover, 0, 0, coverPadding, 0);
			        rv.setViewPadding(R.id.outline_right_cover, coverPadding, 0, 0, 0);
				}
				// partiallyUpdateAppWidget merges only the actions set on rv into the current
				// views. Untouched parts keep their colours, date visibility is left alone, and a
				// target matching no branch sends an empty update.
				awm.partiallyUpdateAppWidget(widgetId, rv);		
        	}			
		}
	}
	
    /**
     * The date shows only when the reported minimum width, the width the widget has on a portrait
     * home screen, exceeds def_digital_widget_width. Bundle.getInt
     * returns 0 for an absent key, which hides the date. With no options at all, the date is
     * shown.
     */
    public boolean showDate(Context context, int widgetId) {
        boolean show = true;
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        Bundle options = awm.getAppWidgetOptions(widgetId);
        if (options != null) {
            int minW = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            // getDimension returns pixels for the current display, truncated to int here.
            final int neededW = (int)context.getResources().getDimension(R.dimen.def_digital_widget_width);
            Log.d("minWidth = " + minW);
            Log.d("neededSize = " + neededW);
            Log.d("(minHeight > neededSize) = " + (minW > neededW));
            if (minW <= neededW) {
                show = false;
            }
        }
        return show;
    }
}
