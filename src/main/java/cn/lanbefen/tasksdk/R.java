package cn.lanbefen.tasksdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int task_sdk_black = 0x7f0603ab;
        public static final int task_sdk_error_action_background = 0x7f0603ac;
        public static final int task_sdk_error_action_text = 0x7f0603ad;
        public static final int task_sdk_error_message = 0x7f0603ae;
        public static final int task_sdk_error_page_background = 0x7f0603af;
        public static final int task_sdk_error_title = 0x7f0603b0;
        public static final int task_sdk_watch_face_dark_balance = 0x7f0603b1;
        public static final int task_sdk_watch_face_dark_price = 0x7f0603b2;
        public static final int task_sdk_watch_face_dark_subtitle = 0x7f0603b3;
        public static final int task_sdk_watch_face_dark_title = 0x7f0603b4;
        public static final int task_sdk_watch_face_peach_balance = 0x7f0603b5;
        public static final int task_sdk_watch_face_peach_price = 0x7f0603b6;
        public static final int task_sdk_watch_face_peach_subtitle = 0x7f0603b7;
        public static final int task_sdk_watch_face_peach_title = 0x7f0603b8;
        public static final int task_sdk_watch_face_teal_balance = 0x7f0603b9;
        public static final int task_sdk_watch_face_teal_price = 0x7f0603ba;
        public static final int task_sdk_watch_face_teal_subtitle = 0x7f0603bb;
        public static final int task_sdk_watch_face_teal_title = 0x7f0603bc;
        public static final int task_sdk_white = 0x7f0603bd;

        private color() {
        }
    }

    public static final class drawable {
        public static final int task_sdk_bg_watch_face_dialog_dark = 0x7f080420;
        public static final int task_sdk_bg_watch_face_dialog_peach = 0x7f080421;
        public static final int task_sdk_bg_watch_face_dialog_teal = 0x7f080422;
        public static final int task_sdk_bg_watch_face_primary_dark = 0x7f080423;
        public static final int task_sdk_bg_watch_face_primary_peach = 0x7f080424;
        public static final int task_sdk_bg_watch_face_primary_teal = 0x7f080425;
        public static final int task_sdk_bg_watch_face_secondary_dark = 0x7f080426;
        public static final int task_sdk_bg_watch_face_secondary_peach = 0x7f080427;
        public static final int task_sdk_bg_watch_face_secondary_teal = 0x7f080428;
        public static final int task_sdk_ic_coin_large_dark = 0x7f080429;
        public static final int task_sdk_ic_coin_large_peach = 0x7f08042a;
        public static final int task_sdk_ic_coin_large_teal = 0x7f08042b;
        public static final int task_sdk_ic_coin_small_dark = 0x7f08042c;
        public static final int task_sdk_ic_coin_small_peach = 0x7f08042d;
        public static final int task_sdk_ic_coin_small_teal = 0x7f08042e;
        public static final int task_sdk_ic_dialog_close = 0x7f08042f;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int task_sdk_dialog_button_height = 0x7f07039a;
        public static final int task_sdk_dialog_content_bottom_padding = 0x7f07039b;
        public static final int task_sdk_dialog_content_horizontal_padding = 0x7f07039c;
        public static final int task_sdk_dialog_content_top_padding = 0x7f07039d;
        public static final int task_sdk_dialog_horizontal_margin = 0x7f07039e;
        public static final int task_sdk_dialog_vertical_margin = 0x7f07039f;
        public static final int task_sdk_progress_height = 0x7f0703a0;
        public static final int task_sdk_watch_face_dialog_card_width = 0x7f0703a1;

        private dimen() {
        }
    }

    public static final class id {
        public static final int btnClose = 0x7f0a0156;
        public static final int btnPrimary = 0x7f0a0157;
        public static final int btnSecondary = 0x7f0a0158;
        public static final int container = 0x7f0a01e0;
        public static final int debugLogPanelSwitch = 0x7f0a0215;
        public static final int errorLayout = 0x7f0a02aa;
        public static final int errorMessage = 0x7f0a02ab;
        public static final int errorTitle = 0x7f0a02ac;
        public static final int progressBar = 0x7f0a06bc;
        public static final int retryButton = 0x7f0a06f1;
        public static final int taskWebRoot = 0x7f0a091a;
        public static final int tvBalanceLabel = 0x7f0a09d8;
        public static final int tvBalanceValue = 0x7f0a09d9;
        public static final int tvPriceSuffix = 0x7f0a09da;
        public static final int tvPriceValue = 0x7f0a09db;
        public static final int tvSubtitle = 0x7f0a09dc;
        public static final int tvTitle = 0x7f0a09dd;
        public static final int webView = 0x7f0a0a7e;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_task_web = 0x7f0d006b;
        public static final int dialog_watch_face_task = 0x7f0d0170;

        private layout() {
        }
    }

    public static final class string {
        public static final int task_sdk_debug_log_cancel = 0x7f120473;
        public static final int task_sdk_debug_log_clear = 0x7f120474;
        public static final int task_sdk_debug_log_export = 0x7f120475;
        public static final int task_sdk_debug_log_export_empty = 0x7f120476;
        public static final int task_sdk_debug_log_export_failed = 0x7f120477;
        public static final int task_sdk_debug_log_export_ok = 0x7f120478;
        public static final int task_sdk_debug_log_switch_label = 0x7f12047b;
        public static final int task_sdk_debug_log_title = 0x7f12047c;
        public static final int task_sdk_debug_log_toggle = 0x7f12047d;
        public static final int task_sdk_debug_log_toggle_hide = 0x7f12047e;
        public static final int task_sdk_default_title = 0x7f12047f;
        public static final int task_sdk_default_web_client_id = 0x7f120480;
        public static final int task_sdk_error_message_default = 0x7f120481;
        public static final int task_sdk_error_retry = 0x7f120482;
        public static final int task_sdk_error_title = 0x7f120483;
        public static final int task_sdk_social_bind_canceled = 0x7f120484;
        public static final int task_sdk_social_bind_error_fmt = 0x7f120485;
        public static final int task_sdk_social_bind_missing_client_id = 0x7f120486;
        public static final int task_sdk_social_bind_missing_credential = 0x7f120487;
        public static final int task_sdk_social_bind_upload_failed = 0x7f120488;
        public static final int task_sdk_watch_face_dialog_balance = 0x7f120489;
        public static final int task_sdk_watch_face_dialog_face_suffix = 0x7f12048a;
        public static final int task_sdk_watch_face_dialog_primary_action = 0x7f12048b;
        public static final int task_sdk_watch_face_dialog_secondary_action = 0x7f12048c;
        public static final int task_sdk_watch_face_dialog_subtitle = 0x7f12048d;
        public static final int task_sdk_watch_face_dialog_title = 0x7f12048e;

        private string() {
        }
    }

    public static final class style {
        public static final int TaskSdk_WatchFaceTaskDialog_Base = 0x7f1301f6;
        public static final int TaskSdk_WatchFaceTaskDialog_Dark = 0x7f1301f7;
        public static final int TaskSdk_WatchFaceTaskDialog_Peach = 0x7f1301f8;
        public static final int TaskSdk_WatchFaceTaskDialog_Teal = 0x7f1301f9;

        private style() {
        }
    }

    public static final class attr {
        public static final int taskSdkWatchFaceDialogBalanceTextColor = 0x7f040566;
        public static final int taskSdkWatchFaceDialogCardBackground = 0x7f040567;
        public static final int taskSdkWatchFaceDialogLargeCoinDrawable = 0x7f040568;
        public static final int taskSdkWatchFaceDialogPriceTextColor = 0x7f040569;
        public static final int taskSdkWatchFaceDialogPrimaryButtonBackground = 0x7f04056a;
        public static final int taskSdkWatchFaceDialogSecondaryButtonBackground = 0x7f04056b;
        public static final int taskSdkWatchFaceDialogSmallCoinDrawable = 0x7f04056c;
        public static final int taskSdkWatchFaceDialogSubtitleTextColor = 0x7f04056d;
        public static final int taskSdkWatchFaceDialogTitleTextColor = 0x7f04056e;

        private attr() {
        }
    }
}
