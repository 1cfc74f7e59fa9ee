/*
 * A six-cell password entry. A transparent EditText underneath holds the real text, and a row of
 * six bordered TextViews drawn on top mirrors it, showing each character or a dot. Tapping the row
 * hands focus and the soft keyboard to the hidden field. Every text change runs one watcher that
 * redraws the cells and then notifies the listener; setPassword and clearPassword trigger it too.
 * The input type starts as a numeric password.
 */
package com.brinelia.convenitenbuy.widget.password;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六格密码输入框：一个看不见的输入框收字，六个格子显示(密文为圆点)；
 * 每次改动回调 onTextChanged，六位输满时回调 onInputFinish
 */
public class GridPasswordView extends FrameLayout implements PasswordView {

	/** 密码位数 */
	private static final int PASSWORD_LENGTH = 6;

	/**
	 * The mask shown for each entered character while the password is hidden.
	 */
	private static final String DOT = "●";

	private EditText inputView;

	private TextView[] cells;

	/**
	 * Controls only how the cells render; the hidden field's input type is set separately.
	 */
	private boolean passwordVisible;

	private OnPasswordChangedListener listener;

	public GridPasswordView(Context context) {
		super(context);
		init(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		inputView = new EditText(context);
		// Caps the text at six characters; typed text or a setPassword value beyond six is cut to
		// what fits.
		inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
		inputView.setCursorVisible(false);
		// Transparent text and background, plus a hidden cursor, keep the field invisible while it
		// still receives input.
		inputView.setTextColor(Color.TRANSPARENT);
		inputView.setBackgroundColor(Color.TRANSPARENT);
		// Added first, so the grid added after it draws on top.
		addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.HORIZONTAL);
		GradientDrawable border = new GradientDrawable();
		border.setColor(Color.WHITE);
		border.setStroke(2, Color.GRAY);
		cells = new TextView[PASSWORD_LENGTH];
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.BLACK);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			// One border drawable is shared by all six cells.
			cell.setBackgroundDrawable(border);
			// A 44 dp minimum height, converted to pixels.
			cell.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
			// Zero width with weight 1 splits the row equally among the six cells.
			grid.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			cells[i] = cell;
		}
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 格子盖在输入框上，点格子时把焦点和键盘给输入框
		grid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The grid takes the taps itself, so the hidden field is focused explicitly and
				// the input method is asked to show the keyboard.
				inputView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});

		// Numeric password is the default type.
		setPasswordType(PasswordType.NUMBER);
		inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The cells are redrawn before the listener runs, so the listener sees the display
				// already updated.
				showCells();
				String psw = s.toString();
				if (listener != null) {
					listener.onTextChanged(psw);
					// Fires each time the length reaches six. Deleting the sixth character and
					// typing it again fires it again; it never fires for a shorter text.
					if (psw.length() == PASSWORD_LENGTH) {
						listener.onInputFinish(psw);
					}
				}
			}
		});
	}

	private void showCells() {
		String psw = inputView.getText().toString();
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			// Example: text "123" while hidden puts the dot in cells 0 to 2 and leaves cells 3 to
			// 5 empty.
			if (i < psw.length()) {
				cells[i].setText(passwordVisible ? String.valueOf(psw.charAt(i)) : DOT);
			} else {
				cells[i].setText("");
			}
		}
	}

	@Override
	public String getPassWord() {
		return inputView.getText().toString();
	}

	@Override
	public void setPassword(String psd) {
		// Goes through the length filter and the watcher, so a value over six is cut and the
		// listener is notified.
		inputView.setText(psd);
	}

	@Override
	public void clearPassword() {
		// Empties every cell and calls onTextChanged with an empty string.
		inputView.setText("");
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		int inputType;
		switch (passwordType) {
			case TEXT:
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
				break;
			case TEXTVISIBLE:
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
				break;
			case TEXTWEB:
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
				break;
			// Any type not listed above, including NUMBER, gets the numeric password input.
			default:
				inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
				break;
		}
		inputView.setInputType(inputType);
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		passwordVisible = visible;
		// Redraws the cells at once; the hidden field's text is unchanged.
		showCells();
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!passwordVisible);
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
		listener = onPasswordChangedListener;
	}

	/**
	 * 密码变化的监听
	 */
	public interface OnPasswordChangedListener {
		/** 每输入或删去一位 */
		void onTextChanged(String psw);

		/** 六位都输满 */
		void onInputFinish(String psw);
	}
}
