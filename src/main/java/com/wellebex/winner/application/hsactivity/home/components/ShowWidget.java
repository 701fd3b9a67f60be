/*
 * Builds the home-screen trade rows from a list of trade configuration entries and keeps the
 * new-share highlights current. getView walks the list given to setList, inflates one collapsible
 * row per entry, fills the row's grid with buttons from createTradeButton, and adds only the rows
 * that got buttons to the parent. setConfigType and setList must both be called first, because the
 * lookups and the loop read them. Each button logs an analytics event and then opens its target
 * through ForwardUtils, or opens the login screen first. The row and the buttons tied to new
 * shares are kept in two lists, so newShareCountChanged can restyle them from the application's
 * current new-share count.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.TradeOnClickListener;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.TradeNinecaseWidget;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.FzzqLoginActivity;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.tools.ForwardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description: 首页交易系统显示项<br>
 * 支持配置表驱动
 */
public class ShowWidget extends TradeNinecaseWidget {
    private static final String TAG = HsMainActivity.class.getSimpleName();
    /**
     * Configuration type key passed to every getTabItems and getTradeItems lookup in getView.
     */
    protected String configType;
    /**
     * Top-level entries, each a candidate row; set through setList and read with no null check, so
     * it must be set before getView.
     */
    protected List<TradeSysConfig.TradeSysConfigItem> list;
    /**
     * Title shown while new shares exist: title "A" with a count of 3 formats to "A——今日3只新股".
     */
    private final String newShareTitleFormat = "%1$s——今日%2$s只新股";
    /**
     * Rows whose header follows the new-share count; each row's tag holds its plain title, so
     * newShareCountChanged can rebuild the text.
     */
    private List<View> needUpdateView = new ArrayList<>();
    /**
     * Buttons whose style follows the new-share count; newShareCountChanged restyles them.
     */
    private List<Button> needUpdateButton = new ArrayList<>();
    private Context mContext;

    public ShowWidget(Activity activity, Handler handler) {
        super(activity, handler);
        mContext = activity;
    }

