/*
 * Re-exports Android resource ids as int constants in five nested classes, one per resource kind:
 * layouts, styles, drawables, view ids and strings. Each constant equals the id of the R field it
 * copies, so reading it gives the same value as reading R directly. Only IdResources draws on the
 * financial R, and the other four read the unqualified R. The same name can appear in two nested
 * classes as two different ids, so a reference must be qualified with the nested class that holds
 * the wanted kind.
 */
package com.cylelor.app.im;

/**
 * Gathers resource ids under fixed names in one class. Unqualified R is this package's R. Fully
 * qualified ids come from com.cylelor.app.financial.R. Each field name repeats its resource name
 * exactly as spelled.
 */
public final class ImResources {
    /**
     * Layout ids, all read from the unqualified R; a field here compiles only if that R declares a
     * layout of the same name.
     */
    public static final class LayoutResources {

        public static final int dialog_font = R.layout.dialog_font;

        public static final int activity_image_preview = R.layout.activity_image_preview;

        public static final int zoomable_drawee_view = R.layout.zoomable_drawee_view;

        public static final int fragment_image_preview = R.layout.fragment_image_preview;

        public static final int include_fzwebview_header = R.layout.include_fzwebview_header;

        public static final int activity_fzwebview = R.layout.activity_fzwebview;

        public static final int layout_fzwebview = R.layout.layout_fzwebview;

        public static final int activity_title = R.layout.activity_title;

        public static final int dialog_save = R.layout.dialog_save;

        public static final int dialog_share = R.layout.dialog_share;

        /**
         * The chat_item_received_ set has header, notifier_link, notifier_kvmap, rich_link, text
         * and image, while the chat_item_sent_ set has header, text, image and voice, so the two
         * sets do not line up one for one.
         */
        public static final int chat_item_received_header = R.layout.chat_item_received_header;

        public static final int chat_item_received_notifier_link = R.layout.chat_item_received_notifier_link;
        public static final int chat_item_received_notifier_kvmap = R.layout.chat_item_received_notifier_kvmap;

        public static final int chat_item_received_rich_link = R.layout.chat_item_received_rich_link;

        public static final int chat_item_received_text = R.layout.chat_item_received_text;

        public static final int chat_item_received_image = R.layout.chat_item_received_image;

        /**
         * chat_item_operate carries neither the received_ nor the sent_ prefix.
         */
        public static final int chat_item_operate = R.layout.chat_item_operate;

        public static final int chat_item_sent_header = R.layout.chat_item_sent_header;

        public static final int chat_item_sent_text = R.layout.chat_item_sent_text;

        public static final int chat_item_sent_image = R.layout.chat_item_sent_image;

        public static final int chat_item_sent_voice = R.layout.chat_item_sent_voice;

        /**
         * The view ids used with these names, such as ll_question, tv_optionLabel and ll_options,
         * are listed in IdResources.
         */
        public static final int question = R.layout.question;

        public static final int question_option = R.layout.question_option;

        /**
         * swipeback_layout is a layout id, distinct from the style SwipeBackLayout in
         * ThemeResources despite the similar words.
         */
        public static final int swipeback_layout = R.layout.swipeback_layout;
    }

    /**
     * Style ids, all five from the unqualified R; despite the class name, several entries do not
     * start with Theme.
     */
    public static final class ThemeResources {

        public static final int Theme_Social = R.style.Theme_Social;

        public static final int Theme_WeiboSdkBrowser = R.style.Theme_WeiboSdkBrowser;

        public static final int customDialogThemeAnimation = R.style.customDialogThemeAnimation;

        public static final int SwipeBackTheme = R.style.SwipeBackTheme;

        /**
         * SwipeBackLayout here is a style id and cannot stand in for the layout id
         * swipeback_layout.
         */
        public static final int SwipeBackLayout = R.style.SwipeBackLayout;

    }

    /**
     * Drawable ids, all from the unqualified R. Six names also appear in StringResources,
     * copy_link among them, so the nested class named in a reference decides whether a drawable or
     * a string id comes back.
     */
    public static final class DrawableResources {

