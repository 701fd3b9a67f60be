/*
 * Lays out trade shortcut buttons in a three-column nine-case grid inside a caller-supplied
 * container. The caller first passes the button configurations to setConfigs, then calls getView,
 * which turns each non-null configuration into a Button through the inherited getTradeButton. The
 * buttons are built once and kept in a list that the inner adapter hands back to the grid.
 * getGridView exposes the grid after getView has run and returns null before that.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.home.components.FunctionWidget;
import com.wellebex.winner.application.hsactivity.home.components.NineCaseGridView;

import java.util.ArrayList;
import java.util.List;

public class TradeNinecaseWidget extends FunctionWidget {

    protected ArrayList<Button> buttons;
    protected NineCaseGridView gridView;
    protected List<TradeHomeView.TabTradeConfig> configs;

    public TradeNinecaseWidget(Activity context, Handler mHandler) {
        super(context, mHandler);
    }

    @Override
    protected int getButtonlayout() {
        return R.layout.trade_button_layout;
    }

    /**
     * setConfigs must run first, because the loop over a null configs list throws
     * NullPointerException. Calling inflate with a non-null root attaches the layout to
     * convertView and returns that root, so the grid is looked up inside the caller's container.
     */
    public void getView(ViewGroup convertView) {
        LayoutInflater mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) mInflater.inflate(
                R.layout.home_ninecase_widget, convertView);
        gridView = (NineCaseGridView) v.findViewById(R.id.home_widget);
        gridView.setNumColumns(3);

        buttons = new ArrayList<Button>();
        // Null configurations and null buttons are skipped, so the grid can hold fewer cells than
        // there are configurations.
        for (TradeHomeView.TabTradeConfig menuConfig : configs) {
            Button button = createButton(menuConfig);

            if (button != null) {
                buttons.add(button);
            }
        }
        gridView.setAdapter(new NinecaseAdapter(activity, buttons));
    }

    private Button createButton(TradeHomeView.TabTradeConfig config) {
        if (config != null) {
            return getTradeButton(config.getTitle(), config
                    .getIconRes(), config.getActivityId(), config
                    .getType(), config.getActionType());
        } else {
            return null;
        }
    }

    public GridView getGridView() {
        return gridView;
    }


    /**
     * Serves buttons that were built in advance instead of inflating rows, and returns a count of
     * zero when the list is null.
     */
    public class NinecaseAdapter extends BaseAdapter {
        private ArrayList<Button> buttons;
        private Context mContext;

        public NinecaseAdapter(Context context, ArrayList<Button> buttons) {
            this.buttons = buttons;
            this.mContext = context;
        }

        public int getCount() {
            return buttons == null ? 0 : buttons.size();
        }

        public Button getItem(int position) {
            return buttons == null ? null : buttons.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Button button = null;
            if (convertView == null) {
                button = new Button(mContext);
            }
            // Returns the prebuilt Button at this position, so the grid shows the same Button
            // instance every time it asks for that position.
            return getItem(position);
        }
    }

    public void setConfigs(List<TradeHomeView.TabTradeConfig> configs) {
        this.configs = configs;
    }
}