    /**
     * <b>功能描述: 根据配置表创建交易系统按钮</b><br> <br>
     */
    @Override
    @SuppressLint("InflateParams")
    public void getView(ViewGroup parent) {


        ImageView imageView;
        TextView textView;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each entry yields at most one row; its name serves both as the function id and as the
        // jump id.
        for (TradeSysConfig.TradeSysConfigItem configItem : list) {
            String functionIdString = configItem.getName();
            String titleName = configItem.getCaption();
            final String activityId = configItem.getName();

            Log.e("test", functionIdString + "-title-" + titleName + "--" + activityId);

            //不显示1-21-4和1-21-9-1两项
            if ("1-21-4".equals(functionIdString) || "1-21-9-1".equals(functionIdString)) {
                continue;
            }

            // Inflated with no parent, so the root has no layout params until addView gives it
            // some; that is why the margin is set only after adding.
            View root = inflater.inflate(R.layout.home_main_ninecase_head, null);
            imageView = (ImageView) root
                    .findViewById(R.id.trade_ninecase_head_left);
            textView = (TextView) root.findViewById(R.id.item_weituo_layout);
            // Default header icon; setNewShareTitle swaps it on the 1-21-52 row while new shares
            // exist.
            imageView.setBackgroundResource(R.drawable.icon_soutuo);

            ArrayList<Button> buttons = new ArrayList<>();

            Button btn;
            // Entries 1-21-39 and 1-21-58 get six fixed buttons whose tags 0 to 5 become the index
            // extra on click; every button here and below uses the type of the first inherited
            // configs entry, so configs must not be empty.
            if (activityId.equals("1-21-39")) {
                btn = createTradeButton(configItem.getName(), "买入", configs.get(0).getType());
                btn.setTag("0");
                buttons.add(btn);
                btn = createTradeButton(configItem.getName(), "卖出", configs.get(0).getType());
                btn.setTag("1");
                buttons.add(btn);
                btn = createTradeButton(configItem.getName(), "撤单", configs.get(0).getType());
                btn.setTag("2");
                buttons.add(btn);
                btn = createTradeButton(configItem.getName(), "持仓", configs.get(0).getType());
                btn.setTag("3");
                buttons.add(btn);
                btn = createTradeButton(configItem.getName(), "查询", configs.get(0).getType());
                btn.setTag("4");
                buttons.add(btn);
                btn = createTradeButton(configItem.getName(), "更多", configs.get(0).getType());
                btn.setTag("5");
                buttons.add(btn);
            } else if (activityId.equals("1-21-58")) {
                btn = createTradeButton(configItem.getName(), "买入", configs.get(0).getType());
                btn.setTag("0");
                buttons.add(btn);
                btn = createTradeButton(configItem.getName(), "卖出", configs.get(0).getType());
                btn.setTag("1");
                buttons.add(btn);
                btn = createTradeButton(configItem.getName(), "撤单", configs.get(0).getType());
                btn.setTag("2");
                buttons.add(btn);
                btn = createTradeButton(configItem.getName(), "持仓", configs.get(0).getType());
                btn.setTag("3");
                buttons.add(btn);
                btn = createTradeButton(configItem.getName(), "查询", configs.get(0).getType());
                btn.setTag("4");
                buttons.add(btn);
                btn = createTradeButton(configItem.getName(), "更多", configs.get(0).getType());
                btn.setTag("5");
                buttons.add(btn);
            } else if (titleName.equals("泉友利")) {
                btn = createTradeButton(configItem.getName(), configItem.getCaption(),configs.get(0)
                        .getType());
                buttons.add(btn);
            } else if (titleName.equals("金乐融")) {
                btn = createTradeButton(configItem.getName(), configItem.getCaption(), configs.get(0)
                        .getType());
                buttons.add(btn);
            }

            // Plain title and default color first; for the 1-21-52 row, setNewShareTitle may
            // override both right after.
            textView.setText(titleName);
            textView.setTextColor(activity.getResources().getColor(R.color.hs_home_title_text_color));

            // Registers this row for later refresh and styles it for the current count.
            if ("1-21-52".equals(functionIdString)) {
                root.setTag(titleName);
                needUpdateView.add(root);
                setNewShareTitle(titleName, imageView, textView);
            }

            // Reached by every other entry. Tab items are tried first, and each tab's trade items
            // become buttons; with no tabs, the entry's direct trade items are used instead.
            if (buttons.size() == 0) {//相应(二级)菜单没有的显示
                List<TradeSysConfig.TradeSysConfigItem> subItems = WinnerApplication
                        .getInstance().getTradeSysConfig()
                        .getTabItems(configType, functionIdString);
                if (subItems == null || subItems.size() == 0) {
                    subItems = WinnerApplication.getInstance().getTradeSysConfig()
                            .getTradeItems(configType, functionIdString, null);
                    // continue drops this entry, so no row is added for it.
                    if (subItems == null) {
                        continue;
                    }
                    for (TradeSysConfig.TradeSysConfigItem item : subItems) {
                        btn = createTradeButton(item.getName(), item.getCaption(), configs
                                .get(0).getType());
                        buttons.add(btn);
                    }
                } else {
                    for (TradeSysConfig.TradeSysConfigItem item : subItems) {
                        List<TradeSysConfig.TradeSysConfigItem> tabTradeItems = WinnerApplication
                                .getInstance().getTradeSysConfig()
                                .getTradeItems(configType, functionIdString, item.getName());
                        // A null list for one tab stops the scan of the later tabs and keeps the
                        // buttons collected so far.
                        if (tabTradeItems == null) {
                            break;
                        }
                        for (TradeSysConfig.TradeSysConfigItem tradeItem : tabTradeItems) {
                            btn = createTradeButton(tradeItem.getName(), tradeItem.getCaption(), configs
                                    .get(0).getType());
                            buttons.add(btn);
                        }
                    }
                }
            }

            // Entries that still have no buttons get no row.
            if (buttons.size() != 0) {
                final NineCaseGridView gridView = (NineCaseGridView) root
                        .findViewById(R.id.item_weituo_content_layout);
                gridView.setAdapter(new NinecaseAdapter(activity, buttons));
                final CheckBox checkBox = (CheckBox) root
                        .findViewById(R.id.item_weituo_checkbox);
                // Checked means expanded: the checkbox shows or hides the grid.
                checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            gridView.setVisibility(View.VISIBLE);
                        } else {
                            gridView.setVisibility(View.GONE);
                        }
                    }
                });
                // A tap anywhere on the header flips the checkbox, which then toggles the grid
                // through the listener above.
                root.findViewById(R.id.item_weituo_layout_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.isChecked())
                            checkBox.setChecked(false);
                        else
                            checkBox.setChecked(true);
                    }
                });
                // Collapses explicitly: setChecked(false) on a box that is already unchecked fires
                // no change event, so the listener would not hide the grid.
                gridView.setVisibility(View.GONE);
                checkBox.setChecked(false);
                // Adding first gives root its layout params. The cast needs the parent to hand out
                // LinearLayout params, and the 30-pixel top margin spaces the rows apart.
                parent.addView(root);
                ViewGroup.LayoutParams lpLayoutParams = root.getLayoutParams();
                ((LinearLayout.LayoutParams) lpLayoutParams).setMargins(0, 30, 0, 0);
                root.setLayoutParams(lpLayoutParams);
            }
        }
    }

    /**
     * Builds one styled grid button for a jump id; tradeType goes to TradeOnClickListener and is
     * also carried into the login intent.
     */
    protected Button createTradeButton(final String jumpId, String name,
                                       final int tradeType) {
        Button btn = (Button) activity.getLayoutInflater().inflate(
                getButtonlayout(), null);
        btn.setText(name);
        btn.setBackgroundResource(R.drawable.button_normal_gray);
        btn.setGravity(Gravity.CENTER);
        // Padding is set after the background because setting a background can replace the view's
        // padding.
        btn.setPadding(0, 8, 0, 8);
        btn.setLines(2);
        btn.setTextColor(activity.getResources().getColor(R.color.white));

        //新股申购增加提示
        if ("1-21-4-32".equals(jumpId) || "1-21-9-1-15".equals(jumpId)) {
            needUpdateButton.add(btn);
            setNewShareButton(btn);
        }

        // TradeOnClickListener supplies needLogin. The callback logs the event, builds the intent
        // extras, then opens either the login screen or the target.
        btn.setOnClickListener(new TradeOnClickListener(tradeType, new TradeOnClickListener.OnTradeClick() {
            @Override
            public void onTradeClick(View v, boolean needLogin) {
                System.out.println("----------jumpId-->" + jumpId);

                makeUmengLog(jumpId, tradeType);
                Intent mIntent = new Intent();

                // Only these two ids have tagged buttons; the tag string parses to the index
                // extra, so the third button, "撤单", yields 2.
                if (jumpId.equals("1-21-39") || jumpId.equals("1-21-58")) {
                    mIntent.putExtra("index", Integer.parseInt(v.getTag()
                            .toString()));
                }
                // These ids receive the tapped button's caption as the title extra.
                if (jumpId.equals("1-21-2") ||
                        jumpId.equals("1-21-12") ||
                        jumpId.equals("1-21-9-6-1") ||
                        jumpId.equals("1-21-9-6-2")) {
                    mIntent.putExtra("title", ((Button) v)
                            .getText());
                }

                // Login route: the extras set above travel with the intent, plus activity_id
                // 1-21-1 and next_activity_id set to the jump id. CLEAR_TOP removes the activities
                // above an existing login screen in the task.
                if (needLogin) {
                    mIntent.setClass(v.getContext(), FzzqLoginActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.putExtra("tradeType", tradeType);
                    mIntent.putExtra("activity_id", "1-21-1");
                    mIntent.putExtra("next_activity_id", jumpId);
                    v.getContext().startActivity(mIntent);
                } else {
                    // Otherwise ForwardUtils resolves the jump id to its screen, using the
                    // prepared intent.
                    ForwardUtils.forward(v.getContext(),
                            jumpId, mIntent);
                }
            }
        }));
        return btn;
    }

    /**
     * Maps jump ids to analytics event names: 1-21-4 ids log trade_normal events and 1-21-9-1 ids
     * log trade_margin ones, while unlisted ids log nothing.
     */
    private void makeUmengLog(String jumpId, int tradeType) {
        switch (jumpId) {
            case "1-21-4-32"://新股申购
                makeLog("trade_normal_menu_ipo_buy_click_count");
                break;
            case "1-21-4-14-5"://新股日历
                // The calendar id logs by trade type: 1 gives the normal event, 3 gives the margin
                // event, and any other type logs nothing.
                if (1 == tradeType)
                    makeLog("trade_normal_menu_ipo_calendar_click_count");
                else if (3 == tradeType)
                    makeLog("trade_margin_menu_ipo_calendar_click_count");
                break;
            case "1-21-4-33":
                makeLog("trade_normal_menu_ipo_right_click_count");
                break;
            case "1-21-4-14"://配号
                makeLog("trade_normal_menu_ipo_match_click_count");
                break;
            case "1-21-4-13"://中签查询
                makeLog("trade_normal_menu_ipo_lucky_click_count");
                break;
            case "1-21-4-14-4"://缴款查询
                makeLog("trade_normal_menu_ipo_payment_click_count");
                break;
            case "1-21-4-14-6"://委托查询
                makeLog("trade_normal_menu_ipo_entrust_click_count");
                break;
            case "1-21-9-1-15"://新股申购
                makeLog("trade_margin_menu_ipo_buy_click_count");
                break;
            case "1-21-9-1-16":
                makeLog("trade_margin_menu_ipo_right_click_count");
                break;
            case "1-21-9-1-17"://配号
                makeLog("trade_margin_menu_ipo_match_click_count");
                break;
            case "1-21-9-1-18"://中签查询
                makeLog("trade_margin_menu_ipo_lucky_click_count");
                break;
            case "1-21-9-1-20"://缴款查询
                makeLog("trade_margin_menu_ipo_payment_click_count");
                break;
            case "1-21-9-1-21"://委托查询
                makeLog("trade_margin_menu_ipo_entrust_click_count");
                break;
            default:
                break;
        }
    }

    /**
     * Sends one named event through AnalyticsUtil, with the activity as context.
     */
    private void makeLog(String name) {
        AnalyticsUtil.onEvent(activity, name);
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public void setList(List<TradeSysConfig.TradeSysConfigItem> list) {
        this.list = list;
    }

    /**
     * 通知新股变化
     */
    public void newShareCountChanged() {
        // Rebuilds each registered header from the plain title kept in its tag, because the text
        // on screen may already contain a formatted count.
        for (View view : needUpdateView) {
            setNewShareTitle(view.getTag().toString(),
                    (ImageView) view.findViewById(R.id.trade_ninecase_head_left),
                    (TextView) view.findViewById(R.id.item_weituo_layout));
        }
        for (Button button : needUpdateButton) {
            setNewShareButton(button);
        }
    }

    /**
     * With a positive count, the header gets the new-share icon, the red color resource and the
     * formatted title. Otherwise it restores the defaults used in getView, so a drop to zero
     * reverts it.
     */
    private void setNewShareTitle(String titleName, ImageView imageView, TextView textView) {
        if (WinnerApplication.getInstance().getNewShareCount() > 0) {
            imageView.setBackgroundResource(R.drawable.btn_icon_newshare);
            textView.setTextColor(activity.getResources().getColor(R.color.red));
            textView.setText(String.format(newShareTitleFormat, titleName, WinnerApplication.getInstance().getNewShareCount()));
        } else {
            imageView.setBackgroundResource(R.drawable.icon_soutuo);
            textView.setTextColor(activity.getResources().getColor(R.color.hs_home_title_text_color));
            textView.setText(titleName);
        }
    }

    /**
     * Same switch for a button: a highlighted background and text color while the count is
     * positive, the plain gray background and white text otherwise.
     */
    private void setNewShareButton(Button button) {
        if (WinnerApplication.getInstance().getNewShareCount() > 0) {
            button.setBackgroundResource(R.drawable.icon_btn_share);
            button.setTextColor(activity.getResources().getColor(R.color.hs_stock_title_yellow_color));
        } else {
            button.setBackgroundResource(R.drawable.button_normal_gray);
            button.setTextColor(activity.getResources().getColor(R.color.white));
        }
        // Reapplies the padding that the new background may have reset; invalidate requests a
        // redraw.
        button.setPadding(0, 8, 0, 8);
        button.invalidate();
    }
}
