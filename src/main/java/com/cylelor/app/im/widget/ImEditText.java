/*
 * Builds a chat input bar in code: a row with a voice toggle, a text field or a record button
 * sharing one slot, an emoji toggle, and a more icon that trades places with a send button, then a
 * divider and a frame that holds an emoji pager and an actions pager. Click and touch handlers
 * switch between keyboard, voice, emoji and more modes, hiding the current one before showing the
 * next, and delay panel or keyboard display by 300 ms. A layout-change listener guesses from
 * shifts in the view's top and bottom whether the keyboard or a panel opened, and reports the mode
 * through OnInputModeChangedListener. Callers fill the panels with initFaces and initMore after
 * construction and receive sent text through OnSendListener.
 */
package com.cylelor.app.im.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.im.R;
import com.cylelor.app.im.adapter.FaceAdapter;
import com.cylelor.app.im.adapter.ViewPagerAdapter;
import com.cylelor.app.im.emoji.EmojiObject;
import com.cylelor.app.im.model.MoreItem;
import com.cylelor.app.im.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天底部输入栏：文字、语音、表情和更多面板
 */
public class ImEditText extends LinearLayout {

    public static final String TAG = ImEditText.class.getSimpleName();

    /**
     * 语音模式
     */
    public static final int INPUT_MODE_VOICE = 0x01;
    /**
     * 键盘模式，也表示打开键盘时的模式
     */
    public static final int INPUT_MODE_KEY_BOARD = 0x02;
    /**
     * 表情模式
     */
    public static final int INPUT_MODE_FACES = 0x03;
    /**
     * 更多模式
     */
    public static final int INPUT_MODE_MORE = 0x04;

    private static final int[] ATTRS_EDIT_TEXT = new int[] {
        android.R.attr.textColor, android.R.attr.textCursorDrawable, android.R.attr.inputType
    };

    /**
     * Limit on the trimmed text length checked by the send button; longer text is kept in the
     * field and only a toast is shown.
     */
    private static final int MAX_TEXT_LENGTH = 650;

    /**
     * Set to 180 dp in init; also used by the layout listener to predict the bar's top when the
     * emoji panel is open.
     */
    private int facesViewHeight = 0;
    /**
     * Label line height plus 98 dp, computed in init; the layout listener compares against it the
     * same way as facesViewHeight.
     */
    private int moreViewHeight = 0;
    /**
     * In dp; used both to measure the label height for moreViewHeight and as the label text size
     * in initMore, so the two stay consistent.
     */
    private int moreItemNameTextSize;

    private LinearLayout llEditText;
    private ImageView ivVoiceKeyboard;
    private FrameLayout flEditText;
    private EditText editText;
    private AudioRecorderButton audioRecorderButton;
    private ImageView ivFacesKeyboard, ivMore;
    /**
     * Stacks ivMore and btnSend in one slot; the text watcher keeps exactly one of them visible.
     */
    private FrameLayout flRight;
    private Button btnSend;
    private View line;
    /**
     * Holds both facesView and moreView; each starts GONE, so the frame takes no height until one
     * is shown.
     */
    private FrameLayout flFacesMore;
    private FacesMoreView facesView;
    private FacesMoreView moreView;

    private DisplayMetrics metrics;
    private InputMethodManager inputMethodManager;

    private OnInputModeChangedListener onInputModeChangedListener;
    private OnSendListener onSendListener;

    // 记录表情信息
    private ArrayList<ArrayList<EmojiObject>> emojis;

    // 记录更多页面
    private ArrayList<View> morePageViews;
    /**
     * Raised just before each programmatic setText in the emoji handler and lowered again in
     * afterTextChanged.
     */
    private boolean selfSetTextFlag = false; // 是否自身setText引起的text改变

    /**
     * Both constructors build the whole view tree through init; nothing is read from the XML
     * attributes.
     */
    public ImEditText(Context context) {
        super(context);
        init(null, 0);
    }

