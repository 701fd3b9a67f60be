/*
 * Builds an agreement sign-up form with an account spinner filled from the session's account map
 * under key "2", an agree check box, and a modify row with old and new amount fields. It also
 * shows a table of agreement rows read from the "kyr_agreement_url" config. initViews finds the
 * views and creates the shared read listener, then builds the table, so every read button gets
 * that listener when it is created. Opening an agreement sets its flag in agreementReadFlags, and
 * the agree box only stays checked once every flag is set and the questionnaire score is
 * non-empty. validate then requires that box before the base checks run.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class RongziAgreementSignView extends BaseEntrustItem
{

    private Spinner		accountSpinner;
    private CheckBox	agreeCheckBox;
    private TableLayout	modifyRow;
    private EditText	oldMoneyEdit, newMoneyEdit;
    private CheckBox	modifyCheckBox;
    private TableLayout	agreementTable;
    /**
     * Shared by every read button, which uses the button id as the position in agreementItems and
     * agreementReadFlags.
     */
    private View.OnClickListener readClickListener;
    /**
     * Each entry is {title, url} from one config item and matches agreementReadFlags by position.
     * Both lists stay null when the config value is empty.
     */
    private List<String[]> agreementItems;
    List<Boolean> agreementReadFlags;

    public RongziAgreementSignView(Context context)
    {
        super(context);
    }
    
    /**
     * Splits the config string on ';' and splits each item on '|'. Empty items and items without a
     * '|' are skipped. For "A|u1;;B;C|u2", rows get ids 0 and 1, "B" is dropped, and the
     * questionnaire button gets id 2. With an empty config value nothing is added, not even the
     * questionnaire row.
     */
    private void buildAgreementRows(){
        String url = WinnerApplication.getInstance().getDataCache().getConfig("kyr_agreement_url");
        if (TextUtils.isEmpty(url)){
            return;
        }

        agreementItems = new ArrayList<String[]>();
        agreementReadFlags = new ArrayList<Boolean>();
        String[] items =  url.split(";");
        int index = 0;
        for(String item : items){
            if (TextUtils.isEmpty(item)){
                continue;
            }
            String[] value = item.split("\\|");
            if (value == null || value.length < 2){
                continue;
            }
            TableRow row = new TableRow(getContext());
            TextView textView = new TextView(getContext());
            textView.setText(value[0]);
            textView.setTextColor(R.color.home_text_color);
            textView.setTextAppearance(getContext(),R.style.trade_label);
            row.addView(textView);

            Button button = new Button(getContext());
            button.setText("阅读");
            button.setBackgroundResource(R.drawable.trade_operate_button);
            button.setTextColor(Color.WHITE);
            // index advances only for rows that are actually added, so getId() in
            // readClickListener is always a valid position in both lists.
            button.setId(index++);
            // readClickListener must already be set, which is why initViews assigns it before
            // calling this method.
            button.setOnClickListener(readClickListener);
            row.addView(button);
            agreementTable.addView(row);
            agreementItems.add(value);
            agreementReadFlags.add(false);
        }
        
        TableRow row = new TableRow(getContext());
        TextView textView = new TextView(getContext());
        textView.setText("风险评估答题");
        textView.setTextColor(R.color.home_text_color);
        textView.setTextAppearance(getContext(),R.style.trade_label);
        row.addView(textView);
        
        Button button = new Button(getContext());
        // 点击进入答题页面
        button.setText("答题");
        button.setBackgroundResource(R.drawable.trade_operate_button);
        button.setTextColor(Color.WHITE);
        // This button has its own listener, so its id, one past the last agreement, is never used
        // as a list index.
        button.setId(index++);
        button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(),RZDXQuestionnaireActivity.class);
                intent.putExtra("activity_id", "1-21-4-27-1");
                getContext().startActivity(intent);
            }
        });
        row.addView(button);
        agreementTable.addView(row);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.rzdx_agreement_sign;
    }

    /**
     * Exposes the form fields to the base item by field name: balance maps to the new amount and
     * amount to the old amount. Other names fall back to the base lookup.
     */
    @Override
    public TextView findTextView(FieldName id)
    {
        if (FieldName.balance == id)
        {
            return newMoneyEdit;
        }
        else if (FieldName.amount == id)
        {
            return oldMoneyEdit;
        }
        return super.findTextView(id);
    }

    @Override
    public Spinner getSpinner(FieldName id)
    {
        if (id == FieldName.stockaccount)
            return accountSpinner;
        return super.getSpinner(id);
    }

    @Override
    protected void initViews()
    {
        super.initViews();

        findViewById(R.id.stockaccount_row).setVisibility(GONE);

        findViewById(R.id.title_row).setVisibility(View.VISIBLE);

        accountSpinner = (Spinner) findViewById(R.id.agreement_account);

        agreeCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);

        modifyRow = (TableLayout) findViewById(R.id.modify_row);
        oldMoneyEdit = (EditText) findViewById(R.id.old_money);
        newMoneyEdit = (EditText) findViewById(R.id.new_money);

        modifyCheckBox = (CheckBox) findViewById(R.id.ismodify);

        // Copies the account list stored under key "2" in the current session into an array for
        // the spinner adapter. An empty list gives an empty spinner.
        List<String> originAccls = (List) WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccountMap().get("2");
        String[] accls = new String[originAccls.size()];
        for(int i =0;i<originAccls.size();i++){
            accls[i]=originAccls.get(i);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_mktbuy, accls);
        adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);// 设置下拉框样式
        accountSpinner.setAdapter(adapter);
        
        agreementTable = (TableLayout) findViewById(R.id.agreement_tb);
        // The agreement is marked read before it is opened, so the flag is set even if the user
        // comes straight back. The guard covers a table built from an empty config.
        readClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (agreementItems == null || agreementItems.size() <= 0){
                    return;
                }
                int index = v.getId();
                String[] value = agreementItems.get(index);
                if (value == null || value.length < 2){
                    return;
                }
                agreementReadFlags.set(index, true);
                Intent intent = new Intent();
                intent.putExtra("key_url", value[1]);
                intent.putExtra("activity_title_key", value[0]);
                ActivityNavigator.navigateWithIntent(getContext(), "1-21-33-0-1", intent);
            }
        };

        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                notifyEvent(QueryEventType.SPINNER_SELECT);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }

        });

        watchText(newMoneyEdit, 4);

        // The new amount field is editable only while this box is checked, and validate checks the
        // amount only in that state.
        modifyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1)
            {
                newMoneyEdit.setEnabled(arg1);
            }
        });

        // A check is undone when any agreement flag is still false, and the toast names the first
        // unread title. It is also undone when the questionnaire score is empty. Unchecking here
        // calls this listener again with false, which returns at once.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked){
                    return;
                }
                for (int index = 0; agreementItems != null && index < agreementItems.size(); index++){
                    if (agreementReadFlags.get(index)){
                        continue;
                    }
                    String[] value =  agreementItems.get(index);
                    StringUtils2.showToast(value[0] + "未阅读");
                    agreeCheckBox.setChecked(false);
                    return ;
                }
                if(RZDXQuestionnaireActivity.score.length()<=0){
                	StringUtils2.showToast("请进行风险评估答题");
                	agreeCheckBox.setChecked(false);
                }
            }
        });

        buildAgreementRows();
    }

    @Override
    public boolean validate()
    {
        // Checks run in order: the agreement, then the new amount if it is editable, then the base
        // rules. The first failure shows its toast and stops.
        if (!agreeCheckBox.isChecked())
        {
            StringUtils2.showToast("请先勾选同意协议");
            return false;
        }

        if (newMoneyEdit.isEnabled() && !isValidNumber(newMoneyEdit))
        {
            StringUtils2.showToast("请输入正确的金额");
            return false;
        }

        return super.validate();
    }

    public void submitEntrust()
    {
        // The reset event is sent only if validation passes.
        if (validate())
        {
            notifyEvent(QueryEventType.ENTRUST_RESET);
        }
    }

    /**
     * flag maps to the agree box and type maps to the modify box.
     */
    @Override
    public CheckBox getCheckBox(FieldName id)
    {
        if (id == FieldName.flag)
        {
            return agreeCheckBox;
        }
        else if (FieldName.type == id)
        {
            return modifyCheckBox;
        }
        return super.getCheckBox(id);
    }

    /**
     * TableLayout extends LinearLayout, so the modify row can be returned for enable_row.
     */
    @Override
    public LinearLayout getLayout(FieldName id)
    {
        if (FieldName.enable_row == id)
        {
            return modifyRow;
        }
        return super.getLayout(id);
    }
}
