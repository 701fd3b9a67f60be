/*
 * Resolves named UI colors, drawables and layouts for two skins across the stock-detail, home,
 * watchlist, market, option and K-line screens. A static block fills one string-keyed map with
 * ResourcePeerContainer objects, each built from two resource IDs. Every lookup passes the shared
 * isBlack flag to that object's getResource to pick one ID. getColorValue and getDrawable then
 * load the ID through the application Resources, while getResourceId returns the bare ID. setBlack
 * switches the flag for every caller at once and refreshes three cached value colors, which read
 * as zero until setBlack has run.
 */
package com.cylelor.trade.detail.model;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashMap;

/**
 * Every member is static, so the class is one table for the whole process. The map is filled once
 * when the class is first loaded, and the skin flag is read again on each lookup. A color or
 * drawable that a caller fetched earlier is therefore not updated when the flag changes; the
 * caller has to look it up again.
 */
public class ResourceManager {
    /**
     * Starts as false, so until setBlack(true) runs every lookup passes false to getResource. Only
     * setBlack writes this field. getColorValue, getDrawable and getResourceId read it on each
     * call rather than caching it.
     */
    private static boolean isBlack = false;
    /**
     * Cached color int for unchanged values, filled only by setBlack from the
     * five_price_value_text_color_black pair. Nothing else assigns it, so it stays 0, the int for
     * fully transparent, until setBlack is first called.
     */
    private static int valueNormalColor;
    /**
     * Filled by setBlack from the five_price_value_text_color_red pair. That pair repeats one ID
     * for both skins, so this value is the same after setBlack(true) and setBlack(false). It is 0
     * before the first call.
     */
    private static int valueRedColor;
    /**
     * Filled by setBlack from the five_price_value_text_color_green pair. Both IDs in that pair
     * are the same resource, so the cached green does not change with the skin. Before setBlack
     * has run it is 0.
     */
    private static int valueGreenColor;

    /**
     * Maps a key to the pair of resource IDs for both skins, and it is written only in the static
     * block below. Lookups are exact, case-sensitive string matches, so spaces and capital letters
     * inside a key matter. HashMap.put replaces an existing key, so when a key is put twice the
     * later pair is the one kept.
     */
    private static final HashMap<String, ResourcePeerContainer> resourceMapping = new HashMap<>();

    /**
     * Fetched once during class initialization, before the static block runs, because static
     * initializers execute in source order. WinnerApplication.getInstance() must therefore already
     * return the application the first time any member of this class is used. Every color and
     * drawable this class loads goes through this one Resources object.
     */
    private static Resources res = WinnerApplication.getInstance()
            .getResources();