    public ImEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    /**
     * Creates every child view, sizes it in dp converted by densityDpi / 160, and wires all
     * listeners; must run before any public method touches editText or the panels.
     */
    private void init(AttributeSet attrs, int defStyle) {
        metrics = getContext().getResources().getDisplayMetrics();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Example at 480 dpi: 30 * 480 / 160 = 90 px per icon and 30 px margins.
        final int btnWidth = 30 * metrics.densityDpi / 160;
        final int margin = 10 * metrics.densityDpi / 160;
        facesViewHeight = 180 * metrics.densityDpi / 160;
        moreItemNameTextSize = 12;

        // LinearLayout
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.bottomBg);

        // LinearLayout
        llEditText = new LinearLayout(getContext());
        llEditText.setOrientation(HORIZONTAL);
        // Bottom gravity keeps the icons aligned with the last line as the text field grows up to
        // its three-line limit.
        llEditText.setGravity(Gravity.BOTTOM);
        LayoutParams llEditTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(llEditText, llEditTextParams);

        // voice keyboard
        ivVoiceKeyboard = new ImageView(getContext());
        ivVoiceKeyboard.setImageResource(R.drawable.voice);
        LayoutParams ivVoiceKeyboardParams = new LayoutParams(btnWidth, btnWidth);
        ivVoiceKeyboardParams.leftMargin = margin;
        ivVoiceKeyboardParams.rightMargin = margin;
        ivVoiceKeyboardParams.bottomMargin = margin;
        ivVoiceKeyboardParams.topMargin = margin;
        llEditText.addView(ivVoiceKeyboard, ivVoiceKeyboardParams);

        // EditText
        int width = metrics.widthPixels - 140 * metrics.densityDpi / 160;
        flEditText = new FrameLayout(getContext());
        LayoutParams flEditTextParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        flEditTextParams.topMargin = 7 * metrics.densityDpi / 160;
        flEditTextParams.bottomMargin = 6 * metrics.densityDpi / 160;
        llEditText.addView(flEditText, flEditTextParams);

        // The record button gets this same height, so swapping field and button does not change
        // the row height when the field is one line.
        final int editTextMinHeight = 35 * metrics.densityDpi / 160;
        editText = new EditText(getContext());
        editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        editText.setTextColor(getResources().getColor(R.color.text_black));
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setMaxLines(3);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setMinHeight(editTextMinHeight);

        int padding = 5 * metrics.densityDpi / 160;
        editText.setPadding(padding, padding, padding, padding);
        editText.setBackgroundResource(R.drawable.im_edit_text_bg);
        FrameLayout.LayoutParams editTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        flEditText.addView(editText, editTextParams);

