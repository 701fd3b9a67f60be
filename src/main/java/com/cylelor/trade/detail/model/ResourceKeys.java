/*
 * Declares an interface that holds only String constants, one per key, grouped by the existing
 * comments into screens such as the market list, stock detail, K-line settings and the home feed.
 * Nothing here runs: each field is a compile-time constant that other code reads by name, so the
 * string value, not the field name, is what any code comparing or looking up these keys sees.
 * Values come in two spellings: camelCase copies of the field name, and snake_case names that
 * often differ from the field. The shown code keeps neither form unique nor uniform.
 */
package com.cylelor.trade.detail.model;

/**
 * Fields of an interface are implicitly public, static and final, and a String initialised with a
 * literal is a compile-time constant that Java copies into each class using it. So after changing
 * a value here, every caller must be recompiled or it keeps the old string, and any class
 * implementing this interface can use the names unqualified.
 */
public interface ResourceKeys {
	/**
	 * The value here is snake_case while the field is camelCase, so the field name cannot be used
	 * to predict the key; code must reference the constant or repeat the exact string.
	 */
	String normalEditTextColor = "normal_edittext_color";
	String universalTemplateTopSearch = "universalTemplateTopSearch";
	String universalTemplateTopTv = "universalTemplateTopTv";
	// main activity
	String marketPagerIndicatorTextRes = "marketPagerIndicatorTextRes";
	String marketPagerIndicatorCutLine = "marketPagerIndicatorCutLine";
	String bottomManagerBg = "bottomManagerBg";
	String bottomTabHome = "bottomTabHome";
	String bottomTabTransaction = "bottomTabTransaction";
	String bottomTabFinancial = "bottomTabFinancial";
	String bottomTabMyStock = "bottomTabMyStock";
	String bottomTabMessage = "bottomTabMessage";
	//more
	String bottomTabMoreHint = "bottomTabMoreHint";
	//tab my
	String myTabSplitLineColor = "my_tab_split_line_color";
	/**
	 * This run switches to lowercase snake_case values, unlike the camelCase ones just above;
	 * either form is only a string, and nothing in the interface checks that the two styles agree.
	 */
	String myTabTextColorNormal = "my_tab_text_color_normal";
	String myTabTextColorSelected = "my_tab_text_color_selected";
	String defaultMyTabViewBackgroundLeft = "default_my_tab_view_background_left";
	String defaultMyTabViewBackgroundRight = "default_my_tab_view_background_right";
	/**
	 * Back to a value that repeats the field name exactly.
	 */
	String stockTopIvSearchStock = "stockTopIvSearchStock";
	/**
	 * The value mixes case, as in myStock_TextColor_RED. Java string equality is case sensitive,
	 * so the capitals are part of the key and a lowercased spelling would not match.
	 */
	String myStockTextColorRed = "myStock_TextColor_RED";
	String myStockTextColorBLACK = "myStock_TextColor_BLACK";
	/**
	 * Red, black and green each have their own key, so code picking a text colour by price
	 * direction chooses among these three constants.
	 */
	String myStockTextColorGREEN = "myStock_TextColor_GREEN";
	/** 行情页面 窗口背景 */
	String marketMainViewBg = "marketMainViewBg";
	/** 行情页面 各种line色值 */
	String marketMainViewLineBg = "marketMainViewLineBg";
	/** 行情页面 标题背景色值 */
	String quoteBackGround = "quoteBackGround";
	/**
	 * Value equals the field name, matching the pattern of the neighbouring quote keys.
	 */
	String quoteBottomMoreBg = "quoteBottomMoreBg";
	String quoteBottomMoreText = "quoteBottomMoreText";
	/** 左滑新股优化 */
	String stockLeftSlide = "stockLeftSlide";
	String stockLeftSlideText = "stockLeftSlideText";
	/** 行情页面 自选股listview **/
	String stockWidgetListViewSelector = "stockWidgetListViewSelector";
	String stockWidgetListViewSelectorPress = "stockWidgetListViewSelectorPress";
	String stockWidgetListViewDivider = "stockWidgetListViewDivider";
	String stockWidgetListViewFootContainer = "stockWidgetListViewFootContainer";
	String myStockEmptyImg = "myStockEmptyImg";
	String myStockEmptyTvAdd = "myStockEmptyTvAdd";
	/**
	 * The field name and its value share the same unusual capitalisation,
	 * stockWidgEtmyStockEmptyTv, and the string must be used as written.
	 */
	String stockWidgEtmyStockEmptyTv = "stockWidgEtmyStockEmptyTv";
	String myStockFixedTitleLayoutBg = "myStockFixedTitleLayoutBg";
	/** 沪深指数 */
	String marketHuShenIndex = "marketHuShenIndex";
	/** 深圳指数 */
	String indexFloatingViewTvShenzheng = "indexFloatingViewTvShenzheng";
	/** 上证指数 */
	String indexFloatingViewTvShangzheng = "indexFloatingViewTvShangzheng";
	/** 创业指数 */
	String indexFloatingViewTvChuanYe = "indexFloatingViewTvChuanYe";
	/** 指数浮动分时图背景 */
	String indexFloatingFenshiMainBg = "indexFloatingFenshiMainBg";
	/** 指数浮动分时图标题 */
	String indexFloatingViewTitleBg = "indexFloatingViewTitleBg";
	/**
	 * The value copies the field name, including the Jt segment, exactly.
	 */
	String indexFloatingViewJtTabBottomViewBg = "indexFloatingViewJtTabBottomViewBg";
	String indexFloatingViewClose = "indexFloatingViewClose";
	/** stock info 相关公告 */
	String stockInformationTitle = "stockInformationTitle";
	String stockInformationIvBack = "stockInformationIvBack";
	String stockInformationReport = "stockInformationReport";
	String stockInformationNews = "stockInformationNews";
	String stockInformationAd = "stockInformationAd";
	String stockInformationViewPager = "stockInformationViewPager";
	/**
	 * Last of the stockInformation run; every value in it copies its field name.
	 */
	String stockInformationInflate = "stockInformationInflate";