        public static final int dialog_font_bg = R.drawable.dialog_font_bg;

        public static final int btn_font_size = R.drawable.btn_font_size;

        public static final int defaultpic = R.drawable.defaultpic;

        public static final int defaultcs = R.drawable.defaultcs;

        /**
         * chat_bubble_left and chat_bubble_right each have _default and _pressed variants below;
         * the bare names are separate ids from either variant.
         */
        public static final int chat_bubble_left = R.drawable.chat_bubble_left;

        public static final int chat_bubble_left_default = R.drawable.chat_bubble_left_default;

        public static final int chat_bubble_left_pressed = R.drawable.chat_bubble_left_pressed;

        /**
         * msg_state_failed and msg_state_failed_resend differ from msg_state_fail_resend and
         * msg_state_fail_resend_pressed further down; the four spellings are four separate ids, so
         * a lookup must use the exact one.
         */
        public static final int msg_state_failed = R.drawable.msg_state_failed;

        public static final int msg_state_failed_resend = R.drawable.msg_state_failed_resend;

        public static final int pushdown = R.drawable.pushdown;

        /**
         * voice_left_3 sits here while voice_left_1 and voice_left_2 come later; the voice_right
         * set is split the same way.
         */
        public static final int voice_left_3 = R.drawable.voice_left_3;

        public static final int chat_header_left = R.drawable.chat_header_left;

        public static final int chat_bubble_right = R.drawable.chat_bubble_right;

        public static final int chat_bubble_right_default = R.drawable.chat_bubble_right_default;

        public static final int chat_bubble_right_pressed = R.drawable.chat_bubble_right_pressed;

        public static final int home_top_ad_default = R.drawable.home_top_ad_default;

        public static final int chat_header_right = R.drawable.chat_header_right;

        public static final int voice_right_3 = R.drawable.voice_right_3;

        public static final int sent_voice_play = R.drawable.sent_voice_play;

        public static final int received_voice_play = R.drawable.received_voice_play;

        public static final int msg_state_fail_resend_pressed = R.drawable.msg_state_fail_resend_pressed;

        public static final int msg_state_fail_resend = R.drawable.msg_state_fail_resend;

        /**
         * copy has _default and _pressed variants, and copy_link is a separate id from all three.
         */
        public static final int copy = R.drawable.copy;

        public static final int copy_default = R.drawable.copy_default;

        public static final int copy_pressed = R.drawable.copy_pressed;

        public static final int copy_link = R.drawable.copy_link;

        public static final int share = R.drawable.share;

        public static final int wx_timeline = R.drawable.wx_timeline;

        public static final int wx_friend = R.drawable.wx_friend;

        public static final int sina_weibo = R.drawable.sina_weibo;

        public static final int qq_zone = R.drawable.qq_zone;

        public static final int qq_friend = R.drawable.qq_friend;

        public static final int im_arrow_icon = R.drawable.im_arrow_icon;

        public static final int fz_type = R.drawable.fz_type;

        public static final int voice_left_1 = R.drawable.voice_left_1;

        public static final int voice_left_2 = R.drawable.voice_left_2;

        public static final int voice_right_1 = R.drawable.voice_right_1;

        public static final int voice_right_2 = R.drawable.voice_right_2;

        public static final int back = R.drawable.back;

        /**
         * The seven fz_ entries mirror the seven unprefixed entries from share to copy_link one
         * for one; IdResources has share_fz_ view ids for six of them, all but fz_share.
         */
        public static final int fz_share = R.drawable.fz_share;

        public static final int fz_wx_timeline = R.drawable.fz_wx_timeline;

        public static final int fz_wx_friend = R.drawable.fz_wx_friend;

        public static final int fz_sina_weibo = R.drawable.fz_sina_weibo;

        public static final int fz_qq_zone = R.drawable.fz_qq_zone;

        public static final int fz_qq_friend = R.drawable.fz_qq_friend;

