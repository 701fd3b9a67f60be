/*
 * Custom dialog that inflates a fixed frame holding a title, close button, scrolling message,
 * extra content area, three buttons and an agreement checkbox. setButton shows a button and
 * records a Message pairing the button constant with its listener; a click copies that Message to
 * the internal Handler, which calls the listener on this dialog, and every button click dismisses
 * the dialog. The setContentView overrides put views in the content area instead of replacing the
 * frame, while setTitle switches back to the message text. enableAgreementCheck ties chosen
 * buttons' enabled state to the checkbox.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.StringUtils2;

public class WinnerDialog extends Dialog {

	/**
	 * Templates filled by setButton; each stays null while its button has no listener, and a click
	 * on it then only dismisses.
	 */
	private Message yesMessage;
	private Message noMessage;
	private Message cancelMessage;

	/**
	 * Built without a Looper argument, so it uses the constructing thread's looper, and listeners
	 * run on a later pass of that loop, after the click handler has already called dismiss.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only the three button constants are handled, and for them obj holds the listener
			// stored by setButton; any other what is ignored.
			case DialogInterface.BUTTON1:
			case DialogInterface.BUTTON2:
			case DialogInterface.BUTTON3:
				((DialogInterface.OnClickListener) msg.obj).onClick(WinnerDialog.this, msg.what);
				break;
			default:
				break;
			}
		}
	};

	private LinearLayout rootLayout;
	private ImageView titleIcon;
	private TextView titleView;
	private ImageButton closeButton;

	private TextView messageView;

	private LinearLayout contentLayout;

	private LinearLayout buttonLayout;
	private Button yesButton;
	private Button noButton;
	private Button cancelButton;

	private CheckBox agreementCheckBox;

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The close button matches no case, so responseMessage stays null and the click only
			// dismisses.
			Message responseMessage = null;
			switch (v.getId()) {
			case R.id.winner_dialog_button_yes:
				responseMessage = yesMessage;
				break;
			case R.id.winner_dialog_button_no:
				responseMessage = noMessage;
				break;
			case R.id.winner_dialog_button_cancel:
				responseMessage = cancelMessage;
				break;
			}
			if (responseMessage != null) {
				// A fresh Message is taken for each click and only the template's what and obj are
				// copied, so the stored template is never queued itself and can serve repeated
				// clicks.
				Message m = handler.obtainMessage();
				m.obj = responseMessage.obj;
				m.what = responseMessage.what;
				m.sendToTarget();
			}
			dismiss();
		}
	};

	private Context context;

	public WinnerDialog(Context context) {
		super(context, R.style.WinnerDialog);
		// The superclass version is called because this class overrides setContentView to add into
		// contentLayout, which does not exist until this frame is inflated.
		super.setContentView(R.layout.winner_dialog);
		this.context = context;
		rootLayout = (LinearLayout) findViewById(R.id.winner_dialog_layout);
		titleIcon = (ImageView) findViewById(R.id.winner_dialog_title_icon);
		titleView = (TextView) findViewById(R.id.winner_dialog_title_text);
		closeButton = (ImageButton) findViewById(R.id.winner_dialog_title_close);

		messageView = (TextView) findViewById(R.id.winner_dialog_message);
		// Lets a long message scroll inside its text view.
		messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

		contentLayout = (LinearLayout) findViewById(R.id.winner_dialog_content);
		buttonLayout = (LinearLayout) findViewById(R.id.winner_dialog_button_layout);
		yesButton = (Button) findViewById(R.id.winner_dialog_button_yes);
		noButton = (Button) findViewById(R.id.winner_dialog_button_no);
		cancelButton = (Button) findViewById(R.id.winner_dialog_button_cancel);

		agreementCheckBox = (CheckBox) findViewById(R.id.winner_dialog_checkbox_agreement_check);

		closeButton.setOnClickListener(buttonClickListener);
		yesButton.setOnClickListener(buttonClickListener);
		noButton.setOnClickListener(buttonClickListener);
		cancelButton.setOnClickListener(buttonClickListener);
	}

	/**
	 * get dialog button through buttonid
	 */
	public Button getButton(int buttonid) {
		Button btn = null;
		// Any value other than the three button constants returns null.
		switch (buttonid) {
		case BUTTON1:
			btn = yesButton;
			break;
		case BUTTON2:
			btn = noButton;
			break;
		case BUTTON3:
			btn = cancelButton;
			break;
		}
		return btn;
	}

	/**
	 * disable the close button
	 */
	public void disableClose(){
		// Also turns off back-key cancelling, so only a dialog button or code can close the
		// dialog.
		closeButton.setVisibility(View.GONE);
		setCancelable(false);
	}
	
	/**
	 * set dialog button
	 * 
	 * @throws IllegalArgumentException
	 */
	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
		Message responseMessage = null;
		// obtainMessage sets what to whichButton and obj to the listener, the two fields the click
		// handler later copies.
		if (listener != null)
			responseMessage = handler.obtainMessage(whichButton, listener);

		switch (whichButton) {
		case DialogInterface.BUTTON1:
			yesButton.setText(text);
			yesButton.setVisibility(View.VISIBLE);
			// The button bar is made visible along with whichever button is set.
			buttonLayout.setVisibility(View.VISIBLE);
			yesMessage = responseMessage;
			break;
		case DialogInterface.BUTTON2:
			noButton.setText(text);
			noButton.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
			noMessage = responseMessage;
			break;
		case DialogInterface.BUTTON3:
			cancelButton.setText(text);
			cancelButton.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
			cancelMessage = responseMessage;
			break;
		default:
			// Any other constant throws before a button's text, visibility or message template is
			// changed.
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	/**
	 * set dialog message
	 */
	public void setMessage(CharSequence message) {
		// The text shows only while the message view is visible, which setContentView turns off
		// and setTitle turns back on.
		messageView.setText(message);
	}

	/**
	 * enable agreement check
	 * 
	 * @param enabledButton
	 *            button need to enabled
	 */
	public CheckBox enableAgreementCheck(int enabledButton) {
		agreementCheckBox.setVisibility(View.VISIBLE);
		// Unchecking on each call makes the gated buttons start disabled.
		agreementCheckBox.setChecked(false);
		// init button is disable，agreementCheckBox is no checked
		if (DialogInterface.BUTTON1 == enabledButton) {
			yesButton.setEnabled(false);
			agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					yesButton.setEnabled(isChecked);
				}
			});
		} else if (DialogInterface.BUTTON2 == enabledButton) {
			noButton.setEnabled(false);
			agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					noButton.setEnabled(isChecked);
				}
			});
		} else if (100 == enabledButton) {
			// 100 gates both yes and no on the checkbox; any other value shows the checkbox
			// without disabling a button or attaching a new listener.
			yesButton.setEnabled(false);
			noButton.setEnabled(false);
			agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					yesButton.setEnabled(isChecked);
					noButton.setEnabled(isChecked);
				}
			});
		}
		// Returned so the caller can set the agreement text or watch the checkbox.
		return agreementCheckBox;
	}

	/**
	 * adjust dialog layout height
	 */
	public void adjustLayoutHeight() {
		// Casts context to Activity, so the dialog must be built with an Activity context; the
		// content view has zero size before layout, so this should be called after the activity is
		// laid out.
		View contentView = ((Activity) context).getWindow().findViewById(android.R.id.content);
		// Adds 45dp to the content height; e.g. if dipToPx(45) is 90, a content area of 720x1000
		// gives a root of 720x1090.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(contentView.getWidth(), contentView.getHeight() + StringUtils2.dipToPx(45.0F));
		rootLayout.setLayoutParams(lp);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, so the layout's root layout_ parameters are not applied.
		View v = getLayoutInflater().inflate(layoutResID, null);
		// Earlier views are not removed, so repeated calls stack content in order.
		contentLayout.addView(v);
		contentLayout.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(View view) {
		contentLayout.addView(view);
		contentLayout.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		contentLayout.addView(view, params);
		contentLayout.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
		// Order matters: calling setTitle after setContentView hides the added content and shows
		// the message view again.
		contentLayout.setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		contentLayout.setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);
	}

}
