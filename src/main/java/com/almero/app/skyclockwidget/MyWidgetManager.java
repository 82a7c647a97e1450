/*
 * Resolves the color scheme of one clock widget. getWidgetValues reads the five values from intent
 * extras when the intent is flagged as a preview, otherwise from the provider row whose id matches
 * the widget id. If neither path yields a value it falls back to the DEFAULT_* constants.
 * WidgetColor is the mutable holder all three paths fill. The column-name and extra-key constants
 * name the same five values: background, two text colors, outline color and outline width.
 */
package com.almero.app.skyclockwidget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class MyWidgetManager {
    private static String TAG = "MyWidgetManager";

    /**
     * Plain value holder; every field is replaced together through the five-argument constructor
     * or setColors, and there is no per-field setter.
     */
    public static class WidgetColor {
        private int bg1Color;
        private int text1Color;
        private int text2Color;
        private int outline1Color;
        private int outlineWidth;

        /**
         * Sets all colors to 0xffffffff and the width to the default; getWidgetValues always calls
         * setColors right after, so these starting values never reach its callers.
         */
        public WidgetColor() {
            bg1Color = 0xffffffff;
            text1Color = 0xffffffff;
            text2Color = 0xffffffff;
            outline1Color = 0xffffffff;
            outlineWidth = DEFAULT_OUTLINE_WIDTH;
        }
        public WidgetColor(int bg1, int text1, int text2, int outline1, int outlineWidth) {
           bg1Color = bg1;
           text1Color = text1;
           text2Color = text2;
           outline1Color = outline1;
           this.outlineWidth = outlineWidth;
        }

        /**
         * Stores the arguments as given, with no range check, so a -1 from a missing intent extra
         * is kept as is.
         */
        public void setColors(int bg1, int text1, int text2, int outline1, int outlineWidth) {
           bg1Color = bg1;
           text1Color = text1;
           text2Color = text2;
           outline1Color = outline1;
           this.outlineWidth = outlineWidth;
        }

        public int getBg1() {
            return bg1Color;
        }
        public int getText1() {
            return text1Color;
        }
        public int getText2() {
            return text2Color;
        }
        public int getOutline1() {
            return outline1Color;
        }
        public int getOutlineWidth() {
            return outlineWidth;
        }
     }

    // constant for mywidget data provider
    public static final String ID = "_id";
    public static final String BG1_COLOR = "bg1_color";
    public static final String TEXT1_COLOR = "text1_color";
    public static final String TEXT2_COLOR = "text2_color";
    public static final String OUTLINE1_COLOR = "outline1_color";
    public static final String OUTLINE_WIDTH = "outline_width";

    // constant for default color
    public static final int DEFAULT_BG1_COLOR = 0xB4000000;
    public static final int DEFAULT_TEXT1_COLOR = 0xffffffff;
    public static final int DEFAULT_TEXT2_COLOR = 0xff9f9f9f;
    public static final int DEFAULT_OUTLINE1_COLOR = 0xB4FFFFFF;
    public static final int DEFAULT_OUTLINE_WIDTH = 1;

    // intent extra keys
    public static final String extra_id       = "widget_id";
    public static final String extra_bg1      = "bg1";
    public static final String extra_text1    = "text1";
    public static final String extra_text2    = "text2";
    public static final String extra_outline_color    = "outline_color";
    public static final String extra_outline_width    = "outline_width";

    public static final String extra_ispreview   = "is_preview";
    public static final String extra_update_target   = "update_target";
    public static String ACTION_MYWIDGET_UPDATE = "com.almero.launcher3.action.UPDATE_WIDGET_THEME";
    public static final String extra_applyall   = "applyall";

    public static final int CHANGE_BG = 0;
    public static final int CHANGE_TEXT = 1;
    public static final int CHANGE_OUTLINE = 2;
    public static final int CHANGE_ALL = 3;

    // content URI for mywidget data provider
    public static final Uri CONTENT_URI =
        Uri.parse("content://com.almero.app.provider.mywidget/mywidget");


    /**
     * Never returns null: the preview path always builds an object, and the provider path ends in
     * the defaults on any failure.
     */
    public static WidgetColor getWidgetValues(Context context, int appWidgetId, Intent intent) {

        boolean isPreview = false;
        // A null intent counts as not a preview, so the colors come from the provider.
        if (null != intent) {
            isPreview = intent.getBooleanExtra(MyWidgetManager.extra_ispreview, false);
        }
        Log.d("appWidgetId="+appWidgetId+", isPreview="+isPreview);
        WidgetColor widget_color = null;
        if (isPreview) {
            // A missing extra yields -1, the int with all bits set (0xffffffff); a missing width
            // also becomes -1. The preview path never falls back to the defaults.
            int bg1_color = intent.getIntExtra(extra_bg1, -1);
            int text1_color = intent.getIntExtra(extra_text1, -1);
            int text2_color = intent.getIntExtra(extra_text2, -1);
            int outline1_color = intent.getIntExtra(extra_outline_color, -1);
            int outline_width = intent.getIntExtra(extra_outline_width, -1);

            Log.d("bg1_color = "+String.format("0x%x",bg1_color));
            Log.d("text1_color = "+String.format("0x%x",text1_color));
            Log.d("outline1_color = "+String.format("0x%x",outline1_color));

            widget_color = new WidgetColor();
            widget_color.setColors(bg1_color, text1_color, text2_color, outline1_color, outline_width);
        } else {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = null;
            try {
                // The selection is built by appending the int id to the column name, e.g. id 42
                // gives "_id = 42", so no selection arguments are needed.
                cursor = cr.query(CONTENT_URI, null, ID + " = " + appWidgetId, null, null);
                if (null != cursor)  {
                    int count = cursor.getCount();
                    // Exactly one row is accepted; zero or several rows are logged and leave
                    // widget_color null, so the defaults apply below.
                    if ( count == 1) {
                        cursor.moveToFirst();

                        // Throws IllegalArgumentException if a column is absent; the catch below
                        // logs it and the defaults are used.
                        int bg1Color_index = cursor.getColumnIndexOrThrow(BG1_COLOR);
                        int text1Color_index = cursor.getColumnIndexOrThrow(TEXT1_COLOR);
                        int text2Color_index = cursor.getColumnIndexOrThrow(TEXT2_COLOR);
                        int outline1Color_index = cursor.getColumnIndexOrThrow(OUTLINE1_COLOR);
                        int outlineWidth_index = cursor.getColumnIndexOrThrow(OUTLINE_WIDTH);

                        int bg1Color = cursor.getInt(bg1Color_index);
                        int text1Color =    cursor.getInt(text1Color_index);
                        int text2Color =    cursor.getInt(text2Color_index);
                        int outline1Color = cursor.getInt(outline1Color_index);
                        int outlineWidth = cursor.getInt(outlineWidth_index);

                        Log.d("getWidgetValues : bg1Color_index = "+String.format("0x%x",bg1Color));
                        Log.d("getWidgetValues : text1Color_index = "+String.format("0x%x",text1Color));
                        Log.d("getWidgetValues : text2Color_index = "+String.format("0x%x",text2Color));
                        Log.d("getWidgetValues : outline1Color_index = "+String.format("0x%x",outline1Color));
                        Log.d("getWidgetValues : outline_width = "+outlineWidth);

                        widget_color = new WidgetColor();
                        widget_color.setColors(bg1Color, text1Color, text2Color,
                                                   outline1Color, outlineWidth);
                    } else {
                        Log.e("getWidgetColor error. cursor count not 1 :" + appWidgetId);
                    }
                } 
            } catch(Exception e) {
                // Any failure, including one from the query itself, is logged and swallowed rather
                // than passed to the caller.
                Log.e("getWidgetColor error. :" + appWidgetId + " , " + e);
            } finally {
                // Runs on success, on a wrong row count and after an exception, so the cursor is
                // released on every path where one was returned.
                if (cursor != null) cursor.close();
            }
        }

        // Reached with null only from the provider path: no cursor, a wrong row count or an
        // exception.
        if ( widget_color == null) {
            widget_color = new WidgetColor();
            widget_color.setColors(DEFAULT_BG1_COLOR, DEFAULT_TEXT1_COLOR,
                                   DEFAULT_TEXT2_COLOR, DEFAULT_OUTLINE1_COLOR, DEFAULT_OUTLINE_WIDTH);
        }
        return widget_color;
    }
}