        public static final int fz_copy_link = R.drawable.fz_copy_link;

        public static final int xf_back = R.drawable.xf_back;

        public static final int checkbox_c = R.drawable.checkbox_c;

        public static final int checkbox_u = R.drawable.checkbox_u;

        /**
         * The btm_nav_ entries come in _default and _current pairs for home, market, transaction,
         * message and finance.
         */
        public static final int btm_nav_home_default = R.drawable.btm_nav_home_default;

        public static final int btm_nav_home_current = R.drawable.btm_nav_home_current;

        public static final int btm_nav_market_default = R.drawable.btm_nav_market_default;

        public static final int btm_nav_market_current = R.drawable.btm_nav_market_current;

        public static final int btm_nav_transaction_default = R.drawable.btm_nav_transaction_default;

        public static final int btm_nav_transaction_current = R.drawable.btm_nav_transaction_current;

        public static final int btm_nav_message_default = R.drawable.btm_nav_message_default;

        public static final int btm_nav_message_current = R.drawable.btm_nav_message_current;

        public static final int btm_nav_finance_default = R.drawable.btm_nav_finance_default;

        public static final int btm_nav_finance_current = R.drawable.btm_nav_finance_current;

        /**
         * Shadows exist for right, left and bottom only; there is no shadow_top.
         */
        public static final int shadow_right = R.drawable.shadow_right;

        public static final int shadow_left = R.drawable.shadow_left;

        public static final int shadow_bottom = R.drawable.shadow_bottom;

        /**
         * radio_selected and radio_unselected form a pair, and bg_question_option follows them.
         */
        public static final int radio_selected = R.drawable.radio_selected;

        public static final int radio_unselected = R.drawable.radio_unselected;

        public static final int bg_question_option = R.drawable.bg_question_option;

        public static final int message_notifier_divider_line = R.drawable.message_notifier_divider_line;

        public static final int bg_notifier = R.drawable.bg_notifier;


    }


    /**
     * View ids drawn from two R classes, switching source block by block; a field compiles only if
     * the R it names declares that id, so an added entry must name the R that defines it.
     */
    public static final class IdResources {

        /**
         * The thirteen entries from top to none come from the financial R.
         */
        public static final int top = com.cylelor.app.financial.R.id.top;
        public static final int bottom = com.cylelor.app.financial.R.id.bottom;
        public static final int left = com.cylelor.app.financial.R.id.left;
        public static final int right = com.cylelor.app.financial.R.id.right;
        public static final int center = com.cylelor.app.financial.R.id.center;
        public static final int fitCenter = com.cylelor.app.financial.R.id.fitCenter;
        public static final int fitEnd = com.cylelor.app.financial.R.id.fitEnd;
        public static final int fitStart = com.cylelor.app.financial.R.id.fitStart;
        public static final int fitXY = com.cylelor.app.financial.R.id.fitXY;
        public static final int centerCrop = com.cylelor.app.financial.R.id.centerCrop;
        public static final int centerInside = com.cylelor.app.financial.R.id.centerInside;
        public static final int focusCrop = com.cylelor.app.financial.R.id.focusCrop;
        public static final int none = com.cylelor.app.financial.R.id.none;

        /**
         * at_back also comes from the financial R.
         */
        public static final int at_back = com.cylelor.app.financial.R.id.at_back;

        /**
         * From here through title_share the ids come from the unqualified R; the six share_fz_
         * entries pair with the fz_ drawables of the same suffix.
         */
        public static final int share_fz_copy_link = R.id.share_fz_copy_link;

        public static final int share_fz_qq_zone = R.id.share_fz_qq_zone;

        public static final int share_fz_qq_friend = R.id.share_fz_qq_friend;

        public static final int share_fz_sina_weibo = R.id.share_fz_sina_weibo;

        public static final int share_fz_wx_timeline = R.id.share_fz_wx_timeline;

        public static final int share_fz_wx_friend = R.id.share_fz_wx_friend;