	/** 新股申购图标 */
	String stockNewBie = "stockNewBie";

	/** 新股申购文字 */
	String stockNewBieText = "stockNewBieText";
	String stockTopTvReport = "stockTopTvReport";
	String stockTopTvNews = "stockTopTvNews";
	String stockTopTvAd = "stockTopTvAd";
	String stockTopTvEditMyStock = "stockTopTvEditMyStock";
	String stockTopTitleViewLine = "stockTopTitleViewLine";
	String stockTopIndexSingleViewArrow = "stockTopIndexSingleViewArrow";
	/**
	 * Like the other stockTop keys, the value copies the field name, so these are matched by their
	 * camelCase spelling.
	 */
	String stockTopIndexSingleViewName = "stockTopIndexSingleViewName";
	/** title line */
	String stockWidgetTitleViewLine = "stockWidgetTitleViewLine";
	String stockWidgetRefreshViewNotice = "stockWidgetRefreshViewNotice";
	String stockWidgetRefreshViewBg = "stockWidgetRefreshViewBg";
	String stockWidgetTitleBg = "stockWidgetTitleBg";
	String stockWidgetFixTitle = "stockWidgetFixTitle";
	String stockContainerBg = "stockContainerBg";
	/** viewline */
	String stockFunction_qma_viewLine = "stockFunction_qma_viewLine";
	/**
	 * Holds the same string as stockFunction_qma_viewLine just above, so the two fields are equal
	 * by value and code comparing keys cannot tell them apart; editing either string later would
	 * make them two separate keys.
	 */
	String myStock_qma_viewLine = "stockFunction_qma_viewLine";
	/** 期货页面背景 */
	String futurePageBg = "futurePageBg";
	String futurePageBgItem = "futurePageBgItem";
	String futurePageBgItemTextColor = "futurePageBgItemTextColor";
	String marketMoreFutureListViewDivider = "marketMoreFutureListViewDivider";
	String marketMoreFutureViewLine = "marketMoreFutureViewLine";
	String stockFlContentBg = "stockFlContentBg";
	String stockFunctionJtTabsView = "stockFunctionJtTabsView";
	String stockFunctionJtTabsViewText = "stockFunctionJtTabsViewText";
	String stockFunctionJtTabsViewBg = "stockFunctionJtTabsViewBg";
	String stockFunctionJtTabsViewLine = "stockFunctionJtTabsViewLine";
	/**
	 * The stockDragItem run that starts here keeps field name and value identical through
	 * stockDragItemPopBg.
	 */
	String stockDragItemMargin = "stockDragItemMargin";
	String stockDragItemName = "stockDragItemName";
	String stockDragItemTong = "stockDragItemTong";
	String stockDragItemPopBuy = "stockDragItemPopBuy";
	String stockDragItemPopSell = "stockDragItemPopSell";
	String stockDragItemTitleText = "stockDragItemTitleText";
	String stockDragItemTitleImg = "stockDragItemTitleImg";
	String stockDragItemPopDel = "stockDragItemPopDel";
	String stockDragItemPopTop = "stockDragItemPopTop";
	String stockDragItemPopBg = "stockDragItemPopBg";

