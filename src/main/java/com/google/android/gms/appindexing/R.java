package com.google.android.gms.appindexing;

public final class R {
    public static final class attr {
        public static final int circleCrop = 2130772153;
        public static final int imageAspectRatio = 2130772152;
        public static final int imageAspectRatioAdjust = 2130772151;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 2131361839;
        public static final int common_signin_btn_dark_text_default = 2131361840;
        public static final int common_signin_btn_dark_text_disabled = 2131361841;
        public static final int common_signin_btn_dark_text_focused = 2131361842;
        public static final int common_signin_btn_dark_text_pressed = 2131361843;
        public static final int common_signin_btn_default_background = 2131361844;
        public static final int common_signin_btn_light_text_default = 2131361845;
        public static final int common_signin_btn_light_text_disabled = 2131361846;
        public static final int common_signin_btn_light_text_focused = 2131361847;
        public static final int common_signin_btn_light_text_pressed = 2131361848;
        public static final int common_signin_btn_text_dark = 2131361929;
        public static final int common_signin_btn_text_light = 2131361930;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837721;
        public static final int common_ic_googleplayservices = 2130837722;
    }
    public static final class id {
        public static final int adjust_height = 2131427358;
        public static final int adjust_width = 2131427359;
        public static final int none = 2131427343;
        public static final int normal = 2131427339;
        public static final int test = 2131427437;
        public static final int wrap_content = 2131427354;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131492867;
    }
    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131099735;
        public static final int auth_google_play_services_client_google_display_name = 2131099736;
        public static final int common_android_wear_notification_needs_update_text = 2131099690;
        public static final int common_android_wear_update_text = 2131099691;
        public static final int common_android_wear_update_title = 2131099692;
        public static final int common_google_play_services_api_unavailable_text = 2131099693;
        public static final int common_google_play_services_enable_button = 2131099694;
        public static final int common_google_play_services_enable_text = 2131099695;
        public static final int common_google_play_services_enable_title = 2131099696;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131099697;
        public static final int common_google_play_services_install_button = 2131099698;
        public static final int common_google_play_services_install_text_phone = 2131099699;
        public static final int common_google_play_services_install_text_tablet = 2131099700;
        public static final int common_google_play_services_install_title = 2131099701;
        public static final int common_google_play_services_invalid_account_text = 2131099702;
        public static final int common_google_play_services_invalid_account_title = 2131099703;
        public static final int common_google_play_services_needs_enabling_title = 2131099704;
        public static final int common_google_play_services_network_error_text = 2131099705;
        public static final int common_google_play_services_network_error_title = 2131099706;
        public static final int common_google_play_services_notification_needs_update_title = 2131099707;
        public static final int common_google_play_services_notification_ticker = 2131099708;
        public static final int common_google_play_services_sign_in_failed_text = 2131099709;
        public static final int common_google_play_services_sign_in_failed_title = 2131099710;
        public static final int common_google_play_services_unknown_issue = 2131099711;
        public static final int common_google_play_services_unsupported_text = 2131099712;
        public static final int common_google_play_services_unsupported_title = 2131099713;
        public static final int common_google_play_services_update_button = 2131099714;
        public static final int common_google_play_services_update_text = 2131099715;
        public static final int common_google_play_services_update_title = 2131099716;
        public static final int common_google_play_services_updating_text = 2131099717;
        public static final int common_google_play_services_updating_title = 2131099718;
        public static final int common_open_on_phone = 2131099719;
    }
    public static final class styleable {
        public static final int[] LoadingImageView;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        static {
            int[] arrayOfInt = new int[3];
            arrayOfInt[0] = 2130772151;
            arrayOfInt[1] = 2130772152;
            arrayOfInt[2] = 2130772153;
            LoadingImageView = arrayOfInt;
        }
    }
}
