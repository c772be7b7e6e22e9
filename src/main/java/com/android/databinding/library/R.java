package com.android.databinding.library;

public final class R {

    private R() {
    }

    public static final class style {

        private style() {
        }

        public static final int Widget_Compat_NotificationActionContainer = 2131755548;
        public static final int Widget_Compat_NotificationActionText = 2131755549;
        public static final int TextAppearance_Compat_Notification_Info = 2131755375;
        public static final int TextAppearance_Compat_Notification = 2131755374;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755376;
        public static final int TextAppearance_Compat_Notification_Title = 2131755378;
        public static final int TextAppearance_Compat_Notification_Time = 2131755377;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int notification_template_icon_low_bg = 2131165392;
        public static final int notification_bg_low_pressed = 2131165387;
        public static final int notification_icon_background = 2131165390;
        public static final int notification_tile_bg = 2131165393;
        public static final int notify_panel_notification_icon_bg = 2131165394;
        public static final int notification_bg_low = 2131165385;
        public static final int notification_bg_normal_pressed = 2131165389;
        public static final int notification_bg = 2131165384;
        public static final int notification_bg_normal = 2131165388;
        public static final int notification_action_background = 2131165383;
        public static final int notification_bg_low_normal = 2131165386;
        public static final int notification_template_icon_bg = 2131165391;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int notification_top_pad_large_text = 2131099863;
        public static final int notification_action_text_size = 2131099850;
        public static final int compat_button_padding_horizontal_material = 2131099730;
        public static final int compat_control_corner_material = 2131099732;
        public static final int notification_small_icon_size_as_large = 2131099860;
        public static final int compat_button_padding_vertical_material = 2131099731;
        public static final int notification_main_column_padding_top = 2131099855;
        public static final int notification_right_icon_size = 2131099857;
        public static final int notification_subtext_size = 2131099861;
        public static final int notification_right_side_padding_top = 2131099858;
        public static final int notification_big_circle_margin = 2131099851;
        public static final int notification_large_icon_width = 2131099854;
        public static final int notification_content_margin_start = 2131099852;
        public static final int notification_large_icon_height = 2131099853;
        public static final int compat_button_inset_horizontal_material = 2131099728;
        public static final int notification_top_pad = 2131099862;
        public static final int notification_action_icon_size = 2131099849;
        public static final int notification_small_icon_background_padding = 2131099859;
        public static final int compat_button_inset_vertical_material = 2131099729;
        public static final int notification_media_narrow_margin = 2131099856;
    }

    public static final class color {

        private color() {
        }

        public static final int notification_action_color_filter = 2131034356;
        public static final int secondary_text_default_material_light = 2131034471;
        public static final int ripple_material_light = 2131034456;
        public static final int notification_icon_bg_color = 2131034357;
    }

    public static final class attr {

        private attr() {
        }

        public static final int font = 2130903296;
        public static final int fontProviderQuery = 2130903303;
        public static final int fontProviderCerts = 2130903299;
        public static final int fontWeight = 2130903306;
        public static final int fontProviderFetchStrategy = 2130903300;
        public static final int fontStyle = 2130903304;
        public static final int fontProviderFetchTimeout = 2130903301;
        public static final int fontProviderAuthority = 2130903298;
        public static final int fontProviderPackage = 2130903302;
    }

    public static final class bool {

        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class id {

        private id() {
        }

        public static final int notification_main_column_container = 2131231161;
        public static final int line3 = 2131231082;
        public static final int notification_background = 2131231159;
        public static final int time = 2131231436;
        public static final int icon_group = 2131231001;
        public static final int right_icon = 2131231228;
        public static final int actions = 2131230749;
        public static final int right_side = 2131231229;
        public static final int async = 2131230762;
        public static final int line1 = 2131231081;
        public static final int normal = 2131231158;
        public static final int notification_main_column = 2131231160;
        public static final int icon = 2131231000;
        static final public int dataBinding = 2131230859;
        public static final int chronometer = 2131230825;
        public static final int forever = 2131230955;
        public static final int info = 2131231039;
        public static final int action_divider = 2131230741;
        public static final int text2 = 2131231316;
        public static final int blocking = 2131230773;
        public static final int action_image = 2131230742;
        public static final int action_text = 2131230748;
        public static final int italic = 2131231042;
        public static final int text = 2131231315;
        public static final int action_container = 2131230739;
        public static final int title = 2131231438;
    }

    public static final class styleable {

        private styleable() {
        }

        static public final int[] FontFamily = new int[]{2130903298, 2130903299, 2130903300, 2130903301, 2130903302, 2130903303};
        static public final int FontFamily_fontProviderFetchTimeout = 3;
        static public final int FontFamily_fontProviderQuery = 5;
        static public final int FontFamily_fontProviderCerts = 1;
        static public final int FontFamily_fontProviderFetchStrategy = 2;
        static public final int FontFamily_fontProviderAuthority = 0;
        static public final int FontFamily_fontProviderPackage = 4;
        static public final int[] FontFamilyFont = new int[]{};
        static public final int FontFamilyFont_android_fontVariationSettings = 4;
        static public final int FontFamilyFont_ttcIndex = 9;
        static public final int FontFamilyFont_android_font = 0;
        static public final int FontFamilyFont_fontVariationSettings = 7;
        static public final int FontFamilyFont_font = 5;
        static public final int FontFamilyFont_fontWeight = 8;
        static public final int FontFamilyFont_android_fontWeight = 1;
        static public final int FontFamilyFont_android_ttcIndex = 3;
        static public final int FontFamilyFont_fontStyle = 6;
        static public final int FontFamilyFont_android_fontStyle = 2;
    }

    public static final class layout {

        private layout() {
        }

        public static final int notification_template_custom_big = 2131427455;
        public static final int notification_action_tombstone = 2131427454;
        public static final int notification_template_icon_group = 2131427456;
        public static final int notification_action = 2131427453;
        public static final int notification_template_part_chronometer = 2131427457;
        public static final int notification_template_part_time = 2131427458;
    }

    public static final class string {

        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131689798;
    }

    public static final class integer {

        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131296272;
    }
}
