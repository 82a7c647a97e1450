/*
 * Shared constants and helpers for the widget providers: the tap broadcast and its PendingIntent,
 * the names used to launch a clock activity, and checks of the time format and default locale.
 */
package com.almero.app.skyclockwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import java.util.Locale;

public class ClockRes {
	public static final String ACTION_ALARM_START = "com.almero.app.skyclockwidget.ACTION_ALARM_START";
	protected static final String PACKAGE_NAME_DESKCLOCK = "com.android.deskclock";
	protected static final String CLASS_NAME_CLOCK = "com.almero.app.clock.ClockLauncher";
	protected static final String DISABLED_APP = "DisabledApp_NotiDialogActivity";
	protected static final String CLOCK_URI_DATA = "clockwidget";
	
	public static PendingIntent getAlarmIntent(Context context) {
		Intent intent = new Intent(ACTION_ALARM_START);
		// Request code 0 and an intent carrying only an action mean every call returns an
		// equivalent PendingIntent.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}	
	
    /** TIME_12_24 setting */
    public static boolean getTIME_12_24(Context context) {
    	// True means the 24-hour format is in effect.
    	return DateFormat.is24HourFormat(context);
    }
    
	public static boolean isLocaleKorean() {
	    // Compares the whole locale string, so a plain "ko" locale returns false.
	    return Locale.getDefault().toString().equals("ko_KR");
	}

	public static boolean isLocaleChinese() {
	    // Only these two exact strings match; "zh_HK" or plain "zh" return false.
	    return Locale.getDefault().toString().equals("zh_CN") 
	    		|| Locale.getDefault().toString().equals("zh_TW");
	}


}