	/**
	 * The value keeps capitals inside an otherwise snake_case name,
	 * drawable_header_Stock_Detail_tong, and those capitals take part in any case-sensitive
	 * comparison.
	 */
	String drawableheaderStockDetailtong = "drawable_header_Stock_Detail_tong";
	/**
	 * Same mixed-case pattern as the line above, ending in margin instead of tong.
	 */
	String drawableheaderStockDetailmargin = "drawable_header_Stock_Detail_margin";
	/**
	 * 清除我的股
	 */
	String clearStockActivityHandCleanStock = "clearStockActivityHandCleanStock";
	/**
	 * The value repeats the field name exactly, including the lowercase v in the middle.
	 */
	String clearStockActivityvXuanze = "clearStockActivityvXuanze";
	String clearStockActivityTvQing = "clearStockActivityTvQing";
	String clearStockActivityMain = "clearStockActivityMain";
	String clearStockActivityRadioCheckBg = "clearStockActivityRadioCheckBg";
	String clearStockActivityRadioCheckText = "clearStockActivityRadioCheckText";
	/**
	 * The value copies the field name as spelled, Outher included.
	 */
	String clearStockActivityRadioCheckOuther = "clearStockActivityRadioCheckOuther";
	String clearStockDialogMain = "clearStockDialogMain";
	String clearStockDialogTitle = "clearStockDialogTitle";
	String clearStockDialogMessage = "clearStockDialogMessage";
	String clearStockDialogClose = "clearStockDialogClose";
	String clearStockToastContentBg = "clearStockToastContentBg";
	String clearStockToastImage = "clearStockToastImage";
	String clearStockToastMessage = "clearStockToastMessage";
	/**
	 * A short snake_case key whose field name is camelCase; the two differ only in style.
	 */
	String bgWhite = "bg_white";
	/** 决策，综合数据 */
	String colligateHeadViewDetailDataColorRed = "colligate_head_view_detail_data_color_red";
	String colligateHeadViewDetailDataColorGreen = "colligate_head_view_detail_data_color_green";
	/** listItem */
	String cListViewBg = "cListViewBg";
	String cListViewDividerBg = "cListViewDividerBg";
	/** diviLine */
	String quoteViewLine = "quoteViewLine";
	/** 分时图 k线图背景色 */
	String fenshiAndKlineBackground = "fenshi_and_kline_background";
	/** 红绿升降选择器 */
	String drawableColligateHeadViewRatioBackgroundRed = "drawable_colligate_head_view ratio_background_red";
	/**
	 * The value contains a space between head_view and ratio; it is an ordinary Java string, so
	 * the space is kept and has to be matched character for character.
	 */
	String drawableColligateHeadViewRatioBackgroundGreen = "drawable_colligate_head_view ratio_background_green";
	/** 决策，综合（升、跌） */
	String colligateHeadViewPriceColorRed = "colligate_head_view price_color_red";
	/**
	 * As with the ratio keys above, this value has a space after head_view, which is part of the
	 * key.
	 */
	String colligateHeadViewPriceColorGreen = "colligate_head_view price_color_green";
	/** 指标 */
	String zhiBiaoButtonTextColor = "zhibiao_button_text_color";
	String zhiBiaoButtonSelectedTextColor = "zhibiao_button_selected_text_color";
	/**
	 * tabhost
	 */
	String horizontalStockDetailTabBg = "horizontal_stock_detail_tab_bg";
	/**
	 * Values in this tab group are snake_case while the fields are camelCase.
	 */
	String stockDetailTabBackgroundColor = "stock_detail_tab_background_color";
	String stockDetailTabTextColorNormal = "stock_detail_tab_text_color_normal";
	String stockDetailTabTextColorSelected = "stock_detail_tab_text_color_selected";

	/**
	 * title
	 */
	String drawableStockDetailShareBtn = "share_btn_black";
	/**
	 * The string does not carry the stockDetail or drawable parts of the field name, so renaming
	 * the field changes nothing at runtime and only editing the string changes the key.
	 */
	String drawableStockDetailBackBtn = "back_btn_black";
	String drawableStockDetailTypeBtn = "type_btn_black";
	/**
	 * Moving Average parametric
	 */
	String klineMa = "klineMa";