        public static final int share_fz_first_ll = R.id.share_fz_first_ll;

        public static final int share_fz_second_ll = R.id.share_fz_second_ll;

        public static final int title_share = R.id.title_share;

        /**
         * The eleven entries from rl_webview_title_bar to fz_close_btn, and progress_bar after
         * them, come from the financial R.
         */
        public static final int rl_webview_title_bar = com.cylelor.app.financial.R.id.rl_webview_title_bar;
        public static final int fz_iv_left = com.cylelor.app.financial.R.id.fz_iv_left;
        public static final int fz_sure_btn = com.cylelor.app.financial.R.id.fz_sure_btn;
        public static final int fz_tv_right = com.cylelor.app.financial.R.id.fz_tv_right;
        public static final int fz_line_right = com.cylelor.app.financial.R.id.fz_line_right;
        public static final int fz_tv_center = com.cylelor.app.financial.R.id.fz_tv_center;
        public static final int fz_line_center = com.cylelor.app.financial.R.id.fz_line_center;
        public static final int fz_tv_left = com.cylelor.app.financial.R.id.fz_tv_left;
        public static final int fz_line_left = com.cylelor.app.financial.R.id.fz_line_left;
        public static final int fz_view_font_line = com.cylelor.app.financial.R.id.fz_view_font_line;
        public static final int fz_close_btn = com.cylelor.app.financial.R.id.fz_close_btn;

        public static final int progress_bar = com.cylelor.app.financial.R.id.progress_bar;

        /**
         * ds_btn_cancel through notifer_look_financial return to the unqualified R.
         */
        public static final int ds_btn_cancel = R.id.ds_btn_cancel;

        public static final int ds_btn_save = R.id.ds_btn_save;

        public static final int fip_iv_content = R.id.fip_iv_content;

        public static final int ci_header = R.id.ci_header;

        public static final int ci_tv_time = R.id.ci_tv_time;

        public static final int ci_iv_header = R.id.ci_iv_header;

        public static final int ci_tv_content = R.id.ci_tv_content;

        public static final int ci_iv_content = R.id.ci_iv_content;

        public static final int ci_ll_content = R.id.ci_ll_content;

        public static final int cirrl_tv_title = R.id.cirrl_tv_title;

        public static final int cirrl_tv_summary = R.id.cirrl_tv_summary;

        public static final int ci_iv_icon = R.id.ci_iv_icon;

        public static final int ci_progressBar = R.id.ci_progressBar;

        public static final int ci_iv_resend = R.id.ci_iv_resend;

        public static final int tv_voiceDuration = R.id.tv_voiceDuration;

        public static final int ci_btnCopy = R.id.ci_btnCopy;

        public static final int ll_click_view = R.id.ll_click_view;
        public static final int notifer_tv_title = R.id.notifer_tv_title;
        public static final int notifer_tv_desc = R.id.notifer_tv_desc;
        public static final int notifer_look_financial = R.id.notifer_look_financial;

        /**
         * The ten entries from tv_name to aip_tv_position switch back to the financial R.
         */
        public static final int tv_name = com.cylelor.app.financial.R.id.tv_name;

        public static final int ib_right = com.cylelor.app.financial.R.id.ib_right;

        public static final int fz_webview = com.cylelor.app.financial.R.id.fz_webview;

        public static final int layout_webview = com.cylelor.app.financial.R.id.layout_webview;

        public static final int wrap_content = com.cylelor.app.financial.R.id.wrap_content;

        public static final int match_parent = com.cylelor.app.financial.R.id.match_parent;

        public static final int all = com.cylelor.app.financial.R.id.all;

        public static final int viewPager = com.cylelor.app.financial.R.id.viewPager;

        public static final int layout_main = com.cylelor.app.financial.R.id.layout_main;

        public static final int aip_tv_position = com.cylelor.app.financial.R.id.aip_tv_position;

        /**
         * The remaining entries, from ll_kvmap to swipe, come from the unqualified R.
         */
        public static final int ll_kvmap = R.id.ll_kvmap;