    static {

        /***********************************************************************
         * begin 实时通的一些关于黑白调的配置
         *************************************** 通用颜色 begin **************************/
        resourceMapping.put("bg_white" , new ResourcePeerContainer(R.color.bg_f5f8fa , R.color.bg_000f1a));
        // 对应个股详情界面popview的屏幕
        resourceMapping.put("stock_detail_popup_data_divide_line_color", new ResourcePeerContainer( R.color.bg_abb0b3,R.color.bg_000f1a));
        // Each entry takes two resource IDs, and getResource chooses between them using the
        // current flag. A new key therefore needs an ID for both sides, even for a widget that
        // looks the same in both skins. Such entries pass the same ID twice, as several entries
        // further down do.
        resourceMapping.put("normal_edittext_color", new ResourcePeerContainer( R.color.normal_edittext_color,R.color.bg_white));
        resourceMapping.put("bg_faf8f5", new ResourcePeerContainer( R.color.bg_f5faf8,R.color.bg_20282d)); //背景色
        // Some keys here read like resource names (bg_14171a, bg_dce2e6), but a key is only a
        // lookup string. The pair stored under it decides what is drawn. Changing the key text
        // without updating every caller makes those callers fall back to bg_white.
        resourceMapping.put("bg_14171a", new ResourcePeerContainer( R.color.bg_14171a, R.color.bg_white));
        resourceMapping.put("bg_dce2e6", new ResourcePeerContainer( R.color.bg_dce2e6, R.color.bg_3d464d)); //通用分割线颜色
        // Callers pass this key to getColorValue. Because its two IDs differ, the returned color
        // changes after setBlack flips the flag, but only on the next call.
        resourceMapping.put("stock_detail_title_code_color", new ResourcePeerContainer( R.color.bg_abb0b3 , R.color.bg_home_page_title)); //通用代码文本颜色
        resourceMapping.put("stock_detail_news_bg_color", new ResourcePeerContainer( R.color.white_list_bg, R.color.bg_000f1a)); //通用资讯界面背景色
        resourceMapping.put("divide_line_color", new ResourcePeerContainer( R.color.bg_e1e1e1, R.color.bg_323a40)); //分割线颜色
        resourceMapping.put("stock_price_volume_text_color", new ResourcePeerContainer( R.color.bg_000f1a, R.color.bg_c4c9cc));
        // This pair holds the same two IDs as several red price entries further down, such as
        // home_value_red_color and marketShowListNewPrice. Editing one pair does not change the
        // others, because each key stores its own container.
        resourceMapping.put("stock_price_volume_view_price_color", new ResourcePeerContainer( R.color.bg_f21612, R.color.bg_ff322f));
        // This key and the bar key below end in a capital C. A caller that writes
        // stock_price_volume_view_volume_color in lowercase misses the entry, and getColorValue
        // quietly returns the bg_white fallback instead of this gray.
        resourceMapping.put("stock_price_volume_view_volume_Color", new ResourcePeerContainer( R.color.stock_price_widget_grey, R.color.bg_abb0b3));
        resourceMapping.put("stock_price_volume_view_bar_Color", new ResourcePeerContainer( R.color.stock_price_bar_bg, R.color.stock_price_bar_bg_black));
        resourceMapping.put("stock_price_volume_empty_text_color", new ResourcePeerContainer( R.color._b3b3b3, R.color.bg_586166));
        // This pair holds drawable IDs even though it sits among color keys, so read it with
        // getDrawable or getResourceId. getColorValue passes the ID straight to
        // Resources.getColor, which is meant for color resources only.
        resourceMapping.put("stock_price_volume_empty_image_icon", new ResourcePeerContainer(R.drawable.order_empty_light , R.drawable.order_empty_black));
        
        
        // This key and its green partner have a space between colligate_head_view and price_color.
        // A caller that writes an underscore there misses, and getColorValue returns the bg_white
        // fallback. The red pair repeats bg_f21612, so that color stays the same in both skins,
        // while the green pair switches.
        resourceMapping.put("colligate_head_view price_color_red", new ResourcePeerContainer( R.color.bg_f21612, R.color.bg_f21612));
        resourceMapping.put("colligate_head_view price_color_green", new ResourcePeerContainer( R.color.bg_11a611, R.color.bg_00bf00));
        resourceMapping.put("colligate_head_view_detail_data_color_red", new ResourcePeerContainer( R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("colligate_head_view_detail_data_color_green", new ResourcePeerContainer( R.color.bg_11a611, R.color.bg_00e004));
        // Like the price keys above, this drawable key and the one after it have a space after
        // colligate_head_view. If the space is dropped, getDrawable returns the app_logo fallback
        // instead of the ratio background.
        resourceMapping.put("drawable_colligate_head_view ratio_background_red", new ResourcePeerContainer( R.drawable.bg_colligate_head_price_rise_white, R.drawable.bg_colligate_head_price_rise_black));
        resourceMapping.put("drawable_colligate_head_view ratio_background_green", new ResourcePeerContainer( R.drawable.bg_colligate_head_price_fell_white, R.drawable.bg_colligate_head_price_fell_black));
        
        resourceMapping.put("quote_object_stock_view_value_color_red", new ResourcePeerContainer( R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("quote_object_stock_view_value_color_green", new ResourcePeerContainer( R.color.bg_11a611, R.color.bg_00e004));
        resourceMapping.put("drawable_quote_object_stock_view_back_button", new ResourcePeerContainer( R.drawable.bg_button_back, R.drawable.bg_button_back_black));
        resourceMapping.put("stock_detail_vertical_tab_bg", new ResourcePeerContainer( R.drawable.vertical_stock_detail_tab_bg, R.drawable.vertical_stock_detail_tab_bg_black));
        // This pair is registered again under fenshi_info_bg_with_border further down. Both keys
        // resolve to the same drawables, but they are separate map entries, so changing one does
        // not change the other.
        resourceMapping.put("colligate_landcape_chart_view_right_content_layout", new ResourcePeerContainer( R.drawable.five_ten_mingxi_bg_with_border_light,
                R.drawable.five_ten_minxi_bg_with_border_black));
        
        /***************************************** 通用颜色 end ***************************/
        
        
        /************************ DDE ********************/
        resourceMapping.put("bg_stock_dde", new ResourcePeerContainer(R.color.white , R.color.bg_20282d)); //DDE背景
        // The DDE title text uses text_gray for one skin. The same ID appears in many other pairs
        // below, so those widgets share a color in that skin without being linked in code.
        resourceMapping.put("stock_dde_title_color", new ResourcePeerContainer(R.color.colligate_stock_infomation , R.color.text_gray));
        resourceMapping.put("stock_dde_normal_data_color", new ResourcePeerContainer(R.color.normal_text , R.color.bg_white));
        resourceMapping.put("stock_dde_red_data_color", new ResourcePeerContainer(R.color.red , R.color.text_optional_stock_red));
        resourceMapping.put("stock_dde_green_data_color", new ResourcePeerContainer(R.color.green , R.color.text_optional_stock_green));
        // The ddx entries follow one pattern: an in and an out color for each of the sizes super,
        // large, middle and small, eight keys in all. A caller that builds the key from a size and
        // a direction must produce one of these exact strings, or it gets the bg_white fallback.
        resourceMapping.put("ddx_super_in_color" , new ResourcePeerContainer(R.color.ddx_super_in_color , R.color.black_dex_super_in));
        resourceMapping.put("ddx_super_out_color" , new ResourcePeerContainer(R.color.ddx_super_out_color , R.color.black_dex_super_out));
        resourceMapping.put("ddx_large_in_color" , new ResourcePeerContainer(R.color.ddx_large_in_color , R.color.black_dex_large_in));
        resourceMapping.put("ddx_large_out_color" , new ResourcePeerContainer(R.color.ddx_large_out_color , R.color.black_dex_large_out));
        resourceMapping.put("ddx_middle_in_color" , new ResourcePeerContainer(R.color.ddx_middle_in_color , R.color.black_dex_middle_in));
        resourceMapping.put("ddx_middle_out_color" , new ResourcePeerContainer(R.color.ddx_middle_out_color , R.color.black_dex_middle_out));
        resourceMapping.put("ddx_small_in_color" , new ResourcePeerContainer(R.color.ddx_small_in_color , R.color.black_dex_small_in));
        resourceMapping.put("ddx_small_out_color" , new ResourcePeerContainer(R.color.ddx_small_out_color , R.color.black_dex_small_out));
        
        /***************************我的tab **********************/
        resourceMapping.put("my_tab_text_color_normal", new ResourcePeerContainer(R.color._676769 , R.color.text_gray));
        // The selected and normal tab texts are separate keys, so a tab has to look up the other
        // key each time its selection changes, not only when the skin changes.
        resourceMapping.put("my_tab_text_color_selected", new ResourcePeerContainer(R.color._b4a46b , R.color.bg_white));
        resourceMapping.put("my_tab_split_line_color", new ResourcePeerContainer(R.color.bg_d3d9de , R.color.bg_3c4347));

        /*****************************个股详情 tab **************************/
        resourceMapping.put("stock_detail_tab_text_color_normal" , new ResourcePeerContainer(R.color.bg_2b2e33 , R.color.bg_b3bcc1));
        // Uses the same two IDs as stock_price_volume_view_price_color above, so in each skin the
        // selected tab text matches that price color.
        resourceMapping.put("stock_detail_tab_text_color_selected" , new ResourcePeerContainer(R.color.bg_f21612 , R.color.bg_ff322f));
        /**************************** 简化五档 **********************************/
        resourceMapping.put("five_price_amount_text_color", new ResourcePeerContainer( R.color.stock_name_color , R.color.bg_white));
        resourceMapping.put("five_price_title_text_color", new ResourcePeerContainer( R.color.bg_555555 , R.color.bg_b0b7bb));
        
        // setBlack reads this key and the next two by name to fill the cached value colors. If one
        // of them is renamed or removed, resourceMapping.get returns null and setBlack throws a
        // NullPointerException. The red pair and the green pair below each repeat a single ID.
        resourceMapping.put("five_price_value_text_color_red", new ResourcePeerContainer( R.color.text_optional_stock_red , R.color.text_optional_stock_red));
        resourceMapping.put("five_price_value_text_color_green", new ResourcePeerContainer( R.color.text_optional_stock_green , R.color.text_optional_stock_green));
        // This pair backs valueNormalColor. It is the only one of the three cached value colors
        // whose two IDs differ (black and bg_white), so it is the only cached color that changes
        // when setBlack flips the skin.
        resourceMapping.put("five_price_value_text_color_black", new ResourcePeerContainer( R.color.black , R.color.bg_white));
        
        /**************************简化五档和指标公式 切换按钮 **********************************/
        resourceMapping.put("zhibiao_button_text_color", new ResourcePeerContainer( R.color.bg_000f1a , R.color.bg_b3bcc1));
        // Shares its first ID with zhibiao_button_text_color above, so in that skin the selected
        // and unselected button text are the same color. They differ only through the second IDs.
        resourceMapping.put("zhibiao_button_selected_text_color", new ResourcePeerContainer( R.color.bg_000f1a , R.color._ff6023));
        
        /****************************** 横竖屏切换 的 动画View **********************/
        resourceMapping.put("landscape_more_info_item_text_color", new ResourcePeerContainer( R.color.bg_454c52 , R.color.bg_white));
        resourceMapping.put("landscape_more_info_popup_bg", new ResourcePeerContainer( R.color.bg_white_90alpha , R.color.bg_151c21_90alpha));
        // A drawable key placed between two color keys for the same view. The popup background
        // above must be read with getColorValue, and this button background with getDrawable or
        // getResourceId.
        resourceMapping.put("landscape_more_info_button_bg", new ResourcePeerContainer( R.drawable.bg_landscape_more_info_light , R.drawable.bg_landscape_more_info_black));
        
        
        /****************************** 分时和十档 的有边框的背景 **********************/
        resourceMapping.put("fenshi_info_bg_with_border", new ResourcePeerContainer( R.drawable.five_ten_mingxi_bg_with_border_light , R.drawable.five_ten_minxi_bg_with_border_black));
        
        /*************************竖版个股详情tab的背景色 分割线**********************************/
        resourceMapping.put("stock_detail_vertical_divide_line_color", new ResourcePeerContainer( R.color.bg_c5ccd1, R.color.bg_3c4347));
        
        
        /*****************************底部菜单*************************************/
        resourceMapping.put("bg_stock_detail_bottom", new ResourcePeerContainer(R.color.scroll_menu_background , R.color.bg_optional_stock_gray));
        resourceMapping.put("stock_detail_bottom_menu_text_color", new ResourcePeerContainer(R.color._454545, R.color.bg_white));
        
        
        /*****************************全屏视图的默认背景*************************************/
        resourceMapping.put("bg_land_scape_chart_view", new ResourcePeerContainer(R.color.bg_white ,R.color.bg_151c21));
        
        
        /*****************************泡泡视图 的名称 view*************************************/
        resourceMapping.put("bg_stock_object_view_color", new ResourcePeerContainer(R.color.bg_f5f8fa ,R.color.bg_000f1a));
        resourceMapping.put("stock_object_view_name_title_color", new ResourcePeerContainer(R.color._333333 ,R.color.bg_white));
        
        
        /*************************分时页面 长按显示popview的字体颜色***************************/
        resourceMapping.put("fenshi_long_click_title_color", new ResourcePeerContainer(R.color._333333 ,R.color.text_gray));
        
        
        /******************************下滑列表view****************************************/
        // 下滑时顶部的分割线
        resourceMapping.put("overlap_popup_window_divide_line_color", new ResourcePeerContainer(R.color.bg_eaeaeb ,R.color.bg_home_page_title));
        // 下滑时标题部分背景色的底部分割线
        resourceMapping.put("bg_title_overlap_popup_window_divide_line_color", new ResourcePeerContainer(R.color.main_bgcolor ,R.color.winner_transparent));
        // 下滑时标题部分字体颜色
        resourceMapping.put("title_overlap_popup_window_divide_line_color" , new ResourcePeerContainer(R.color.black , R.color.text_gray));
        
        
        /**********************数字输入框***********************************************/
        resourceMapping.put("number_spinner_text_text_color", new ResourcePeerContainer(R.color.index_textcolor ,R.color.text_gray));
        
        
        /*********************个股详情底部分析的左侧tab***********************************/
        resourceMapping.put("stock_detail_tab_background_color", new ResourcePeerContainer(R.color.bg_white , R.color.bg_151c21));
        resourceMapping.put("stock_detail_five_price_tab_text_color_selected", new ResourcePeerContainer(R.color.bg_000f1a , R.color.bg_white));
        // Both IDs are text_gray, so the unselected tab text is the same in both skins. The
        // selected entry above has two different IDs and does switch.
        resourceMapping.put("stock_detail_five_price_tab_text_color_normal", new ResourcePeerContainer(R.color.text_gray , R.color.text_gray));
        
        
        /**********************个股详情右侧更多view*****************************************/
        // view背景
        resourceMapping.put("bg_colligate_more_pop_view", new ResourcePeerContainer(R.color.bg_d6dbe1 , R.color.bg_3d454f));
        // view item背景
        resourceMapping.put("drawable_colligate_more_pop_item", new ResourcePeerContainer(R.drawable.bg_colligate_more_pop_item , R.drawable.bg_colligate_more_pop_item_black));
        // view item文本
        resourceMapping.put("text_color_colligate_more_pop_item", new ResourcePeerContainer(R.color.bg_000f1a ,R.color.bg_b3bcc1));
        
        
        /****************标题栏预设*******************************************************/
        // 返回按钮
        resourceMapping.put("back_btn_black", new ResourcePeerContainer(R.drawable.back_btn_black , R.drawable.back_btn_white));
        // 个股详情分享按钮
        resourceMapping.put("share_btn_black", new ResourcePeerContainer(R.drawable.fz_share , R.drawable.fz_share_white));
        // 个股详情仿真类型按钮
        resourceMapping.put("type_btn_black", new ResourcePeerContainer(R.drawable.fz_type , R.drawable.fz_type_white));
        // 个股详情搜索
        resourceMapping.put("stock_detail_search", new ResourcePeerContainer(R.drawable.stock_hold_detail_search , R.drawable.search_light));
        /*******************底部分析tab***************************************************/
        resourceMapping.put("horizontal_stock_detail_tab_bg" , new ResourcePeerContainer(R.color.bg_white ,R.color.bg_151c21));
        // A drawable pair kept next to a color pair with a similar name
        // (horizontal_stock_detail_tab_bg). Callers must use the right getter for each, because
        // the kind of resource is not encoded in the map.
        resourceMapping.put("stock_detail_five_price_tab", new ResourcePeerContainer(R.drawable.stock_detail_five_price_tab_light, R.drawable.stock_detail_five_price_tab_black));
        
        /********************个股详情个股图标*************************************************/
        resourceMapping.put("stock_plate_icon", new ResourcePeerContainer(R.drawable.icon_plate,R.drawable.icon_plate_light));
        // The plate and more-fields icons are looked up by fixed names. Adding another header icon
        // means adding a key here and passing the same exact string from the view.
        resourceMapping.put("colligate_more_fields", new ResourcePeerContainer(R.drawable.see_more_fields,R.drawable.see_more_fields_light));
        
        
        /***********************自选tab预设值***********************************************/
        resourceMapping.put("default_my_tab_view_background_right", new ResourcePeerContainer(R.color.bg_white ,R.color.bg_151c21));
        resourceMapping.put("default_my_tab_view_background_left", new ResourcePeerContainer(R.color.bg_white ,R.color.bg_151c21));
        
        /*****************底部功能菜单*********************************************/
        resourceMapping.put("stock_detail_bottom_buy_menu", new ResourcePeerContainer(R.drawable.stock_buy_btn ,R.drawable.stock_buy_btn_black));
        resourceMapping.put("stock_detail_bottom_sell_menu", new ResourcePeerContainer(R.drawable.stock_sell_btn ,R.drawable.stock_sell_btn_black));
        resourceMapping.put("stock_detail_bottom_del_menu", new ResourcePeerContainer(R.drawable.del_my_stock_btn ,R.drawable.del_my_stock_btn_black));
        resourceMapping.put("stock_detail_bottom_add_menu", new ResourcePeerContainer(R.drawable.add_my_stock_btn ,R.drawable.add_my_stock_btn_black));
        resourceMapping.put("stock_detail_bottom_more_menu", new ResourcePeerContainer(R.drawable.stock_more_btn ,R.drawable.stock_more_btn_black));
        
        /*****************下滑列表背景相关******************************************/
        resourceMapping.put("bg_overlap_popup_window", new ResourcePeerContainer(R.drawable.bg_overlap_popwindow, R.drawable.bg_overlap_popupwindow_black));
        // The title background and the whole popup background share their second ID,
        // bg_overlap_popupwindow_black, but have different first IDs. So the title and the popup
        // body look alike in one skin and differ in the other.
        resourceMapping.put("bg_overlap_popup_window_title", new ResourcePeerContainer(R.drawable.bg_overlap_popup_window_title, R.drawable.bg_overlap_popupwindow_black));
        
        /****************指标相关图片****************************************************/
        resourceMapping.put("bg_number_spinner", new ResourcePeerContainer(R.drawable.bg_number_spinner,R.drawable.bg_number_spinner_black));
        resourceMapping.put("bg_number_spinner_add", new ResourcePeerContainer(R.drawable.number_spinner_add,R.drawable.number_spinner_add_black));
        resourceMapping.put("bg_number_spinner_reduce", new ResourcePeerContainer(R.drawable.number_spinner_mul,R.drawable.number_spinner_mul_black));
        
        /*****************分时周期等********************************************/
        // bg_number_spinner 与分时的分离掉，不能给bg_number_spinner_black
        resourceMapping.put("bg_kline_set_index_selector", new ResourcePeerContainer(R.drawable.bg_number_spinner,R.drawable.bg_kline_set_index_selector));
        // The first ID, quote_open_group, is also the first ID of quoteExpandListGroupDropOpenImg,
        // but the second IDs differ (quote_open_group_black here, quote_open_group_dark there). So
        // the two keys match in only one skin.
        resourceMapping.put("bg_kline_set_index_selector_icon", new ResourcePeerContainer(R.drawable.quote_open_group,R.drawable.quote_open_group_black));
        resourceMapping.put("bg_kline_zhibiao", new ResourcePeerContainer(R.drawable.bg_kline_zhibiao,R.drawable.bg_kline_zhibiao_black));
        
        /*********************编辑画笔*************************************************/
        resourceMapping.put("kline_brush_edit_image", new ResourcePeerContainer(R.drawable.icon_brush_edit,R.drawable.icon_brush_edit_black));
        // Edit and editing are separate keys. The brush button swaps images by switching keys as
        // its state changes, and each key still follows the skin.
        resourceMapping.put("kline_brush_editting_image", new ResourcePeerContainer(R.drawable.icon_brush_editting,R.drawable.icon_brush_editting_black));

        /********************我的k线tab设置**********************************************/
        resourceMapping.put("drawable_kline_my_tab_view_background_right", new ResourcePeerContainer(R.drawable.kline_tab_lignt_right,R.drawable.kline_tab_black_right));
        // The left and right K-line tab backgrounds are separate pairs. A two-sided tab view has
        // to fetch both keys, and fetch them again after a skin switch.
        resourceMapping.put("drawable_kline_my_tab_view_background_left", new ResourcePeerContainer(R.drawable.kline_tab_light_left,R.drawable.kline_tab_black_left));
        
        
        /***********************k线 图片*********************************************/
        resourceMapping.put("drawable_kline_more_button", new ResourcePeerContainer(R.drawable.detail_btn_more,R.drawable.detail_btn_more_black));
        // The K-line button drawables all follow the same drawable_kline_ prefix. A caller that
        // forms the key by string concatenation must produce the exact suffix used here.
        resourceMapping.put("drawable_kline_less_button", new ResourcePeerContainer(R.drawable.detail_btn_less,R.drawable.detail_btn_less_black));
        resourceMapping.put("drawable_kline_switch_button", new ResourcePeerContainer(R.drawable.detail_btn_switch,R.drawable.detail_btn_switch_black));
        // A color pair among the K-line drawable keys. It belongs with getColorValue, not
        // getDrawable, even though its neighbours are drawables.
        resourceMapping.put("fenshi_and_kline_background", new ResourcePeerContainer(R.color.bg_white,R.color.bg_151c21));
        resourceMapping.put("drawable_kline_enlarge_button", new ResourcePeerContainer(R.drawable.detail_btn_enlarge,R.drawable.detail_btn_enlarge_black));
        resourceMapping.put("drawable_kline_narrow_button", new ResourcePeerContainer(R.drawable.detail_btn_narrow,R.drawable.detail_btn_narrow_black));
        
        // The enabled arrow and zoom keys each have a drawable_kline_disable_ partner below. A
        // button is dimmed by looking up the partner key. A new button needs both entries, or the
        // missing one falls back to app_logo.
        resourceMapping.put("drawable_kline_shift_to_left_button", new ResourcePeerContainer(R.drawable.detail_btn_left,R.drawable.detail_btn_left_black));
        resourceMapping.put("drawable_kline_shift_to_right_button", new ResourcePeerContainer(R.drawable.detail_btn_right,R.drawable.detail_btn_right_black));
        resourceMapping.put("drawable_kline_disable_enlarge_button", new ResourcePeerContainer(R.drawable.disable_detail_btn_enlarge,R.drawable.disable_detail_btn_enlarge_black));
        resourceMapping.put("drawable_kline_disable_narrow_button", new ResourcePeerContainer(R.drawable.disable_detail_btn_narrow,R.drawable.disable_detail_btn_narrow_black));
        resourceMapping.put("drawable_kline_disable_shift_to_left_button", new ResourcePeerContainer(R.drawable.disable_detail_btn_left,R.drawable.disable_detail_btn_left_black));
        resourceMapping.put("drawable_kline_disable_shift_to_right_button", new ResourcePeerContainer(R.drawable.disable_detail_btn_right,R.drawable.disable_detail_btn_right_black));
        
        /*******************个股详情图标*************************************************/
        resourceMapping.put("drawable_header_Stock_Detail_margin", new ResourcePeerContainer(R.drawable.title_margin,R.drawable.title_margin_black));
        resourceMapping.put("drawable_header_Stock_Detail_tong", new ResourcePeerContainer(R.drawable.title_tong,R.drawable.title_tong_black));
        
        
        /******************virtual5price预设***************************************/
        resourceMapping.put("drawable_virtual_five_price_background_right", new ResourcePeerContainer(R.drawable.bg_virtual_five_price_light_right,
                                                       R.drawable.bg_virtual_five_price_black_right));
        // Split over two lines, but still a single two-ID container. The left and right virtual
        // five-price backgrounds are fetched separately by key.
        resourceMapping.put("drawable_virtual_five_price_background_left", new ResourcePeerContainer(R.drawable.bg_virtual_five_price_lignt_left
                                                       , R.drawable.bg_virtual_five_price_black_left));
        
        /******************分时指标 layout预设 **************************************/
        resourceMapping.put("spinner_dropdown_item_style", new ResourcePeerContainer(R.layout.spinner_select_dialog_checkitem,R.layout.simple_spinner_dropdown_item_black));
        // Both entries here hold layout IDs, so only getResourceId returns something useful, for
        // example to hand to an adapter or inflater. Calling getColorValue or getDrawable on these
        // keys would pass a layout ID to Resources.
        resourceMapping.put("layout_kline_set_spinner", new ResourcePeerContainer(R.layout.spinner_item_mktbuy,R.layout.spinner_item_mktbuy_black));
        
        
        /***************************分时指标 控件预设 ******************************************/
        resourceMapping.put("kline_zhibiao_background_normal", new ResourcePeerContainer( R.color.bg_f9f9f9,R.color.bg_20282d));
        // The selected and normal indicator backgrounds and texts come as four keys. The view
        // picks normal or selected per item, and getResource picks the skin.
        resourceMapping.put("kline_zhibiao_background_selected", new ResourcePeerContainer( R.color.background_gray,R.color.bg_3d464d));
        resourceMapping.put("kline_zhibiao_text_normal", new ResourcePeerContainer( R.color._333333,R.color.text_gray));
        // Shares its first ID, _333333, with kline_zhibiao_text_normal, so selected and normal
        // text match in that skin and differ only in the other.
        resourceMapping.put("kline_zhibiao_text_selected", new ResourcePeerContainer( R.color._333333,R.color.bg_white));
        
        /********************** 实时通的一些关于黑白调的配置  end *******************************/

        /******************************************
         * 主页 begin
         ******************************************************/
        resourceMapping.put("editStockListItemInitBg", new ResourcePeerContainer( R.color._E6EAF0,R.color._333940));
        
        // The skin-switch icon has two different drawables, so it shows one icon per skin. The
        // view has to call getDrawable again after setBlack for the icon to change.
        resourceMapping.put("home_change_skin_image", new ResourcePeerContainer( R.drawable.moon_icon,R.drawable.sunlight_icon));
        resourceMapping.put("home_config_view_background", new ResourcePeerContainer( R.color.bg_f5f8fa, R.color.bg_000f1a));
        resourceMapping.put("home_news_divide_line_bottom", new ResourcePeerContainer( R.color.bg_ebeff2 , R.color.homepage_division_line));
        resourceMapping.put("advertise_notice_bar_background", new ResourcePeerContainer( R.drawable.bg_home_page_notice_bar_light, R.drawable.bg_home_page_notice_bar));
        resourceMapping.put("logo_text_name_color", new ResourcePeerContainer( R.color.bg_5c656b , R.color.bg_white));
        resourceMapping.put("logo_view_background", new ResourcePeerContainer( R.color.bg_f5f8fa , R.color.bg_black_home_main));
        resourceMapping.put("home_news_background", new ResourcePeerContainer( R.color.bg_white , R.color.homepage_bg_grey));
        // Home text colors like this one resolve on each call. A list adapter that caches the int
        // has to refresh it after a skin switch.
        resourceMapping.put("home_features_content_color", new ResourcePeerContainer( R.color.bg_000f1a , R.color.bg_white));
        
        // Shares its pair with home_title_bar_name_text_color below. The two keys always resolve
        // to the same color, but each can be changed alone.
        resourceMapping.put("home_live_content_color", new ResourcePeerContainer( R.color.bg_454c52 , R.color.bg_bec8cc));
        
        // Like other divider keys, this is read with getColorValue and applied as a color, not as
        // a drawable divider.
        resourceMapping.put("home_live_divide_line_color", new ResourcePeerContainer( R.color.bg_d3d9de , R.color.bg_333e45));
        //资讯title 颜色
        resourceMapping.put("home_title_bar_name_text_color", new ResourcePeerContainer( R.color.bg_454c52 , R.color.bg_bec8cc));
        
        //资讯title与内容之间的分割线
        resourceMapping.put("home_title_content_divide_line", new ResourcePeerContainer( R.color.bg_e1e7eb , R.color.bg_2a3339));
        // 金融产品，金融产品收益率,指数盘口数值,追涨追跌 数据红
        resourceMapping.put("home_value_red_color", new ResourcePeerContainer( R.color.bg_f21612 , R.color.bg_ff322f));
        // 金融产品，金融产品收益率,指数盘口数值,追涨追跌  数据绿
        resourceMapping.put("home_value_green_color", new ResourcePeerContainer( R.color.bg_11a611 , R.color.bg_00e004));
        // 金融产品，金融产品收益率,指数盘口数值,追涨追跌  数据平
        resourceMapping.put("home_value_grey_color", new ResourcePeerContainer( R.color.bg_8e989e , R.color.bg_b4bcc1));
        
        //自选股的背景
        resourceMapping.put("home_optional_stock_background", new ResourcePeerContainer( R.drawable.bg_home_page_optional_stock_white,R.drawable.bg_home_page_optional_stock));
        // 自选股边框颜色
        resourceMapping.put("home_optional_stock_border_color", new ResourcePeerContainer( R.color.bg_ebeff2 , R.color.bg_222e38));
        
        // 自选股 layout加载 添加自选股按钮
        resourceMapping.put("home_optional_stock_add", new ResourcePeerContainer( R.drawable.icon_add_white,R.drawable.icon_add));
        // The add and more icons of the optional-stock panel are separate drawable pairs. Each is
        // fetched by its own key whenever the panel is rebuilt or reskinned.
        resourceMapping.put("home_optional_stock_more", new ResourcePeerContainer( R.drawable.icon_more_white,R.drawable.icon_more));
        
        // 加载图标的描述文案
        resourceMapping.put("home_loading_empty_text_color", new ResourcePeerContainer( R.color.bg_818b91,R.color.bg_82898c));
        
        // 新闻阅读数文字颜色
        resourceMapping.put("home_news_read_amount_text_color", new ResourcePeerContainer( R.color.bg_8e989e,R.color.bg_687278));
        
        // 新闻阅读图标颜色
        resourceMapping.put("home_news_read_amount_icon", new ResourcePeerContainer( R.drawable.eye_white_icon,R.drawable.eye_black_icon));
        
        // 新闻默认图片
        resourceMapping.put("home_news_default_image", new ResourcePeerContainer( R.drawable.home_page_default_white,R.drawable.home_page_default_black));
        
        // 新闻图片边框 颜色
        resourceMapping.put("home_news_image_border_color", new ResourcePeerContainer( R.color.bg_e1e7eb,R.color.bg_1c262e));
        
        // 金融产品描述文字颜色
        resourceMapping.put("home_finance_description_color", new ResourcePeerContainer( R.color.bg_757e85,R.color.bg_82898c));
        
        // 金融产品期限文字颜色
        resourceMapping.put("home_finance_period_color", new ResourcePeerContainer( R.color.bg_687278,R.color.bg_b4bcc1));
        
        //金融产品  利率和起购分割线
        resourceMapping.put("home_finance_period_amount_divide_color", new ResourcePeerContainer( R.color.bg_d3d9de,R.color.bg_39454d));
        
        /******************************************
         * 主页 end
         ******************************************************/
        
        
        
        /************************************************
         * more_pager_main begin
         */
        resourceMapping.put("bottomManagerBg",new ResourcePeerContainer(R.color.bottom_bg_black, R.color.bottom_bg_black));
        // Every bottom-tab entry here repeats one ID for both skins, so the bottom bar looks the
        // same whatever setBlack set. The keys still go through the map, so callers can query them
        // the same way as the skinned ones.
        resourceMapping.put("bottomTabHome",new ResourcePeerContainer(R.drawable.bottom_tab_home_black, R.drawable.bottom_tab_home_black));
        resourceMapping.put("bottomTabMyStock",new ResourcePeerContainer(R.drawable.bottom_tab_market_black, R.drawable.bottom_tab_market_black));
        resourceMapping.put("bottomTabMessage",new ResourcePeerContainer(R.drawable.bottom_tab_message_black, R.drawable.bottom_tab_message_black));
        resourceMapping.put("bottomTabFinancial",new ResourcePeerContainer(R.drawable.bottom_tab_financial_black, R.drawable.bottom_tab_financial_black));
        resourceMapping.put("bottomTabTransaction",new ResourcePeerContainer(R.drawable.bottom_tab_trade_black, R.drawable.bottom_tab_trade_black));
        // Reuses the trade tab drawable, so this key and bottomTabTransaction return the same
        // image. Values may repeat across keys; only keys have to be unique in the map.
        resourceMapping.put("bottomTabMoreHint",new ResourcePeerContainer(R.drawable.bottom_tab_trade_black, R.drawable.bottom_tab_trade_black));
        
        /**********************
         *        * 自选页换肤适配 begin
         *               */
        // 自选股（Market）容器背景
        resourceMapping.put("stockContainerBg", new ResourcePeerContainer(R.color._f5f8fa, R.color._000F19));
        // 自选
        resourceMapping.put("stockTopTitleViewLine", new ResourcePeerContainer(R.color.bg_939799, R.color._465159));
        // 自选股总好(包含五档界面) 背景
        resourceMapping.put("stockFlContentBg", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));
        // 自选股编辑
        resourceMapping.put("stockTopTvEditMyStock", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        // 新闻
        resourceMapping.put("stockTopTvNews", new ResourcePeerContainer(R.color._3D464D, R.color._ffffff));
        // 广告
        resourceMapping.put("stockTopTvAd", new ResourcePeerContainer(R.color._3D464D, R.color._ffffff));
        // 研报
        resourceMapping.put("stockTopTvReport", new ResourcePeerContainer(R.color._3D464D, R.color._ffffff));
        
        // 自选股搜索图片
        resourceMapping.put("stockTopIvSearchStock", new ResourcePeerContainer(R.drawable.my_stock_light_search, R.drawable.search_light));
        
        // 自选股Top指数4个名称
        resourceMapping.put("stockTopIndexSingleViewName", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        // 自选股Top指数4个方向(箭头)
        resourceMapping.put("stockTopIndexSingleViewArrow", new ResourcePeerContainer(R.drawable.index_quote_function_arrow_light, R.drawable.index_quote_function_arrow_dark));
        
        //自选股 功能 指数浮动的FloatingView
        resourceMapping.put("indexFloatingViewTitleBg", new ResourcePeerContainer(R.color._f5f8fa, R.color._000f1a));


        // Index floating-view entries share pairs with other screens, for example _ACAFB3/_545E6B
        // in the line below. Each screen still has its own key.
        resourceMapping.put("indexFloatingFenshiMainBg", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        // The same pair as editStockTitleViewLineView, quoteViewLine and marketMainViewLineBg.
        // Because every key holds its own container, the pairs stay independent.
        resourceMapping.put("indexFloatingViewJtTabBottomViewBg", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));

        // Shares its pair with clearStockDialogClose further down. Both close buttons resolve to
        // the same drawable in each skin.
        resourceMapping.put("indexFloatingViewClose", new ResourcePeerContainer(R.drawable.index_floatview_light_close, R.drawable.index_floatview_dark_close));

        // The three index tab text keys hold the same pair, so they always resolve to the same
        // color. Changing one pair leaves the other two keys as they are.
        resourceMapping.put("indexFloatingViewTvShangzheng", new ResourcePeerContainer(R.color.index_tab_text, R.color.index_tab_text_black));
        resourceMapping.put("indexFloatingViewTvShenzheng", new ResourcePeerContainer(R.color.index_tab_text, R.color.index_tab_text_black));
        resourceMapping.put("indexFloatingViewTvChuanYe", new ResourcePeerContainer(R.color.index_tab_text, R.color.index_tab_text_black));


        
        /********************
         *               * 自选页 不换肤 begin
         *                            */
        // 市场股的Title背景
        resourceMapping.put("stockWidgetTitleBg", new ResourcePeerContainer(R.color.white, R.color._000F19));
        // 市场股的TitleLineView Line
        resourceMapping.put("stockWidgetTitleViewLine", new ResourcePeerContainer(R.color.bg_d3d7d4, R.color._323A3F));
        // 市场股的TitleText
        resourceMapping.put("stockWidgetFixTitle", new ResourcePeerContainer(R.color._3D464D, R.color._80FFFFFF));
        // 市场股的ListViewSelector
        resourceMapping.put("stockWidgetListViewSelector", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));
        // 市场股的ListViewSelector(PRESS)
        resourceMapping.put("stockWidgetListViewSelectorPress", new ResourcePeerContainer(R.color.drag_item_bg, R.color._33383F));
        
        // 我的tab共用 tab标题泳道view
        resourceMapping.put("myStockFixedTitleLayoutBg", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));
        
        // 市场股的ListViewDivider分割线
        resourceMapping.put("stockWidgetListViewDivider", new ResourcePeerContainer(R.color._E4E6E8, R.color._323A3F));
        // 市场股的ListViewDivider的FootView
        resourceMapping.put("stockWidgetListViewFootContainer", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));
        // 市场股无数据 无数据提示语
        resourceMapping.put("stockWidgEtmyStockEmptyTv", new ResourcePeerContainer(R.color._4A5359, R.color._7a848a));
        // 市场股无数据 两个端点
        resourceMapping.put("myStockEmptyTvAdd", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        
        // 市场股无数据图片
        resourceMapping.put("myStockEmptyImg", new ResourcePeerContainer(R.drawable.my_stock_empty_img, R.drawable.my_stock_empty_img_black));
        // 自选股RefreshViewBg
        resourceMapping.put("stockWidgetRefreshViewBg", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));
        // 自选股RefreshViewNotice
        resourceMapping.put("stockWidgetRefreshViewNotice", new ResourcePeerContainer(R.color._151C21, R.color._ffffff));
        
        //自选股拖拽item名称字体颜色
        resourceMapping.put("stockDragItemName", new ResourcePeerContainer(R.color._000000, R.color._ffffff));
        // 自选股拖拽item两个头拖拽
        resourceMapping.put("stockDragItemMargin", new ResourcePeerContainer(R.drawable.title_margin, R.drawable.title_margin_black));
        // Shares its pair with drawable_header_Stock_Detail_tong, as the margin key above shares
        // with drawable_header_Stock_Detail_margin. The drag list and the stock detail header
        // therefore show the same badges per skin.
        resourceMapping.put("stockDragItemTong", new ResourcePeerContainer(R.drawable.title_tong, R.drawable.title_tong_black));
        
        //自选股拖拽item弹出选择窗
        resourceMapping.put("stockDragItemPopBg", new ResourcePeerContainer(R.drawable.stock_window_hold_black, R.drawable.stock_window_hold_light));
        // The four popup action keys hold one color pair. Buy, sell, top and delete text always
        // get the same color as each other in any skin.
        resourceMapping.put("stockDragItemPopBuy", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        resourceMapping.put("stockDragItemPopSell", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        resourceMapping.put("stockDragItemPopTop", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        resourceMapping.put("stockDragItemPopDel", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        
        
        /********************
         *               * 自选页 不换肤 end
         *                            */

        /**********************
         *        * 自选页换肤适配 end
         *               */
        
        
        
        /**********************
         *        * 自选编辑页换肤适配 begin
         *               */
        // 基礎背景
        resourceMapping.put("editStockTitleViewBg", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        // 头添加背景图 左侧返回按钮
        resourceMapping.put("editStockTitleViewBackImage", new ResourcePeerContainer(R.drawable.back_btn_black, R.drawable.back_btn_white));
        // 头添加背景图 标题标示 "自选股编辑"
        resourceMapping.put("editStockTitleViewTitleTv", new ResourcePeerContainer(R.color._4a5359, R.color._ffffff));
        //  清空 按钮
        resourceMapping.put("editStockTitleViewTitleClean", new ResourcePeerContainer(R.color._4a5359, R.color._ffffff));
        // The same pair as the title and clean keys above. The title row text colors stay in step
        // only because the pairs were written the same, not through any link in code.
        resourceMapping.put("editStockTitleViewAddStock", new ResourcePeerContainer(R.color._4a5359, R.color._ffffff));
        // 底部一条线
        resourceMapping.put("editStockTitleViewLineView", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));
        
        // 自选股编辑listLayout背景
        resourceMapping.put("editStockListLayoutBg", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        // 自选股编辑listLayout底部的view 背景色
        resourceMapping.put("editStockLineViewBottom", new ResourcePeerContainer(R.color._D3D7DC, R.color._323A3F));
        
        // The three numbered line keys share one pair. A caller that builds the key from an index
        // must use the suffix 1, 2 or 3; any other suffix misses and returns the bg_white
        // fallback.
        resourceMapping.put("editStockTopViewLine_1", new ResourcePeerContainer(R.color.bg_939799, R.color._465159));
        resourceMapping.put("editStockTopViewLine_2", new ResourcePeerContainer(R.color.bg_939799, R.color._465159));
        resourceMapping.put("editStockTopViewLine_3", new ResourcePeerContainer(R.color.bg_939799, R.color._465159));

        // The four edit column header keys share one pair, so the headers always match each other
        // within a skin.
        resourceMapping.put("editStockEditName", new ResourcePeerContainer(R.color._3D464D, R.color._99ffffff));
        resourceMapping.put("editStockEditStick", new ResourcePeerContainer(R.color._3D464D, R.color._99ffffff));
        resourceMapping.put("editStockEditBottom", new ResourcePeerContainer(R.color._3D464D, R.color._99ffffff));
        resourceMapping.put("editStockEditSort", new ResourcePeerContainer(R.color._3D464D, R.color._99ffffff));
        
        // 自选股编辑List Divider
        resourceMapping.put("editStockListDivider", new ResourcePeerContainer(R.color._E4E6E8, R.color._323A3F));
        // 自选股编辑 list item 背景色
        resourceMapping.put("editStockListItemIsCheckBg", new ResourcePeerContainer(R.color._E6EAF0, R.color._333940));
        // Checked and unchecked rows use different pairs. A list item must look up the matching
        // key whenever its checked state changes, not only after a skin switch.
        // editStockListItemInitBg in the home section holds the same pair as the checked
        // background.
        resourceMapping.put("editStockListItemNoCheckBg", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        // 自选股编辑 list item 个股名字色
        resourceMapping.put("editStockListItemName", new ResourcePeerContainer(R.color._000000, R.color._ffffff));
        // 自选股编辑 list item 个股顶图
        resourceMapping.put("editStockListItemTopImage", new ResourcePeerContainer(R.drawable.quote_mystock_edit_stick_light, R.drawable.quote_mystock_edit_stick_black));
        // 自选股编辑 list item 个股底图
        resourceMapping.put("editStockListItemBottomImage", new ResourcePeerContainer(R.drawable.quote_mystock_edit_bottom_light, R.drawable.quote_mystock_edit_bottom_black));
        // 自选股编辑 list item 个股Drag图
        resourceMapping.put("editStockListItemDragImage", new ResourcePeerContainer(R.drawable.quote_mystock_edit_sort_light, R.drawable.quote_mystock_edit_sort_black));
        // 自选股编辑 list item 个股CheckBox
        resourceMapping.put("editStockListItemCheckBox", new ResourcePeerContainer(R.drawable.edit_my_stock_checkbox_dark, R.drawable.edit_my_stock_checkbox_light));
        
        /**********************
         *                   * 自选编辑页换肤适配 end
         *                                   */
        

        /*********************
         *              * A/H
         *                        */

        resourceMapping.put("stockLeftSlide", new ResourcePeerContainer(R.drawable.zuohua, R.drawable.stock_left_slide_light));
        // The slide and newbie hint texts share one color pair. Each hint image above and below
        // has its own drawable pair.
        resourceMapping.put("stockLeftSlideText", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));

        resourceMapping.put("stockNewBie", new ResourcePeerContainer(R.drawable.guide_click, R.drawable.stock_newbie_light));
        // Paired with stockNewBie above. The guide image and its text are fetched separately, so
        // both must be looked up again after a skin change.
        resourceMapping.put("stockNewBieText", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));

        /*********************
         *              * A/H
         *                        */
        resourceMapping.put("stockDragItemTitleText", new ResourcePeerContainer(R.color._3D464D, R.color._80FFFFFF));
        // The drag title image pair uses distinct light_arrow and dark_arrow drawables, so
        // getDrawable returns a different arrow depending on the current flag.
        resourceMapping.put("stockDragItemTitleImg", new ResourcePeerContainer(R.drawable.stock_dragitem_light_arrow, R.drawable.stock_dragitem_dark_arrow));


        /********************
         *               * 个股 不换肤 begin
         *                            */

         // 背景色
        resourceMapping.put("stockFunctionJtTabsView", new ResourcePeerContainer(R.color._f5f8fa, R.color._000F19));
        // 选择后字体
        resourceMapping.put("stockFunctionJtTabsViewText", new ResourcePeerContainer(R.color.quote_tab_text, R.color.quote_tab_text_dark));
        // 选择后背景
        resourceMapping.put("stockFunctionJtTabsViewBg", new ResourcePeerContainer(R.drawable.quote_tab_selector, R.drawable.quote_tab_selector_black));
        //down线
        resourceMapping.put("stockFunctionJtTabsViewLine", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));

        // The same key is put again a few lines below with an identical pair. HashMap.put keeps a
        // single entry, and the stored pair is the same either way.
        resourceMapping.put("stockFunction_qma_viewLine", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));

        /********************
         *               * 个股 不换肤 end
         *                            */

        resourceMapping.put("stockFunction_qma_viewLine", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));

        /********************
         *               * 自选tab等共用配置换肤适配 begin
         *                            */

        resourceMapping.put("myStock_TextColor_RED", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        // The red, green and black watchlist text keys reuse the pairs seen under the price keys:
        // red matches marketShowListNewPrice, and green matches
        // colligate_head_view_detail_data_color_green.
        resourceMapping.put("myStock_TextColor_GREEN",new ResourcePeerContainer( R.color.bg_11a611, R.color.bg_00e004));
        // Unlike five_price_value_text_color_black, whose pair is black and bg_white, this normal
        // text pair is _4a5359 and bg_b3bcc1. So the watchlist and the five-price view differ for
        // unchanged values.
        resourceMapping.put("myStock_TextColor_BLACK", new ResourcePeerContainer(R.color._4a5359, R.color.bg_b3bcc1));

        // The same pair as several content backgrounds (_ffffff, _161D21). Each is looked up by
        // its own key.
        resourceMapping.put("quoteBackGround", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        resourceMapping.put("quoteViewLine", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));


        /******************
         *             * 行情 begin
         *                          */

        /*****************
         *            * 行情 ZhiShuQutoView begin
         *                          */

        resourceMapping.put("zhiShuQutoViewMainView", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        // The name, value and percent keys of the index quote view are read with getColorValue.
        // The value and percent pairs are identical.
        resourceMapping.put("zhiShuQutoViewName", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        resourceMapping.put("zhiShuQutoViewValue", new ResourcePeerContainer(R.color.tab_line_no_select, R.color._BABFC2));
        // Repeats the value pair, so the percent and the value always get the same color as each
        // other.
        resourceMapping.put("zhiShuQutoViewPercent", new ResourcePeerContainer(R.color.tab_line_no_select, R.color._BABFC2));


        /*****************
         *            * 行情 ZhiShuQutoView end
         *                          */



        /*****************
         *            * 行情 QuoteExpandListView begin
         *                          */
        /****************** Group begin */
        resourceMapping.put("quoteExpandListGroup", new ResourcePeerContainer(R.color._F6F6F8, R.color._000F19));
        // The open and close group arrows are separate keys. The expandable list chooses between
        // them by group state, and each also switches with the skin.
        resourceMapping.put("quoteExpandListGroupDropOpenImg", new ResourcePeerContainer(R.drawable.quote_open_group, R.drawable.quote_open_group_dark));
        resourceMapping.put("quoteExpandListGroupDropCloseImg", new ResourcePeerContainer(R.drawable.quote_close_group, R.drawable.quote_close_group_dark));
        resourceMapping.put("quoteExpandListGroupName", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        resourceMapping.put("quoteExpandListGroupMoreImg", new ResourcePeerContainer(R.drawable.quote_load_more, R.drawable.quote_load_more_dark));
        // A color pair used as a line. Read it with getColorValue; getDrawable would load a color
        // resource rather than a shaped divider.
        resourceMapping.put("quoteExpandListGroupLine", new ResourcePeerContainer(R.color._E4E6E8 ,R.color._323A3F));
        /****************** Group end*/

        /****************** Item begin*/
        resourceMapping.put("quoteExpandListItemMainView", new ResourcePeerContainer(R.drawable.block_item_border, R.drawable.block_item_border_dark));
        resourceMapping.put("quoteExpandListItemBlockName", new ResourcePeerContainer(R.color._454545, R.color._ffffff));
        // Block percent uses tab_line_no_select in one skin and bg_ff322f in the other, so the
        // same percentage is shown in two different colors depending on the flag.
        resourceMapping.put("quoteExpandListItemBlockPercent", new ResourcePeerContainer(R.color.tab_line_no_select, R.color.bg_ff322f));
        // These lead-stock entries repeat _7a848a for both skins, so their text color never
        // changes with setBlack.
        resourceMapping.put("quoteExpandListItemLeadStockName", new ResourcePeerContainer(R.color._7a848a, R.color._7a848a));
        resourceMapping.put("quoteExpandListItemLeadStockValue", new ResourcePeerContainer(R.color._7a848a, R.color._7a848a));
        resourceMapping.put("quoteExpandListItemLeadStockPercent", new ResourcePeerContainer(R.color._7a848a, R.color._7a848a));
        /****************** Item end*/


        /*****************
         *            * 行情 QuoteExpandListView end
         *                          */

        /*****************
         *            * 行情 OtherMarketView begin
         *                          */
        resourceMapping.put("quoteIndexGridView", new ResourcePeerContainer(R.color.bg_f5f8fa, R.color._000F19));
        // The key text begins with get, like a method name, but it is only a map key. It must be
        // passed exactly as written, including the capital letters.
        resourceMapping.put("getQuoteExpandListItemTwoMainView", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));
        resourceMapping.put("marketHuShenIndex", new ResourcePeerContainer(R.drawable.market_hushen_light, R.drawable.market_hushen_black));
        resourceMapping.put("getQuoteExpandListItemTwoViewLine",new ResourcePeerContainer(R.color._d6d6d9, R.color._323A3F));
        resourceMapping.put("getQuoteExpandListItemTwoStockName", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        resourceMapping.put("getQuoteExpandListItemTwoStockCode", new ResourcePeerContainer(R.color._7a848a, R.color._BABFC2));
        resourceMapping.put("getQuoteExpandListItemTwoNewPrice", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        // Its first ID is _000000 rather than a red or green resource. This key gives one fixed
        // color per skin, not a color based on the sign of the value.
        resourceMapping.put("getQuoteExpandListItemTwoStockPercent", new ResourcePeerContainer(R.color._000000, R.color._BABFC2));


        resourceMapping.put("quoteExpandMoreBg", new ResourcePeerContainer(R.color.bg_f5f8fa, R.color._000F19));
        resourceMapping.put("quoteExpandMoreViewLineBg", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));
        resourceMapping.put("quoteExpandMoreTitleText", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("quoteExpandMoreItemText", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        // A drawable background among color keys of the same view. It must be fetched with
        // getDrawable or getResourceId.
        resourceMapping.put("quoteExpandMoreItemTextBg", new ResourcePeerContainer(R.drawable.market_more_itemtext_bg_light, R.drawable.market_more_itemtext_bg_dark));
        resourceMapping.put("quoteExpandMoreScrollBg", new ResourcePeerContainer(R.color.bg_f5f8fa, R.color._000F19));
        resourceMapping.put("quoteExpandMoreTitleGroup", new ResourcePeerContainer(R.color._F6F6F8, R.color._000F19));
        resourceMapping.put("quoteExpandMoreTitleTextBg", new ResourcePeerContainer(R.drawable.more_btn, R.drawable.more_btn_dark));
        resourceMapping.put("quoteExpandMoreMainGroup", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        resourceMapping.put("quoteExpandMoreMainText", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        // Its first ID equals the content background used by quoteExpandMoreMainGroup, so in that
        // skin the line matches that background color.
        resourceMapping.put("quoteExpandMoreViewLine", new ResourcePeerContainer(R.color._ffffff, R.color._323A3F));
        /*****************
         *            * 行情 OtherMarketView end
         *                          */


        /*****************可点资讯的满类资讯 begin
         *                          */
        resourceMapping.put("stockInformationInflate", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        // The inflated view and its pager share one pair, so both get the same background in each
        // skin.
        resourceMapping.put("stockInformationViewPager", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));

        resourceMapping.put("stockInformationTitle", new ResourcePeerContainer(R.color._191919, R.color._ffffff));

        resourceMapping.put("stockInformationNews", new ResourcePeerContainer(R.color._31414C, R.color._ffffff));
        resourceMapping.put("stockInformationAd", new ResourcePeerContainer(R.color._31414C, R.color._ffffff));
        resourceMapping.put("stockInformationReport", new ResourcePeerContainer(R.color._31414C, R.color._ffffff));
        // The back button pair back_btn_black/back_btn_white is registered under several keys
        // (ANDBtnBack, optionTMarketTitleBack, editStockTitleViewBackImage, back_btn_black).
        // backImage pairs back_btn_black with a different second drawable.
        resourceMapping.put("stockInformationIvBack", new ResourcePeerContainer(R.drawable.back_btn_black, R.drawable.back_btn_white));

        /*****************可点资讯的满类资讯 end
         *                          */

        /*****************个股页面，分析页 begin
         *                          */
        resourceMapping.put("ANDRelativeLayoutBg", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        resourceMapping.put("ANDTitle", new ResourcePeerContainer(R.color._191919, R.color._ffffff));
        // Each screen passes its own key even when the pair repeats. Changing this entry affects
        // only the analysis page back button.
        resourceMapping.put("ANDBtnBack", new ResourcePeerContainer(R.drawable.back_btn_black, R.drawable.back_btn_white));
        /*****************个股页面，分析页 end
         *                          */

        /*****************行情 清仓提醒 begin
         *                          */
        resourceMapping.put("clearStockDialogClose", new ResourcePeerContainer(R.drawable.index_floatview_light_close, R.drawable.index_floatview_dark_close));
        // The dialog background is a drawable pair, while the title and message below are color
        // pairs. Each one needs the matching getter.
        resourceMapping.put("clearStockDialogMain", new ResourcePeerContainer(R.drawable.dialog_clearmystock_main_light_bg, R.drawable.dialog_clearmystock_main_dark_bg));
        resourceMapping.put("clearStockDialogTitle", new ResourcePeerContainer(R.color.bg_f21612, R.color._ffffff));
        resourceMapping.put("clearStockDialogMessage", new ResourcePeerContainer(R.color._000F19, R.color._D8DDE1));

        resourceMapping.put("clearStockActivityMain", new ResourcePeerContainer(R.color.bg_f5f8fa, R.color.bg_000f1a));
        resourceMapping.put("clearStockActivityTvQing", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        resourceMapping.put("clearStockActivityvXuanze", new ResourcePeerContainer(R.color.bg_f21612, R.color.bg_ff322f));

        resourceMapping.put("clearStockActivityRadioCheckBg", new ResourcePeerContainer(R.drawable.bg_radio_button_clean_selector, R.drawable.bg_radio_button_clean_selector_black));
        resourceMapping.put("clearStockActivityRadioCheckText", new ResourcePeerContainer(R.drawable.bg_radio_button_clean_text_selector, R.drawable.bg_radio_button_clean_text_selector_black));
        // The two IDs differ (_DC0704 and bg_f21612), so this radio text color changes with the
        // skin, unlike pairs that repeat one ID.
        resourceMapping.put("clearStockActivityRadioCheckOuther", new ResourcePeerContainer(R.color._DC0704, R.color.bg_f21612));


        resourceMapping.put("clearStockActivityHandCleanStock", new ResourcePeerContainer(R.color.bg_3d464d, R.color._BABFC2));

        resourceMapping.put("clearStockToastContentBg", new ResourcePeerContainer(R.drawable.my_stock_clear_toast_light_bg, R.drawable.my_stock_clear_toast_black_bg));
        resourceMapping.put("clearStockToastImage", new ResourcePeerContainer(R.drawable.synch_successed_light, R.drawable.synch_successed_black));
        // The toast message uses _ffffff and _000F19. Other keys elsewhere pair these two IDs with
        // the same two skins, but the toast gets its own entry.
        resourceMapping.put("clearStockToastMessage", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));

        /*****************行情 清仓提醒 end
         *                          */

        /*****************期权列表页 begin
         *                          */
        resourceMapping.put("futurePageBg", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        resourceMapping.put("futurePageBgItem", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        // The item text color for the option list. The background keys above are looked up
        // separately, so a row needs two lookups to be reskinned.
        resourceMapping.put("futurePageBgItemTextColor", new ResourcePeerContainer(R.color.bg_000f1a, R.color._ffffff));



        /*****************期权列表页 end
         *                          */

        /*****************优选期权详情页 begin
         *                          */
        resourceMapping.put("optionTMarketTitleBg", new ResourcePeerContainer(R.color._ffffff, R.color._000F19));
        resourceMapping.put("optionTMarketTitleBack", new ResourcePeerContainer(R.drawable.back_btn_black, R.drawable.back_btn_white));
        // Title text for the option detail page. The back drawable above and the title background
        // are fetched under their own keys.
        resourceMapping.put("optionTMarketTitleTextColor", new ResourcePeerContainer(R.color._000000, R.color._ffffff));

        resourceMapping.put("optionTMarketContentBg", new ResourcePeerContainer(R.color._ffffff, R.color._161D21));
        // The content value text color switches between _000000 and _454545 by skin. It is read
        // with getColorValue for each cell.
        resourceMapping.put("optionTMarketContentValueTextColor", new ResourcePeerContainer(R.color._000000, R.color._454545));
        resourceMapping.put("optionTMarketContentDivider", new ResourcePeerContainer(R.color._E4E6E8, R.color._323A3F));

        // A drawable pair for the radio buttons. getResourceId suits setBackgroundResource, while
        // getDrawable returns a loaded Drawable.
        resourceMapping.put("optionTMarketContentRadioButton", new ResourcePeerContainer(R.drawable.tabs_item_bg_blue, R.drawable.tabs_item_bg_blue_dark));
        /*****************优选期权详情页 end
         *                          */
        resourceMapping.put("backImage", new ResourcePeerContainer(R.drawable.back_btn_black, R.drawable.home_title_btn_back));


        /***************************k线报盘 begin
         *                          */

        resourceMapping.put("klineSalePointLastBuyPointDrawable", new ResourcePeerContainer(R.drawable.kline_sale_point_last_buy_light, R.drawable.kline_sale_point_last_buy_dark));
        // The last buy and sell point drawables each have distinct light and dark resources, so
        // markers drawn on the K-line change with the skin.
        resourceMapping.put("klineSalePointLastSellPointDrawable", new ResourcePeerContainer(R.drawable.kline_sale_point_last_sell_light, R.drawable.kline_sale_point_last_sell_dark));

        resourceMapping.put("klineSalePointBuyColor", new ResourcePeerContainer(R.color.kline_sale_point_buy, R.color.kline_sale_point_buy));
        // The buy and sell point colors each repeat one ID, so the trade point colors stay the
        // same in both skins, unlike the drawables above.
        resourceMapping.put("klineSalePointSellColor", new ResourcePeerContainer(R.color.kline_sale_point_sell, R.color.kline_sale_point_sell));


        /*
        *K线设置界面 begin
        * */
        resourceMapping.put("klineSettingTitle", new ResourcePeerContainer(R.color._000f1a, R.color._ffffff));
        // This key is spelled klin, without the e of kline. Callers must use this exact spelling;
        // klineSettingTitleBg misses and returns the bg_white fallback.
        resourceMapping.put("klinSettingTitleBg", new ResourcePeerContainer(R.color._f5f8fa, R.color._000f1a));
        resourceMapping.put("klineSettingUncheckCode", new ResourcePeerContainer(R.color.bg_96999c, R.color.bg_454c52));
        resourceMapping.put("klineSettingUncheckName", new ResourcePeerContainer(R.color.bg_757e85, R.color.bg_454c52));
        resourceMapping.put("klineSettingTitleBack", new ResourcePeerContainer(R.color.bg_5c656b, R.color._ffffff));
        resourceMapping.put("klineSettingContentBg", new ResourcePeerContainer(R.color._ffffff, R.color.kline_setting_content_bg));

        resourceMapping.put("klineSettingSeparateLine", new ResourcePeerContainer(R.color.bg_d3d9de, R.color.bg_454c52));
        // The first moving-average line color comes from kline_ma_first_white in one skin and
        // level2_order_activate in the other.
        resourceMapping.put("klineMa", new ResourcePeerContainer(R.color.kline_ma_first_white, R.color.level2_order_activate));
        resourceMapping.put("klineSettingZhutuLine", new ResourcePeerContainer(R.color.bg_e1e7eb, R.color.kline_setting_zhutu_line));
        resourceMapping.put("klineSettingFutuName", new ResourcePeerContainer(R.color.bg_757e85, R.color.bg_8e989e));
        // The list divider is a drawable pair, so a ListView divider set from it must use
        // getDrawable rather than getColorValue.
        resourceMapping.put("klineSettingListDivider", new ResourcePeerContainer(R.drawable.kline_setting_list_divider_light, R.drawable.kline_setting_list_divider_black));
        resourceMapping.put("klineSettingRadioBg", new ResourcePeerContainer(R.drawable.radiobutton_background, R.drawable.radiobutton_background_black));
        resourceMapping.put("klineSettingRadioText", new ResourcePeerContainer(R.color.radiobutton_textcolor, R.color.radiobutton_textcolor_black));
        // The cost line color for the settings page. Its second ID, kline_setting_fq_text_bk, is
        // not used by any other key.
        resourceMapping.put("klineSettingChengben", new ResourcePeerContainer(R.color.bg_687278, R.color.kline_setting_fq_text_bk));

        /*
        * 二级K线详情 begin
        * */
        resourceMapping.put("klineSecondSettingSelectedSeekValue", new ResourcePeerContainer(R.color.bg_5c656b, R.color.bg_ebeff2));
        // The selected and unselected seek values are separate keys. The setting view picks one
        // per state, and getResource picks the skin.
        resourceMapping.put("klineSecondSettingUnselectSeekValue", new ResourcePeerContainer(R.color.bg_a9b2b8, R.color.bg_454c52));
        resourceMapping.put("klineSecondSettingUnit", new ResourcePeerContainer(R.color.bg_c5ccd1, R.color.bg_454c52));
        resourceMapping.put("klineSecondSettingIsDefault", new ResourcePeerContainer(R.color.bg_c5ccd1, R.color.bg_454c52));
        resourceMapping.put("klineSecondSettingNoDefault", new ResourcePeerContainer(R.color.bg_5c656b, R.color.bg_d3d9de));
        // A drawable background for the second-level K-line setting rectangle, fetched with
        // getDrawable.
        resourceMapping.put("klineSecondSettingRectangleBackGround", new ResourcePeerContainer(R.drawable.person_stock_second_setting_background, R.drawable.person_stock_second_setting_background_black));
        resourceMapping.put("klineSecondSettingTitle", new ResourcePeerContainer(R.color.bg_5c656b, R.color.bg_8e989e));
        /*
        * 二级K线详情 end
        * */

        /*
        * K线设置界面 end
        * */




        /*
        * 个股详情界面 begin
        * */
        resourceMapping.put("quoteBottomMoreBg", new ResourcePeerContainer(R.color.quote_bottom_more_bg, R.color.bg_323942));
        // The bottom more panel background and text pairs are separate entries, so both must be
        // fetched again after a skin change.
        resourceMapping.put("quoteBottomMoreText", new ResourcePeerContainer(R.color._000f1a, R.color.bg_b3bcc1));
        /*
        * 个股详情界面 end
        * */




        /*
        *****************MarketMainView begin
        * */
        resourceMapping.put("marketMainViewBg", new ResourcePeerContainer(R.color._f5f8fa, R.color._000F19));
        resourceMapping.put("marketMainViewLineBg", new ResourcePeerContainer(R.color._ACAFB3, R.color._545E6B));
        resourceMapping.put("marketPagerIndicatorCutLine", new ResourcePeerContainer(R.color.bg_939799, R.color._465159));
        // The indicator text pair uses color resources whose names say light and dark. They are
        // passed through getColorValue like any other color entry.
        resourceMapping.put("marketPagerIndicatorTextRes", new ResourcePeerContainer(R.color.market_pager_indicator_text_light, R.color.market_pager_indicator_text_dark));

        /*
        *****************MarketMainView end
        * */


        /**
         * 期权中的title
         */
        resourceMapping.put("universalTemplateTopTv", new ResourcePeerContainer(R.color._191919, R.color._ffffff));

        //搜索按钮
        resourceMapping.put("universalTemplateTopSearch", new ResourcePeerContainer(R.drawable.my_stock_light_search, R.drawable.search_light));


        /**
         * dragview设置
         */
        resourceMapping.put("dragTitleBg", new ResourcePeerContainer(R.color._f5f8fa, R.color._000F19));
        // The drag title text uses the same pair as the edit column headers (_3D464D, _99ffffff).
        resourceMapping.put("dragTitleTv", new ResourcePeerContainer(R.color._3D464D, R.color._99ffffff));

        resourceMapping.put("cDragItemFixName", new ResourcePeerContainer(R.color._000F19, R.color._ffffff));
        resourceMapping.put("cDragItemFixCode", new ResourcePeerContainer(R.color._7a848a, R.color._99ffffff));
        // The fixed name, the fixed code and the normal item text are three keys with different
        // pairs. A drag list row needs all three lookups.
        resourceMapping.put("cDragItemNormal", new ResourcePeerContainer(R.color._000f1a, R.color._ffffff));



        /**
         * 自定义ListView设置
         */
        resourceMapping.put("cListViewBg", new ResourcePeerContainer(R.color._ffffff, R.color._151C21));
        //分割线
        resourceMapping.put("cListViewDividerBg", new ResourcePeerContainer(R.drawable.clistview_divider_light, R.drawable.clistview_divider_dark));


        /**
         * 期权页面
         */
        resourceMapping.put("marketMoreFutureListViewDivider", new ResourcePeerContainer(R.color._EDF2F5, R.color._242A2E));
        // Option page divider and line colors, read with getColorValue.
        resourceMapping.put("marketMoreFutureViewLine", new ResourcePeerContainer(R.color._E4E8EB, R.color._30363D));


        resourceMapping.put("marketShowListNewPrice", new ResourcePeerContainer( R.color.bg_f21612, R.color.bg_ff322f));
        resourceMapping.put("marketShowListOther", new ResourcePeerContainer( R.color.bg_f21612, R.color.bg_ff322f));
        // The last entries in the static block. The three market list colors repeat the red and
        // green price pairs, and later puts would replace these if the same keys were reused.
        resourceMapping.put("marketShowListGreen", new ResourcePeerContainer( R.color.bg_11a611, R.color.bg_00e004));



    }

    /**
     * Returns the color for a key in the current skin. The steps are containsKey, then get, then
     * getResource with isBlack, then Resources.getColor. A null or unregistered key skips the map
     * and returns the bg_white color, so a misspelled key shows up only as a wrong color, not as
     * an error.
     */
    public static int getColorValue(String fieldName) {
        if (resourceMapping.containsKey(fieldName)) {
            // Every stored value is a freshly built container and never null, so get cannot return
            // null after containsKey succeeds. The key must hold color IDs, because the chosen ID
            // goes straight to Resources.getColor.
            return res.getColor(resourceMapping.get(fieldName).getResource(
                    isBlack));
        } else {
            return res.getColor(R.color.bg_white);
        }
    }

    /**
     * Same lookup path as getColorValue, but it loads the chosen ID with the single-argument
     * Resources.getDrawable, which applies no theme. A null or unknown key returns the app_logo
     * drawable, so a bad key shows the logo rather than throwing.
     */
    public static Drawable getDrawable(String fieldName) {
        if (resourceMapping.containsKey(fieldName)) {
            return res.getDrawable(resourceMapping.get(fieldName).getResource(
                    isBlack));
        } else {
            return res.getDrawable(R.drawable.app_logo);
        }

    }


    /**
     * Returns the chosen ID without loading it, for callers that need an ID: layout keys,
     * selectors, or setBackgroundResource. A null or unknown key gives R.drawable.app_logo
     * whatever kind of ID the caller expected, so a missed layout key returns a drawable ID
     * instead of a layout.
     */
    public static int getResourceId(String fieldName) {
        if (resourceMapping.containsKey(fieldName)) {
            return resourceMapping.get(fieldName).getResource(isBlack);
        } else {
            return R.drawable.app_logo;
        }

    }

    /**
     * Returns the green cached by the last setBlack call. It is 0 before any call, since nothing
     * else sets it.
     */
    public static int getValueGreenColor() {
        return valueGreenColor;
    }

    /**
     * Returns the cached unchanged-value color. It switches between the black and bg_white
     * resources each time setBlack runs.
     */
    public static int getValueNormalColor() {
        return valueNormalColor;
    }

    /**
     * Picks a cached color by comparing a with b, and only when both are positive; otherwise it
     * keeps the normal color. Example: a=10.5 and b=10.0 give red, a=9.8 and b=10.0 give green,
     * and a=b=10.0 gives normal.
     */
    public static int getValueNormalRedGreenColor(float a, float b) {
        int result = valueNormalColor;
        // A zero or negative argument, for example a missing price sent as 0, skips the
        // comparison. So does NaN, because every comparison with NaN is false.
        if (b > 0 && a > 0) {
            // Only the sign of Float.compare matters. A positive result picks red, a negative one
            // picks green, and 0 leaves the normal color already in result.
            int dff = Float.compare(a, b);
            if (dff > 0) {
                result = valueRedColor;
            } else if (dff < 0) {
                result = valueGreenColor;
            }
        }
        // The returned int is one of the three cached fields, so it is 0 if setBlack has never
        // run.
        return result;
    }

    /**
     * Returns the cached red. Its pair repeats one ID, so it is the same int in both skins once
     * setBlack has run.
     */
    public static int getValueRedColor() {
        return valueRedColor;
    }

    /**
     * Reports the flag that every lookup passes to getResource. Callers can compare it with a skin
     * they stored earlier to decide whether to look their resources up again.
     */
    public static boolean isBlack() {
        return isBlack;
    }

    /**
     * Switches the skin for every caller and refreshes the cached value colors. Nothing already
     * drawn is updated here, so each view has to call the getters again afterwards. It throws if
     * any of the three five_price_value_text_color keys is missing from the map.
     */
    public static void setBlack(boolean isBlack) {
        // The flag is set first, so any lookup made after this line sees the new skin. The three
        // lines below pass the parameter, which has the same value as the new flag.
        ResourceManager.isBlack = isBlack;
        // 5档设置
        valueNormalColor = res.getColor(resourceMapping.get("five_price_value_text_color_black").getResource(isBlack));
        valueRedColor = res.getColor(resourceMapping.get("five_price_value_text_color_red").getResource(isBlack));
        valueGreenColor = res.getColor(resourceMapping.get("five_price_value_text_color_green").getResource(isBlack));
    }

}