	/**
	 * MENU
	 */
	String drawableStockDetailBottomMoreMenu = "stock_detail_bottom_more_menu";
	/**
	 * In this menu group the drawable prefix of the field name is absent from the value, which
	 * starts with stock_detail.
	 */
	String drawableStockDetailBottomBuyMenu = "stock_detail_bottom_buy_menu";
	String drawableStockDetailBottomSellMenu = "stock_detail_bottom_sell_menu";
	String drawableStockDetailBottomAddMenu = "stock_detail_bottom_add_menu";
	String drawableStockDetailBottomDelMenu = "stock_detail_bottom_del_menu";
	/** verticalview */
	String stockDetailVerticalTabBg = "stock_detail_vertical_tab_bg";
	String stockDetailFivePriceTabTextColorNormal = "stock_detail_five_price_tab_text_color_normal";
	String stockDetailFivePriceTabTextColorSelected = "stock_detail_five_price_tab_text_color_selected";

	/** DDX 颜色 */
	String DDXMiddleInColor = "ddx_middle_in_color";
	/**
	 * The DDX fields start with capitals while their values are lowercase snake_case; each in/out
	 * pair for a size class gets its own key.
	 */
	String DDXMiddleOutColor = "ddx_middle_out_color";
	String DDXLargeInColor = "ddx_large_in_color";
	String DDXLargeOutColor = "ddx_large_out_color";
	String DDXSmallInColor = "ddx_small_in_color";
	String DDXSmallOutColor = "ddx_small_out_color";
	String DDXSuperInColor = "ddx_super_in_color";
	/**
	 * Last of the four size classes, each with an in colour and an out colour: middle, large,
	 * small and super.
	 */
	String DDXSuperOutColor = "ddx_super_out_color";
	/** STOCK PAGE BACK */
	String backImage = "backImage";

	/**
	 * 股票详情界面的广告条
	 */
	String ANDRelativeLayoutBg = "ANDRelativeLayoutBg";
	/**
	 * The AND keys copy their field names exactly, capitals included.
	 */
	String ANDTitle = "ANDTitle";
	String ANDBtnBack = "ANDBtnBack";
	/**
	 * The value spells background in full where the field says Bg, so the two are not mechanically
	 * convertible.
	 */
	String advertiseNoticeBarBg = "advertise_notice_bar_background";

	/**
	 * Another drawable-prefixed field whose value drops both drawable and Related.
	 */
	String drawableStockRelatedPlateIcon = "stock_plate_icon";

	String stockObjectViewNameTitleColor = "stock_object_view_name_title_color";
	String bgStockObjectViewColor = "bg_stock_object_view_color";
	/**
	 * This value, like the bg_ values on the next lines, bears no relation to its field name; it
	 * must be kept exactly as written, and changing it changes the key for every caller that is
	 * recompiled.
	 */
	String stockDetailTitleColor = "bg_14171a";
	/**
	 * Same bg_ form as the line above, unrelated to the field name.
	 */
	String quotationDetailFieldTextColor = "bg_faf8f5";
	String stockDetailTitleCodeColor = "stock_detail_title_code_color";
	/**
	 * Also a bg_ value independent of its field name.
	 */
	String quotationDetailViewDivideLineColor = "bg_dce2e6";
	String quoteObjectStockViewValueColorGreen = "quote_object_stock_view_value_color_green";
	String quoteObjectStockViewValueColorRed = "quote_object_stock_view_value_color_red";
	/**
	 * Unlike the menu keys above, this drawable field keeps drawable_ at the start of its value,
	 * so the prefix rule differs from group to group.
	 */
	String drawableVirtualFivePriceBackgroundRight = "drawable_virtual_five_price_background_right";
	String drawableVirtualFivePriceBackgroundLeft = "drawable_virtual_five_price_background_left";


	String stockDetailPopupDataDivideLineColor = "stock_detail_popup_data_divide_line_color";
	/**
	 * Its value keeps the drawable_ prefix of the field name.
	 */
	String drawableQuoteObjectStockViewBackButton = "drawable_quote_object_stock_view_back_button";

	String fivePriceAmountTextColor = "five_price_amount_text_color";
	String fivePriceValueTextColorBlack = "five_price_value_text_color_black";
	String fivePriceValueTextColorRed = "five_price_value_text_color_red";
	String fivePriceValueTextColorGreen = "five_price_value_text_color_green";
	/**
	 * The five_price keys split text colour by role (amount, title) and value colour by direction
	 * (black, red, green).
	 */
	String fivePriceTitleTextColor = "five_price_title_text_color";

	/**
	 * A generic key; nothing in the interface ties it to one screen.
	 */
	String divideLineColor = "divide_line_color";

	/**
	 * 设置条颜色
	 */
	String stockPriceVolumeViewBarColor = "stock_price_volume_view_bar_Color";
	/** 价格文字颜色 */
	String stockPriceVolumeViewPriceColor = "stock_price_volume_view_price_color";
	/** 成交量列表内容字颜色 */
	String stockPriceVolumeTextColor = "stock_price_volume_text_color";
	/** 成交量列表交易量文字颜色 */
	String stockPriceVolumeViewVolumeColor = "stock_price_volume_view_volume_Color";
	/** 成交量列表无数据背景图标 */
	String stockPriceVolumeEmptyImageIcon = "stock_price_volume_empty_image_icon";
	/** 成交量列表缺省文字 */
	String stockPriceVolumeEmptyTextColor = "stock_price_volume_empty_text_color";

