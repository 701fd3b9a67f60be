/*
 * Grid of trade function buttons. Callers set tabConfigs (and configItems and configType) before
 * initView, which inflates the nine-case layout, makes one button per non-null tab config and
 * hands the buttons to a ButtonAdapter. A click first reports analytics. The bank-stock label then
 * opens TradeListPageActivity with the config lists. Any other button routes by trade type: to
 * mobile registration when that is needed, straight to the target when the current session already
 * has that type, through a stored session of that type, or else to TradeLoginActivity.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.common.TradeListPageActivity;
import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.home.components.HomeFunctionButtons;
import com.wellebex.winner.application.hsactivity.home.components.NineCaseGridView;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeButtonGridView extends HomeFunctionButtons {

    protected NineCaseGridView gridView;
    /**
     * Parameter name used in every analytics map that reportClick builds.
     */
    public final String functionIdKey;
    /**
     * Must be set before initView, which iterates it to create the buttons.
     */
    protected List<TradeHomeView.TabTradeConfig> tabConfigs;
    /**
     * Passed along with tabConfigs as parcelable lists to TradeListPageActivity.
     */
    protected List<TradeSysConfig.TradeSysConfigItem> configItems;
    public String configType;

    public TradeButtonGridView(Activity context, Handler handler) {
        super(context, handler);
        //上报点击事件信息的key
        functionIdKey = "functionId";

    }

    protected ArrayList<Button> buttons;

    /**
     * A null config gives a null button, which initView skips.
     */
    private Button createTabButton(TradeHomeView.TabTradeConfig config) {
        return config != null ? createTradeButton(config.getTitle(), config.getIconRes(), config.getActivityId(), config.getType(), config.getActionType()) : null;
    }

    /**
     * Each listener captures the label text, trade type, target id and action type; the label text
     * alone decides the bank-stock branch and the analytics event.
     */
    @Override
    protected Button createTradeButton(String text, int iconId,
                                       String activityId, int type, final int actionType) {
        Button button = (Button) activity.getLayoutInflater().inflate(
                getItemLayout(), null);
        button.setText(text);
        button.setFocusable(true);
        if (iconId != 0)
            button.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 点击事件上报
                reportClick(text, type);

                // Matches the label against the bank-stock string resource; the positions extra
                // carries the single value 2.
                if (text.equals(activity.getResources().getString(R.string.title_bankstock))) {//跳转新页面
                    Intent intent = new Intent();
                    intent.putExtra("titleName", text);
                    intent.putExtra("configType", configType);
                    int[] position = {2};
                    intent.putExtra("positions", position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list", (ArrayList) configItems);
                    bundle.putParcelableArrayList("configs", (ArrayList) tabConfigs);
                    intent.putExtras(bundle);
                    intent.setClass(activity, TradeListPageActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    WinnerApplication app = WinnerApplication.getInstance();
                    // When mobile registration is needed, goes to 1-3 with "trade" as the next
                    // target and skips all session checks.
                    if (app.getFlowStore().needRegisterMobile()) { //是否开通关闭交易功能。
                        intent.putExtra("next_activity_id", "trade");
                        intent.putExtra("tradeType", type);
                        ActivityNavigator.navigateWithIntent(v.getContext(), "1-3",
                                intent);
                    } else {
                        ClientSession currentSession = app.getTradeManager().getCurrentSession();
                        // Reuses the current session only when its trade account type equals this
                        // button's type. Example: the current session is type 1, the button is
                        // type 3, and the stored sessions are types 1 and 3; the type-3 session
                        // becomes current and the target opens. If no stored session is type 3,
                        // the login screen opens instead.
                        if (currentSession == null || currentSession.getTradeAccount() == null || currentSession.getTradeAccount().getTradeType() != type) {
                            List<ClientSession> sessions = app.getTradeManager().getSessions();
                            for (ClientSession session : sessions) {
                                if (session.getTradeAccount().getTradeType() == type) {
                                    app.getTradeManager().setCurrentSession(session);
                                    intent.putExtra("tradeType", type);
                                    intent.putExtra("index", actionType);
                                    ActivityNavigator.navigateWithIntent(v.getContext(), activityId,
                                            intent);
                                    return;
                                }
                            }
                            // The login intent carries the trade type, the target as
                            // next_activity_id and the action index; FLAG_ACTIVITY_CLEAR_TOP
                            // removes activities above an existing login instance in the task.
                            Intent login = new Intent(v.getContext(), TradeLoginActivity.class);
                            login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            login.putExtra("tradeType", type);
                            login.putExtra("activity_id", "1-21-1");
                            login.putExtra("next_activity_id", activityId);
                            login.putExtra("index", actionType);
                            activity.startActivity(login);
                        } else {
                            intent.putExtra("tradeType", type);
                            intent.putExtra("index", actionType);
                            ActivityNavigator.navigateWithIntent(v.getContext(), activityId,
                                    intent);
                        }
                    }
                }

            }
        });
        return button;
    }

    @Override
    public void initView(ViewGroup parent) {
        // Inflates with parent as the root, so the layout is attached to it, then finds the grid
        // inside the result.
        ViewGroup vg = (ViewGroup) ((LayoutInflater) (activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.home_ninecase_layout, parent);
        gridView = (NineCaseGridView) vg.findViewById(R.id.ninecase);
        buttons = new ArrayList<Button>();
        for (TradeHomeView.TabTradeConfig tab : tabConfigs) {
            Button btn = this.createTabButton(tab);
            if (btn != null) {
                buttons.add(btn);
            }
        }
        ButtonAdapter adapter = new ButtonAdapter(activity, buttons);
        gridView.setAdapter(adapter);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.home_ninecase_button_item;
    }

    /**
     * Holds the prebuilt buttons and hands them out as the grid's item views.
     */
    protected class ButtonAdapter extends BaseAdapter {
        private ArrayList<Button> buttons;
        private Context context;

        public ButtonAdapter(Context context, ArrayList<Button> buttons) {
            this.buttons = buttons;
            this.context = context;
        }

        public Button getButton(int position) {
            return buttons == null ? null : buttons.get(position);
        }

        @Override
        public int getCount() {
            return buttons == null ? 0 : buttons.size();
        }

        @Override
        public Object getItem(int position) {
            return getButton(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the prebuilt button for the position, so each grid cell is always the same
         * Button object.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            if (convertView == null) {
                v = new Button(this.context);
            }
            return getButton(position);
        }

    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    //点击事件上报
    public void reportClick(String bindName, int tradeType) {
        // Sends one event per matching label and trade type. Type 1 uses event 400316 with "a",
        // "b" or "c" for today-delegation, bank-stock and more; type 3 uses 500173 with "a" or "b"
        // for assets-liabilities and bank-stock. Any other combination sends nothing.
        Map<String, String> categoryMap = new HashMap<String, String>();
        if (bindName.equals(activity.getResources().getString(R.string.today_delegation)) && tradeType == 1) {//当日委托
            categoryMap.put(functionIdKey, "a");
            Analytics.trackEventWithParams("400316", categoryMap);
        } else if (bindName.equals(activity.getResources().getString(R.string.title_bankstock)) && tradeType == 1) {//银证转账
            categoryMap.put(functionIdKey, "b");
            Analytics.trackEventWithParams("400316", categoryMap);
        } else if (bindName.equals(activity.getResources().getString(R.string.quote_more)) && tradeType == 1) {//更多
            categoryMap.put(functionIdKey, "c");
            Analytics.trackEventWithParams("400316", categoryMap);
        } else if (bindName.equals(activity.getResources().getString(R.string.assets_liabilities)) && tradeType == 3) {//资产负债
            categoryMap.put(functionIdKey, "a");
            Analytics.trackEventWithParams("500173", categoryMap);
        } else if (bindName.equals(activity.getResources().getString(R.string.title_bankstock)) && tradeType == 3) {//融资银证转账
            categoryMap.put(functionIdKey, "b");
            Analytics.trackEventWithParams("500173", categoryMap);
        }
    }


    /**
     * Must be called before initView.
     */
    public void setTabConfigs(List<TradeHomeView.TabTradeConfig> tabConfigs) {
        this.tabConfigs = tabConfigs;
    }


    public void setConfigItems(List<TradeSysConfig.TradeSysConfigItem> configItems) {
        this.configItems = configItems;
    }
}
