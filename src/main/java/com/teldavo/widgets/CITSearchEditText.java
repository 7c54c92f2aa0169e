/*
 * An EditText that serves as the input of a CITSearchBar. It keeps the bar's clear button in step
 * with its text and reports when editing begins, ends or is submitted. The view stays
 * non-focusable until a tap or a focusChanged(true, ..) call, and setSearchBar must come before
 * any focus change, because the bar is used there without a null check.
 */
package com.teldavo.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.utils.common.CommonUtils;

public class CITSearchEditText extends EditText implements CITFocusListner {

	protected CITSearchEditText() {
		super(null);
	}

	public CITSearchEditText(Context context) {
		super(context);
		this.context = context;
	}

	public CITSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private CITSearchBar searchBar;
	public TextWatcher textWatcher;
	private Context context;

	/**
	 * Shows the bar's clear button only while there is text; an empty field hides it with GONE,
	 * which frees its space.
	 */
	private void updateClearButton() {
		if (!TextUtils.isEmpty(getData())) {
			searchBar.imgClear.setVisibility(View.VISIBLE);
		} else {
			searchBar.imgClear.setVisibility(View.GONE);
		}
	}

	/**
	 * On a focus loss, editing ends only if the point is outside the whole search bar's visible
	 * area, so a touch on the bar, including its clear button, keeps editing.
	 */
	@Override
	public void focusChanged(boolean hasFocus, int posX, int posY) {
		if (hasFocus) {

			setFocusableInTouchMode(true);
			setFocusable(true);

			requestFocus();
			CommonUtils.showSoftKeyboard(context, this);
			searchBar.onBeginEditing();
		} else {
			Rect r = new Rect();
			searchBar.getGlobalVisibleRect(r);
			if (!r.contains(posX, posY)) {
				CommonUtils.hideSoftKeyboard(context, this);
				removeFocus();
			}
		}
	}

	/**
	 * Always returns a String, "" when the field is empty.
	 */
	public String getData() {
		String data = getText().toString();
		return TextUtils.isEmpty(data) ? "" : data;
	}

	public TextWatcher getTextWatcher() {
		return textWatcher;
	}

	public void initSearchEdit() {
		setClickable(true);
		setFocusable(false);
		setFocusableInTouchMode(false);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasFocus()) {
					focusChanged(true, 0, 0);
					CommonUtils.showSoftKeyboard(context, v);
				}
			}
		});
		this.addTextChangedListener(textWatcher);
		setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
				// Because && binds tighter than ||, Search or Done submits for any event, while
				// Enter counts only as a key-down event that is not null.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH
						 || actionId == EditorInfo.IME_ACTION_DONE
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					CommonUtils.hideSoftKeyboard(context, v);
					removeFocus();
					if (searchBar != null) {
						searchBar.onEditAction();
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Sets the text and then refreshes the clear button to match it.
	 */
	public void newText(String text) {
		setText(text);
		updateClearButton();
	}

	public void removeFocus() {

		setFocusableInTouchMode(false);
		setFocusable(false);
		searchBar.onEndEditing();
	}

	public void setSearchBar(CITSearchBar searchBar) {
		this.searchBar = searchBar;
	}

}