	/**
	 * Snake_case value that matches the field name once converted.
	 */
	String stockDetailBottomMenuTextColor = "stock_detail_bottom_menu_text_color";
	/**
	 * -----------stock detail 个股新闻界面----------
	 */
	String stockDetailNewsBgColor = "stock_detail_news_bg_color";

	/**
	 * -----------叠加窗口----------
	 */
	String bgTitleOverLapPopupWindowDivideLineColor = "bg_title_overlap_popup_window_divide_line_color";
	/**
	 * Differs from the constant above only by the bg_ prefix in its value, so the two must not be
	 * swapped.
	 */
	String titleOverLapPopupWindowDivideLineColor = "title_overlap_popup_window_divide_line_color";

	String overlapPopupWindowDivideLineColor = "overlap_popup_window_divide_line_color";

	String stockDetailVerticalDivideLineColor = "stock_detail_vertical_divide_line_color";

	/**
	 * The value starts with fenshi_info and omits the stockDetail part of the field name.
	 */
	String stockDetailFenShiInfoBgWithBorder = "fenshi_info_bg_with_border";

	/**
	 * -----------Topic、Live、News----------
	 */
	String homeDescriptionColor = "home_finance_description_color";
	/**
	 * The value names news where the field name says Features, so the string and not the name
	 * decides what it refers to.
	 */
	String homeFeaturesBg = "home_news_background";
	String homeFeaturesContentColor = "home_features_content_color";

	String homeNewsImageBorderColor = "home_news_image_border_color";
	/** 默认图片 */
	String homeNewsDefaultImage = "home_news_default_image";
	/**
	 * The value adds _text_ between amount and color, which the field name leaves out.
	 */
	String homeNewsReadAmountColor = "home_news_read_amount_text_color";
	/** 阅读量 icon */
	String homeNewsReadAmountIcon = "home_news_read_amount_icon";
	/** 分割线 */
	String homeListDivideLineBottom = "home_news_divide_line_bottom";
	/**
	 * Snake_case value matching the field name once converted.
	 */
	String homeTitleContentDivideLine = "home_title_content_divide_line";

	String homeLiveContentColor = "home_live_content_color";
	/** 分割线，色值 */
	String homeLiveDivideLineColor = "home_live_divide_line_color";

	String homeFinancePeriodColor = "home_finance_period_color";
	/**
	 * The value repeats the field name in snake_case, with period and amount in the same order.
	 */
	String homeFinancePeriodAmountDivideColor = "home_finance_period_amount_divide_color";

	/**
	 * -----------header----------
	 */
	String homeConfigViewBg = "home_config_view_background";
	/** 换肤 */
	String homeChangeSkinImage = "home_change_skin_image";
	/**
	 * The value adds _text_ before color, which the field name leaves out.
	 */
	String homeTitleBarNameColor = "home_title_bar_name_text_color";

	/**
	 * The value reads logo_text_name_color, an order different from the field name.
	 */
	String logoNameColor = "logo_text_name_color";
	String logoViewBg = "logo_view_background";
	/** 自选股 */
	String homeOptionalStockBg = "home_optional_stock_background";
	String homeOptionalStockAdd = "home_optional_stock_add";
	String homeOptionalStockMore = "home_optional_stock_more";
	String homeOptionalStockBorderColor = "home_optional_stock_border_color";
	String homeValueRedColor = "home_value_red_color";
	String homeValueGreenColor = "home_value_green_color";
	/**
	 * Grey joins red and green as a third value colour in the home stock block, each with its own
	 * key.
	 */
	String homeValueGreyColor = "home_value_grey_color";

	String homeLoadingEmptyTextColor = "home_loading_empty_text_color";

	/**
	 * The marketShowList keys copy their field names; there is a green key but no red one in this
	 * block.
	 */
	String marketShowListNewPrice = "marketShowListNewPrice";
	String marketShowListGreen = "marketShowListGreen";
	String marketShowListOther = "marketShowListOther";

