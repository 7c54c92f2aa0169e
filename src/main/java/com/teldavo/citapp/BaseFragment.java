/*
 * Turns screen values into API request parameters, resolves page-data expressions through the
 * fragment's controls, and shows a blocking validation alert. addApiParams expands a
 * SelectedMediaDetails into indexed file entries, a JSON array-name value or a FileDetail, and
 * puts every other value in unchanged. showValidationAlert keeps one dialog in mAlertDialog and
 * dismisses any visible one before building a new one. Both ways of closing the alert refocus the
 * named view and post a delayed message to showKeyboardHandler, which calls showSoftKeyboard with
 * that view's id.
 */
package com.teldavo.citapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.teldavo.apicall.model.FileDetail;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.ExpressionHandler;
import com.teldavo.widgets.listener.CITFocusListner;
import com.torvalin.aichatbot.R;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.util.LinkedHashMap;

public class BaseFragment extends CITCoreFragment {
	/**
	 * Holds the latest validation dialog so that the next call can dismiss it if it is still
	 * showing.
	 */
	private android.app.AlertDialog mAlertDialog;

	/**
	 * The message's what field carries the view id; this Handler uses the Looper of the thread
	 * that constructs the fragment.
	 */
	private Handler showKeyboardHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			showSoftKeyboard(R.id.NO_CONTROL, msg.what);
			// Returning false lets the message fall through to the Handler's own handleMessage.
			return false;
		}
	});

	@Override
	public void addApiParams(LinkedHashMap<String, Object> rawParams, String key, Object object) {
		if (SelectedMediaDetails.class.isInstance(object)) {
			SelectedMediaDetails mediaDetails = (SelectedMediaDetails) object;
			// the file detail is posted for a selected file and for "No Image", not for json file array names
			boolean addFileDetail = false;
			// Each mapped value becomes its own parameter named key plus a zero-based index, in
			// the map's iteration order, e.g. key "photo" with two files gives "photo0" and
			// "photo1"; nothing is put under key itself, and a null or empty map adds nothing.
			if (mediaDetails.isMultipleSelection()) {
				if (mediaDetails.getMapFilesWithPrefix() != null && !mediaDetails.getMapFilesWithPrefix().isEmpty()) {
					int index = 0;
					for (String filePath : mediaDetails.getMapFilesWithPrefix().keySet()) {
						rawParams.put(key + index, mediaDetails.getMapFilesWithPrefix().get(filePath));
						index++;
					}
				}
			} else {
				if (!CITActivity.isEmpty(mediaDetails.getSelectedSingleFilePath())) {
					// A resource image is copied into the cache directory so a real file can be
					// posted; if the copy returns an empty path, the original path and file are
					// kept.
					if (mediaDetails.isLocalResourceImage()) {
						String cachePath = getCitCoreActivity().getCacheDir().getAbsolutePath();
						String newfilePath = CommonUtils.copyResToSD(getCitCoreActivity().getContextCIT(), cachePath, mediaDetails.getSelectedSingleFilePath());
						if (!TextUtils.isEmpty(newfilePath)) {
							mediaDetails.setSelectedSingleFilePath(newfilePath);
							mediaDetails.setSelectedSingleFile(new File(newfilePath));
						}
					}
					addFileDetail = true;
				} else if (!CITActivity.isEmpty(mediaDetails.getJsonFileArrayNames())) {
					rawParams.put(key, mediaDetails.getJsonFileArrayNames());
				} else {
					// With neither a path nor array names, the path becomes "No Image" but the
					// file is left untouched, so the FileDetail gets whatever
					// getSelectedSingleFile returns.
					mediaDetails.setSelectedSingleFilePath("No Image");
					addFileDetail = true;
				}

				if (addFileDetail) {
					FileDetail fileDetail = new FileDetail();
					fileDetail.setFile(mediaDetails.getSelectedSingleFile());
					fileDetail.setQuality(mediaDetails.getImageQuality());
					fileDetail.setImageSizeForPost(mediaDetails.getImageRequiredWidth(), mediaDetails.getImageRequiredHeight());
					rawParams.put(key, fileDetail);
				}
			}
		} else {
			// put replaces any earlier entry under the same key.
			rawParams.put(key, object);
		}
	}

	/**
	 * Returns current page data for given expression.
	 * 
	 * @param pKey
	 *            expression need to be evaluated.
	 */
	public Object getCurrentPageData(String pKey, boolean fetchValueForApiInputParams) {
		// Stays the empty string if evaluating the expression throws.
		Object returnObject = "";
		try {
			// ExpressionHandler calls back once per key, and each key is read from the controls
			// with the same fetchValueForApiInputParams flag.
			returnObject = ExpressionHandler.getExpressionValue(getCitCoreActivity(), pKey, new ExpressionHandler.IExpressionValue() {
				@Override
				public Object getValueForKey(String key) {
					return getDataFromControlObject(key, fetchValueForApiInputParams);
				}
			});
		} catch (Exception e) {
			LOGHB.e("CITCoreFragment getDataFromControl ", e.getMessage());
		}
		return returnObject;
	}

	public void showValidationAlert(final String viewId, String title, String message) {
		try {
			if (mAlertDialog != null && mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
			// Looked up before the dialog is built and captured by both listeners; if null,
			// closing the dialog only dismisses it.
			final View view = findViewByID(viewId);
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(citCoreActivity);
			// Not cancelable, so the back key is handled by the key listener instead.
			builder.setCancelable(false);
			// The message text is parsed as HTML.
			builder.setMessage(Html.fromHtml(message));
			builder.setTitle(title);

			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (view != null) {
						view.requestFocus();
						if (view instanceof CITFocusListner) {
							((CITFocusListner) view).focusChanged(true, 0, 0);
						}
						// The keyboard request is posted 200 ms later instead of being made here,
						// after the dismissal and the focus request.
						showKeyboardHandler.sendEmptyMessageDelayed(view.getId(), 200);
					}
				}
			});

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Returning false below leaves the key event unconsumed.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
						if (view != null) {
							view.requestFocus();
							if (view instanceof CITFocusListner) {
								((CITFocusListner) view).focusChanged(true, 0, 0);
							}
							showKeyboardHandler.sendEmptyMessageDelayed(view.getId(), 200);
						}
					}
					return false;
				}
			});
			// Kept so that a later call can dismiss it.
			mAlertDialog = builder.create();
			mAlertDialog.show();
		} catch (Exception e) {
			// On failure the stack trace is printed and no dialog is shown.
			e.printStackTrace();
		}
	}
}
