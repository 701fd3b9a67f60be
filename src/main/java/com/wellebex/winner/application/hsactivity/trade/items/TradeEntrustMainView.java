/*
 * Base entry form that subclasses fill by overriding template methods: inflateLayout() names the
 * layout, getLable, getView, getSpinner and similar return the widget for each Label, and check(),
 * reset() and clear() carry form logic. Text set for a Label with no view is kept in a hidden map
 * and read back by getViewText(). Edit boxes bound with bindSoftKeyBoard() report changes to
 * onEditChanged(), where a full-length code triggers a code query. Actions go both to an optional
 * OnEntrustViewActionListener and to notifyEvent(), and the FieldName overrides reach the Label
 * methods by matching enum names.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.function.TextViewWatcher;
import com.wellebex.winner.application.hsactivity.base.hsinterface.TextSizeListener;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeEntrustMainView extends BaseEntrustItem {
	
	public interface OnEntrustViewActionListener {
		
		public void onAction(QueryEventType action);
	}

	/**
	 * Values for labels that have no view, filled by setValue() and read by getViewText().
	 */
	private Map<Label, String> mHiddenMap;

	/**
	 * Maps each text-size listener back to its edit box so onEditChanged() learns which box
	 * changed.
	 */
	private Map<TextSizeListener, EditText> mWatcherMap;

	/**
	 * Edit boxes handed out by bindSoftKeyboard() for hiding the keyboard; null until the first
	 * bind.
	 */
	private List<EditText> mEditList;

	protected OnEntrustViewActionListener listener;

	public TradeEntrustMainView(Context context) {
		super(context);
		// metrics is set before inflateView() and init(), so subclass init() code can use it; both
		// run inside this constructor, before any subclass field initialisers.
		this.metrics = context.getResources().getDisplayMetrics();

		inflateView();
		init();
	}

	private void inflateView() {
		int layoutId = inflateLayout();
		// The default of -1 means no layout is inflated.
		if (layoutId != -1) {
			inflate(getContext(), layoutId, this);
		}
	}

	/**
	 * use ResId
	 * 
	 * @return
	 */
	protected int inflateLayout() {
		return -1;
	}

	protected void init() {

	}

	/**
	 * view用于检查界面的合法性 1.只管界面上得东西 2.不管网络 3.尽量结构化名字，方便返回错误原因。 不连接网络 不出dialog
	 */
	public boolean check() {
		return true;
	}

	/**
	 * 用于初始化界面 1.只管界面上东西 2.不管网络 3.单值复位最后为清空，数组复位默认都要有值 例如买入界面 {"单位银行代码"+"当前行情可买数量"}
	 * 其中当前行情可买数量根据行情取得
	 */
	public void reset() {

	}

	protected DisplayMetrics metrics;

	/**
	 * False for null, unparsable text, values within 0.0001 of zero, and negatives; after that
	 * each dot-separated part must pass Tool.isNum. "12.5" parses to 12.5 and splits into "12" and
	 * "5", while "0.00005" fails as near zero.
	 */
	public final boolean checkDouble(EditText edit) {
		if (edit != null) {
			try {
				double amountDouble = Double.parseDouble(edit.getText()
						.toString());

				if (amountDouble > -0.0001 && amountDouble < 0.0001) {
					// 不能检查出输入 +-0.00001
					return false;
				} else if (amountDouble <= -0.0001) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
			// 检查小数点
			String[] splits = edit.getText().toString().split("\\.");
			for (int i = 0; i < splits.length; i++) {
				if (!Tool.isNum(splits[i])) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 左侧文字的对齐,非输入框的文字
	 * 
	 * @param label
	 * @param resId
	 */
	public final void setLabel(Label label, int resId) {
		// Does nothing when the subclass gives no TextView for the label.
		TextView tv = getLable(label);
		if (tv != null)
			tv.setText(resId);
	}

	/**
	 * 实现是label
	 * 
	 * @return
	 */
	public TextView getLable(Label label) {
		return null;
	}

	/**
	 * 不在map中，直接往界面上读取
	 * 
	 * @param label
	 * @return
	 */
	public String getLableText(Label label) {
		TextView text = getLable(label);
		if (text != null)
			return text.getText().toString();
		else
			return null;
	}

	/**
	 * 实现是edittext或者textview
	 * 
	 * @return
	 */
	public TextView getView(Label label) {
		return null;
	}

	/**
	 * 实现是spinner
	 * 
	 * @return
	 */
	public Spinner getSpinner(Label label) {
		return null;
	}

	public TableRow getTableRow(Label label) {
		return null;
	}

	public LinearLayout getLinearLayout(Label label) {
		return null;
	}

	public CheckBox getCheckBox(Label label) {
		return null;
	}
	/**
	 * 设置Spinner
	 * 
	 * @param label
	 * @param adapter
	 */
	public final void setSpinner(Label label, SpinnerAdapter adapter) {
		// Setting an adapter also re-enables the spinner.
		Spinner s = getSpinner(label);
		if (s != null) {
			s.setAdapter(adapter);
			s.setEnabled(true);
		}
	}

	/**
	 * 隐藏键盘用
	 * 
	 * @return
	 */
	public final List<EditText> bindSoftKeyboard() {
		return mEditList;
	}

	/**
	 * 绑定软键盘
	 * 
	 * @param edit
	 */
	protected final void bindSoftKeyBoard(EditText edit) {
		if (mEditList == null)
			mEditList = new ArrayList<EditText>();
		mEditList.add(edit);
	}

	protected final void bindSoftKeyBoard(final EditText edit, int softInputType) {
		if (edit != null) {
			// Each edit bound here also joins mEditList for keyboard hiding.
			bindSoftKeyBoard(edit);

			final TextSizeListener watcherBinder = new TextSizeListener() {
				@Override
				public void handler(CharSequence s) {
					if (mWatcherMap == null || mWatcherMap.size() == 0)
						return;
					// this is the listener itself, the key addWatcher() stored the edit box under.
					EditText editText = mWatcherMap.get(this);
					onEditChanged(editText, s);
				}
			};

			TextViewWatcher watcher = new TextViewWatcher(softInputType, 100);
			watcher.setTextSizeListener(watcherBinder);
			edit.addTextChangedListener(watcher);
			addWatcher(watcherBinder, edit);
		}
	}

	protected int getCodeLength() {
		return 6;
	}

	/**
	 * 文字改变，会自动清空txt值
	 * 
	 * @param edit
	 * @param s
	 */
	protected void onEditChanged(EditText edit, CharSequence s) {
		// With the default code length of 6, typing "600519" sends QUERY_CODE, while "60051" or
		// any other length calls clear(); other edit ids are ignored here.
		switch (edit.getId()) {
		case R.id.code_edit:
			// 代码
			if (s.length() == getCodeLength()) {
				sendAction(QueryEventType.QUERY_CODE);
			} else {
				clear();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 关于当前代码清除数据
	 */
	protected void clear() {
	}

	protected final void bindSpinnerListener(Spinner spinner) {
		if (spinner != null)
			spinner.setOnItemSelectedListener(itemSelectedListener);
	}

	/**
	 * 修改spinner的ITEM的时候，刷新界面
	 * 
	 * @param parent
	 * @param pos
	 */
	protected void onSpinnerSelected(AdapterView<?> parent, int pos) {
	}

	/**
	 * Shared by every spinner passed to bindSpinnerListener(), so overrides of onSpinnerSelected()
	 * tell them apart by parent.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int pos,
				long arg3) {

			onSpinnerSelected(parent, pos);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	private void addWatcher(TextSizeListener watcher, EditText edit) {
		if (watcher == null || edit == null)
			return;
		if (mWatcherMap == null)
			mWatcherMap = new HashMap<TextSizeListener, EditText>();
		mWatcherMap.put(watcher, edit);
	}

	public String getViewText(Label label) {
		TextView view = getView(label);
		// A label with no view falls back to the hidden map, and gives null when that has no entry
		// either.
		if (view == null) {
			if (mHiddenMap != null && mHiddenMap.containsKey(label)) {
				return mHiddenMap.get(label);
			}
			return null;
		} else {
			return view.getText().toString();
		}
	}

	public void setValue(Label label, String value) {
		TextView view = getView(label);
		if (view == null) {
			if (mHiddenMap == null)
				mHiddenMap = new HashMap<Label, String>();
			// Null removes the hidden value, so getViewText() then returns null; on a real view
			// null shows as an empty string.
			if (value == null) {
				mHiddenMap.remove(label);
				return;
			}
			mHiddenMap.put(label, value);
		} else {
			view.setText(value == null ? "" : value);
		}
	}

	protected final void sendAction(QueryEventType action) {
		if (listener != null)
			listener.onAction(action);
		// A page that holds this form as a BaseEntrustItem listens there.
		notifyEvent(action);
	}

	protected void onInitAction() {
		sendAction(QueryEventType.VIEW_INIT);
	}

	/*
	 * Label and FieldName name the same fields: a page that holds this form as a BaseEntrustItem
	 * reaches the Label views through these.
	 */
	private static Label toLabel(FieldName name) {
		// Null, or a FieldName with no Label of the same name, gives null, which is passed on to
		// the Label getters.
		if (name == null) {
			return null;
		}
		try {
			return Label.valueOf(name.name());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public Spinner getSpinner(FieldName name) {
		return getSpinner(toLabel(name));
	}

	@Override
	public CheckBox getCheckBox(FieldName name) {
		return getCheckBox(toLabel(name));
	}

	/** The field's label, or its input where the form has no label view for it (a date chosen by tapping it). */
	@Override
	public TextView getTextView(FieldName name) {
		TextView label = getLable(toLabel(name));
		return label != null ? label : getView(toLabel(name));
	}

	@Override
	public TextView findTextView(FieldName name) {
		return getView(toLabel(name));
	}

	@Override
	public TableRow getRow(FieldName name) {
		return getTableRow(toLabel(name));
	}

	@Override
	public LinearLayout getLayout(FieldName name) {
		return getLinearLayout(toLabel(name));
	}

	@Override
	public boolean validate() {
		// Subclasses change validation by overriding check().
		return check();
	}

	@Override
	protected void onViewInit() {
		// Unlike onInitAction(), this reaches only notifyEvent() and not the
		// OnEntrustViewActionListener.
		notifyEvent(QueryEventType.VIEW_INIT);
	}

	public final void setOnEntrustViewActionListener(
			OnEntrustViewActionListener listener) {
		this.listener = listener;
		// Setting a listener sends VIEW_INIT at once, both to it and through notifyEvent().
		onInitAction();
	}
}