	/**
	 * 自选股编辑
	 */
	String editStockTitleViewLineView = "editStockTitleViewLineView";
	/**
	 * The numbered suffixes _1 to _3 are part of both the field names and the values.
	 */
	String editStockTopViewLine_1 = "editStockTopViewLine_1";
	String editStockTopViewLine_2 = "editStockTopViewLine_2";
	String editStockTopViewLine_3 = "editStockTopViewLine_3";
	String editStockTitleViewTitleTv = "editStockTitleViewTitleTv";
	String editStockTitleViewTitleClean = "editStockTitleViewTitleClean";

	/**
	 * The editStock keys from here to the list item backgrounds all copy their field names
	 * exactly.
	 */
	String editStockTitleViewAddStock = "editStockTitleViewAddStock";
	String editStockTitleViewBg = "editStockTitleViewBg";
	String editStockTitleViewBackImage = "editStockTitleViewBackImage";
	String editStockListDivider = "editStockListDivider";
	String editStockListLayoutBg = "editStockListLayoutBg";
	String editStockLineViewBottom = "editStockLineViewBottom";
	/** 自选股listItem */
	String editStockListItemCheckBox = "editStockListItemCheckBox";
	String editStockListItemName = "editStockListItemName";
	String editStockEditName = "editStockEditName";
	String editStockEditSort = "editStockEditSort";
	String editStockEditStick = "editStockEditStick";
	String editStockEditBottom = "editStockEditBottom";
	String editStockListItemDragImage = "editStockListItemDragImage";
	String editStockListItemTopImage = "editStockListItemTopImage";
	String editStockListItemBottomImage = "editStockListItemBottomImage";

	String editStockListItemInitBg = "editStockListItemInitBg";
	String editStockListItemNoCheckBg = "editStockListItemNoCheckBg";
	/**
	 * These three backgrounds distinguish initial, unchecked and checked states of a list item by
	 * separate keys.
	 */
	String editStockListItemIsCheckBg = "editStockListItemIsCheckBg";

	/**
	 * Despite the get prefix these are constants, not methods, and each value repeats its field
	 * name.
	 */
	String getQuoteExpandListItemTwoMainView = "getQuoteExpandListItemTwoMainView";
	String getQuoteExpandListItemTwoViewLine = "getQuoteExpandListItemTwoViewLine";
	String getQuoteExpandListItemTwoNewPrice = "getQuoteExpandListItemTwoNewPrice";
	String getQuoteExpandListItemTwoStockCode = "getQuoteExpandListItemTwoStockCode";
	String getQuoteExpandListItemTwoStockPercent = "getQuoteExpandListItemTwoStockPercent";
	String getQuoteExpandListItemTwoStockName = "getQuoteExpandListItemTwoStockName";
	/** 指数 */
	String zhiShuQutoViewMainView = "zhiShuQutoViewMainView";
	/**
	 * The zhiShuQutoView keys copy their field names, Quto spelling included.
	 */
	String zhiShuQutoViewName = "zhiShuQutoViewName";
	String zhiShuQutoViewValue = "zhiShuQutoViewValue";
	String zhiShuQutoViewPercent = "zhiShuQutoViewPercent";
	String quoteIndexGridView = "quoteIndexGridView";
	/** 板块 */
	String quoteExpandListGroup = "quoteExpandListGroup";
	/**
	 * The drop-open and drop-close images below get separate keys, so an expanded and a collapsed
	 * group can each be given its own image.
	 */
	String quoteExpandListGroupMoreImg = "quoteExpandListGroupMoreImg";
	String quoteExpandListGroupName = "quoteExpandListGroupName";
	String quoteExpandListGroupDropOpenImg = "quoteExpandListGroupDropOpenImg";
	String quoteExpandListGroupDropCloseImg = "quoteExpandListGroupDropCloseImg";
	String quoteExpandListGroupLine = "quoteExpandListGroupLine";
	String quoteExpandListItemMainView = "quoteExpandListItemMainView";
	String quoteExpandListItemBlockName = "quoteExpandListItemBlockName";
	String quoteExpandListItemBlockPercent = "quoteExpandListItemBlockPercent";
	String quoteExpandListItemLeadStockName = "quoteExpandListItemLeadStockName";
	String quoteExpandListItemLeadStockValue = "quoteExpandListItemLeadStockValue";
	String quoteExpandListItemLeadStockPercent = "quoteExpandListItemLeadStockPercent";
	String quoteExpandMoreMainGroup = "quoteExpandMoreMainGroup";
	String quoteExpandMoreTitleGroup = "quoteExpandMoreTitleGroup";
	String quoteExpandMoreTitleText = "quoteExpandMoreTitleText";
	String quoteExpandMoreTitleTextBg = "quoteExpandMoreTitleTextBg";
	String quoteExpandMoreMainText = "quoteExpandMoreMainText";
	String quoteExpandMoreViewLine = "quoteExpandMoreViewLine";
	/**
	 * Differs from quoteExpandMoreViewLine above only by the Bg suffix; both exist as separate
	 * keys.
	 */
	String quoteExpandMoreViewLineBg = "quoteExpandMoreViewLineBg";
	String quoteExpandMoreItemText = "quoteExpandMoreItemText";
	String quoteExpandMoreScrollBg = "quoteExpandMoreScrollBg";
	String quoteExpandMoreBg = "quoteExpandMoreBg";
	String quoteExpandMoreItemTextBg = "quoteExpandMoreItemTextBg";