        // VoiceButton
        audioRecorderButton = new AudioRecorderButton(getContext());
        audioRecorderButton.setMaxDuration(60);
        audioRecorderButton.setFolderPath(FileUtils.getVoiceDirectory());
        audioRecorderButton.setGravity(Gravity.CENTER);
        // Starts hidden; showVoice and hideVoice swap it with editText in the same frame.
        audioRecorderButton.setVisibility(GONE);
        audioRecorderButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        audioRecorderButton.setTypeface(Typeface.DEFAULT_BOLD);
        audioRecorderButton.setTextColor(getResources().getColor(R.color.black_light));
        audioRecorderButton.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams audioRecorderButtonParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, editTextMinHeight);
        flEditText.addView(audioRecorderButton, audioRecorderButtonParams);

        // faces keyboard
        ivFacesKeyboard = new ImageView(getContext());
        ivFacesKeyboard.setImageResource(R.drawable.faces);
        LayoutParams ivFacesKeyboardParams = new LayoutParams(btnWidth, btnWidth);
        ivFacesKeyboardParams.leftMargin = margin;
        ivFacesKeyboardParams.bottomMargin = margin;
        ivFacesKeyboardParams.topMargin = margin;
        llEditText.addView(ivFacesKeyboard, ivFacesKeyboardParams);

        // FrameLayout
        flRight = new FrameLayout(getContext());
        // Takes the remaining width of the row after the field and emoji icon.
        LayoutParams flRightParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llEditText.addView(flRight, flRightParams);

        // more
        ivMore = new ImageView(getContext());
        ivMore.setImageResource(R.drawable.more);
        FrameLayout.LayoutParams ivMoreParams = new FrameLayout.LayoutParams(btnWidth, btnWidth);
        ivMoreParams.leftMargin = margin;
        ivMoreParams.rightMargin = margin;
        ivMoreParams.bottomMargin = margin;
        ivMoreParams.topMargin = margin;
        flRight.addView(ivMore, ivMoreParams);

        // btn
        final int btnSendWidth = 40 * metrics.densityDpi / 160;
        btnSend = new Button(getContext());
        btnSend.setText(R.string.send);
        btnSend.setTextColor(getResources().getColor(android.R.color.white));
        btnSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        btnSend.setGravity(Gravity.CENTER);
        btnSend.setPadding(0, 0, 0, 0);
        btnSend.setBackgroundResource(R.drawable.btn_send);
        // Hidden until the text watcher sees at least one character.
        btnSend.setVisibility(GONE);
        FrameLayout.LayoutParams btnSendParams = new FrameLayout.LayoutParams(btnSendWidth, btnWidth);
        btnSendParams.leftMargin = margin / 2;
        btnSendParams.rightMargin = margin / 2;
        btnSendParams.topMargin = margin;
        btnSendParams.bottomMargin = margin;
        flRight.addView(btnSend, btnSendParams);

        // line
        line = new View(getContext());
        line.setBackgroundResource(R.color.im_edit_text_line);
        // A 1 dp divider; the layout listener subtracts this same 1 dp when predicting panel tops.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1 * metrics.densityDpi / 160);
        addView(line, lineParams);

        // FacesMoreView
        flFacesMore = new FrameLayout(getContext());
        LayoutParams flFacesMoreParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(flFacesMore, flFacesMoreParams);

        // The emoji panel is inflated GONE with a fixed height of facesViewHeight, so opening it
        // grows this view by a known amount.
        View view = View.inflate(getContext(), R.layout.faces_or_more, null);
        view.setBackgroundResource(android.R.color.white);
        view.setVisibility(GONE);
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            facesViewHeight);
        flFacesMore.addView(view, viewParams);
        facesView = new FacesMoreView(view);

        TextPaint tp = new TextPaint();
        tp.setTextSize(moreItemNameTextSize * metrics.densityDpi / 160);
        Paint.FontMetrics fm = tp.getFontMetrics();
        // Example at 480 dpi: the label is 12 * 3 = 36 px text whose bottom minus top adds to 49 *
        // 2 * 3 = 294 px of icon space.
        moreViewHeight = (int) (fm.bottom - fm.top) + 49 * 2 * metrics.densityDpi / 160;
        view = View.inflate(getContext(), R.layout.faces_or_more, null);
        view.setVisibility(GONE);
        viewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, moreViewHeight);
        flFacesMore.addView(view, viewParams);
        moreView = new FacesMoreView(view);

        // Closes any open panel, then toggles between voice mode (record button, keyboard hidden)
        // and text mode (field visible, keyboard requested).
        ivVoiceKeyboard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkFacesViewIsShow()) {
                    hideFacesView();
                }
                if (checkMoreViewIsShow()) {
                    hideMoreView();
                }

                if (checkVoiceIsShow()) {
                    hideVoice();
                    showKeyboard();
                } else {
                    showVoice();
                    hideKeyboard();
                }
            }
        });

        // Toggles the emoji panel. Opening it first hides voice mode, the more panel and the
        // keyboard, and shows the panel 300 ms later on a later UI pass; closing it opens the
        // keyboard after the same delay.
        ivFacesKeyboard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkFacesViewIsShow()) {
                    hideFacesView();
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            showKeyboard();
                        }
                    }, 300);
                } else {
                    if (checkVoiceIsShow()) {
                        hideVoice();
                    }
                    if (checkMoreViewIsShow()) {
                        hideMoreView();
                    }
                    hideKeyboard();
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            showFacesView();
                        }
                    }, 300);
                }
            }
        });

        // Toggles the actions panel; closing it does not reopen the keyboard, unlike the emoji
        // toggle.
        ivMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkMoreViewIsShow()) {
                    hideMoreView();
                } else {
                    if (checkVoiceIsShow()) {
                        hideVoice();
                    }
                    if (checkFacesViewIsShow()) {
                        hideFacesView();
                    }
                    hideKeyboard();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showMoreView();
                        }
                    }, 300);

                }
            }
        });

        // A tap on the field while a panel is open hides that panel and opens the keyboard 300 ms
        // later. Returning true consumes the press so the field does not handle it; with no panel
        // open the press passes through unchanged.
        editText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (checkFacesViewIsShow()) {
                        hideFacesView();
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                showKeyboard();
                            }
                        }, 300);
                        return true;
                    }

                    if (checkMoreViewIsShow()) {
                        hideMoreView();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showKeyboard();
                            }
                        }, 300);
                        return true;
                    }
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            private String oldString;
            private String newString;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Records the text and selection before each change.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldString = s.toString();
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
            }

            @Override
            public void afterTextChanged(Editable s) {
                newString = s.toString();
                if (newString.length() >= 1) {
                    btnSend.setVisibility(VISIBLE);
                    ivMore.setVisibility(GONE);
                } else {
                    btnSend.setVisibility(GONE);
                    ivMore.setVisibility(VISIBLE);
                }

                if (selfSetTextFlag) {
                    selfSetTextFlag = false;
                }

            }
        });

        // Trims the text; an empty result does nothing. Example: "  hi " sends "hi" and clears the
        // field, which makes the watcher hide send again.
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    // Text over the limit stays in the field and the listener is not called.
                    if (text.length() > MAX_TEXT_LENGTH) {
                        Toast.makeText(getContext(), R.string.the_text_you_entered_is_too_long, Toast.LENGTH_SHORT)
                            .show();
                    } else {
                        if (onSendListener != null)
                            onSendListener.onSend(text);
                        editText.setText("");

                    }
                }

            }
        });

        // Infers keyboard and panel changes from how the bar's top and bottom moved between
        // layouts.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {

            private int initTop = 0, initBottom = 0;

            @Override
            public void onLayoutChange(View v,
                int left,
                int top,
                int right,
                int bottom,
                int oldLeft,
                int oldTop,
                int oldRight,
                int oldBottom) {
                // All-zero old bounds mean the first layout; only the starting position is
                // recorded.
                if (oldLeft == 0 && oldTop == 0 && oldRight == 0 && oldBottom == 0) {
                    initTop = top;
                    initBottom = bottom;
                } else if (top != oldTop || bottom != oldBottom) {
                    int navigationBarheight = getNavigationBarHeight();
                    if (bottom == oldBottom) { // 底部没有改变
                        // With the bottom fixed, a changed top means the bar's height changed.
                        // These are the tops the bar would have with only the more panel or only
                        // the emoji panel open below the row and the 1 dp divider.
                        final int moreViewTop = bottom - moreViewHeight - llEditText.getHeight() - 1
                            * metrics.densityDpi / 160;
                        final int facesViewTop = bottom - facesViewHeight - llEditText.getHeight() - 1
                            * metrics.densityDpi / 160;
                        // Equal panel heights would make the two tops equal, so neither mode could
                        // be chosen.
                        if (moreViewTop == facesViewTop) { // 两者相同时无法区分，不处理
                            return;
                        }
                        // 如果顶部与表情框顶部相同，则说明软键盘被关闭
                        if (top == facesViewTop) { // 此时应该显示表情框
                            // The top matches an open emoji panel, so the mode is reported and, on
                            // a later pass, the more panel and keyboard are closed.
                            if (onInputModeChangedListener != null) {
                                onInputModeChangedListener.onInputModeChanged(INPUT_MODE_FACES);
                            }
                            post(new Runnable() {

                                @Override
                                public void run() {
                                    hideMoreView();
                                    hideKeyboard();
                                }
                            });
                        }

                        // 如果顶部与更多框顶部相同，则说明软键盘被关闭
                        if (top == moreViewTop) { // 此时应该显示更多框
                            // Mirror of the emoji case: the more panel is taken as open, and the
                            // emoji panel and keyboard are closed.
                            if (onInputModeChangedListener != null) {
                                onInputModeChangedListener.onInputModeChanged(INPUT_MODE_MORE);
                            }
                            post(new Runnable() {

                                @Override
                                public void run() {
                                    hideFacesView();
                                    hideKeyboard();
                                }
                            });
                        }
                    }
                    // A bottom shift exactly the size of the navigation bar is taken as that bar
                    // appearing or disappearing. When the bar height is 0 and the bottom did not
                    // move, this also returns.
                    if (Math.abs(bottom - oldBottom) == navigationBarheight) { // 仅导航栏高度变化，不处理
                        return;
                    }
                    // The bottom moving up by more than the navigation bar height is treated as
                    // the keyboard opening; both panels are hidden on the next pass so they do not
                    // sit under it.
                    if (oldBottom - bottom > navigationBarheight) { // 监听键盘是否打开
                        if (onInputModeChangedListener != null) {
                            onInputModeChangedListener.onInputModeChanged(INPUT_MODE_KEY_BOARD);
                        }
                        post(new Runnable() {

                            @Override
                            public void run() {
                                hideFacesMoreView();
                            }
                        });

                    } else if (bottom - oldBottom > navigationBarheight) {
                        Log.i(TAG, "keyboard hide");
                    }
                }
            }
        });
    }

    /**
     * HIDE_NOT_ALWAYS asks the input method to close unless it was shown with SHOW_FORCED.
     */
    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Focus is requested first because showSoftInput targets the focused field; the mode listener
     * is notified after the request even if the input method declines.
     */
    private void showKeyboard() {
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        if (onInputModeChangedListener != null) {
            onInputModeChangedListener.onInputModeChanged(INPUT_MODE_KEY_BOARD);
        }
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    /**
     * Builds one seven-column grid per emoji page and installs them as the pages of facesView.
     * Keeps the list so taps and backspace can look emojis up.
     */
    public void initFaces(ArrayList<ArrayList<EmojiObject>> emojis) {
        ArrayList<View> facePageViews = new ArrayList<View>();
        this.emojis = emojis;
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(getContext());
            FaceAdapter faceAdapter = new FaceAdapter(getContext(), emojis.get(i));
            view.setAdapter(faceAdapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The tapped emoji is taken from the pager's current page, not from the grid
                    // that holds the listener, so each page resolves to its own list only while it
                    // is the visible one.
                    EmojiObject emojiObject = ImEditText.this.emojis.get(facesView.getViewPager().getCurrentItem())
                        .get(position);
                    int selectionStart = editText.getSelectionStart();
                    int selectionEnd = editText.getSelectionEnd();

                    // This entry deletes text instead of inserting.
                    if (emojiObject.getCode() == 0x2B05) { // 退格图标
                        String content = editText.getText().toString();
                        String str;
                        int start;
                        // A selection is removed as a whole. Example: "abcdef" with selection 1 to
                        // 4 becomes "aef", caret at 1.
                        if (selectionStart != selectionEnd) { // 有选框
                            str = content.substring(0, selectionStart) + content.substring(selectionEnd);
                            selfSetTextFlag = true; // 自身setText
                            editText.setText(str);
                            editText.setSelection(selectionStart);
                        } else if (selectionStart != 0) {
                            // A caret at 1 leaves only one character to delete, and the
                            // two-character check below would go out of range.
                            if (selectionStart == 1) {
                                start = 0;
                                str = content.substring(selectionEnd);
                            } else {
                                // If the two characters before the caret spell a known emoji, both
                                // go; otherwise one. Example: "ab" with the caret at 2 is no
                                // emoji, so it becomes "a", caret at 1.
                                String temp = content.substring(selectionStart - 2, selectionStart);
                                if (isEmoji(temp)) { // 如果是表情，删2个
                                    start = selectionStart - 2;
                                    str = content.substring(0, start) + content.substring(selectionEnd);
                                } else { // 删1个
                                    start = selectionStart - 1;
                                    str = content.substring(0, start) + content.substring(selectionEnd);
                                }
                            }
                            selfSetTextFlag = true; // 自身setText
                            editText.setText(str);
                            editText.setSelection(start);
                        }
                    } else { // 正常表情文字
                        // Inserts the emoji text in place of any selection and puts the caret
                        // after it. Example: "hello" with selection 1 to 3 and a two-character
                        // emoji gives h + emoji + "lo", caret at 3.
                        if (!TextUtils.isEmpty(emojiObject.toString())) {
                            String content = editText.getText().toString();
                            String left = content.substring(0, selectionStart);
                            String right = content.substring(selectionEnd);
                            String str = left + emojiObject.toString() + right;
                            selfSetTextFlag = true; // 自身setText
                            editText.setText(str);
                            editText.setSelection(selectionStart + emojiObject.toString().length());
                        }
                    }
                }
            });
            // Seven equal columns that stretch to fill the panel width.
            view.setNumColumns(7);
            view.setBackgroundColor(0);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            facePageViews.add(view);
        }
        facesView.setAdapter(new ViewPagerAdapter(facePageViews));
    }

    /**
     * Lays out the actions in single-row pages sized to the screen width and installs them in
     * moreView; a null or empty list leaves the panel unchanged.
     */
    public void initMore(ArrayList<MoreItem> moreDataInfos) {
        if (moreDataInfos != null && moreDataInfos.size() > 0) {
            morePageViews = new ArrayList<View>();
            final int moreItemCount = moreDataInfos.size();
            final int padding = 16 * metrics.densityDpi / 160;
            final int horizontalSpacing = 16 * metrics.densityDpi / 160;
            final int width = 60 * metrics.densityDpi / 160;
            final int marginLeft = 16 * metrics.densityDpi / 160;
            // Example at 1080 px and 480 dpi: (1080 - 48) / (180 + 48) = 4 items per page; ten
            // items give 10 / 4 = 2 pages plus one for the remainder, so 3.
            int eachPageMoreDataCount = (metrics.widthPixels - horizontalSpacing) / (width + horizontalSpacing);
            int page = moreItemCount / eachPageMoreDataCount;
            if (moreItemCount % eachPageMoreDataCount != 0) {
                page++;
            }
            for (int i = 0; i < page; i++) {
                LinearLayout llMore = new LinearLayout(getContext());
                llMore.setPadding(padding, padding, padding, padding);
                llMore.setOrientation(LinearLayout.HORIZONTAL);
                llMore.setGravity(Gravity.LEFT);
                for (int j = 0; j < eachPageMoreDataCount; j++) {
                    // Items fill pages in order; the last page stops at the final item and can be
                    // shorter.
                    int index = i * eachPageMoreDataCount + j;
                    if (index >= moreItemCount)
                        break;
                    MoreItem moreItem = moreDataInfos.get(index);
                    View item = View.inflate(getContext(), R.layout.more_item, null);
                    ImageButton ibIcon = (ImageButton) item.findViewById(R.id.mi_ib_icon);
                    TextView tvName = (TextView) item.findViewById(R.id.mi_tv_name);
                    ibIcon.setImageResource(moreItem.getIconResId());
                    tvName.setText(moreItem.getName());
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, moreItemNameTextSize);
                    LinearLayout.LayoutParams paramsImb = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only the first item on each page has no left margin.
                    if (j != 0)
                        paramsImb.leftMargin = marginLeft;
                    // The click action of each item comes straight from the caller's MoreItem.
                    ibIcon.setOnClickListener(moreItem.getOnClickListener());
                    llMore.addView(item, paramsImb);
                }
                morePageViews.add(llMore);
            }
            moreView.setAdapter(new ViewPagerAdapter(morePageViews));
        }
    }

    /**
     * Passes the listener straight to the record button.
     */
    public void setOnRecordListener(AudioRecorderButton.OnRecordListener onRecordListener) {
        audioRecorderButton.setOnRecordListener(onRecordListener);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Checks the string against each emoji of every page; false if the emojis are not loaded yet.
     */
    private boolean isEmoji(String str) {
        if (!TextUtils.isEmpty(str) && emojis != null && emojis.size() > 0) {
            for (int i = 0, groupCount = emojis.size(); i < groupCount; i++) {
                List<EmojiObject> emojiObjects = emojis.get(i);
                if (emojiObjects != null && emojiObjects.size() > 0) {
                    for (int j = 0, childCount = emojiObjects.size(); j < childCount; j++) {
                        EmojiObject emojiObject = emojiObjects.get(j);
                        if (str.equals(emojiObject.toString())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Visibility of the two panels doubles as the mode state read by every click and touch
     * handler.
     */
    private boolean checkFacesViewIsShow() {
        return facesView.getVisibility() == VISIBLE;
    }

    private boolean checkMoreViewIsShow() {
        return moreView.getVisibility() == VISIBLE;
    }

    /**
     * The toggle icon shows a keyboard while the panel is open, telling the user a tap goes back
     * to typing.
     */
    private void showFacesView() {
        ivFacesKeyboard.setImageResource(R.drawable.keyboard);
        facesView.setVisibility(VISIBLE);
    }

    private void hideFacesView() {
        ivFacesKeyboard.setImageResource(R.drawable.faces);
        facesView.setVisibility(GONE);
    }

    private void showMoreView() {
        moreView.setVisibility(VISIBLE);
    }

    private void hideMoreView() {
        moreView.setVisibility(GONE);
    }

    private boolean checkVoiceIsShow() {
        return audioRecorderButton.getVisibility() == VISIBLE;
    }

    /**
     * Voice mode hides the field and puts the record button in its slot; the toggle shows the
     * keyboard icon.
     */
    private void showVoice() {
        editText.setVisibility(GONE);
        audioRecorderButton.setVisibility(VISIBLE);
        ivVoiceKeyboard.setImageResource(R.drawable.keyboard);
    }

    private void hideVoice() {
        editText.setVisibility(VISIBLE);
        audioRecorderButton.setVisibility(GONE);
        ivVoiceKeyboard.setImageResource(R.drawable.voice);
    }

    /**
     * Closes both panels, resetting the emoji toggle icon.
     */
    public void hideFacesMoreView() {
        hideFacesView();
        hideMoreView();
    }

    /**
     * Returns 0 unless the platform's config_showNavigationBar is true, then the platform
     * navigation_bar_height dimension in pixels.
     */
    public int getNavigationBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0 && getResources().getBoolean(resourceId)) {
            resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Platform status_bar_height in pixels, or 0 when the resource is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Receives the trimmed text when it is at most MAX_TEXT_LENGTH characters long.
     */
    public interface OnSendListener {
        void onSend(CharSequence content);
    }

    /**
     * Receives one of the INPUT_MODE constants from showKeyboard or the layout listener.
     */
    public interface OnInputModeChangedListener {
        void onInputModeChanged(int mode);
    }

    public void setOnInputModeChangedListener(OnInputModeChangedListener onInputModeChangedListener) {
        this.onInputModeChangedListener = onInputModeChangedListener;
    }
}
