package com.lordara.android;

public final class R {
    public static final class array {
        public static final int get_thumbnail_color_entries = 2131230720;
        public static final int reset_application_settings_entries = 2131230721;
        public static final int reset_application_settings_values = 2131230722;
    }
    public static final class attr {
        public static final int colorpicker_noneSelectedSummaryText = 2130771969;
        public static final int colorpicker_selectNoneButtonText = 2130771968;
        public static final int colorpicker_showAlpha = 2130771970;
        public static final int colorpicker_showHex = 2130771971;
        public static final int radialMargin = 2130771972;
    }
    public static final class color {
        public static final int background_color_darker_gray = 2131099648;
        public static final int colorAccent = 2131099649;
        public static final int colorPrimary = 2131099650;
        public static final int colorPrimaryDark = 2131099651;
        public static final int color_background_tint = 2131099652;
        public static final int color_black = 2131099653;
        public static final int color_bullet = 2131099654;
        public static final int disabled_gray = 2131099658;
        public static final int gray600 = 2131099659;
        public static final int privacy_guard_error_text_color = 2131099655;
        public static final int text_color_white = 2131099656;
        public static final int theme_accent = 2131099657;
    }
    public static final class dimen {
        public static final int hexFieldWidth = 2131296256;
        public static final int margin = 2131296257;
        public static final int preference_thumbnail_size = 2131296258;
        public static final int sliderWidth = 2131296259;
    }
    public static final class drawable {
        public static final int checker_background = 2130837504;
        public static final int ic_block_symbol = 2130837505;
        public static final int ic_dot = 2130837506;
        public static final int ic_shade = 2130837507;
        public static final int thumbnail_border = 2130837508;
    }
    public static final class id {
        public static final int about = 2131361836;
        public static final int alphaView = 2131361818;
        public static final int appHeader = 2131361801;
        public static final int appTitle = 2131361793;
        public static final int app_detail_dialog_fragment = 2131361804;
        public static final int app_icon = 2131361802;
        public static final int app_title = 2131361803;
        public static final int apps_list = 2131361821;
        public static final int block = 2131361831;
        public static final int cancel_button = 2131361812;
        public static final int choice = 2131361808;
        public static final int colorPicker = 2131361792;
        public static final int colorPreference = 2131361829;
        public static final int colorPreview = 2131361807;
        public static final int colorSwatch = 2131361809;
        public static final int default_button = 2131361813;
        public static final int donate_button = 2131361800;
        public static final int donationTextview = 2131361799;
        public static final int enabled_icon = 2131361805;
        public static final int error = 2131361820;
        public static final int forum_link_textview = 2131361798;
        public static final int fragment_container = 2131361810;
        public static final int getThumbnailColor = 2131361830;
        public static final int help = 2131361835;
        public static final int hexEdit = 2131361819;
        public static final int hueSatView = 2131361816;
        public static final int imageView = 2131361823;
        public static final int imageView2 = 2131361825;
        public static final int imageView3 = 2131361827;
        public static final int loading_container = 2131361822;
        public static final int maxRecentsPicker = 2131361811;
        public static final int reload = 2131361833;
        public static final int reset = 2131361834;
        public static final int set_button = 2131361814;
        public static final int settings = 2131361832;
        public static final int swatchView = 2131361815;
        public static final int textView = 2131361795;
        public static final int textView3 = 2131361796;
        public static final int textView4 = 2131361797;
        public static final int thumbnail = 2131361806;
        public static final int tv1 = 2131361824;
        public static final int tv2 = 2131361826;
        public static final int tv3 = 2131361828;
        public static final int valueView = 2131361817;
        public static final int version_text_title = 2131361794;
    }
    public static final class layout {
        public static final int about_dialog_layout = 2130968576;
        public static final int app_detail_configuration_dialog_layout = 2130968577;
        public static final int application_list_row = 2130968578;
        public static final int color_picker_dialog = 2130968579;
        public static final int color_preference_thumbnail = 2130968580;
        public static final int color_preference_thumbnail_disabled = 2130968581;
        public static final int get_thumbnail_color_dialog_list_row = 2130968582;
        public static final int main_activity = 2130968583;
        public static final int max_recents_dialog = 2130968584;
        public static final int picker = 2130968585;
        public static final int recents_privacy_fragment = 2130968586;
        public static final int welcome_dialog_layout = 2130968587;
    }
    public static final class menu {
        public static final int recents_privacy_manager = 2131492864;
    }
    public static final class mipmap {
        public static final int ic_launcher_gear = 2130903040;
        public static final int ic_launcher_gear2 = 2130903041;
        public static final int ic_launcher_shade = 2130903042;
        public static final int ic_launcher_shade2 = 2130903043;
        public static final int ic_launcher_shade3 = 2130903044;
    }
    public static final class string {
        public static final int about_dialog_donation_button_text = 2131427328;
        public static final int about_dialog_donation_message = 2131427329;
        public static final int app_description = 2131427330;
        public static final int app_name = 2131427331;
        public static final int app_version = 2131427332;
        public static final int browser_chooser_title = 2131427333;
        public static final int default_button_text = 2131427334;
        public static final int developer_email = 2131427335;
        public static final int max_recents_button_default = 2131427336;
        public static final int max_recents_button_set = 2131427337;
        public static final int menu_text_exit = 2131427338;
        public static final int module_not_active_message = 2131427339;
        public static final int module_not_active_title = 2131427340;
        public static final int paypal_donation_link = 2131427341;
        public static final int recents_picker_disabled = 2131427342;
        public static final int recents_privacy_about = 2131427343;
        public static final int recents_privacy_header_description = 2131427344;
        public static final int recents_privacy_manager_summary = 2131427345;
        public static final int recents_privacy_manager_title = 2131427346;
        public static final int recents_privacy_max_recents_title = 2131427347;
        public static final int recents_privacy_module_settings_title = 2131427348;
        public static final int recents_privacy_prefs_header_title = 2131427349;
        public static final int recents_privacy_recents_settings_title = 2131427350;
        public static final int recents_privacy_reload_text = 2131427351;
        public static final int recents_privacy_reset_colors_text = 2131427352;
        public static final int recents_privacy_reset_text = 2131427353;
        public static final int recents_privacy_reset_title = 2131427354;
        public static final int recents_privacy_settings_help = 2131427355;
        public static final int recents_privacy_settings_title = 2131427356;
        public static final int reset_application_settings_reset_apps = 2131427357;
        public static final int reset_application_settings_reset_color = 2131427358;
        public static final int settings_app_exclude_description = 2131427359;
        public static final int settings_app_exclude_title = 2131427360;
        public static final int settings_app_get_thumbnail_color = 2131427361;
        public static final int settings_app_get_thumbnail_color_from_default = 2131427362;
        public static final int settings_app_get_thumbnail_color_from_icon = 2131427363;
        public static final int settings_clear_all_recents_checkbox = 2131427364;
        public static final int settings_clear_all_recents_description = 2131427365;
        public static final int settings_hide_launcher_icon_checkbox = 2131427366;
        public static final int settings_privacy_shade_color_summary = 2131427367;
        public static final int settings_privacy_shade_color_title = 2131427368;
        public static final int settings_safetylegal_activity_loading = 2131427369;
        public static final int settings_use_app_icon_for_thumbnail_description = 2131427370;
        public static final int settings_use_app_icon_for_thumbnail_title = 2131427371;
        public static final int version_title_text = 2131427372;
        public static final int welcome_dialog_blocked_apps_description = 2131427373;
        public static final int welcome_dialog_change_color_description = 2131427374;
        public static final int welcome_dialog_clear_all_button_description = 2131427375;
        public static final int welcome_dialog_max_recents_description = 2131427376;
        public static final int welcome_dialog_selected_apps_description = 2131427377;
        public static final int xda_forum_link = 2131427378;
        public static final int xda_forum_link_title = 2131427379;
        public static final int xda_forum_title = 2131427380;
    }
    public static final class style {
        public static final int AppTheme = 2131165184;
        public static final int DialogTheme = 2131165185;
    }
    public static final class styleable {
        /**  Custom attrs 
         */
        public static final int ColorPicker_colorpicker_noneSelectedSummaryText = 1;
        public static final int ColorPicker_colorpicker_selectNoneButtonText = 0;
        public static final int ColorPicker_colorpicker_showAlpha = 2;
        public static final int ColorPicker_colorpicker_showHex = 3;
        public static final int SwatchView_radialMargin = 0;
        public static final int[] ColorPicker = { R.attr.colorpicker_selectNoneButtonText,
                R.attr.colorpicker_noneSelectedSummaryText, R.attr.colorpicker_showAlpha,
                R.attr.colorpicker_showHex };
        public static final int[] SwatchView = { R.attr.radialMargin };
    }
    public static final class xml {
        public static final int app_detail_preference_screen = 2131034112;
        public static final int settings_fragment = 2131034113;
    }
}