	/**
	 * The optionTMarket run keeps the value equal to the field name throughout.
	 */
	String optionTMarketTitleBg = "optionTMarketTitleBg";
	String optionTMarketContentBg = "optionTMarketContentBg";
	String optionTMarketTitleTextColor = "optionTMarketTitleTextColor";
	String optionTMarketContentTextColor = "optionTMarketContentTextColor";
	String optionTMarketContentValueTextColor = "optionTMarketContentValueTextColor";
	String optionTMarketContentRadioButton = "optionTMarketContentRadioButton";
	String optionTMarketContentDivider = "optionTMarketContentDivider";

	String optionTMarketTitleBack = "optionTMarketTitleBack";

	String dragTitleBg = "dragTitleBg";
	String dragTitleTv = "dragTitleTv";

	/**
	 * MA
	 */
	String klineSecondSettingIsDefault = "klineSecondSettingIsDefault";
	/**
	 * IsDefault and NoDefault are separate keys, as are the selected and unselected seek values.
	 */
	String klineSecondSettingNoDefault = "klineSecondSettingNoDefault";
	String klineSecondSettingSelectedSeekValue = "klineSecondSettingSelectedSeekValue";
	String klineSecondSettingUnit = "klineSecondSettingUnit";
	String klineSecondSettingUnselectSeekValue = "klineSecondSettingUnselectSeekValue";
	String klineSecondSettingRectangleBackGround = "klineSecondSettingRectangleBackGround";
	String klineSecondSettingTitle = "klineSecondSettingTitle";

	String fenshiLongClickTitleColor = "fenshi_long_click_title_color";


	/**
	 * K线设置
	 */
	String klineSettingTitle = "klineSettingTitle";
	/**
	 * The string reads klinSettingTitleBg, without the e in the field name; since the string is
	 * the key, whatever entry answers to it must carry that exact spelling.
	 */
	String klineSettingTitleBg = "klinSettingTitleBg";
	String klineSettingTitleBack = "klineSettingTitleBack";
	String klineSettingContentBg = "klineSettingContentBg";
	String klineSettingSeparateLine = "klineSettingSeparateLine";
	String klineSettingZhutuLine = "klineSettingZhutuLine";
	String klineSettingChengben = "klineSettingChengben";
	String klineSettingFutuName = "klineSettingFutuName";
	String klineSettingUncheckCode = "klineSettingUncheckCode";
	String klineSettingUncheckName = "klineSettingUncheckName";
	String klineSettingListDivider = "klineSettingListDivider";
	String klineSettingRadioBg = "klineSettingRadioBg";
	String klineSettingRadioText = "klineSettingRadioText";

	/**
	 * Values in this run use bg_, layout_ or plain names instead of the drawable and layout
	 * prefixes of the fields, so each must be read off its literal.
	 */
	String drawableKLineSetIndexSelector = "bg_kline_set_index_selector";
	String drawableKLineSetIndexSelectorIcon = "bg_kline_set_index_selector_icon";
	String drawableKlineZhibiaoBackground = "bg_kline_zhibiao";
	String layoutKLineSetSpinner = "layout_kline_set_spinner";
	String drawableNumberSpinner = "bg_number_spinner";
	String drawableNumberSpinnerAdd = "bg_number_spinner_add";
	String drawableNumberSpinnerReduce = "bg_number_spinner_reduce";
	/**
	 * The value ends in _style and does not start with layout, unlike the field name.
	 */
	String layoutSpinnerDropDownItem = "spinner_dropdown_item_style";
	/**
	 * The value repeats text, number_spinner_text_text_color, and has to be used as written.
	 */
	String numberSpinnerTextColor = "number_spinner_text_text_color";
	String klineZhibiaoBackgroundNormal = "kline_zhibiao_background_normal";
	String klineZhibiaoBackgroundSelected = "kline_zhibiao_background_selected";
	String klineZhibiaoTextNormal = "kline_zhibiao_text_normal";
	String klineZhibiaoTextSelected = "kline_zhibiao_text_selected";
	String klineSalePointSellColor = "klineSalePointSellColor";
	String klineSalePointBuyColor = "klineSalePointBuyColor";
	/**
	 * LastSellPoint and LastBuyPoint get drawable keys, while plain sell and buy points above get
	 * colour keys.
	 */
	String klineSalePointLastSellPointDrawable = "klineSalePointLastSellPointDrawable";
	String klineSalePointLastBuyPointDrawable = "klineSalePointLastBuyPointDrawable";
	String drawableOverlapPopupWindow = "bg_overlap_popup_window";
	String drawableOverlapPopupWindowTitle = "bg_overlap_popup_window_title";
	/**
	 * The cDragItem keys copy their field names, keeping the single-letter c prefix.
	 */
	String cDragItemFixName = "cDragItemFixName";
	String cDragItemFixCode = "cDragItemFixCode";
	String cDragItemNormal = "cDragItemNormal";
	String cDragItemRed = "cDragItemRed";
	String cDragItemGreen = "cDragItemGreen";

