/*
 * Provider for a second analog clock widget that does all its work in onReceive. Update, unlock,
 * time and time-zone broadcasts push the analog2 layout to every instance at once, with the
 * ClockRes tap broadcast on its background. When that tap broadcast is received here, it starts
 * the clock activity, or the notice activity when the clock package is disabled.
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

@SuppressWarnings("deprecation")
public class ClockWidget_Analog02 extends AppWidgetProvider {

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
	
	@Override
	public void onReceive(Context context, Intent intent) {
        // super.onReceive hands an update broadcast to onUpdate, which only logs, so the explicit
        // branch below does the drawing.
        super.onReceive(context, intent);
        Log.d("");
        if( intent != null ) {
            String action = intent.getAction();
            Log.i("action = " + action);
            if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
					|| action.equals(Intent.ACTION_USER_PRESENT)
					|| action.equals(Intent.ACTION_TIME_CHANGED)
					|| action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.analog2);
                PendingIntent pendingIntent = ClockRes.getAlarmIntent(context);
                views.setOnClickPendingIntent(R.id.analog02_bg, pendingIntent);
                ComponentName thisWidget = new ComponentName(context, ClockWidget_Analog02.class);
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                // Addressed by ComponentName, so all instances receive these same views together.
                manager.updateAppWidget(thisWidget, views);				
			} else if (action.equals(ClockRes.ACTION_ALARM_START)) {
				// Alarm click !
				PackageManager pm = context.getPackageManager();
				Intent intentAlarm = new Intent();
				// Only DEFAULT and ENABLED are at or below ENABLED, so any disabled state falls
				// through to the notice activity.
				if (pm.getApplicationEnabledSetting(ClockRes.PACKAGE_NAME_DESKCLOCK) <= PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
				    intentAlarm.setData(Uri.parse(ClockRes.CLOCK_URI_DATA));
				    intentAlarm.setClassName(ClockRes.PACKAGE_NAME_DESKCLOCK, ClockRes.CLASS_NAME_CLOCK);
				} else {
					// Names the notice activity inside this package by joining the package name
					// and DISABLED_APP.
					intentAlarm.setClassName(
							context.getPackageName(), 
	                        context.getPackageName() + "." + ClockRes.DISABLED_APP);
				}
				// A receiver has no activity task, so NEW_TASK is needed, and CLEAR_TASK clears
				// any existing task for the target first.
				intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intentAlarm);
			}
		}
	}
}