        public static final int tv_key_name = R.id.tv_key_name;

        public static final int tv_value_name = R.id.tv_value_name;

        /**
         * ib_fz_share, ib_fz_type and ib_fz_back are view ids; fz_share and fz_type with the same
         * endings are drawables in DrawableResources.
         */
        public static final int ib_fz_share = R.id.ib_fz_share;

        public static final int ib_fz_type = R.id.ib_fz_type;

        public static final int ib_fz_back = R.id.ib_fz_back;

        public static final int tv_fz_title = R.id.tv_fz_title;

        /**
         * ll_question, tv_optionLabel, tv_serialNo, ll_serialNo, tv_option, tv_count, iv_option
         * and ll_options share names with nothing in the other nested classes.
         */
        public static final int ll_question = R.id.ll_question;

        public static final int tv_optionLabel = R.id.tv_optionLabel;

        public static final int tv_serialNo = R.id.tv_serialNo;

        public static final int ll_serialNo = R.id.ll_serialNo;

        public static final int tv_option = R.id.tv_option;

        public static final int tv_count = R.id.tv_count;

        public static final int iv_option = R.id.iv_option;

        public static final int ll_options = R.id.ll_options;

        public static final int tv_title = R.id.tv_title;

        public static final int swipe = R.id.swipe;


    }

    /**
     * String ids, all from the unqualified R; a Context or Resources turns each id into its text.
     */
    public static final class StringResources {

        /**
         * Outcomes come in _success and _failure pairs for auth, share, copy and save, with
         * _cancel only for auth and share and _denied only for auth.
         */
        public static final int auth_cancel = R.string.auth_cancel;

        public static final int auth_failure = R.string.auth_failure;

        public static final int auth_denied = R.string.auth_denied;

        public static final int auth_success = R.string.auth_success;

        /**
         * Three please_install_ entries follow, one for each of the sina_weibo, wx and qq name
         * groups used below.
         */
        public static final int please_install_sina_weibo = R.string.please_install_sina_weibo;

        public static final int please_install_wx = R.string.please_install_wx;

        public static final int please_install_qq = R.string.please_install_qq;

        /**
         * These five names, and copy_link below, repeat DrawableResources entries; in this class
         * they are string ids.
         */
        public static final int sina_weibo = R.string.sina_weibo;

        public static final int wx_timeline = R.string.wx_timeline;

        public static final int wx_friend = R.string.wx_friend;

        public static final int qq_zone = R.string.qq_zone;

        public static final int qq_friend = R.string.qq_friend;

        public static final int share_success = R.string.share_success;

        public static final int share_failure = R.string.share_failure;

        public static final int share_cancel = R.string.share_cancel;

        public static final int opening_share_page_please_wait_for_a_moment = R.string.opening_share_page_please_wait_for_a_moment;

        public static final int copy_success = R.string.copy_success;

        public static final int copy_failure = R.string.copy_failure;

        public static final int copy_link = R.string.copy_link;

        public static final int app_name = R.string.app_name;

        public static final int save_failure = R.string.save_failure;

        public static final int pictureHasBeenSaved = R.string.pictureHasBeenSaved;

        public static final int complete = R.string.complete;

        public static final int save_success = R.string.save_success;

        /**
         * save and cancel here are strings; the buttons ds_btn_save and ds_btn_cancel are separate
         * view ids in IdResources.
         */
        public static final int save = R.string.save;

        public static final int cancel = R.string.cancel;

        public static final int image = R.string.image;

        public static final int nextItem = R.string.nextItem;

        public static final int file = R.string.file;

        public static final int voice = R.string.voice;

        public static final int video = R.string.video;

        public static final int location = R.string.location;

        public static final int noRelevantInformation = R.string.noRelevantInformation;

        public static final int music = R.string.music;

        public static final int notSupportThisMessage = R.string.notSupportThisMessage;

        public static final int downloading = R.string.downloading;

    }

}