	String bgColligateMorePopView = "bg_colligate_more_pop_view";
	String drawableColligateMorePopItem = "drawable_colligate_more_pop_item";
	String textColorColligateMorePopItem = "text_color_colligate_more_pop_item";
	/**
	 * The value leaves out the Con part of the field name.
	 */
	String landscapeMoreInfoPopupConBg = "landscape_more_info_popup_bg";
	String landscapeMoreInfoItemTextColor = "landscape_more_info_item_text_color";
	String landscapeMoreInfoButtonBg = "landscape_more_info_button_bg";


    String bgStockDetailBottom = "bg_stock_detail_bottom";
    /**
     * Field and value both spell landcape this way, so the key matches only that spelling.
     */
    String colligateLandcapeChartViewRightContentLayout = "colligate_landcape_chart_view_right_content_layout";
    String bgLandScapeChartView = "bg_land_scape_chart_view";
    String drawableKlineSwitchButton = "drawable_kline_switch_button";
    /**
     * The value drops the stock part order of the field name, reading bg_stock_dde.
     */
    String bgStockDDE = "bg_stock_dde";

    String stockDDETitleColor = "stock_dde_title_color";
    String stockDDENormalDataColor = "stock_dde_normal_data_color";
    String stockDDEGreenDataColor = "stock_dde_green_data_color";
    /**
     * The DDE data colours split into normal, green and red, each with its own key.
     */
    String stockDDERedDataColor = "stock_dde_red_data_color";

    /******************************** k线图缩放平移按钮 ***************************************/
    String drawableKlineEnlargeButton = "drawable_kline_enlarge_button";
    /**
     * Each zoom or shift button has a separate disable key next to its normal key, so enabled and
     * disabled looks are set independently.
     */
    String drawableKlineDisableEnlargeButton = "drawable_kline_disable_enlarge_button";
    String drawableKlineNarrowButton = "drawable_kline_narrow_button";
    String drawableKlineDisableNarrowButton = "drawable_kline_disable_narrow_button";
    /**
     * The value spells shift_to_left where the field says ShiftLeft.
     */
    String drawableKlineShiftLeftButton = "drawable_kline_shift_to_left_button";
    String drawableKlineDisableShiftLeftButton = "drawable_kline_disable_shift_to_left_button";
    /**
     * The value spells shift_to_right where the field says ShiftRight.
     */
    String drawableKlineShiftRightButton = "drawable_kline_shift_to_right_button";
    String drawableKlineDisableShiftRightButton = "drawable_kline_disable_shift_to_right_button";

	/**
	 * The less and more button keys keep the drawable_ prefix in their values.
	 */
	String drawableKlineLessButton = "drawable_kline_less_button";
	String drawableKlineMoreButton = "drawable_kline_more_button";

    /******************************** k线图手绘按钮 *************************************/
    String drawableklineBrushEdittingImage = "kline_brush_editting_image";
    /**
     * The value drops the drawable prefix and keeps the spelling editting, which must be matched
     * as written.
     */
    String drawableklineBrushEditImage = "kline_brush_edit_image";
    String drawableStockDetailSearch = "stock_detail_search";
    String drawableStockDetailFivePriceTab = "stock_detail_five_price_tab";

	/**
	 * The value omits the drawable prefix that the field name carries.
	 */
	String drawableColligateMoreFields = "colligate_more_fields";

	/**
	 * Same as the left and right my-tab keys near the top but with a kline segment, so these are
	 * separate keys from default_my_tab_view_background_left and right.
	 */
	String drawableKlineMyTabViewBackgroundLeft = "drawable_kline_my_tab_view_background_left";
	String drawableKlineMyTabViewBackgroundRight = "drawable_kline_my_tab_view_background_right";

}
