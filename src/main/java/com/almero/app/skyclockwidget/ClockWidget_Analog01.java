/*
 * Home-screen provider for an analog clock widget, with all its work done in onReceive. Update,
 * unlock, time and time-zone broadcasts rebuild the analog1 layout for every instance and attach
 * the ClockRes tap broadcast to its background. That tap broadcast comes back to this method and
 * opens a clock activity, or the notice activity when the clock package is disabled.
 */
package com.almero.app.skyclockwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;

public class ClockWidget_Analog01 extends AppWidgetProvider {
    @Override 
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.v("");
    }

    @Override 
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.v("");
    }

    @Override 
    public void onUpdate(Context context,
            AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d("");
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns an update broadcast into onUpdate, which only logs here, so the
        // redraw happens in the branch below.
        super.onReceive(context, intent);
        Log.d("");
        if( intent != null ) {
            String action = intent.getAction();
            Log.i("action = " + action);
            if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
					|| action.equals(Intent.ACTION_USER_PRESENT)
					|| action.equals(Intent.ACTION_TIME_CHANGED)
					|| action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.analog1);
                PendingIntent pendingIntent = ClockRes.getAlarmIntent(context);
                views.setOnClickPendingIntent(R.id.analog01_bg, pendingIntent);
                ComponentName thisWidget = new ComponentName(context, ClockWidget_Analog01.class);
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                // Updating by ComponentName gives every instance of this provider the same views.
                manager.updateAppWidget(thisWidget, views);				
			} else if (action.equals(ClockRes.ACTION_ALARM_START)) {
				// Alarm click !
				PackageManager pm = context.getPackageManager();
				Intent intentAlarm = new Intent();
				// Enabled states at or below ENABLED are DEFAULT and ENABLED, so a clock app in
				// its default state counts as usable and any disabled state takes the else branch.
				if (pm.getApplicationEnabledSetting(ClockRes.PACKAGE_NAME_DESKCLOCK) <= PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
				    intentAlarm.setData(Uri.parse(ClockRes.CLOCK_URI_DATA));
				    intentAlarm.setClassName(ClockRes.PACKAGE_NAME_DESKCLOCK, ClockRes.CLASS_NAME_CLOCK);
				} else {
					intentAlarm.setClassName(context.getPackageName(), context.getPackageName() + "." + ClockRes.DISABLED_APP);
				}
				// NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TASK,
				// which works only alongside it, empties any existing task for that activity
				// first.
				intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intentAlarm);
			}
		}
    }
}
