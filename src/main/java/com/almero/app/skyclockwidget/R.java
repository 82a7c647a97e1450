package com.almero.app.skyclockwidget;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int bg1_color=0x7f050001;
        public static final int line1_color=0x7f050002;
        public static final int text1_color=0x7f050000;
    }
    public static final class dimen {
        public static final int min_digital_widget_height=0x7f060001;
        public static final int min_digital_widget_width=0x7f060000;
        public static final int min_digital_widget_resize_height=0x7f060003;
        public static final int min_digital_widget_resize_width=0x7f060002;
        public static final int def_digital_widget_width=0x7f060004;
    }
    public static final class drawable {
        public static final int d1=0x7f020000;
        public static final int dd=0x7f020001;
        public static final int hold_dot_img_default_2=0x7f020002;
        public static final int progress_large=0x7f020003;
        public static final int pt_spinner_white_76=0x7f020004;
        public static final int spinner_white_76=0x7f020005;
        public static final int widget_analog01_clock_bg=0x7f020006;
        public static final int widget_analog01_clock_bg_hour=0x7f020007;
        public static final int widget_analog01_clock_hour=0x7f020008;
        public static final int widget_analog01_clock_minute=0x7f020009;
        public static final int widget_analog02_clock_bg=0x7f02000a;
        public static final int widget_analog02_clock_bg_hour=0x7f02000b;
        public static final int widget_analog02_clock_hour=0x7f02000c;
        public static final int widget_analog02_clock_minute=0x7f02000d;
        public static final int widget_border_shape=0x7f02000e;
        public static final int widget_preview_analog01_clock_2_2=0x7f02000f;
        public static final int widget_preview_analog02_clock_2_2=0x7f020010;
        public static final int widget_preview_analog_clock_2_2=0x7f020011;
        public static final int widget_preview_digital_clock_2_1=0x7f020012;
        public static final int widget_tray_icon_clock=0x7f020013;
    }
    public static final class id {
        public static final int ProgressBar01=0x7f090016;
        public static final int analog01=0x7f090000;
        public static final int analog01_ampm=0x7f090002;
        public static final int analog01_appwidget=0x7f090003;
        public static final int analog01_bg=0x7f090001;
        public static final int analog02=0x7f090004;
        public static final int analog02_ampm=0x7f090006;
        public static final int analog02_appwidget=0x7f090007;
        public static final int analog02_bg=0x7f090005;
        public static final int digital01=0x7f09000a;
        public static final int digital01_ampm=0x7f09000b;
        public static final int digital01_border=0x7f090008;
        public static final int digital01_border_img=0x7f090009;
        public static final int digital01_clock=0x7f09000d;
        public static final int digital01_date=0x7f09000c;
        public static final int outline_bottom=0x7f090011;
        public static final int outline_bottom_cover=0x7f090010;
        public static final int outline_left=0x7f090013;
        public static final int outline_left_cover=0x7f090012;
        public static final int outline_right=0x7f090015;
        public static final int outline_right_cover=0x7f090014;
        public static final int outline_top=0x7f09000f;
        public static final int outline_top_cover=0x7f09000e;
    }
    public static final class layout {
        public static final int analog1=0x7f030000;
        public static final int analog2=0x7f030001;
        public static final int digital01=0x7f030002;
        public static final int digital011=0x7f030003;
        public static final int digital05=0x7f030004;
        public static final int loading_layout=0x7f030005;
        public static final int progress_large=0x7f030006;
    }
    public static final class string {
        public static final int abbrev_wday_month_day=0x7f070009;
        public static final int am=0x7f070002;
        public static final int analog_clock_01=0x7f070004;
        public static final int analog_clock_02=0x7f070005;
        public static final int app_name=0x7f070000;
        public static final int digital_clock_01=0x7f070006;
        public static final int digital_clock_02=0x7f070007;
        public static final int digital_clock_03=0x7f070008;
        public static final int disabled_app_popup=0x7f070012;
        public static final int full_wday_month_day=0x7f070014;
        public static final int loading=0x7f070001;
        public static final int pm=0x7f070003;
        public static final int select_title=0x7f070013;
        public static final int widget_12_hours_format_h=0x7f07000a;
        public static final int widget_12_hours_format_h_m=0x7f07000c;
        public static final int widget_12_hours_format_m=0x7f07000b;
        public static final int widget_12_hours_format_ampm=0x7f07000d;
        public static final int widget_24_hours_format_h=0x7f07000f;
        public static final int widget_24_hours_format_m=0x7f070010;
        public static final int widget_24_hours_format_h_m=0x7f070011;
        public static final int widget_24_hours_format_ampm=0x7f07000e;
    }
    public static final class style {
        public static final int Digital03_TextShadow=0x7f080001;
        public static final int Digital05_TextShadow=0x7f080000;
    }
    public static final class xml {
        public static final int analog1_2x2=0x7f040000;
        public static final int analog2_2x2=0x7f040001;
        public static final int digital_2x1_resizable=0x7f040002;
    }
}
