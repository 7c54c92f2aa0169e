/*
 * Carries out the actions that configured screens ask for: server and local-database API calls,
 * social-network logins and shares, alerts, toasts and snack bars, navigation, side-panel and tab
 * changes, audio, video, image editing, contacts and third-party data sources. Each request
 * carries a control, a request id and the caller's input list. Its outcome goes back to the
 * current fragment through onApiSuccess, onApiError, onShareDone or a similar callback, often with
 * the response map merged into that input list. Helper activities are started with
 * startActivityForResult, with a listener for their result registered on the activity. The
 * activity and fragment inherited from ActionHelper are shared by every method and are read again
 * each time a callback fires.
 */
package com.renmetra.lib.config.actionhandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torririo.livepreviw.WSAuthVO;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.request.HttpUrlApiHelper;
import com.teldavo.apicall.request.HttpUrlApiRequest;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.IApiConstants.ProgressBarType;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.apicall.utils.WSResponse;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.cloning.DeepCopy;
import com.teldavo.gcm.GCMUtils.IGCMCallBackListener;
import com.teldavo.googleplaces.GooglePlaces;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.localdbutils.LocalWS.ILocalWsListner;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.model.ThirdPartyVO;
import com.teldavo.navigation.CITActivity;
import com.teldavo.paypal.PayPalReceiverDetails;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITGeneratorFragment;
import com.teldavo.screennavigation.CITVideoActivity;
import com.teldavo.thirdparty.IFBListener;
import com.teldavo.thirdparty.IGPlusListener;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.thirdparty.ILinkedInListener;
import com.teldavo.thirdparty.PaytmVO;
import com.teldavo.twitter.ITwitterListener;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.CITResponseHelper;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.FileDownloader;
import com.teldavo.utils.FileDownloader.IImageDownloadListner;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.WhatsAppUtils;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.teldavo.utils.alert.CITSnackBar;
import com.teldavo.utils.alert.CITSnackListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.ConfigTags.CONTROL_EVENTS;
import com.renmetra.lib.utils.common.ConfigTags.ThirdPartyDataSourceType;
import com.renmetra.lib.utils.common.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds on ActionHelper, from which it takes citCoreActivity, citCoreFragment, clsBaseApplication
 * and helpers such as dismissSwipeRefreshing, dismissCustomDialogOnRedirect, getBaseActivity,
 * getApp, onRedirect and showAlert. Every public method is a fire-and-forget action: results are
 * reported through fragment or activity callbacks rather than return values.
 */
public class ActionHandler extends ActionHelper {
	/**
	 * Tag prefix for log lines; most methods append '#' and their own name to it so a log line
	 * shows where it came from.
	 */
	private static final String LOG = ActionHandler.class.getName();

	/**
	 * The fragment passed here is only the starting target; setCITCoreFragment can swap it later.
	 */
	public ActionHandler(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		super(citCoreActivity, citCoreFragment);
	}

	/**
	 * Rebinds the handler to another fragment. Callbacks of requests still in flight read the
	 * citCoreFragment field when they fire, not when they were created, so their results go to the
	 * fragment set here.
	 */
	public void setCITCoreFragment(CITCoreFragment fragment) {
		this.citCoreFragment = fragment;
	}

	/**
	 * Returns the field directly, so it is null until a fragment has been supplied through the
	 * constructor or setCITCoreFragment.
	 */
	@Override
	public CITCoreFragment getCitCoreFragment() {
		return citCoreFragment;
	}

	/**
	 * Delegates to the bound fragment, so the answer changes whenever setCITCoreFragment is
	 * called.
	 */
	public ParametersHandler getParameterHandler() {
		return citCoreFragment.getParametersHandler();
	}

	/**
	 * Puts a response into the header of the list or grid that contains the control, at most once
	 * per load. The control's list view id names the containing widget. For a list, the header
	 * view name must equal the fragment layout, '_' and the control id in lower case, compared
	 * ignoring case: layout 'home' and id 'Banner' give 'home_banner'. For a grid, the header view
	 * name must equal the control's layout name. Returning true tells onApiSuccess that the header
	 * took the data, so the control itself is not given it.
	 */
	private boolean setTableHeaderViewData(CITControl citControl, ArrayList<Object> responseData) {
		if (citControl != null && !CITActivity.isEmpty(citControl.getListViewId())) {
			// getControlAsObject of the containing control yields the real widget, which is tested
			// below for list or grid.
			Object listHeaderObject = citCoreFragment.findControlByID(citControl.getListViewId()).getControlAsObject();
			if (listHeaderObject instanceof CITListView) {
				CITListView listView = ((CITListView) listHeaderObject);
				String listHeaderViewName = listView.getHeaderViewName();
				if (!CITActivity.isEmpty(listHeaderViewName) && !listView.isHeaderDataSetFromLoad && listHeaderViewName.equalsIgnoreCase(citCoreFragment.getLayout() + "_" + citControl.getStrIdText().toLowerCase())) {
					listView.setHeaderViewData(responseData, new CommonUtils());
					// The adapter is notified so the header is redrawn with the data set on the
					// line above.
					listView.getListAdapter().notifyDataSetChanged();
					// Setting the flag makes later responses for the same header skip this branch
					// until something resets it.
					listView.isHeaderDataSetFromLoad = true;
					return true;
				}
			} else if (listHeaderObject != null && listHeaderObject instanceof CITGridView) {
				CITGridView gridView = ((CITGridView) listHeaderObject);
				String listHeaderViewName = gridView.getHeaderViewName();
				if (!CITActivity.isEmpty(listHeaderViewName) && listHeaderViewName.equalsIgnoreCase(citControl.getStrLayoutName()) && !gridView.isHeaderDataSetFromLoad) {
					gridView.setHeaderViewData(responseData, new CommonUtils());
					gridView.getListAdapter().notifyDataSetChanged();
					gridView.isHeaderDataSetFromLoad = true;
					return true;
				}
			}
		}
		// False means no header matched, and the caller then passes the data on to the control
		// itself.
		return false;

	}

	/**
	 * Sends one HTTP request through HttpUrlApiRequest and hands the answer to the fragment. The
	 * content type defaults to form-urlencoded and the progress text to 'Please Wait...'. The
	 * request cannot be cancelled, and it asks for a parsed response map. Both callbacks route
	 * through the fragment rather than back into this class, so a fragment can override how
	 * results are shown. Every path ends by stopping the swipe-refresh spinner.
	 */
	public void apiCall(@Nullable final CITControl citControl, String requestCode, @NonNull final String apiURL, int requestMethod,
	                    ProgressBarType progressBarType, @Nullable String progressMessage, IApiConstants.ContentType contentType,
	                    @Nullable Object contentParam, @Nullable LinkedHashMap<String, Object> mapInputParams,
	                    final ArrayList<Object> eventInputParams, final CONTROL_EVENTS actionsfromEvent) {
		// The activity picks the loading dialog for this URL and progress type; the builder
		// receives it so the request can show and hide it.
		Dialog loadingDialog = citCoreActivity.getLoadingDialog(apiURL, progressBarType, progressMessage);
		HttpUrlApiRequest.ApiRequestBuilder builder = new HttpUrlApiRequest.ApiRequestBuilder(citCoreFragment.getCitCoreActivity())
				.url(apiURL).requestMethod(requestMethod).requestCode(requestCode).log(LOGHB.ENABLE_LOG)
				.contentType(contentType == null ? IApiConstants.ContentType.APPLICATION_FORM_URLENCODED : contentType)
				.setProgressDialog(loadingDialog).contentParam(contentParam).params(mapInputParams).isCancelable(false).callOkHttp(true)
				.returnCITResponse(true).progressBarType(progressBarType)
				.progressMessage(TextUtils.isEmpty(progressMessage) ? "Please Wait..." : progressMessage)
				.callback(new HttpUrlApiHelper.IWsCallBack<String>() {
					@Override
					public void onApiErrorCallback(WSResponse<String> response) {
						String requestId = String.valueOf(response.getRequestCode());
						// A failed call that still returned a body with a parsed map is reported
						// as success, wrapped in a one-item list, so a screen can read the
						// server's own error fields like normal data.
						if (!CITActivity.isEmpty(response.getResponse()) && response.getResponseDataMap() != null) {
							ArrayList<Object> mArrayList = new ArrayList<Object>();
							mArrayList.add(response.getResponseDataMap());
							citCoreFragment.onApiSuccess(citControl, requestId, response.getResponse(), mArrayList, actionsfromEvent, eventInputParams);
						} else {
							// Only a failure with no usable body is logged and reported as an
							// error.
							LOGHB.e("ResponseError", "URL>>" + apiURL + " \nError code >>" + response.getResponseCode()
									+ " \nMessage >>" + response.getErrorMessage());
							// Builds a response-like map for the error path. For example, code 500
							// with message 'Server error' gives success '0', message 'Server
							// error' and api_resp_code 500. This map is merged into the event's
							// input params before onApiError.
							LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
							map.put("success", "0");
							map.put("message", response.getErrorMessage());
							map.put("api_resp_code", response.getResponseCode());
							ArrayList<Object> mArrayList = CommonUtils.mergeData(eventInputParams, map);
							getCitCoreFragment().onApiError(citControl, requestId, response.getResponseCode(), response.getErrorMessage(), actionsfromEvent, mArrayList);
						}
						dismissSwipeRefreshing();
					}

					@Override
					public void onApiSuccessCallback(WSResponse<String> response) {
						String requestId = String.valueOf(response.getRequestCode());
						ArrayList<Object> mArrayList = new ArrayList<Object>();
						// An empty body still reaches onApiSuccess, but with an empty list, so
						// handlers must cope with no response map.
						if (!CITActivity.isEmpty(response.getResponse()) && response.getResponseDataMap() != null) {
							mArrayList.add(response.getResponseDataMap());
						}
						citCoreFragment.onApiSuccess(citControl, requestId, response.getResponse(), mArrayList, actionsfromEvent, eventInputParams);
						dismissSwipeRefreshing();
					}
				});
		// Request security settings come from the app's WSAuthVO. Encryption uses its key, and a
		// checksum is sent under 'ws_checksum'. Only when token auth is on, a token under
		// 'ws_token' is obtained from the web-service base URL joined with the create-token path.
		WSAuthVO wsAuthVO = citCoreActivity.getApp().getWsAuthVO();
		builder.dataEncryptEnable(wsAuthVO.isDataEncryptEnable(), wsAuthVO.getEncryptionKey());
		builder.checksumAuthEnable(wsAuthVO.isChecksumAuthEnable(), "ws_checksum");
		if (wsAuthVO.isTokenAuthEnable()) {
			builder.tokenAuthEnable(wsAuthVO.isTokenAuthEnable(), "ws_token",
					citCoreActivity.getApp().getWebServiceBaseURL() + wsAuthVO.getWsCreateToken(), null, 2, null);
		}
		// Returns at once; the callbacks above run when the response arrives.
		builder.build().executeAsyncRequest();
	}

	/**
	 * Entry point for configured API events. It finds the control by id, converts the inputs so
	 * media selections become upload entries, adds lang_id, and then calls the fragment's apiCall
	 * rather than apiCall here directly. An empty apiUrl sends nothing and fires no callback.
	 */
	public void handleApiCall(int controlId, String requestId, String apiUrl, int requestMethod, ProgressBarType progressbarType,
	                          String progressbarMessage, @Nullable LinkedHashMap<String, Object> mapInputParams,
	                          ArrayList<Object> otherData, CONTROL_EVENTS action) {
		CITControl control = citCoreFragment.findControlByID(controlId);
		LinkedHashMap<String, Object> apiInputParams = getApiInputParams(mapInputParams);
		// Loading the next page of a table shows no progress indicator, so scrolling through a
		// paged list is not interrupted by a dialog.
		ProgressBarType type = CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE == action ? ProgressBarType.NONE : progressbarType;
		// getApiInputParams returns null for missing or empty inputs, so a new map is made here
		// and lang_id is still sent.
		LinkedHashMap<String, Object> map = apiInputParams == null ? new LinkedHashMap<String, Object>() : apiInputParams;
		// lang_id is the activity's language code, trimmed and upper-cased with Locale.US, so ' fr
		// ' becomes 'FR'. An empty code sends 'EN'.
		map.put("lang_id", TextUtils.isEmpty(citCoreActivity.getCurrentLanguageCode()) ? "EN"
				: citCoreActivity.getCurrentLanguageCode().trim().toUpperCase(Locale.US));
		if (!CITActivity.isEmpty(apiUrl)) {
			getCitCoreFragment().apiCall(control, requestId, apiUrl, requestMethod, type, progressbarMessage, null, null, map, otherData, action);
		}
	}

	/**
	 * Applies one property change to the control with this numeric id; an unknown id or a control
	 * with no widget is ignored. A media selection is first reduced to its list of selected media
	 * (multiple selection) or its single file path. RELOAD_VIEW ignores the value, marks list and
	 * grid controls for an initial load, and has the fragment reload the view. Any other property
	 * type is passed on to the widget's own changeObjectProperty.
	 */
	public void changeObjectProperty(int controlId, ConfigTags.PROPERTY_TYPE propertyType, Object value) {
		try {
			CITControl control = citCoreFragment.findControlByID(controlId);
			if (control != null && control.getControlAsObject() != null) {
				if (SelectedMediaDetails.class.isInstance(value)) {
					SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) value;
					if (selectedMediaDetails.isMultipleSelection()) {
						value = selectedMediaDetails.getListResponseSelectedMedia();
					} else {
						value = selectedMediaDetails.getSelectedSingleFilePath();
					}
				}
				ICommonControlWork controlWork = (ICommonControlWork) control.getControlAsObject();
				if (propertyType == ConfigTags.PROPERTY_TYPE.RELOAD_VIEW) {
					// 107 is a list control, 113 a grid control
					if (control.getIntControlTypeId() == 107) {
						((CITListView) control.getControlAsObject()).setInitialLoad(true);
					} else if (control.getIntControlTypeId() == 113) {
						((CITGridView) control.getControlAsObject()).setInitialLoad(true);
					}
					// The list and grid flags are set before reloadView so the reload runs as a
					// first load.
					citCoreFragment.reloadView(controlWork, null);
				} else {
					controlWork.changeObjectProperty(propertyType, value);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pushes one value into every control named in receiverIds, whose ids are separated by '|||'.
	 * A lone id such as 'txtName' becomes 'txtName|||' so the split always has a separator, and
	 * empty pieces are skipped in the loop. Unlike setReceiverIdData it needs no source control,
	 * so it also runs when the data did not come from a control. Any exception is logged and the
	 * remaining receivers are skipped.
	 */
	public void setReceiverDataForChangeObjectProperty(@Nullable Object sourceObject, @NonNull String receiverIds, @Nullable Object data) {
		try {
			if (!TextUtils.isEmpty(receiverIds)) {
				String[] ids = StringUtils.split("|||", !receiverIds.contains("|||") ? receiverIds + "|||" : receiverIds, true);
				if (ids.length > 0) {
					SelectedMediaDetails selectedMediaDetails = null;
					// A media selection is reduced to its single file path for plain receivers,
					// while selectedMediaDetails keeps the whole selection for list, grid, gallery
					// and image receivers.
					if (SelectedMediaDetails.class.isInstance(data)) {
						selectedMediaDetails = (SelectedMediaDetails) data;
						data = selectedMediaDetails.getSelectedSingleFilePath();
					}
					for (String receiverId : ids) {
						if (!TextUtils.isEmpty(receiverId)) {
							CITControl control = citCoreFragment.findControlByID(receiverId);
							if (control != null) {
								if (ICommonControlWork.class.isInstance(control.getControlAsObject())) {
									ICommonControlWork controlWork = (ICommonControlWork) control.getControlAsObject();
									// A multiple media selection going to a list, grid or gallery
									// is fed in as that control's response-form media list instead
									// of a text value. Such a control that is not
									// IListCollectionControlWork receives nothing.
									if (selectedMediaDetails != null && selectedMediaDetails.isMultipleSelection()
											&& HiddenConditionUtils.isControlTypeListGridGallery(control.getIntControlTypeId())) {
										if (IListCollectionControlWork.class.isInstance(control.getControlAsObject())) {
											controlWork.handleControlData(selectedMediaDetails.getListResponseSelectedMedia(), "", false, "");
										}
									} else {
										// Other receivers get the value as text; String.valueOf
										// turns a null value into the text 'null'.
										controlWork.setData(String.valueOf(data));
										// 103 is an image control
										if (controlWork.getCommonHbControlDetails().getControlType() == 103
												&& HBImageView.class.isInstance(controlWork.getControlObject())) {
											HBImageView imageView = (HBImageView) controlWork.getControlObject();
											// For an image control with a multiple selection, the
											// first selected file replaces the text just set, and
											// the whole selection is attached to the view.
											if (selectedMediaDetails != null && selectedMediaDetails.isMultipleSelection()
													&& selectedMediaDetails.getListSelectedFiles() != null
													&& !selectedMediaDetails.getListSelectedFiles().isEmpty()) {
												imageView.setData(((File) selectedMediaDetails.getListSelectedFiles().get(0)).getAbsolutePath());
												imageView.setSelectedMediaDetails(selectedMediaDetails);
											}
										}
									}
								}
							} else {
								// An id with no matching config control is treated as an Android
								// view id name. A TextView found under that name in the fragment's
								// view gets the value as text; other views, and names that resolve
								// to id 0, are skipped.
								int idFromName = CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), receiverId);
								if (idFromName != 0) {
									View view = citCoreFragment.getFragmentViewCIT().findViewById(idFromName);
									if (view instanceof TextView) {
										((TextView) view).setText(String.valueOf(data));
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#setReceiverIdData", e.getMessage());
		}
	}

	/**
	 * Does the same receiver fill as setReceiverDataForChangeObjectProperty, but only under three
	 * conditions: a source control is given, it can be found again by its id text, and it does not
	 * sit inside a list or grid (empty list view id). Otherwise nothing happens. For image
	 * receivers, any selection that has files, single or multiple, sets the first file and
	 * attaches the selection.
	 */
	public void setReceiverIdData(@Nullable ICommonControlWork commonControlWork, @NonNull String receiverIds, @Nullable Object data) {
		try {
			if (citCoreFragment != null) {
				SelectedMediaDetails selectedMediaDetails = null;
				CITControl sourceControl;
				if (commonControlWork != null) {
					sourceControl = citCoreFragment.findControlByID(commonControlWork.getCommonHbControlDetails().getControlIDText());
				} else {
					sourceControl = null;
				}
				// A control inside a list or grid has a list view id; those sources never fill
				// receivers through this method.
				if (sourceControl != null && CITActivity.isEmpty(sourceControl.getListViewId()) && !TextUtils.isEmpty(receiverIds)) {
					String[] ids = StringUtils.split("|||", !receiverIds.contains("|||") ? receiverIds + "|||" : receiverIds, true);
					if (ids.length > 0) {
						if (SelectedMediaDetails.class.isInstance(data)) {
							selectedMediaDetails = (SelectedMediaDetails) data;
							data = selectedMediaDetails.getSelectedSingleFilePath();
						}
						for (String receiverId : ids) {
							if (!TextUtils.isEmpty(receiverId)) {
								CITControl control = citCoreFragment.findControlByID(receiverId);
								if (control != null) {
									if (ICommonControlWork.class.isInstance(control.getControlAsObject())) {
										ICommonControlWork controlWork = (ICommonControlWork) control.getControlAsObject();
										if (selectedMediaDetails != null && selectedMediaDetails.isMultipleSelection()
												&& HiddenConditionUtils.isControlTypeListGridGallery(control.getIntControlTypeId())) {
											if (IListCollectionControlWork.class.isInstance(control.getControlAsObject())) {
												controlWork.handleControlData(selectedMediaDetails.getListResponseSelectedMedia(), "", false, "");
											}
										} else {
											controlWork.setData(String.valueOf(data));
											// 103 is an image control
											if (controlWork.getCommonHbControlDetails().getControlType() == 103
													&& HBImageView.class.isInstance(controlWork.getControlObject())) {
												HBImageView imageView = (HBImageView) controlWork.getControlObject();
												// Unlike the sibling method, no multiple-selection
												// test is made here, so a single selection with
												// files also sets the image from its first file.
												if (selectedMediaDetails != null && selectedMediaDetails.getListSelectedFiles() != null
														&& !selectedMediaDetails.getListSelectedFiles().isEmpty()) {
													imageView.setData(((File) selectedMediaDetails.getListSelectedFiles().get(0)).getAbsolutePath());
													imageView.setSelectedMediaDetails(selectedMediaDetails);
												}
											}
										}
									}
								} else {
									int idFromName = CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), receiverId);
									if (idFromName != 0) {
										View view = citCoreFragment.getFragmentViewCIT().findViewById(idFromName);
										if (view instanceof TextView) {
											((TextView) view).setText(String.valueOf(data));
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#setReceiverIdData", e.getMessage());
		}
	}

	/**
	 * Downloads the image at Url and, on HTTP 200, starts the share helper with the local image
	 * URI under request code 209; any other download status starts nothing. The Facebook listener
	 * is registered right after the download begins, so it is in place before the helper can
	 * return. For results of code 209, onShareDone receives the input params, merged with the
	 * first map of the helper's 'citresponse' JSON when there is one. An empty Url does nothing at
	 * all.
	 */
	public void facebookImageShare(@Nullable final CITControl clsCITControl, final String requestedId, final String title, @NonNull String Url, @Nullable final ArrayList<Object> inputParams) {
		if (!TextUtils.isEmpty(Url)) {
			new FileDownloader(citCoreActivity, Url, requestedId, true, "", false, new IImageDownloadListner() {
				@Override
				public void onImageDownload(DownloadedDetails downloadedDetails) {
					if (downloadedDetails.httpstatuscode == HttpURLConnection.HTTP_OK) {
						Intent facebookIntent = StartActivityConstants.getFbIntent(citCoreActivity);
						facebookIntent.setAction("com.teldavo.social.facebook.img.share");
						// A download without a content URI still starts the share, with an empty
						// image URI string.
						facebookIntent.putExtra("fb_share_image_uri", downloadedDetails.imageUri != null ? downloadedDetails.imageUri.toString() : "");
						// The title is sent both as title and as description of the shared image.
						if (!TextUtils.isEmpty(title)) {
							facebookIntent.putExtra("fb_share_title", title);
							facebookIntent.putExtra("fb_share_description", title);
						}
						citCoreActivity.startActivityForResult(facebookIntent, 209);
					}
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			citCoreActivity.setFacebookListener(new com.teldavo.thirdparty.IFBListener() {

				@Override
				public void onFacebookCallback(int requestCode, int resultCode, Intent intent) {
					try {
						String citResponse = "";
						// Starts as the caller's params and is replaced by a merged list only when
						// the helper's response parses to at least one item.
						ArrayList<Object> mArrayList = inputParams;
						if (intent != null && intent.hasExtra("citresponse")) {
							citResponse = intent.getStringExtra("citresponse");
						}
						if (!CITActivity.isEmpty(citResponse)) {
							// parse data
							HBJSONParser hbJsonParser = new HBJSONParser();
							CommonUtils commonUtils = new CommonUtils();

							// The parsed response goes through mergeSettingsData, and its first
							// element is taken as the map to merge.
							ArrayList<Object> responseList = commonUtils.mergeSettingsData(hbJsonParser.parseData(citResponse, ""));
							if (responseList != null && !responseList.isEmpty()) {
								mArrayList = CommonUtils.mergeData(inputParams, (LinkedHashMap<String, Object>) responseList.get(0));
							}
						}

						// Only results for request code 209 are handled; a result with any other
						// code reaching this listener produces no callback.
						if (requestCode == 209) {
							switch (resultCode) {
								case Activity.RESULT_CANCELED:
									// -5: the Facebook app has to be installed or updated
									if (intent != null && intent.hasExtra("responseCode")
											&& intent.getIntExtra("responseCode", 0) == -5) {
										String stringCancel = CITResourceUtils.getStringValue(getBaseActivity(), "cancel");
										String stringInstallUpdate = CITResourceUtils.getStringValue(getBaseActivity(), "cit_install_update_button_text");
										String stringInstallMessage = CITResourceUtils.getStringValue(getBaseActivity(), "cit_facebook_install_message");
										CITAlert.on(getBaseActivity()).buttonPositive(stringInstallUpdate)
												.buttonNegative(stringCancel).message(stringInstallMessage)
												.getCallBack(new CITAlertListener() {
													@Override
													public void onPerformClick(@Nullable String alerMessage, String btnTitle,
													                           int btnIndex, @Nullable String extraActionDetails,
													                           @Nullable String widgetModel) {
														// -1 is the positive button index (the
														// install/update button), so only that choice opens
														// the store page; cancel just closes the alert.
														if (-1 == btnIndex) {
															Uri uri = Uri.parse("market://details?id=com.facebook.katana");
															Intent installOrUpdateIntent = new Intent(Intent.ACTION_VIEW,
																	uri);
															getBaseActivity().startActivity(installOrUpdateIntent);
														}
													}
												}).show();
									}
									// The cancel is reported at once, without waiting for the user
									// to answer the install alert.
									citCoreFragment.onShareDone(clsCITControl, requestedId, mArrayList);
									break;
								case Activity.RESULT_OK:
									citCoreFragment.onShareDone(clsCITControl, requestedId, mArrayList);
									break;
								default:
									citCoreFragment.onShareDone(clsCITControl, requestedId, mArrayList);
									break;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}
	/**
	 * Starts the share helper directly, with no download, under request code 209. With a link it
	 * shares the link plus optional title and description; without one it shares the title as
	 * plain text. RESULT_OK reports the params merged with the helper's response, RESULT_CANCELED
	 * reports only the original params, and other result codes report nothing.
	 */
	public void facebookLinkTextShare(@Nullable final CITControl clsCITControl, final String requestedId, String linkUrl, String description, String title, final @Nullable ArrayList<Object> inputParams) {
		Intent facebookIntent = StartActivityConstants.getFbIntent(citCoreActivity);
		if (!TextUtils.isEmpty(linkUrl)) {
			facebookIntent.setAction("com.teldavo.social.facebook.link.share");
			if (!TextUtils.isEmpty(title)) {
				facebookIntent.putExtra("fb_share_title", title);
			}
			facebookIntent.putExtra("fb_share_link", linkUrl);
			if (!TextUtils.isEmpty(description)) {
				facebookIntent.putExtra("fb_share_description", description);
			}
		} else {
			// With no link the title is the whole shared text; a null title is put as a null
			// extra.
			facebookIntent.setAction("com.teldavo.social.facebook.text.share");
			facebookIntent.putExtra("fb_share_text", title);
		}
		citCoreActivity.setFacebookListener(new com.teldavo.thirdparty.IFBListener() {

			@Override
			public void onFacebookCallback(int requestCode, int resultCode, Intent intent) {
				try {
					String citResponse = "";
					ArrayList<Object> mArrayList = inputParams;
					if (intent != null && intent.hasExtra("citresponse")) {
						citResponse = intent.getStringExtra("citresponse");
					}
					if (!CITActivity.isEmpty(citResponse)) {
						// parse data
						HBJSONParser hbJsonParser = new HBJSONParser();
						CommonUtils commonUtils = new CommonUtils();

						ArrayList<Object> responseList = commonUtils.mergeSettingsData(hbJsonParser.parseData(citResponse, ""));
						if (responseList != null && !responseList.isEmpty()) {
							mArrayList = CommonUtils.mergeData(inputParams, (LinkedHashMap<String, Object>) responseList.get(0));
						}
					}

					if (requestCode == 209) {
						switch (resultCode) {
							case Activity.RESULT_OK:
								citCoreFragment.onShareDone(clsCITControl, requestedId, mArrayList);
								break;
							case Activity.RESULT_CANCELED:
								citCoreFragment.onShareDone(clsCITControl, requestedId, inputParams);
								break;
							default:
								break;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		citCoreActivity.startActivityForResult(facebookIntent, 209);
	}

	/**
	 * Builds the Google+ share intent and starts it under request code 205. The text is the
	 * description, ' \n' and the title: description 'Hi' and title 'Read' give 'Hi \nRead', and a
	 * missing description leaves just the title. With an image URL the helper starts only after
	 * the image downloads with HTTP 200, and the extra holds the original URL, not the local file;
	 * a failed download is logged and nothing starts. Any exception while setting up is logged.
	 */
	public void googlePlus(@Nullable final CITControl clsCITControl, final String requestedId, String linkUrl, final String imageUrl, String title, String description, String deepLinkId, final @Nullable ArrayList<Object> inputParams) {
		try {
			final Intent i = StartActivityConstants.getGoogleIntent(citCoreActivity);
			String urlText = !TextUtils.isEmpty(title) ? title : "";
			i.setAction("com.teldavo.social.gplus.share");
			if(!TextUtils.isEmpty(description)) {
				urlText = description + " \n" + urlText;
			}
			if (!TextUtils.isEmpty(linkUrl)) {
				i.putExtra("GooglePlusShareLink", linkUrl);
			}
			if(!TextUtils.isEmpty(deepLinkId)){
				i.putExtra("GooglePlusShareDeepLinkId", deepLinkId);
			}
			i.putExtra("GooglePlusShareText", urlText);
			if(!CITActivity.isEmpty(imageUrl)) {
				new FileDownloader(citCoreActivity, imageUrl, requestedId, true, "", false, new IImageDownloadListner() {
					@Override
					public void onImageDownload(DownloadedDetails downloadedDetails) {
						if (downloadedDetails.httpstatuscode == HttpURLConnection.HTTP_OK) {
							if (!TextUtils.isEmpty(imageUrl)) {
								i.putExtra("GooglePlusShareImageUri", imageUrl);
							}
							citCoreActivity.startActivityForResult(i, 205);
						} else {
							LOGHB.e(LOG, downloadedDetails.responseMessage);
						}
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				citCoreActivity.startActivityForResult(i, 205);
			}
			// Registered after the start request; the result is delivered later on the main
			// thread, so the listener is in place by then.
			citCoreActivity.setGooglePlusListener(new IGPlusListener() {

				@Override
				public void onGPlusCallback(int requestCode, int resultCode, Intent intent) {
					try {
						String citResponse = "";
						ArrayList<Object> mArrayList = inputParams;
						if (intent != null && intent.hasExtra("citresponse")) {
							citResponse = intent.getStringExtra("citresponse");
						}
						if (!CITActivity.isEmpty(citResponse)) {
							// parse data
							HBJSONParser hbJsonParser = new HBJSONParser();

							// Unlike the Facebook and LinkedIn shares, the parsed list is used
							// without mergeSettingsData before its first map is merged.
							ArrayList<Object> responseList = hbJsonParser.parseData(citResponse, "");
							if (responseList != null && !responseList.isEmpty()) {
								mArrayList = CommonUtils.mergeData(inputParams, (LinkedHashMap<String, Object>) responseList.get(0));
							}
						}

						// Only OK and CANCELED results of code 205 report onShareDone; other
						// result codes are dropped.
						if (requestCode == 205) {
							switch (resultCode) {
								case Activity.RESULT_OK:
									citCoreFragment.onShareDone(clsCITControl, requestedId, mArrayList);
									break;
								case Activity.RESULT_CANCELED:
									citCoreFragment.onShareDone(clsCITControl, requestedId, mArrayList);
									break;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			LOGHB.e(LOG + "#googlePlus", e.getMessage());
		}
	}

	/**
	 * Resolves the configured event name to a ThirdPartyDataSourceType and forwards it to
	 * thirdPartyApiCall; requestId is the numeric id of the calling control. '::' becomes '_' and
	 * the name is upper-cased with Locale.US, so 'FB::GET_USER_DETAILS' becomes
	 * 'FB_GET_USER_DETAILS'. isContains is checked before valueOf, so an unknown name leaves the
	 * type null instead of throwing.
	 */
	public void handleThirdPartyApiCall(int requestId, String title, ProgressBarType progressbarType, String progressbarMessage, String strEvent, @Nullable LinkedHashMap<String, Object> mapInputParams, ArrayList<Object> otherData, CONTROL_EVENTS action) {
		CITControl control = citCoreFragment.findControlByID(requestId);
		// The same conversion as for server calls, so media inputs become upload entries; the map
		// is null when there are no inputs, and the third-party branches test for that.
		LinkedHashMap<String, Object> map = getApiInputParams(mapInputParams);
		// As with server calls, loading the next page of a table suppresses the progress
		// indicator.
		if(CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE == action) {
			progressbarType = ProgressBarType.NONE;
		}
		ThirdPartyDataSourceType mType = null;
		try {
			if(!CITActivity.isEmpty(strEvent)) {
				strEvent = strEvent.replace("::", "_").trim();
				if (ThirdPartyDataSourceType.isContains(strEvent)) {
					mType = ThirdPartyDataSourceType.valueOf(strEvent.toUpperCase(Locale.US));
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		thirdPartyApiCall(control, title, map, mType, action, otherData, progressbarType, progressbarMessage);
	}

	/**
	 * Copies the inputs in their order into a new map, turning media selections into upload
	 * entries. A multiple selection is spread over numbered keys: key 'photo' with three files
	 * gives 'photo0', 'photo1' and 'photo2', holding the values of the prefix map in its key
	 * order. A single selection becomes a FileDetail carrying the file, the quality and the target
	 * size. Returns null, not an empty map, for null or empty input.
	 */
	private LinkedHashMap<String, Object> getApiInputParams(LinkedHashMap<String, Object> mapInputParams) {
		LinkedHashMap<String, Object> map = null;
		if (mapInputParams != null && mapInputParams.keySet() != null && mapInputParams.keySet().size() > 0) {
			map = new LinkedHashMap<String, Object>();
			Set<String> setInputParamKeys = mapInputParams.keySet();

			for (Object inputKey : setInputParamKeys) {
				Object inputVal = mapInputParams.get(inputKey);
				File cacheDirAppName = citCoreActivity.getCacheDir();
				if (SelectedMediaDetails.class.isInstance(inputVal)) {
					SelectedMediaDetails selectedMediaDetails = ((SelectedMediaDetails) inputVal);
					if (selectedMediaDetails.isMultipleSelection()) {
						if (selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {
							Set<String> keys = selectedMediaDetails.getMapFilesWithPrefix().keySet();
							// The counter starts at 0 for each input key, so numbering restarts
							// for every selection.
							int i = 0;
							for (String s : keys) {
								map.put((String) inputKey + i, selectedMediaDetails.getMapFilesWithPrefix().get(s));
								i++;
							}
						}
					} else {
						if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
							// A bundled resource image is first copied into the app cache
							// directory, and the selection's path is replaced by the copied name
							// so that a real file can be attached.
							if(selectedMediaDetails.isLocalResourceImage()) {
								String imageName = CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), cacheDirAppName.getAbsolutePath(),
										selectedMediaDetails.getSelectedSingleFilePath());
								// The caller's selection object is changed in place, so later
								// reads of it see the copied name.
								selectedMediaDetails.setSelectedSingleFilePath(imageName);
							}
						}else {
							// A selection without a path gets the literal path 'No Image' before
							// the FileDetail is built from it.
							selectedMediaDetails.setSelectedSingleFilePath("No Image");
						}
						FileDetail imageDetail = new FileDetail();
						imageDetail.setFile(selectedMediaDetails.getSelectedSingleFile());
						imageDetail.setQuality(selectedMediaDetails.getImageQuality());
						imageDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(),selectedMediaDetails.getImageRequiredHeight());
						map.put((String) inputKey, imageDetail);
					}
				} else {
					// Values that are not media selections are copied across unchanged.
					map.put((String) inputKey, inputVal);
				}
			}
		}
		return map;
	}

	/**
	 * get facebook friend list
	 */
	public void callFacebookFriendListTP(@Nullable final CITControl citControl, @NonNull final String controlGFPID, @Nullable final CONTROL_EVENTS thirdPartyCallFromEvent, @Nullable final ArrayList<Object> inputData) {
		try {
			if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
				// -1000 is the code onApiError treats as no connection, so the alert it shows uses
				// the no-network text.
				String msg = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage();
				getCitCoreFragment().onApiError(citControl, controlGFPID, -1000, msg, thirdPartyCallFromEvent, inputData);
				return;
			}
			Intent facebookIntent = StartActivityConstants.getFbIntent(citCoreActivity);
			facebookIntent.setAction("com.teldavo.social.facebook.friends.list");
			citCoreActivity.setFacebookListener(new com.teldavo.thirdparty.IFBListener() {
				@Override
				public void onFacebookCallback(int requestCode, int resultCode, Intent intent) {
					if (intent != null && intent.hasExtra("citresponse")) {
						String citResponse = intent.getStringExtra("citresponse");
						HBJSONParser hbJsonParser = new HBJSONParser();
						ArrayList<Object> mArrayList = hbJsonParser.parseData(citResponse);
						if (resultCode == Activity.RESULT_OK) {
							citCoreFragment.onApiSuccess(citControl, controlGFPID, citResponse, mArrayList, thirdPartyCallFromEvent, inputData);
						}
					}
				}
			});
			citCoreActivity.startActivityForResult(facebookIntent, 209);
		} catch (Exception e) {
			LOGHB.e(LOG + "#callFacebookFriendListTP", e.getMessage());
		}
	}

	/**
	 * get facebook user data
	 */
	public void callFacebookUserDetailsTP(@Nullable final CITControl citControl, @NonNull final String controlGFPID, @Nullable final CONTROL_EVENTS thirdPartyCallFromEvent, @Nullable final ArrayList<Object> inputData) {
		try {
			if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
				String msg = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage();
				getCitCoreFragment().onApiError(citControl, controlGFPID, -1000, msg, thirdPartyCallFromEvent, inputData );
				return;
			}
			Intent facebookIntent = StartActivityConstants.getFbIntent(citCoreActivity);
			facebookIntent.setAction("com.teldavo.social.facebook.login");
			citCoreActivity.setFacebookListener(new com.teldavo.thirdparty.IFBListener() {
				@Override
				public void onFacebookCallback(int requestCode, int resultCode, Intent intent) {
					if (intent != null && intent.hasExtra("citresponse")) {
						String citResponse = intent.getStringExtra("citresponse");
						HBJSONParser hbJsonParser = new HBJSONParser();
						ArrayList<Object> mArrayList = hbJsonParser.parseData(citResponse);
						if (resultCode == Activity.RESULT_OK) {
							citCoreFragment.onApiSuccess(citControl, controlGFPID, citResponse, mArrayList, thirdPartyCallFromEvent, inputData == null ? new ArrayList<Object>() : inputData);
						}
					}
				}
			});
			citCoreActivity.startActivityForResult(facebookIntent, 209);
		} catch (Exception e) {
			LOGHB.e(LOG + "#callFacebookUserDetailsTP", e.getMessage());
		}
	}

	/**
	 * get google plus user data
	 */
	public void callGooglePlusUserDetails(@Nullable final CITControl citControl, @NonNull final String controlGFPID, @Nullable final CONTROL_EVENTS thirdPartyCallFromEvent, @Nullable final ArrayList<Object> inputData) {
		try {
			Intent googleIntent = StartActivityConstants.getGoogleIntent(citCoreActivity);
			googleIntent.setAction("com.teldavo.social.gplus.login");
			citCoreActivity.setGooglePlusListener(new IGPlusListener() {
				@Override
				public void onGPlusCallback(int requestCode, int resultCode, Intent intent) {
					if (intent != null && intent.hasExtra("citresponse")) {
						String citResponse = intent.getStringExtra("citresponse");
						HBJSONParser hbJsonParser = new HBJSONParser();
						ArrayList<Object> mArrayList = hbJsonParser.parseData(citResponse);
						if (resultCode == Activity.RESULT_OK) {
							citCoreFragment.onApiSuccess(citControl, controlGFPID, citResponse, mArrayList, thirdPartyCallFromEvent, inputData);
						}
					}
				}
			});
			citCoreActivity.startActivityForResult(googleIntent, 205);
		} catch (Exception e) {
			LOGHB.e(LOG + "#callGooglePlusUserDetails", e.getMessage());
		}
	}

	/**
	 * Runs the request against the local database through LocalWS instead of the network. The
	 * activity's loading dialog is used when it supplies one; otherwise a cancelable
	 * ProgressDialog is shown, but only for the DEFAULT type. The chosen dialog travels in
	 * LocalApiParams so the callback can hide it. The result goes to onDataBaseCallResponse with
	 * the request URL as the request id.
	 */
	public void localApiCall(@Nullable CITControl clsControlWidget, String strDataSourceKey, @Nullable String strBaseUrl, @NonNull String wsUrl, final ProgressBarType type, @Nullable String default_msg, @Nullable LinkedHashMap<String, Object> mapInputParams, final ArrayList<Object> otherData, final CONTROL_EVENTS actionsfromEvent) {
		try {
			Dialog dialog = citCoreActivity.getLoadingDialog(wsUrl, type, default_msg);
			final LocalApiParams apiParams = new LocalApiParams();
			apiParams.actionEvents = actionsfromEvent;
			apiParams.urlBase = strBaseUrl;
			apiParams.strDataSourceKey = strDataSourceKey;
			apiParams.progressType = type;

			// The two dialog fields are separate: pd holds the fallback ProgressDialog and dialog
			// the activity's own, and at most one is set.
			if ((dialog == null) && type == ProgressBarType.DEFAULT) {
				ProgressDialog pd = new ProgressDialog(citCoreActivity);
				pd.setMessage(default_msg);
				pd.setCancelable(true);
				pd.show();
				apiParams.pd = pd;
			} else if (dialog != null) {
				dialog.show();
				apiParams.dialog = dialog;
			}

			apiParams.wsUrl = wsUrl;
			apiParams.dbManager = citCoreActivity.getDbManager();
			apiParams.clsControlWidget = clsControlWidget;
			apiParams.mapInputParams = mapInputParams;

			LocalWS localWS = new LocalWS(citCoreActivity);
			localWS.executeLocalWs(new ILocalWsListner() {

				@Override
				public void onLocalWsCallback(String requestUrl,
				                              String statusCode, ArrayList<Object> dicData, String strData,
				                              CITControl clsControlWidget,
				                              CONTROL_EVENTS events, LocalApiParams params) {
					try {
						// Hiding is guarded on its own, so a failure there is logged and the
						// response is still delivered.
						params.hideDialog();
					} catch (Exception e) {
						LOGHB.e(LOG + "#onLocalWsCallback", e.getMessage());
					}
					// The event passed on is the one captured from the caller, not the events
					// argument of the callback.
					onDataBaseCallResponse(clsControlWidget, requestUrl,
							strData, dicData, actionsfromEvent, otherData);
				}
			}, apiParams);
		} catch (Exception e) {
			LOGHB.e(LOG + "#localApiCall", e.getMessage());
		}
	}

	/**
	 * show alert
	 */
	public void showAlertMain(@Nullable CITControl citControl, final String requestID, final @Nullable String title, final @NonNull String message, @Nullable String titleColor, @Nullable String messageColor, @Nullable String backgroundColor, int fontSize, @Nullable final String positiveButtonTitle,
	                          String positiveButtonTitleColor, @Nullable String positiveButtonTitleSize, @Nullable String positiveButtonTitleStyle, @Nullable String positiveButtonDefaultImage, String positiveButtonSelectedImage,
	                          @NonNull final CITAlertListener listener, boolean isSubTitle, ArrayList<Object> inputParams) {
		// Forwards to the inherited showAlert. The argument order differs: the positive button's
		// default and selected images come before its title size and style.
		showAlert(citControl, requestID, title, message, titleColor, messageColor, backgroundColor, fontSize, positiveButtonTitle, positiveButtonTitleColor, positiveButtonDefaultImage, positiveButtonSelectedImage, positiveButtonTitleSize, positiveButtonTitleStyle, listener, isSubTitle, inputParams);
	}

	/**
	 * Navigate to new page using push or pop button config
	 *
	 * @param nextLayout              - layout to navigate
	 * @param fragment                - fragment to show, loaded from the layout when null
	 * @param animation               - animation required or not
	 * @param reqId                   - request id
	 * @param bundleForNextPage       - data to pass
	 * @param reloadIfPageOnBackStack - flag to check back stack
	 * @param isPop                   - flag for layout
	 * @param isSplash                - flag for splash screen
	 */
	public void navigate(@NonNull String nextLayout, CITCoreFragment fragment, boolean animation, @Nullable String reqId, Bundle bundleForNextPage, boolean reloadIfPageOnBackStack, boolean isPop, boolean isSplash) {
		// Stops any swipe refresh, closes an open side menu and custom dialog, then decides how to
		// show nextLayout. 'cit_tabBar' launches the tab host. 'cit_side_panel' sets up the side
		// panel and calls navigate again with the center layout. Any other name is pushed, inside
		// the current tab when the screen type is 'cit-tab-content' and this is not a splash.
		// reloadIfPageOnBackStack picks the push variants that pop back to a page already on the
		// stack. Exceptions are logged only.
		try {
			dismissSwipeRefreshing();
			if (CITActivity.isEmpty(nextLayout)) {
				LOGHB.e("onRedirect", "Screen Name is not specified");
				return;
			}
			CITCoreFragment cITCoreFragment = null;

			// Without a fragment from the caller, the activity builds one from the layout name.
			if (fragment == null) {
				cITCoreFragment = citCoreActivity.getFragmentFromLayout(nextLayout);
			} else {
				cITCoreFragment = fragment;
			}

			// The left menu is toggled closed and the right one hidden, so the new page is not
			// covered by an open panel.
			if (citCoreActivity.getSlidingMenu() != null) {                //if not null then only show content
				if (citCoreActivity.getSlidingMenu().isMenuShowing()) {    //if left is showing then do toggle
					citCoreActivity.getSlidingMenu().toggle();
				} else if (citCoreActivity.getSlidingMenu().isSecondaryMenuShowing()) {    //if right is showing then show content
					citCoreActivity.getSlidingMenu().showContent();
				}
			}


			dismissCustomDialogOnRedirect();
			String mFragmentLayoutNameWithScreenType = citCoreFragment.getFragmentLayoutName();
			String mFragmentScreenType = citCoreFragment.getFragmentScreenType();

			// A splash screen is never kept for popping back, so isPop is forced off when
			// navigating away from it.
			if (citCoreFragment.isSplashScreen()) {
				isPop = false;
			}

			// When the current fragment is a left or right slide panel, the center fragment's
			// layout name and screen type are used instead, so a push made from a panel lands as
			// if made from the center screen.
			if ("left-slide-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType()) || "right-slide-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType())) {
				if (getBaseActivity().getCenterCoreFragment() != null) {
					mFragmentLayoutNameWithScreenType = getBaseActivity().getCenterCoreFragment().getFragmentLayoutName();
					mFragmentScreenType = getBaseActivity().getCenterCoreFragment().getFragmentScreenType();
				}
			}

			nextLayout.toLowerCase(Locale.US);

			if ("cit_tabBar".equalsIgnoreCase(nextLayout)) {
				citCoreActivity.launchTabHostFromConfig();

			} else if ("cit_side_panel".equalsIgnoreCase(nextLayout)) {
				citCoreActivity.initializeSidePanelProperties();
				// The center layout must not itself be 'cit_side_panel', since navigate below
				// would then be called with the same name again; the method returns when the
				// configuration dialog call reports true.
				if ("cit_side_panel".equalsIgnoreCase(citCoreActivity.getApp().getCenterPanelLayoutName())) {
					if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", "Please check Side Panel configuration.Center screen related configuration missing.")) {
						return;
					}
				}
				navigate(citCoreActivity.getApp().getCenterPanelLayoutName(), null, animation, reqId, bundleForNextPage, reloadIfPageOnBackStack, isPop, isSplash);

			} else if (reloadIfPageOnBackStack) {
				if ("cit-tab-content".equalsIgnoreCase(mFragmentScreenType) && !isSplash) {
					citCoreActivity.pushInsideTabButPopIfLoaded(nextLayout, cITCoreFragment, bundleForNextPage, mFragmentLayoutNameWithScreenType, reloadIfPageOnBackStack, isPop, animation, reqId);
				} else {
					// Animation is used only outside tab content; inside tabs the push variant
					// above takes the flag as given.
					boolean checkAnimation = !"cit-tab-content"
							.equalsIgnoreCase(mFragmentScreenType) && animation;
					// This branch passes the current fragment's own layout name, not the center
					// name worked out above.
					citCoreActivity.pushButPopIfLoaded(nextLayout, cITCoreFragment, bundleForNextPage, getCitCoreFragment() != null ? getCitCoreFragment().getFragmentLayoutName() : "", reloadIfPageOnBackStack, isPop, checkAnimation, "");
				}
			} else {
				if ("cit-tab-content".equalsIgnoreCase(mFragmentScreenType) && !isSplash) {
					citCoreActivity.pushInsideTab(nextLayout, cITCoreFragment, bundleForNextPage, mFragmentLayoutNameWithScreenType, isPop, animation, reqId);
				} else {
					citCoreActivity.push(nextLayout, cITCoreFragment, bundleForNextPage, mFragmentLayoutNameWithScreenType, isPop, animation, reqId);
				}
			}

		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
	}

	/**
	 * Performs one side-panel action; a null property does nothing. CHANGE_CENTER_PANEL closes any
	 * open menu and then replaces the center screen with changeCenterPanelscreenName, carrying
	 * data collected from the bundle. CHANGE_CENTER_PANEL_ONLY, and CHANGE_CENTER_PANEL when no
	 * sliding menu exists, only record the new center layout name on the application. The show
	 * actions create and open a panel, reloading it after a language change.
	 * DISABLE_CENTER_PANEL_GESTURE switches touch mode, and the close actions show the content.
	 */
	public void changeSidePanelProperties(@Nullable final CITControl clsCITControl, @Nullable ConfigTags.SidePanelProperty property,
	                                      @Nullable final String changeCenterPanelscreenName, @Nullable CITCoreFragment fragment,
	                                      final Bundle bundleForCenterPanel, boolean disableGesture, final ArrayList<Object> inputParams) {
		if (property == null) {
			return;
		}
		CITCoreFragment sidePanelFragment = null;
		boolean reloadSidePanel;
		switch (property) {
			case CHANGE_CENTER_PANEL_ONLY:
				// Both center-panel actions need a screen name; without one they return before the
				// center layout is changed.
				if (TextUtils.isEmpty(changeCenterPanelscreenName)) {
					return;
				}
				break;
			case CHANGE_CENTER_PANEL:
				if (TextUtils.isEmpty(changeCenterPanelscreenName)) {
					return;
				}
				if (getBaseActivity().getSlidingMenu() == null) {
					break;
				}
				dismissCustomDialogOnRedirect();
				if (getBaseActivity().getSlidingMenu() != null && getBaseActivity().getSlidingMenu().isMenuShowing()) {
					getBaseActivity().getSlidingMenu().toggle();
				}
				if (getBaseActivity().getSlidingMenu() != null && getBaseActivity().getSlidingMenu().isSecondaryMenuShowing()) {
					getBaseActivity().getSlidingMenu().showContent();
				}
				// let the side panel close before changing the center screen
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Bundle bundle = bundleForCenterPanel;
						Map<String, Object> map = new LinkedHashMap<String, Object>();
						// Bundle data is collected through the current generator fragment's
						// control data handler only when the current fragment is a
						// CITCoreFragment; otherwise an empty map is passed on.
						if (CITCoreFragment.class.isInstance(getBaseActivity().getCurrentFragment())) {
							CITGeneratorFragment coreFragment = getBaseActivity().getCoreFragment();
							if (coreFragment.getControlDataHandler() != null) {
								map = coreFragment.getControlDataHandler().getDataInBundle(bundle);
							}
						}
						// The tab bar is shown only if the visible screen is not already tab
						// content: the top screen is popped and onRedirect shows the tab bar. When
						// tab content is visible nothing changes.
						if ("cit_tabBar".equalsIgnoreCase(changeCenterPanelscreenName)) {
							if (!"cit-tab-content".equalsIgnoreCase(getBaseActivity().getVisibleFragment().getFragmentScreenType())) {
								getBaseActivity().pop(null);
								onRedirect(clsCITControl, changeCenterPanelscreenName, false, "", bundle, map, false, true, false, inputParams);
							}
						} else {
							// Any other name gets a new fragment that receives the collected data
							// as previous-page data and is pushed without animation.
							CITGeneratorFragment fragmentFromLayout = citCoreActivity.getFragmentFromLayout(changeCenterPanelscreenName);
							fragmentFromLayout.setMapPreviousPageData(map);
							getBaseActivity().push(changeCenterPanelscreenName, fragmentFromLayout, bundle, null, false, false, "push");
						}
					}
				}, 350L);
				// Returns instead of breaking, so the application's center layout name is not
				// updated by this path.
				return;
			case LEFT_PANEL_SHOW:
				dismissCustomDialogOnRedirect();
				// Panel details are built from the configuration when they are missing or have no
				// layout name.
				if (citCoreActivity.getApp().getLeftSlidePanelDetails() == null
						|| CITActivity.isEmpty(citCoreActivity.getApp().getLeftSlidePanelDetails().getLayoutName())) {
					citCoreActivity.initializeSidePanelProperties();
				}
				// A panel is reloaded only when the app language has changed and the panel's
				// layout is not yet listed in appLangChangeMap.
				reloadSidePanel = getBaseActivity().appLanguageChange
						&& !CITCoreActivity.appLangChangeMap.containsKey(getBaseActivity().getApp().getLeftSlidePanelDetails().getLayoutName());
				if (reloadSidePanel) {
					// The panel fragment is read before pushSlidePanel and passed to
					// reloadSidePanelFragment after the menu opens.
					sidePanelFragment = (CITCoreFragment) citCoreActivity.getApp().getLeftSlidePanelDetails().getSidePanelFragment();
				}
				// The sliding menu is created only when none exists and the panel has a layout
				// name; with neither, nothing opens.
				if (getBaseActivity().getSlidingMenu() == null && !TextUtils.isEmpty(getApp().getLeftSlidePanelDetails().getLayoutName())) {
					getBaseActivity().pushSlidePanel(getApp().getLeftSlidePanelDetails());
				}
				if (getBaseActivity().getSlidingMenu() != null) {
					getBaseActivity().getSlidingMenu().showMenu();
				}
				if (reloadSidePanel) {
					getBaseActivity().reloadSidePanelFragment(sidePanelFragment);
				}
				return;
			case RIGHT_PANEL_SHOW:
				dismissCustomDialogOnRedirect();
				if (citCoreActivity.getApp().getRightSlidePanelDetails() == null
						|| CITActivity.isEmpty(citCoreActivity.getApp().getRightSlidePanelDetails().getLayoutName())) {
					citCoreActivity.initializeSidePanelProperties();
				}
				reloadSidePanel = getBaseActivity().appLanguageChange
						&& !CITCoreActivity.appLangChangeMap.containsKey(getBaseActivity().getApp().getRightSlidePanelDetails().getLayoutName());
				if (reloadSidePanel) {
					sidePanelFragment = (CITCoreFragment) citCoreActivity.getApp().getRightSlidePanelDetails().getSidePanelFragment();
				}
				if (getBaseActivity().getSlidingMenu() == null && !TextUtils.isEmpty(getApp().getRightSlidePanelDetails().getLayoutName())) {
					getBaseActivity().pushSlidePanel(getApp().getRightSlidePanelDetails());
				}
				if (getBaseActivity().getSlidingMenu() != null) {
					// Opens the right-hand panel; the argument passed is true, while the left
					// panel uses showMenu without one.
					getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
				}
				if (reloadSidePanel) {
					getBaseActivity().reloadSidePanelFragment(sidePanelFragment);
				}
				return;
			case DISABLE_CENTER_PANEL_GESTURE:
				if (getBaseActivity().getSlidingMenu() != null) {
					// touch mode 2 turns the gesture off, 0 allows it from the margin
					getBaseActivity().getSlidingMenu().setTouchModeAbove(disableGesture ? 2 : 0);
				}
				return;
			case CLOSE_LEFT_PANEL:
			case CLOSE_RIGHT_PANEL:
				dismissCustomDialogOnRedirect();
				if (getBaseActivity().getSlidingMenu() != null) {
					getBaseActivity().getSlidingMenu().showContent(true);
				}
				return;
			default:
				return;
		}
		// Reached only from the two center-panel cases that break out of the switch; every other
		// case returns first.
		clsBaseApplication.setCenterPanelLayout(changeCenterPanelscreenName);
	}

	/**
	 * With an image URL, checks that WhatsApp is installed and redirects to it if not. Otherwise
	 * it downloads the image and shares it with the title once the download returns HTTP 200; a
	 * failed download is logged. Without an image, the title alone is shared as text, empty when
	 * null. Nothing is reported back to the fragment.
	 */
	public void whatsAppSharing(String requestId, final String title, String imageUrl) {
		try {
			if(!CITActivity.isEmpty(imageUrl)) {
				final String shareText = title;
				final WhatsAppUtils whatsAppUtils = new WhatsAppUtils(citCoreActivity);
				if (!whatsAppUtils.appInstalledOrNot()) {
					whatsAppUtils.redirectTowhatsApp();
				} else {
					new FileDownloader(citCoreActivity, imageUrl, requestId, true, "", false, new IImageDownloadListner() {
						@Override
						public void onImageDownload(DownloadedDetails downloadedDetails) {
							if (downloadedDetails.httpstatuscode == HttpURLConnection.HTTP_OK) {
								// A new WhatsAppUtils is made inside the callback; the earlier
								// instance is only used for the install check.
								new WhatsAppUtils(citCoreActivity).shareImage(shareText, downloadedDetails.file);
							} else {
								LOGHB.e(LOG, downloadedDetails.responseMessage);
							}
						}
					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}else{
				WhatsAppUtils whatsAppUtils = new WhatsAppUtils(citCoreActivity);
				whatsAppUtils.shareText(CITActivity.isEmpty(title) ? "" : title);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#whatsAppSharing", e.getMessage());
		}
	}

	/**
	 * logout from facebook/twitter/linkedin/instagram
	 *
	 * @param action
	 */
	public void logoutFromSocialMedia(String action) {
		// Maps a configured action name, ignoring case, to a logout broadcast action; any other
		// name returns without sending. The intent has no target component, so whichever receivers
		// are registered for that action handle it.
		Intent intent = new Intent();
		String mAction = null;
		if ("clear_fb_session".equalsIgnoreCase(action)) {
			mAction = "com.teldavo.social.facebook.logout";
		} else if ("clear_twitter_session".equalsIgnoreCase(action)) {
			mAction = "com.teldavo.social.twitter.logout";
		} else if ("clear_linkedin_session".equalsIgnoreCase(action)) {
			mAction = "com.teldavo.social.linkedin.logout";
		} else if ("clear_instagram_session".equalsIgnoreCase(action)) {
			mAction = "com.teldavo.social.instagram.logout";
		} else {
			return;
		}
		intent.setAction(mAction);
		// Only the Twitter and LinkedIn broadcasts carry the log flag; the Facebook and Instagram
		// ones go without it.
		if(!"com.teldavo.social.facebook.logout".equalsIgnoreCase(mAction) && !"com.teldavo.social.instagram.logout".equalsIgnoreCase(mAction)) {
			intent.putExtra("log_enable", LOGHB.ENABLE_LOG);
		}
		citCoreActivity.sendBroadcast(intent);
	}

	/**
	 * share on linked in
	 */
	public void shareToLinkedIn(@Nullable final CITControl clsCITControl, final String requestedId, @NonNull SocialApplicationDetails socialApplicationDetails, String title, String description, String imageUrl, String comment, String link, String visibility, final ArrayList<Object> inputParams) {
		// Needs consumer key, secret and callback URL, or it shows an alert and stops. The content
		// is chosen in order. An http or https image URL shares comment, title, link, description
		// and image. An image URL of another scheme shares nothing. With no image, a link shares
		// the link fields. With neither, only the title is shared. Visibility defaults to
		// 'anyone'. The listener is registered in every case, and OK or CANCELED results under
		// code 207 report onShareDone.
		try {
			if (CITActivity.isEmpty(socialApplicationDetails.callbackUrl) || CITActivity.isEmpty(socialApplicationDetails.consumerKey) || CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey)) {
				CITAlert.on(citCoreActivity).message("Consumer Key,Secrete Key And Callback url required").title("")
						.buttonPositive(CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok")).show();
				return;
			}
			Intent LinkedInIntent = StartActivityConstants.getLinkedInIntent(citCoreActivity);
			visibility = CITActivity.isEmpty(visibility) ? "anyone" : visibility;
			// The share extras use the 'twitter_share_' key names for this LinkedIn helper too.
			LinkedInIntent.putExtra("twitter_share_visibility", visibility);
			LinkedInIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
			LinkedInIntent.putExtra("com.torririo.linkedin.apikey", socialApplicationDetails.consumerKey);
			LinkedInIntent.putExtra("com.torririo.linkedin.redirecturl", socialApplicationDetails.callbackUrl);
			LinkedInIntent.putExtra("com.torririo.linkedin.secretkey", socialApplicationDetails.consumerSecreteKey);
			if(!CITActivity.isEmpty(imageUrl)){
				if (URLUtil.isHttpsUrl(imageUrl) || URLUtil.isHttpUrl(imageUrl)) {
					LinkedInIntent.setAction("com.teldavo.social.linkedin.share");
					LinkedInIntent.putExtra("cit_requestId_control_id", requestedId);
					LinkedInIntent.putExtra("twitter_share_comment", !CITActivity.isEmpty(comment) ? comment : "");
					LinkedInIntent.putExtra("twitter_share_title", !CITActivity.isEmpty(title) ? title : "");
					LinkedInIntent.putExtra("twitter_share_link", !CITActivity.isEmpty(link) ? link : "");
					LinkedInIntent.putExtra("twitter_share_description", !CITActivity.isEmpty(description) ? description : "");
					if(!CITActivity.isEmpty(imageUrl) && (URLUtil.isHttpsUrl(imageUrl) || URLUtil.isHttpUrl(imageUrl))) {
						LinkedInIntent.putExtra("twitter_share_image_link", imageUrl);
					}
					citCoreActivity.startActivityForResult(LinkedInIntent, 207);
				}
			}else if(!CITActivity.isEmpty(link)) {
				LinkedInIntent.setAction("com.teldavo.social.linkedin.share");
				LinkedInIntent.putExtra("cit_requestId_control_id", requestedId);
				LinkedInIntent.putExtra("twitter_share_comment", !CITActivity.isEmpty(comment) ? comment : "");
				LinkedInIntent.putExtra("twitter_share_title", !CITActivity.isEmpty(title) ? title : "");
				LinkedInIntent.putExtra("twitter_share_link", !CITActivity.isEmpty(link) ? link : "");
				LinkedInIntent.putExtra("twitter_share_description", !CITActivity.isEmpty(description) ? description : "");
				citCoreActivity.startActivityForResult(LinkedInIntent, 207);
			}else if (!CITActivity.isEmpty(title)) {
				LinkedInIntent.setAction("com.teldavo.social.linkedin.share");
				LinkedInIntent.putExtra("cit_requestId_control_id", requestedId);
				LinkedInIntent.putExtra("twitter_share_title", !CITActivity.isEmpty(title) ? title : "");
				citCoreActivity.startActivityForResult(LinkedInIntent, 207);
			}

			citCoreActivity.setLinkedInListener(new ILinkedInListener() {

				@Override
				public void onLinkedInCallback(int requestCode, int resultCode, Intent intent) {
					String citResponse = "";
					ArrayList<Object> mArrayList = inputParams;
					if (intent != null && intent.hasExtra("citresponse")) {
						citResponse = intent.getStringExtra("citresponse");
					}
					if (!CITActivity.isEmpty(citResponse)) {
						// parse data
						HBJSONParser hbJsonParser = new HBJSONParser();
						CommonUtils commonUtils = new CommonUtils();

						ArrayList<Object> responseList = commonUtils.mergeSettingsData(hbJsonParser.parseData(citResponse, ""));
						if (responseList != null && !responseList.isEmpty()) {
							// The helper's first response map is merged into the caller's params,
							// as in the Facebook share.
							mArrayList = CommonUtils.mergeData(inputParams, (LinkedHashMap<String, Object>) responseList.get(0));
						}
					}

					if (requestCode == 207 && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
						citCoreFragment.onShareDone(clsCITControl, requestedId, mArrayList);
					}
				}
			});

		} catch (Exception e) {
			LOGHB.e(LOG + "#shareToLinkedIn", e.getMessage());
		}
	}

	/**
	 * callLinkedInUserDetailsAPI while login
	 */
	public void callLinkedInUserDetailsAPI(@Nullable final CITControl citControl, @NonNull final String controlGFPID, @Nullable  final SocialApplicationDetails socialApplicationDetails, @Nullable final CONTROL_EVENTS thirdPartyCallFromEvent, final @Nullable ArrayList<Object> inputData) {
		if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
			String msg = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage();
			getCitCoreFragment().onApiError(citControl, controlGFPID, -1000, msg, thirdPartyCallFromEvent, inputData);
			return;
		}

		Intent linkedInIntent = StartActivityConstants.getLinkedInIntent(citCoreActivity);

		linkedInIntent.setAction("com.teldavo.social.linkedin.user.details");


		// The flag ends up true only when credentials are missing both from the arguments and from
		// the manifest.
		boolean isExtraLoggedUserDetails = false;
		if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey) && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey) && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl)) {
			isExtraLoggedUserDetails = false;
		}else{
			isExtraLoggedUserDetails = true;
		}
		if (!isExtraLoggedUserDetails) {
			linkedInIntent.putExtra("com.torririo.linkedin.apikey", socialApplicationDetails.consumerKey);
			linkedInIntent.putExtra("com.torririo.linkedin.redirecturl", socialApplicationDetails.callbackUrl);
			linkedInIntent.putExtra("com.torririo.linkedin.secretkey", socialApplicationDetails.consumerSecreteKey);
		} else if (StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
			isExtraLoggedUserDetails = false;
		}
		if (isExtraLoggedUserDetails) {
			String mThirdPartyName = "LinkedIn";
			String msg = String.format("Please check %s third party settings. %s third party configuration is not proper.", mThirdPartyName, mThirdPartyName);
			if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", msg)) {
				return;
			}
		}

		citCoreActivity.setLinkedInListener(new ILinkedInListener() {

			@Override
			public void onLinkedInCallback(int requestCode, int resultCode, Intent intent) {

				if(intent != null && intent.hasExtra("citresponse")){
					String citResponse = intent.getStringExtra("citresponse");
					HBJSONParser hbJsonParser =new HBJSONParser();
					ArrayList<Object> mArrayList =hbJsonParser.parseData(citResponse);
					if (resultCode == Activity.RESULT_OK) {
						citCoreFragment.onApiSuccess(citControl, controlGFPID, citResponse, mArrayList, thirdPartyCallFromEvent, inputData);
					}
				}
			}
		});

		citCoreActivity.startActivityForResult(linkedInIntent, 207);
	}

	/**
	 * share a tweet on twitter
	 */
	public void twitter(@Nullable final CITControl clsCITControl, final String requestedId, final @Nullable SocialApplicationDetails socialApplicationDetails, final String linkUrl, String imageUrl, final String title, final ArrayList<Object> inputParams) {
		if (CITActivity.isEmpty(socialApplicationDetails.callbackUrl) || CITActivity.isEmpty(socialApplicationDetails.consumerKey) || CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey)) {
			CITAlert.on(citCoreActivity).message("Consumer Key,Secrete Key And Callback url required").title("")
					.buttonPositive(CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok")).show();
			return;
		}
		final Intent twitterIntent = StartActivityConstants.getTwitterIntent(citCoreActivity);
		twitterIntent.setPackage(citCoreActivity.getPackageName());
		twitterIntent.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
		twitterIntent.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
		twitterIntent.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);
		if (!CITActivity.isEmpty(linkUrl) || !CITActivity.isEmpty(imageUrl) || !CITActivity.isEmpty(title)) {
			citCoreActivity.setTwitterListener(new ITwitterListener() {
				@Override
				public void onTwitterCallback(int requestCode, int resultCode, Intent intent) {
					// Starts empty rather than as the caller's params, but onShareDone is called
					// only after it has been replaced by the merged list.
					ArrayList<Object> mArrayList = new ArrayList<Object>();
					if (requestCode == 210) {
						String citResponse = "";
						if (intent != null && intent.hasExtra("citresponse")) {
							citResponse = intent.getStringExtra("citresponse");
						}

						if (!CITActivity.isEmpty(citResponse)) {
							// parse data
							HBJSONParser hbJsonParser = new HBJSONParser();
							CommonUtils commonUtils = new CommonUtils();

							ArrayList<Object> responseList = commonUtils.mergeSettingsData(hbJsonParser.parseData(citResponse, ""));
							if (responseList != null && !responseList.isEmpty()) {
								mArrayList = CommonUtils.mergeData(inputParams, (LinkedHashMap<String, Object>) responseList.get(0));
							}
							citCoreFragment.onShareDone(clsCITControl, requestedId, mArrayList);
						}
					}
				}
			});
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			new FileDownloader(citCoreActivity, imageUrl, requestedId, true, "", false, new IImageDownloadListner() {
				@Override
				public void onImageDownload(final DownloadedDetails downloadedDetails) {
					if (downloadedDetails.httpstatuscode == HttpURLConnection.HTTP_OK) {
						twitterIntent.setAction("com.teldavo.social.twitter.tweet.image");
						twitterIntent.putExtra("twitter_share_image_uri", downloadedDetails.file.getAbsolutePath());

						// The text is the link, ' \n' and the title. A title 'Hi' with no link
						// gives ' \nHi', since the separator is added even when the link part is
						// empty.
						String shareText = !TextUtils.isEmpty(linkUrl) ? linkUrl : "";

						shareText = !TextUtils.isEmpty(title) ? shareText + " \n" + title  : shareText;
						twitterIntent.putExtra("twitter_share_text", shareText);
						citCoreActivity.startActivityForResult(twitterIntent,210);
					}
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			if (!TextUtils.isEmpty(linkUrl)) {
				twitterIntent.setAction("com.teldavo.social.twitter.tweet.link");
				// For a link tweet with a title, link L and title T give 'L \nT' under the link
				// key.
				String shareText = !TextUtils.isEmpty(title) ? linkUrl + " \n" + title : linkUrl;
				twitterIntent.putExtra("twitter_share_link", shareText);
			} else {
				twitterIntent.setAction("com.teldavo.social.twitter.tweet.text");
				// With nothing to share, a text tweet with an empty string is still started,
				// though no listener was registered for it.
				twitterIntent.putExtra("twitter_share_link", TextUtils.isEmpty(title) ? "" : title);
			}
			citCoreActivity.startActivityForResult(twitterIntent, 210);
		}
	}

	/**
	 * Fetches tweets for the screen name in mapInput. It reports -1000 when offline, checks
	 * credentials as the other Twitter calls do, and stops with a configuration dialog when no
	 * screen name is given. A 'next_cursor' value is passed on to fetch the following page. The
	 * helper runs under request code 210, and a RESULT_OK result that carries 'citresponse'
	 * reaches onApiSuccess.
	 */
	public void callTweetListAPI(@Nullable final CITControl citControl, @NonNull final String controlGFPID, final LinkedHashMap<String, Object> mapInput, @Nullable final SocialApplicationDetails socialApplicationDetails, @Nullable final CONTROL_EVENTS thirdPartyCallFromEvent, final @Nullable ArrayList<Object> inputData) {
		try {
			if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
				String msg = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage();
				getCitCoreFragment().onApiError(citControl, controlGFPID, -1000, msg, thirdPartyCallFromEvent, inputData);
				return;
			}
			Intent twitterIntent = StartActivityConstants.getTwitterIntent(citCoreActivity);
			twitterIntent.setAction("com.teldavo.social.twitter.search");
			twitterIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
			boolean isExtraTwitterDetails = false;
			// The same credential rule as the LinkedIn call: arguments first, then the manifest,
			// then the dialog's answer.
			if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey) && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey) && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl)) {
				isExtraTwitterDetails = false;
			} else {
				isExtraTwitterDetails = true;
			}
			if (!isExtraTwitterDetails) {
				twitterIntent.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
				twitterIntent.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
				twitterIntent.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);
			} else if (StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
				isExtraTwitterDetails = false;
			}
			if (isExtraTwitterDetails) {
				String mThirdPartyName = "Twitter";
				String msg = String.format("Please check %s third party settings. %s third party configuration is not proper.", mThirdPartyName, mThirdPartyName);
				if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", msg)) {
					return;
				}
			}
			String mScreenName = "";
			String mNextCursor = "";
			if (mapInput != null) {
				mScreenName = mapInput.containsKey("screen_name") ? String.valueOf(mapInput.get("screen_name")) : "";
				mNextCursor = mapInput.containsKey("next_cursor") ? String.valueOf(mapInput.get("next_cursor")) : "";
			}
			if (CITActivity.isEmpty(mScreenName)) {
				String msg = "Please check Get Tweets third party API configuration of T.Screen name not found to search.";
				if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", msg)) {
					return;
				}
			}
			twitterIntent.putExtra("twitter_search_screen_name", mScreenName);
			if (!CITActivity.isEmpty(mNextCursor)) { // for next page pagination
				twitterIntent.putExtra("next_cursor", mNextCursor);
			}
			citCoreActivity.setTwitterListener(new ITwitterListener() {

				@Override
				public void onTwitterCallback(int requestCode, int resultCode, Intent intent) {
					if (intent != null && intent.hasExtra("citresponse")) {
						String citResponse = intent.getStringExtra("citresponse");
						HBJSONParser hbJsonParser = new HBJSONParser();
						ArrayList<Object> mArrayList = hbJsonParser.parseData(citResponse);
						if (resultCode == Activity.RESULT_OK) {
							citCoreFragment.onApiSuccess(citControl, controlGFPID, citResponse, mArrayList, thirdPartyCallFromEvent, inputData);
						}
					}
				}
			});
			citCoreActivity.startActivityForResult(twitterIntent, 210);
		} catch (Exception e) {
			LOGHB.e(LOG + "#callTweetListAPI", e.getMessage());
		}
	}

	/**
	 * show toast
	 */
	public void showToast(String requestID, final @NonNull String message, @Nullable String toastBgColor, @Nullable String toastTxtColor, @Nullable View customView, int duration, ArrayList<Object> inputParams) {
		try {
			Toast toast = Toast.makeText(citCoreActivity, message , duration);
			toast.setDuration(duration);
			toast.setText(message);
			if(customView != null){
				toast.setView(customView);
			}
			// The configured colours are applied only when given and when the toast has a view.
			if(!CITActivity.isEmpty(toastBgColor) && toast.getView() != null) {
				GradientDrawable mBackgroundDrawable = CommonUtils.getRectangleDrawable(CITResourceUtils.getColorFromName(citCoreActivity, toastBgColor));
				toast.getView().setBackground(mBackgroundDrawable);
			}
			if(!CITActivity.isEmpty(toastTxtColor) && toast.getView() != null) {
				// A view without android.R.id.message (e.g. a custom view) keeps its own text colour.
				TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
				if (v != null) {
					v.setPadding(10, 0, 10, 0);
					v.setTextColor(CITResourceUtils.getColorFromName(citCoreActivity, toastTxtColor));
				}
			}
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Shows a snack bar over the window's root view. A caller's listener takes over all callbacks,
	 * and then the message colour, button colour and display position are left unset here. Without
	 * one, a default listener is used. It reports dismissal with index '-1' and title
	 * 'cit_dismiss', and an action click with index '1' and the trimmed button title. Both are
	 * merged into inputParams and sent to the activity.
	 */
	public void showSnackBar(@Nullable final CITControl clsCITControl, final String requestID, final @NonNull String message, @Nullable final String buttonTitle, @Nullable String snackBgColor, @NonNull String snackMessageColor, @Nullable String snackButtonTitleColor,
			@Nullable final CITSnackListener snacklistener, boolean isSingleLineSnack, final ArrayList<Object> inputParams) {

		CITSnackBar citSnackBar = CITSnackBar.on(citCoreActivity.getWindow().getDecorView().getRootView())
				.message(message).withContext(citCoreActivity)
				.backgroundColour(snackBgColor).actionTitle(buttonTitle)
				.setAutoDismiss(isSingleLineSnack);
		// isSingleLineSnack is passed as the auto-dismiss flag set above.
		if (snacklistener != null) {
			citSnackBar.getCallBack(requestID, snacklistener);
		} else {
			citSnackBar.messageTextColour(snackMessageColor).actionTitleColor(snackButtonTitleColor).displayAt(1).getCallBack(requestID, new CITSnackListener() {

				@Override
				public void onDismissSnack(@Nullable String requestId) {
					LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
					map.put("selectedButtonIndex", "-1");
					// The index is written under both key spellings, each with the same value.
					map.put("seletedButtonIndex", "-1");
					map.put("selectedButtonTitle", "cit_dismiss");
					ArrayList<Object> mArrayList = CommonUtils.mergeData(inputParams, map);
					citCoreActivity.onSnackBarDismiss(clsCITControl, requestId, "cit_dismiss", mArrayList);
				}

				@Override
				public void onPerformClick(@Nullable String requestId, String btnTitle) {
					// A click without a request id is ignored; the report itself uses the method's
					// own requestID.
					if (CITActivity.isEmpty(requestId)) {
						return;
					}
					if(!CITActivity.isEmpty(btnTitle)) {
						btnTitle = btnTitle.trim();
					}
					LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
					map.put("selectedButtonIndex", "1");
					map.put("seletedButtonIndex", "1");
					map.put("selectedButtonTitle", btnTitle);
					ArrayList<Object> mArrayList = CommonUtils.mergeData(inputParams, map);
					citCoreActivity.onSnackBarActionButtonClick(clsCITControl, requestID, btnTitle, mArrayList);
				}
			});
		}
		citSnackBar.show();
	}


	/**
	 * call InApp api
	 */
	public void callInAppApi(@Nullable final CITControl citControl, @NonNull final String controlGFPID, @Nullable final CONTROL_EVENTS thirdPartyCallFromEvent, String licenceKey, String itemId, int requestType, @Nullable final ArrayList<Object> inputData) {
		try {
			if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
				String msg = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage();
				getCitCoreFragment().onApiError(citControl, controlGFPID, -1000, msg, thirdPartyCallFromEvent, inputData);
				return;
			}
			Intent intentInApp = StartActivityConstants.getInAppIntent(citCoreActivity);
			intentInApp.setAction("com.teldavo.action.inapp");
			intentInApp.putExtra("inapp_request_type", requestType);    // request types :- GET_LIST : 0 , Purchase : 1 ,Consume Product : 2, Subscribe : 3
			intentInApp.putExtra("request_id", controlGFPID);
			intentInApp.putExtra("inapp_licence_key", licenceKey);
			if (requestType == 1 || requestType == 2) {    // Type 1 for Purchase and 2 for Consume-> requires Item Id
				intentInApp.putExtra("inapp_product_id", itemId);
			} else if (requestType == 3) {
				intentInApp.putExtra("inapp_subscription_id", itemId);
			}

			citCoreActivity.setFacebookListener(new com.teldavo.thirdparty.IFBListener() {

				@Override
				public void onFacebookCallback(int requestCode, int resultCode, Intent intent) {
					if (intent != null && intent.hasExtra("citresponse")) {
						String citResponse = intent.getStringExtra("citresponse");
						HBJSONParser hbJsonParser = new HBJSONParser();
						ArrayList<Object> mArrayList = hbJsonParser.parseData(citResponse);
						if (resultCode == Activity.RESULT_OK) {
							citCoreFragment.onApiSuccess(citControl, controlGFPID, citResponse, mArrayList, thirdPartyCallFromEvent, inputData);
						}
					}
				}
			});

			citCoreActivity.startActivityForResult(intentInApp, 213);
		} catch (Exception e) {
			LOGHB.e(LOG + "#callInAppApi", e.getMessage());
		}
	}

	/**
	 * Builds the Instagram login intent, then reports -1000 when offline. Credentials go on the
	 * intent as client id, callback URL and client secret, following the same rule as the Twitter
	 * calls. The helper starts under request code 206, and a RESULT_OK result that carries
	 * 'citresponse' reaches onApiSuccess.
	 */
	public void callInstagramUserDetailApi(@Nullable final CITControl citControl, @NonNull final String controlGFPID, @Nullable final SocialApplicationDetails socialApplicationDetails, @Nullable final CONTROL_EVENTS thirdPartyCallFromEvent, final @Nullable ArrayList<Object> inputData) {
		try {
			Intent intentInstagram = StartActivityConstants.getInstagramIntent(citCoreActivity);
			intentInstagram.setAction("com.teldavo.social.instagram.login");

			if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
				String msg = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage();
				getCitCoreFragment().onApiError(citControl, controlGFPID, -1000, msg, thirdPartyCallFromEvent, inputData);
				return;
			}
			boolean isExtraTwitterDetails = false;
			if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey) && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey) && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl)) {
				isExtraTwitterDetails = false;
			} else {
				isExtraTwitterDetails = true;
			}
			if (!isExtraTwitterDetails) {
				intentInstagram.putExtra("com.torririo.instagram.clientid", socialApplicationDetails.consumerKey);
				intentInstagram.putExtra("com.torririo.instagram.callbackurl", socialApplicationDetails.callbackUrl);
				intentInstagram.putExtra("com.torririo.instagram.clientsecret", socialApplicationDetails.consumerSecreteKey);
			} else if (StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
				isExtraTwitterDetails = false;
			}


			if (isExtraTwitterDetails) {
				String mThirdPartyName = "Instagram";
				String msg = String.format("Please check %s third party settings. %s third party configuration is not proper.", mThirdPartyName, mThirdPartyName);
				if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", msg)) {
					return;
				}
			}
			citCoreActivity.setInstagramListener(new IInstagramListener() {

				@Override
				public void onInstagramCallback(int requestCode, int resultCode, Intent intent) {

					if(intent != null && intent.hasExtra("citresponse")){
						String citResponse = intent.getStringExtra("citresponse");
						HBJSONParser hbJsonParser =new HBJSONParser();
						ArrayList<Object> mArrayList =hbJsonParser.parseData(citResponse);
						if (resultCode == Activity.RESULT_OK) {
							citCoreFragment.onApiSuccess(citControl, controlGFPID, citResponse, mArrayList, thirdPartyCallFromEvent, inputData);
						}
					}
				}
			});


			citCoreActivity.startActivityForResult(intentInstagram, 206);
		} catch (Exception e) {
			LOGHB.e(LOG + "#callInstagramUserDetailApi", e.getMessage());
		}
	}

	/**
	 * Local-database results take the same success path as server results. Without a bound
	 * fragment the result is dropped.
	 */
	public void onDataBaseCallResponse(@Nullable CITControl citControl, String requestId,
	                                   String strMsg, ArrayList<Object> dicData, CONTROL_EVENTS actionsfromEvent,
	                                   ArrayList<Object> otherData) {
		if (citCoreFragment != null) {
			dismissSwipeRefreshing();
			citCoreFragment.onApiSuccess(citControl, requestId, strMsg, dicData, actionsfromEvent, otherData);
		}
	}

	/**
	 * Default handling of a successful response. The raw list is first normalised by
	 * mergeSettingsData. For the GCM control type, the code, id and launch flag from otherData go
	 * to onExecuteGCMConfiguration. For other controls, the first response map is merged into the
	 * fragment's dictionary, unless the control type may take an array, and the data goes to the
	 * control or its list header. The finally block registers the request id as a data-source
	 * control and calls onDataSourceLoaded.
	 */
	@SuppressLint("WrongConstant")
	public void onApiSuccess(@Nullable CITControl citControl, String requestId, String strData, ArrayList<Object> dicData, CONTROL_EVENTS actionsfromEvent,
	                         ArrayList<Object> otherData) {
		ArrayList<Object> mArraySettings = new ArrayList<Object>();
		try {

			CommonUtils commonUtils = new CommonUtils();
			if (dicData != null) {
				mArraySettings = commonUtils.mergeSettingsData(dicData);
				// -2000 is the GCM control type
				if(citControl != null && citControl.getIntControlTypeId() == -2000) {
					String code = String.valueOf(commonUtils.getChildMapData(otherData, "code", String.class));
					String mobileNumber = String.valueOf(commonUtils.getChildMapData(otherData, "id", String.class));
					LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
					// otherData is merged with the first settings map, or with an empty map when
					// there is none, and passed on to the GCM configuration.
					mArraySettings = CommonUtils.mergeData(otherData, mArraySettings != null && !mArraySettings.isEmpty() ? (LinkedHashMap<String, Object>) mArraySettings.get(0) : map);
					if(citCoreFragment != null) {
						String launchType = (String) commonUtils.getChildMapData(otherData, "APP_LAUNCHES_WITH_PUSH_NOTIFICATION", String.class);
						// Only the value '1' for APP_LAUNCHES_WITH_PUSH_NOTIFICATION counts as a
						// launch from a push notification.
						citCoreFragment.onExecuteGCMConfiguration(code, mobileNumber, "1".equalsIgnoreCase(launchType), mArraySettings);
					}
				}else if (!mArraySettings.isEmpty()) {
					// New keys overwrite old ones in the fragment's stored dictionary: stored a=1,
					// b=2 plus a response b=3 gives a=1, b=3. The stored map object itself is
					// updated, and without one the response map is stored as is.
					if(citControl != null && !HiddenConditionUtils.isAPICallControlMayHaveArrayAsDataSource(citControl.getIntControlTypeId())) {
						LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) mArraySettings.get(0);
						LinkedHashMap<String, Object> responseMap = citCoreFragment.getDictionaryResponse();
						if(responseMap != null && map != null) {
							responseMap.putAll(map);
							map = responseMap;
						}else if(map == null) {
							map = responseMap;
						}
						citCoreFragment.setDictionaryResponse(map);
					}
					if (citControl != null) {
						Object obj = citControl.getControlAsObject();
						if (ICommonControlWork.class.isInstance(obj) && !HiddenConditionUtils.isWithoutHandleEvent(citControl.getIntControlTypeId())) {
							ICommonControlWork commonControlWork = (ICommonControlWork) citControl.getControlAsObject();
							String strId = citControl.getStrIdText();
							// Java reads this as: (the control is the page's main view and the
							// event is LOAD), or the event is VIEW_WILL_APPEAR. That branch passes
							// the list itself, while the branch below passes DeepCopy.copy of it.
							if(citCoreFragment.getMainViewID().equalsIgnoreCase(strId) && actionsfromEvent == CONTROL_EVENTS.LOAD || actionsfromEvent == CONTROL_EVENTS.VIEW_WILL_APPEAR) {
								commonControlWork.handleApiResponse(mArraySettings, actionsfromEvent, requestId);
							} else if(HiddenConditionUtils.shouldCallHandleApiResponseToControl(commonControlWork) && !setTableHeaderViewData(citControl, mArraySettings)) {
								commonControlWork.handleApiResponse(DeepCopy.copy(mArraySettings), actionsfromEvent, requestId);
							}
						}
					}
				}
			}
			if (citCoreFragment != null) {
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				// The first response map, or an empty map when there was none, becomes the single
				// item of the list that replaces otherData.
				if (!mArraySettings.isEmpty()) {
					map = (LinkedHashMap<String, Object>) mArraySettings.get(0);
				}
				if (otherData != null && !otherData.isEmpty()) {
					// the first input entry has to be a map, directly or as first item of a list
					LinkedHashMap<String, Object> inputMap;
					if (!(otherData.get(0) instanceof ArrayList)) {
						inputMap = (LinkedHashMap<String, Object>) otherData.get(0);
					} else if (otherData.get(0) != null && !((ArrayList) otherData.get(0)).isEmpty()) {
						inputMap = (LinkedHashMap<String, Object>) ((ArrayList) otherData.get(0)).get(0);
					}
				}
				ArrayList<Object> responseArrayList = new ArrayList<>();
				responseArrayList.add(map);
				otherData = responseArrayList;
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#onApiSuccess", e.getMessage());
		} finally {
			dismissSwipeRefreshing();
			// The request id is registered as a data-source control both by name and by its
			// hashCode, so lookups by either the string id or the int id find it before
			// onDataSourceLoaded runs.
			CITControl control = HiddenConditionUtils.getDataSourceAsControl(requestId, citCoreFragment.getFragmentLayoutName());
			control.setDataSourceId(requestId);
			getCitCoreFragment().getMapAllControlDetails().put(requestId, control);
			try {
				getCitCoreFragment().getMapAllControlDetailsID().put(requestId.hashCode(), control);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			citCoreFragment.onDataSourceLoaded(control, requestId, mArraySettings, otherData);
		}

	}

	/**
	 * Stops any swipe refresh, then shows an alert with the app's validation title and its button
	 * text, or the 'ok' string when none is set. Code -1000, which the offline checks in this
	 * class send, shows the no-network message. Any other code shows the given message, or the
	 * 'cit_timeout_error' string, or 'Time out error' when both are empty.
	 */
	public void onApiError(@Nullable CITControl citControl, String requestId, int responseCode, String message,
	                       CONTROL_EVENTS actionsfromEvent, ArrayList<Object> otherData) {
		dismissSwipeRefreshing();
		String title = citCoreActivity.getApp().getValidationAlertTitle();
		String buttonTitle = CITActivity.isEmpty(citCoreActivity.getApp().getValidationButtonText()) ? CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok") : citCoreActivity.getApp().getValidationButtonText();

		CITAlert citAlert;
		if (-1000 == responseCode) {
			String msgNoInternet = citCoreActivity.getApp().getNoNetworkMessage();
			msgNoInternet = CITActivity.isEmpty(msgNoInternet) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : msgNoInternet;
			citAlert = CITAlert.on(citCoreActivity).title(title)
					.message(msgNoInternet);

		} else {
			String timeOut = message;
			if (TextUtils.isEmpty(timeOut)) {
				String timeOutMessage = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(),"cit_timeout_error");
				timeOut = CITActivity.isEmpty(timeOutMessage) ? "Time out error" : timeOutMessage;
			}
			citAlert = CITAlert.on(citCoreActivity).title(title)
					.message(timeOut);
		}
		citAlert.buttonPositive(buttonTitle).show();
	}

	/**
	 * Sets the activity's player from AudioPlayer.getInstance and plays audioPath from the first
	 * source that matches: an asset of that name, then a raw resource named by the part before the
	 * first dot, then a file path. For example, 'beep.mp3' not found in assets looks up raw
	 * 'beep'. If that is missing and no file 'beep.mp3' exists, onAudioPlayerStatusChanged gets
	 * 'play_error' with code '-1'. An empty path does nothing.
	 */
	public void playAudio(CITControl citControl, String audioPath, boolean repeat, CITControl playerControl, ArrayList<Object> otherData) {
		try {
			citCoreActivity.setAudioPlayer(AudioPlayer.getInstance(citCoreActivity, citCoreActivity));
			AudioPlayer audioPlayer = citCoreActivity.getAudioPlayer();
			if (!TextUtils.isEmpty(audioPath)) {
				int rawResourceId = 0;
				// Cutting at the first dot means 'a.b.mp3' looks up the raw resource 'a'.
				String resourceName = audioPath.contains(".") ? audioPath.substring(0, audioPath.indexOf('.')) : audioPath;
				try {
					if (CommonUtils.isAssetsFileValid(citCoreActivity.getContextCIT(), audioPath)) {
						AssetFileDescriptor descriptor = citCoreActivity.getAssetsCIT().openFd(audioPath);
						// When the asset exists but gives no usable descriptor, rawResourceId
						// stays 0 and the path is then tried as a file.
						if (descriptor != null && descriptor.getFileDescriptor() != null) {
							audioPlayer.play(descriptor.getFileDescriptor(), repeat);
							return;
						}
					} else {
						rawResourceId = citCoreActivity.getResourcesCIT()
								.getIdentifier(resourceName, "raw", citCoreActivity.getPackageName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (rawResourceId != 0) {
					audioPlayer.play(rawResourceId, repeat);
				} else if (new File(audioPath).exists()) {
					audioPlayer.play(audioPath, repeat);
				} else {
					LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
					map.put("cit_audio_error_code", "-1");
					map.put("cit_audio_status_type", "play_error");
					map.put("cit_audio_error_message",
							CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "cit_file_not_found"));
					ArrayList<Object> mArrayList = new ArrayList<Object>();
					mArrayList.add(map);
					// The error details are also sent as a one-item list so a screen can read
					// code, status and message from its input.
					citCoreActivity.onAudioPlayerStatusChanged("play_error", citCoreActivity.getAudioPlayer(), false,
							-1, mArrayList);
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#playAudio", e.getMessage());
		}
	}

	/**
	 * Maps the action name to a code and calls pause, seekTo, stop or resume on the activity's
	 * player. The match is case-sensitive, so 'Pause' or an unknown name does nothing. The player
	 * is set from AudioPlayer.getInstance before use.
	 */
	public void handleAudioPlayer(CITControl citControl, String action, int recordIndex, ArrayList<Object> otherData) {
		try {
			citCoreActivity.setAudioPlayer(AudioPlayer.getInstance(citCoreActivity, citCoreActivity));
			int intValue = -1;
			switch (action) {
				case "pause":
					intValue = 0;
					break;
				case "seekto":
					intValue = 3;
					break;
				case "stop":
					intValue = 1;
					break;
				case "resume":
					intValue = 2;
					break;
			}
			switch (intValue) {
				case 0: // pause
					citCoreActivity.getAudioPlayer().pause();
					break;
				case 3: // seek to, index in seconds
					int mRecordIndex = recordIndex;
					// Negative values are clamped to 0, and the result is turned into
					// milliseconds: 12 seeks to 12000.
					mRecordIndex = mRecordIndex < 0 ? 0 : mRecordIndex;
					citCoreActivity.getAudioPlayer()
							.seekTo(mRecordIndex * 1000);
					break;

				case 1: // stop
					citCoreActivity.getAudioPlayer().stop();
					break;
				case 2: // Resume
					citCoreActivity.getAudioPlayer().resume();
					break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * save an image or video to album
	 */
	public void saveToAlbum(@Nullable final CITControl clsCITControl, final String requestedId, final @NonNull String imageUrl, String fileName, boolean overWrite, final ArrayList<Object> inputParams) {

		// Downloads imageUrl under fileName, honouring overWrite, and reports through
		// savedToAlbumCallBack. Success gives success '1' and the saved file's absolute path.
		// Failure gives success '0', an empty path, and the downloader's response message appended
		// straight after 'File not saved.'. The result map is merged into inputParams.
		new FileDownloader(citCoreActivity, imageUrl, requestedId, false, fileName, overWrite, new IImageDownloadListner() {

			@Override
			public void onImageDownload(DownloadedDetails downloadedDetails) {
				ArrayList<LinkedHashMap<String, Object>> mArrayList = new ArrayList<LinkedHashMap<String, Object>>();
				LinkedHashMap<String, Object> linkedHashMap;
				String downloadPath;
				if (downloadedDetails.httpstatuscode == HttpURLConnection.HTTP_OK) {
					linkedHashMap = new LinkedHashMap<String, Object>();
					linkedHashMap.put("success", "1");
					linkedHashMap.put("message",
							"File saved successfully.");
					downloadPath = downloadedDetails.file.getAbsolutePath();
				} else {
					linkedHashMap = new LinkedHashMap<String, Object>();
					linkedHashMap.put("success", "0");
					linkedHashMap.put("message", "File not saved."
							+ downloadedDetails.responseMessage);
					downloadPath = "";
				}
				linkedHashMap.put("savedfilepath", downloadPath);
				ArrayList<Object> mList = CommonUtils.mergeData(inputParams, linkedHashMap);
				getCitCoreFragment().savedToAlbumCallBack(clsCITControl, requestedId, downloadedDetails, mList);
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Applies one tab-bar action. Without a tab host, only 'tabIndex' is accepted, and it is
	 * stored on the application as the default selected tab; other actions show a configuration
	 * error. 'changeRootViewController' swaps a tab's root screen, building the fragment when none
	 * is given. 'popToController' pops a tab back to its root. 'hidden' hides the bar when
	 * bShouldRepeat is true and shows it otherwise. 'tabBadge' and 'tabImage' change one tab's
	 * view.
	 */
	public void changeTabProperty(CITControl citControl, String action, boolean bShouldRepeat,
	                              int nTabIndex, @Nullable String badgeTitle, @Nullable String viewControllerName,
	                              @Nullable Drawable drawable, CITCoreFragment clsViewControllerWidget,
	                              String tabImageName, final @Nullable ArrayList<Object> otherData) {
		try {
			if (citCoreActivity == null || (citCoreActivity.getTabHost() == null && !"tabIndex".equalsIgnoreCase(action))) {
				citCoreActivity.getTabBarDetails();
				String errorTitle = "Improper Configuration";
				String errorMsg = "Please configure Tab Settings proper.Can not perform Change Tab Properties without Tab Setting";
				HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, errorTitle, errorMsg);
				return;
			}

			if ("tabIndex".equalsIgnoreCase(action)) {
				if (citCoreActivity.getTabHost() == null) {
					citCoreActivity.getApp().setDefaultSelectedTab(nTabIndex);
				} else {
					citCoreActivity.getTabHost().setCurrentTab(nTabIndex);
				}
			} else  if ("changeRootViewController".equalsIgnoreCase(action)
					&& !CITActivity.isEmpty(viewControllerName)) {
				if (clsViewControllerWidget == null) {
					clsViewControllerWidget = citCoreActivity.getFragmentFromLayout(viewControllerName);
				}
				citCoreActivity.changeRootViewController(nTabIndex,
						clsViewControllerWidget, viewControllerName, false, null);
			} else if ("popToController".equalsIgnoreCase(action)) {
				citCoreActivity.popRootViewController(nTabIndex);

			} else if ("hidden".equalsIgnoreCase(action)) {
				if(bShouldRepeat) {
					citCoreActivity.getTabHost().setVisibility(View.GONE);
					return;
				}
				citCoreActivity.getTabHost().setVisibility(View.VISIBLE);

			}else  if ("tabBadge".equalsIgnoreCase(action)) {
				TextView m_txtTabBadge = (TextView) getBaseActivity()
						.getTabHost().getTabWidget().getChildTabViewAt(nTabIndex).findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "txtCitTabBadge"));

				// This marker shows the badge and leaves its text as it is.
				if("##BADGE_WITHOUT_NUMBER##".equalsIgnoreCase(badgeTitle)) {
					m_txtTabBadge.setVisibility(View.VISIBLE);
					return;
				}
				// Other titles are parsed as an int; an empty title or a non-number counts as 0.
				// So '3' shows 3, while 'x' or '0' hides the badge.
				int mBadgeVlaue = 0;
				if(!CITActivity.isEmpty(badgeTitle)) {
					try {
						mBadgeVlaue = Integer.parseInt(badgeTitle);
					} catch (NumberFormatException e) {
						mBadgeVlaue = 0;
					}
				}
				m_txtTabBadge.setText(String.valueOf(mBadgeVlaue));
				if (mBadgeVlaue > 0) {
					m_txtTabBadge.setVisibility(View.VISIBLE);
				} else {
					m_txtTabBadge.setVisibility(View.GONE);
				}
			} else if ("tabImage".equalsIgnoreCase(action)
					&& !CITActivity.isEmpty(tabImageName)) {
				int count = citCoreActivity.getTabHost().getTabWidget().getChildCount();
				// Indexes outside the tab widget's children are ignored, so nothing changes for
				// them.
				if(nTabIndex >= 0 && nTabIndex < count) {
					View tab = citCoreActivity.getTabHost().getTabWidget().getChildTabViewAt(nTabIndex);
					ImageButton mImgTab = (ImageButton) tab.findViewById(CITResourceUtils.
							getIdFromName(citCoreActivity.getContextCIT(), "citImgBtnTab"));
					int nId = CITResourceUtils.getDrawableResourceIdFromName(
							citCoreActivity.getContextCIT(), tabImageName);
					// The selected image is the same name with '_h' added: 'home' uses 'home'
					// normally and 'home_h' when selected.
					int nScelectedId = CITResourceUtils
							.getDrawableResourceIdFromName(
									citCoreActivity.getContextCIT(), tabImageName + "_h");

					// StateListDrawable uses the first state set that matches, so a selected tab
					// gets the '_h' image and every other state the normal one.
					StateListDrawable states = new StateListDrawable();
					states.addState(
							new int[]{android.R.attr.state_selected},
							CommonUtils
									.getDrawableFromResourceId(
											citCoreActivity.getContextCIT(),
											nScelectedId));
					states.addState(
							new int[]{-android.R.attr.state_selected},
							CommonUtils
									.getDrawableFromResourceId(
											citCoreActivity.getContextCIT(), nId));

					states.addState(
							new int[]{android.R.attr.state_focused},
							CommonUtils
									.getDrawableFromResourceId(
											citCoreActivity.getContextCIT(), nId));
					states.addState(
							new int[]{-android.R.attr.state_focused},
							CommonUtils
									.getDrawableFromResourceId(
											citCoreActivity.getContextCIT(), nId));
					if (mImgTab != null) {
						CommonUtils.setBackgroundToView(mImgTab, states);
					}
					try {
						citCoreActivity.getTabBarDetails();
					} catch (Exception e) {
						e.printStackTrace();
					}


				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#changeTabProperty", e.getMessage());
		}
	}

	/**
	 * Reads up to five flags from dataToPass as boolean strings; absent keys leave a flag false.
	 * It then asks for READ_CONTACTS through the fragment. When the permission is granted,
	 * ContactUtility loads the contacts with those flags and reports through the fragment's event
	 * handler. When it is denied, the fragment handles the denied and never-ask lists.
	 */
	public void getPhoneContacts(@Nullable final CITControl clsCITControl, final String requestID, final LinkedHashMap<String, Object> dataToPass, final ArrayList<Object> inputParams, final ProgressBarType progressBarType, final @Nullable String progressMessage) {
		try {
			boolean mIsEnableCaching = false;
			boolean mIsLoadContactImage = false;
			boolean mIsLoadOriginalContactImage = false;
			boolean mIsSaveImageInLocal = false;
			boolean mIsImageInBase64 = false;

			if(dataToPass != null) {
				if(dataToPass.containsKey("cache_contacts"))
					mIsEnableCaching = CommonUtils.getBooleanValue((String) dataToPass.get("cache_contacts"));

				if(dataToPass.containsKey("get_image"))
					mIsLoadContactImage = CommonUtils.getBooleanValue((String) dataToPass.get("get_image"));

				if(dataToPass.containsKey("get_original_image"))
					mIsLoadOriginalContactImage = CommonUtils.getBooleanValue((String) dataToPass.get("get_original_image"));

				if(dataToPass.containsKey("save_image_in_local"))
					mIsSaveImageInLocal = CommonUtils.getBooleanValue((String) dataToPass.get("save_image_in_local"));

				if(dataToPass.containsKey("get_image_base64_endoded_string"))
					mIsImageInBase64 = CommonUtils.getBooleanValue((String) dataToPass.get("get_image_base64_endoded_string"));
			}

			// The flags are copied into finals because the anonymous permission callback can only
			// capture effectively final locals.
			final boolean finalmIsEnableCaching = mIsEnableCaching;
			final boolean finalmIsLoadContactImage = mIsLoadContactImage;
			final boolean finalmIsLoadOriginalContactImage = mIsLoadOriginalContactImage;
			final boolean finalmIsSaveImageInLocal = mIsSaveImageInLocal;
			final boolean finalmIsImageInBase64 = mIsImageInBase64;

			// R.id.NO_CONTROL stands in for the control id when the request has no control.
			citCoreFragment.askPermissions(clsCITControl != null ? clsCITControl.getIntId() : R.id.NO_CONTROL, "READ_CONTACTS", new PermissionUtils.PermissionCallback() {
				@Override
				public void onResult(String permission, boolean isGranted, String[] deniedPermissionsWithDescription, String[] permissionsWithoutDes, String[] did_NeverAskList) {
					if(isGranted) {
						new ContactUtility(citCoreActivity, progressBarType, progressMessage).executeGetContacts(
								clsCITControl,
								requestID,
								dataToPass, finalmIsEnableCaching,
								finalmIsLoadContactImage,
								finalmIsLoadOriginalContactImage,
								finalmIsSaveImageInLocal,
								finalmIsImageInBase64,
								inputParams,
								citCoreFragment.getEventHandler());
					} else {
						citCoreFragment.handleNeverAskPermission(permissionsWithoutDes, did_NeverAskList);
					}

				}
			});
		} catch (Exception e) {
			LOGHB.e(LOG + " getPhoneContacts ", e.getMessage());
		}
	}

	/**
	 * Dispatches a third-party data source to its handler; unmatched types do nothing. Social
	 * cases build SocialApplicationDetails from the app's ThirdPartyVO. In-app cases need a
	 * non-empty input map and choose request types 0 to 3. Google Places, contacts, PayPal and
	 * analytics each read their own input keys. A null myOrderService cannot be switched on.
	 */
	public void thirdPartyApiCall(@Nullable CITControl citControl, @NonNull String gfpId, LinkedHashMap<String, Object> mapInputParams, @NonNull ThirdPartyDataSourceType myOrderService, CONTROL_EVENTS actionsfromEvent, ArrayList<Object> otherData, ProgressBarType progressbarType, final @Nullable String progressbarMessage) {
		switch (myOrderService) {
		case FB_GET_USER_DETAILS:
			callFacebookUserDetailsTP(citControl, gfpId, actionsfromEvent, otherData);
			break;
		case FB_GET_FRIENDS:
			callFacebookFriendListTP(citControl, gfpId, actionsfromEvent, otherData);
			break;
		case GP_GET_USER_DETAILS:
			callGooglePlusUserDetails(citControl, gfpId, actionsfromEvent, otherData);
			break;
		case LI_GET_USER_DETAILS:
		case LI_GET_LOGGED_USER_DETAILS:
			callLinkedInUserDetailsAPI(citControl, gfpId, new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getLinkedInConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getLinkedInCallBackURL()), actionsfromEvent, otherData);
			break;
		case TW_GET_TWEETS:
			callTweetListAPI(citControl, gfpId, mapInputParams, new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl()), actionsfromEvent, otherData);
			break;
		case TW_GET_FRIENDS:
			callTwitterFriendList(citControl, gfpId, new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl()), actionsfromEvent, otherData);
			break;
		case TW_GET_USER_DETAILS:
			callTwitterUserDetailsTP(citControl, gfpId, new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl()), actionsfromEvent, otherData);
			break;
		case TW_GET_FOLLOWERS:
		case TW_FOLLOWER_LIST:
			callTwitterFollowerList(citControl, gfpId, new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl()), actionsfromEvent, otherData);
			break;
		case INSTAGRAM_SIGN_IN:
		case INSTAGRAM_GET_USER_PROFILE:
			callInstagramUserDetailApi(citControl, gfpId, new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getInstaGramClientApi(), citCoreActivity.getApp().getThirdPartyVO().getInstaGramClientApiSecrete(), citCoreActivity.getApp().getThirdPartyVO().getInstaGramCallbackUrl()), actionsfromEvent, otherData);
			break;
		case INAPP_GET_DETAILS:
			if (mapInputParams != null && !mapInputParams.isEmpty()) {
				String API_KEY = CommonUtils.getValue(mapInputParams, "inapp_licence_key");
				callInAppApi(citControl, gfpId, actionsfromEvent, API_KEY, "", 0, otherData);
			}
			break;
		case INAPP_PURCHASE:
			if (mapInputParams != null && !mapInputParams.isEmpty()) {
				String API_KEY = CommonUtils.getValue(mapInputParams, "inapp_licence_key");
				String productId = CommonUtils.getValue(mapInputParams, "inapp_product_id");
				callInAppApi(citControl, gfpId, actionsfromEvent, API_KEY, productId, 1, otherData);
			}
			break;
		case INAPP_CONSUME_PRODUCT:
			if (mapInputParams != null && !mapInputParams.isEmpty()) {
				String API_KEY = CommonUtils.getValue(mapInputParams, "inapp_licence_key");
				String productId = CommonUtils.getValue(mapInputParams, "inapp_product_id");
				callInAppApi(citControl, gfpId, actionsfromEvent, API_KEY, productId, 2, otherData);
			}
			break;
		case INAPP_SUBSCRIBE:
			if (mapInputParams != null && !mapInputParams.isEmpty()) {
				String API_KEY = CommonUtils.getValue(mapInputParams, "inapp_licence_key");
				String subscriptionId = CommonUtils.getValue(mapInputParams, "inapp_subscription_id");
				callInAppApi(citControl, gfpId, actionsfromEvent, API_KEY, subscriptionId, 3, otherData);
			}
			break;
			case GCM_GET_REGISTRATION_ID :
				callGCMRegistrationAPI(citControl, gfpId, actionsfromEvent, otherData);
				break;
			case PT_PAYTM :
				String orderId = "";
				String amount = "";
				String customerId = "";

				if(mapInputParams != null) {
					orderId = mapInputParams.containsKey("paytm_orderid") ? String.valueOf(mapInputParams.get("paytm_orderid")) : "";
					customerId = mapInputParams.containsKey("paytm_customerId") ? String.valueOf(mapInputParams.get("paytm_customerId")) : "";
					amount = mapInputParams.containsKey("paytm_amount") ? String.valueOf(mapInputParams.get("paytm_amount")) : "";
					// '##auto##' makes an order id of the customer id, '_' and the current time in
					// milliseconds: customer 'c42' gives 'c42_' followed by the millis.
					orderId = "##auto##".equalsIgnoreCase(orderId) ? customerId+"_"+System.currentTimeMillis() : orderId;
				}
				ThirdPartyVO thirdPartyVO = getBaseActivity().getApp().getThirdPartyVO();
				PaytmVO dataToPass = null;
				if(thirdPartyVO != null) {
					dataToPass = thirdPartyVO.getPaytmVO();
					// The stored PaytmVO is read once and cleared, so the next PayTM call finds
					// none unless it is set again.
					getBaseActivity().getApp().getThirdPartyVO().setPaytmVO(null);
				}
				callPayTmTP(citControl, gfpId, actionsfromEvent, dataToPass, customerId, orderId, amount, otherData);
				break;
			case GOOGLE_GOOGLE_PLACES :
				String searchText = "";
				String searchFilter = "";
				String currentLatitude = "";
				String currentLongitude = "";

				if(mapInputParams != null) {
					searchText = mapInputParams.containsKey("google_places_api_search_text") ? String.valueOf(mapInputParams.get("google_places_api_search_text")) : "";
					searchFilter = mapInputParams.containsKey("google_places_api_filter") ? String.valueOf(mapInputParams.get("google_places_api_filter")) : "";
					currentLatitude = mapInputParams.containsKey("loc_latitude") ? String.valueOf(mapInputParams.get("loc_latitude")) : "";
					currentLongitude = mapInputParams.containsKey("loc_longitude") ? String.valueOf(mapInputParams.get("loc_longitude")) : "";
				}
				googlePlaceApiCall(citControl, gfpId, searchText, searchFilter, currentLatitude, currentLongitude, progressbarType, progressbarMessage, otherData, actionsfromEvent);
				break;

			case CC_GET_CONTACTS :
				getPhoneContacts(citControl, gfpId, mapInputParams, otherData, progressbarType, progressbarMessage);
				break;
			case PP_PAYPAL :
				if (mapInputParams != null && !mapInputParams.isEmpty()) {
					String amount1 = CommonUtils.getValue(mapInputParams, "amount");
					String currencyCode = CommonUtils.getValue(mapInputParams, "currency_code");
					String description = CommonUtils.getValue(mapInputParams, "description");
					String defaultEmailId = CommonUtils.getValue(mapInputParams, "default_email_id");
					String defaultPhoneNumber = CommonUtils.getValue(mapInputParams, "default_phone_number");
					String paymentIntent = CommonUtils.getValue(mapInputParams, "paymentIntent");

					PayPalReceiverDetails payPalReceiverDetails = citCoreActivity.getApp().getThirdPartyVO().getPayPalReceiverDetails();

					payPalThirdPartyApiCall(citControl, gfpId, payPalReceiverDetails, amount1, currencyCode, description, defaultEmailId, defaultPhoneNumber, paymentIntent, otherData, actionsfromEvent);
				}
				break;
			case GA_ADD_GOOGLE_ANALYTICS_EVENT:
				if(mapInputParams != null && !mapInputParams.isEmpty()) {
					String category = CommonUtils.getValue(mapInputParams, "category");
					String actionTitle = CommonUtils.getValue(mapInputParams, "action_title");
					String label = CommonUtils.getValue(mapInputParams, "label");
					// These keys are removed from the caller's map so only the remaining entries
					// go out as extra event data.
					mapInputParams.remove("category");mapInputParams.remove("action_title");mapInputParams.remove("label");mapInputParams.remove("lang_id");
					String layoutName = "";
					if(citControl != null) {
						// The control's id text is what is passed in the layout-name position.
						layoutName = citControl.getStrIdText();
					}
					citCoreActivity.onGoogleAnalyticsEvent(layoutName, actionTitle, label, category, mapInputParams, otherData);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the activity's loading dialog, or a cancelable ProgressDialog for the DEFAULT type,
	 * then runs a Google Places autocomplete with the four inputs. Both success outcomes go to
	 * onApiSuccess as a built response string, and the dialog is dismissed after that. onError
	 * only dismisses the dialog, and no callback reaches the fragment.
	 */
	public void googlePlaceApiCall(@Nullable final CITControl citControl, @NonNull final String requestId, final String searchFor, final String filter, String lat, String lng, final ProgressBarType progressType, final @Nullable String default_msg, @Nullable final ArrayList<Object> otherData, final @Nullable CONTROL_EVENTS actionsfromEvent) {
		Dialog dialog = citCoreActivity.getLoadingDialog(requestId, progressType, default_msg);
		if ((dialog == null) && progressType == ProgressBarType.DEFAULT) {
			ProgressDialog pd = new ProgressDialog(citCoreActivity);
			pd.setMessage(default_msg);
			pd.setCancelable(true);
			pd.show();
			dialog = pd;
		}
		final Dialog finalDialog = dialog;
		GooglePlaces.ResponseListener googlePlaceListener = new GooglePlaces.ResponseListener() {
			@Override
			public void onSuccess(String paramString) {
				Log.i("#Google Place#", "onSuccess>>" + paramString);
				JSONObject jsonObject = null;
				String responseCode = "";

				try {
					jsonObject = new JSONObject(paramString);
					// If parsing fails, responseCode stays empty, so the no-result branch runs and
					// the null jsonObject is never read.
					responseCode = jsonObject.optString("success");
				} catch (Exception e) {
					LOGHB.e(LOG, e.getMessage());
				}

				if("1".equalsIgnoreCase(responseCode)) {
					JSONArray data = jsonObject.optJSONArray("results");
					// Only the 'results' array of the Places response is kept, wrapped as the data
					// of a success response.
					String responseStr = CITResponseHelper.make(true).setMessage("Success").setData(data).buildResponse();
					ArrayList<Object> mArrayList = new ArrayList<Object>();
					if(!CITActivity.isEmpty(responseStr)) {
						mArrayList = new HBJSONParser().parseData(responseStr);
					}
					citCoreFragment.onApiSuccess(citControl, requestId, responseStr, mArrayList, actionsfromEvent, otherData);
					if(finalDialog != null && finalDialog.isShowing()) {
						finalDialog.dismiss();
					}
				} else {
					JSONArray data = new JSONArray();
					// Any reply whose success is not '1' becomes a failure response with an empty
					// data array and 'No search result found'.
					String responseStr = CITResponseHelper.make(false).setMessage("No search result found").setData(data).buildResponse();
					ArrayList<Object> mArrayList = new ArrayList<Object>();
					if(!CITActivity.isEmpty(responseStr)) {
						mArrayList = new HBJSONParser().parseData(responseStr);
					}
					citCoreFragment.onApiSuccess(citControl, requestId, responseStr, mArrayList, actionsfromEvent, otherData);
					if(finalDialog != null && finalDialog.isShowing()) {
						finalDialog.dismiss();
					}
				}
			}

			@Override
			public void onError(String paramString) {
				Log.i("#Google Place#", "onError>>" + paramString);
				if(finalDialog != null && finalDialog.isShowing()) {
					finalDialog.dismiss();
				}
			}
		};

		GooglePlaces googlePlaces = new GooglePlaces(citCoreActivity.getApp(), googlePlaceListener);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("loc_latitude", lat);
		hashMap.put("loc_longitude", lng);
		hashMap.put("google_places_api_search_text", searchFor);
		hashMap.put("google_places_api_filter", filter);
		googlePlaces.autoCompleteAndroid(hashMap);
	}

	/**
	 * Reports -1000 when offline. It adds credentials or falls back to the manifest, with the
	 * configuration dialog when neither has them. It then starts the followers helper under
	 * request code 210, and a RESULT_OK result that carries 'citresponse' reaches onApiSuccess.
	 */
	public void callTwitterFollowerList(@Nullable final CITControl citControl, @NonNull final String controlGFPID, @Nullable final SocialApplicationDetails socialApplicationDetails, @Nullable final CONTROL_EVENTS thirdPartyCallFromEvent, final @Nullable ArrayList<Object> inputData) {
		try {
			if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
				String msg = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage();
				getCitCoreFragment().onApiError(citControl, controlGFPID, -1000, msg, thirdPartyCallFromEvent, inputData);
				return;
			}
			Intent twitterIntent = StartActivityConstants.getTwitterIntent(citCoreActivity);
			twitterIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
			twitterIntent.setAction("com.teldavo.social.twitter.followers");
			boolean isExtraTwitterDetails = false;
			if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey) && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey) && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl)) {
				isExtraTwitterDetails = false;
			} else {
				isExtraTwitterDetails = true;
			}
			if (!isExtraTwitterDetails) {
				twitterIntent.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
				twitterIntent.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
				twitterIntent.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);
			} else if (StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
				isExtraTwitterDetails = false;
			}
			if (isExtraTwitterDetails) {
				String mThirdPartyName = "Twitter";
				String msg = String.format("Please check %s third party settings. %s third party configuration is not proper.", mThirdPartyName, mThirdPartyName);
				if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", msg)) {
					return;
				}
			}


			citCoreActivity.setTwitterListener(new ITwitterListener() {

				@Override
				public void onTwitterCallback(int requestCode, int resultCode, Intent intent) {
					if (intent != null && intent.hasExtra("citresponse")) {
						String citResponse = intent.getStringExtra("citresponse");
						HBJSONParser hbJsonParser = new HBJSONParser();
						ArrayList<Object> mArrayList = hbJsonParser.parseData(citResponse);
						if (resultCode == Activity.RESULT_OK) {
							citCoreFragment.onApiSuccess(citControl, controlGFPID, citResponse, mArrayList, thirdPartyCallFromEvent, inputData);
						}
					}
				}
			});
			citCoreActivity.startActivityForResult(twitterIntent, 210);
		} catch (Exception e) {
			LOGHB.e(LOG + "#callTwitterFollowerList", e.getMessage());
		}
	}

	/**
	 * Reports -1000 when offline. The credential check only decides whether the configuration
	 * dialog is shown. Once past it, the intent gets the three credential extras from
	 * socialApplicationDetails and starts the following-list helper under request code 210. A
	 * RESULT_OK result that carries 'citresponse' reaches onApiSuccess.
	 */
	public void callTwitterFriendList(@Nullable final CITControl citControl, @NonNull final String controlGFPID, @Nullable final SocialApplicationDetails socialApplicationDetails, @Nullable final CONTROL_EVENTS thirdPartyCallFromEvent, final @Nullable ArrayList<Object> inputData) {
		try {
			if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
				String msg = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage();
				getCitCoreFragment().onApiError(citControl, controlGFPID, -1000, msg, thirdPartyCallFromEvent, inputData);
				return;
			}
			boolean isExtraTwitterDetails = false;
			if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey) && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey) && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl)) {
				isExtraTwitterDetails = false;
			} else {
				isExtraTwitterDetails = true;
			}
			if (isExtraTwitterDetails && !StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
				isExtraTwitterDetails = true;
			}
			if (isExtraTwitterDetails) {
				String mThirdPartyName = "Twitter";
				String msg = String.format("Please check %s third party settings. %s third party configuration is not proper.", mThirdPartyName, mThirdPartyName);
				if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", msg)) {
					return;
				}
			}

			Intent twitterIntent = StartActivityConstants.getTwitterIntent(citCoreActivity);
			twitterIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
			twitterIntent.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
			twitterIntent.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
			twitterIntent.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);
			twitterIntent.setAction("com.teldavo.social.twitter.following");
			twitterIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);

			citCoreActivity.setTwitterListener(new ITwitterListener() {

				@Override
				public void onTwitterCallback(int requestCode, int resultCode, Intent intent) {
					if (intent != null && intent.hasExtra("citresponse")) {
						String citResponse = intent.getStringExtra("citresponse");
						HBJSONParser hbJsonParser = new HBJSONParser();
						ArrayList<Object> mArrayList = hbJsonParser.parseData(citResponse);
						if (resultCode == Activity.RESULT_OK) {
							citCoreFragment.onApiSuccess(citControl, controlGFPID, citResponse, mArrayList, thirdPartyCallFromEvent, inputData);
						}
					}
				}
			});
			citCoreActivity.startActivityForResult(twitterIntent, 210);
		} catch (Exception e) {
			LOGHB.e(LOG + "#callTwitterFollowerList", e.getMessage());
		}
	}

	/**
	 * Same flow as the follower list, with the user-details action: offline check, credentials or
	 * manifest, then request code 210, and RESULT_OK results that carry 'citresponse' reach
	 * onApiSuccess.
	 */
	public void callTwitterUserDetailsTP(@Nullable final CITControl citControl, @NonNull final String controlGFPID, @Nullable final SocialApplicationDetails socialApplicationDetails, @Nullable final CONTROL_EVENTS thirdPartyCallFromEvent, final ArrayList<Object> inputData) {
		try {
			if (!NetworkUtils.isNetworkConnected(citCoreActivity)) {
				String msg = CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection) : citCoreActivity.getApp().getNoNetworkMessage();
				getCitCoreFragment().onApiError(citControl, controlGFPID, -1000, msg, thirdPartyCallFromEvent, inputData);
				return;
			}
			Intent twitterIntent = StartActivityConstants.getTwitterIntent(citCoreActivity);
			twitterIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
			twitterIntent.setAction("com.teldavo.social.twitter.user.details");

			boolean isExtraTwitterDetails = false;
			if (socialApplicationDetails != null && !CITActivity.isEmpty(socialApplicationDetails.consumerKey) && !CITActivity.isEmpty(socialApplicationDetails.consumerSecreteKey) && !CITActivity.isEmpty(socialApplicationDetails.callbackUrl)) {
				isExtraTwitterDetails = false;
			} else {
				isExtraTwitterDetails = true;
			}
			if (!isExtraTwitterDetails) {
				twitterIntent.putExtra("com.torririo.twitter.consumerkey", socialApplicationDetails.consumerKey);
				twitterIntent.putExtra("com.torririo.twitter.consumersecretkey", socialApplicationDetails.consumerSecreteKey);
				twitterIntent.putExtra("com.torririo.twitter.callbackurl", socialApplicationDetails.callbackUrl);
			} else if (StartActivityConstants.isApiDetailsAvailableInManifest(citCoreActivity)) {
				isExtraTwitterDetails = false;
			}
			if (isExtraTwitterDetails) {
				String mThirdPartyName = "Twitter";
				String msg = String.format("Please check %s third party settings. %s third party configuration is not proper.", mThirdPartyName, mThirdPartyName);
				if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", msg)) {
					return;
				}
			}

			citCoreActivity.setTwitterListener(new ITwitterListener() {

				@Override
				public void onTwitterCallback(int requestCode, int resultCode, Intent intent) {
					if (intent != null && intent.hasExtra("citresponse")) {
						String citResponse = intent.getStringExtra("citresponse");
						HBJSONParser hbJsonParser = new HBJSONParser();
						ArrayList<Object> mArrayList = hbJsonParser.parseData(citResponse);
						if (resultCode == Activity.RESULT_OK) {
							citCoreFragment.onApiSuccess(citControl, controlGFPID, citResponse, mArrayList, thirdPartyCallFromEvent, inputData);
						}
					}
				}
			});
			citCoreActivity.startActivityForResult(twitterIntent, 210);
		} catch (Exception e) {
			LOGHB.e(LOG + "#callTwitterUserDetailsTP", e.getMessage());
		}
	}

	/**
	 * @param videoDownloadPath
	 */
	public void playVideo(String videoDownloadPath) {
		if (!TextUtils.isEmpty(videoDownloadPath)) {
			if (!URLUtil.isHttpsUrl(videoDownloadPath)
					&& !URLUtil.isHttpUrl(videoDownloadPath)) {
				String url = null;
				Uri uri = null;
				try {
					int entityId = citCoreActivity.getResourcesCIT()
							.getIdentifier(videoDownloadPath, "raw",
									citCoreActivity.getPackageName());
					if (entityId != 0) {
						url = ContentResolver.SCHEME_ANDROID_RESOURCE
								+ "://"
								+ citCoreActivity.getPackageName() + "/" + entityId;
					}
					if (url != null) {
						uri = Uri.parse(url);
					}
				} catch (Exception e) {
					Log.i("VideoView", "Error in parse video uri "
							+ videoDownloadPath);
				}

				if (uri == null) {
					try {
						StringBuffer videoPath = new StringBuffer()
								.append(Environment
										.getExternalStorageDirectory()
										.getAbsolutePath());
						// The path is joined to the external storage root with exactly one
						// separator, so 'clips/intro.mp4' and '/clips/intro.mp4' give the same
						// file.
						if (videoDownloadPath
								.startsWith(File.separator)) {
							videoPath.append(videoDownloadPath);
						} else {
							videoPath.append(File.separator).append(videoDownloadPath);
						}
						if (!TextUtils.isEmpty(videoPath.toString())) {
							File videoFile = new File(videoPath.toString());
							if (videoFile.exists()) {
								uri = CommonUtils.getUri(citCoreActivity,
										videoFile);
							}
						}
					} catch (Exception e) {
						Log.i("VideoView", "Error in parse video uri "
								+ videoDownloadPath);
					}
				}

				if (uri == null) {
					// A path found neither as a resource nor as a file is still handed to the
					// player, parsed as a URI.
					uri = Uri.parse(videoDownloadPath);
				}
				// launch Videoview in Video activity
				Intent intent = new Intent(citCoreActivity, CITVideoActivity.class);
				intent.setData(uri);
				citCoreActivity.startActivity(intent);
			} else if (videoDownloadPath.contains("youtube.com")) {
				// For youtube video playing. It will launch Youtube app
				String videoId = HBVideoView
						.getYoutubeVideoId(videoDownloadPath);
				try {
					Intent intentYoutube = StartActivityConstants.getYoutubeIntent(citCoreActivity);
					intentYoutube.setAction("com.teldavo.social.youtube.playvideo");
					intentYoutube.putExtra("v_id", videoId);
					intentYoutube.putExtra("v_orientation", "landscape");
					intentYoutube.putExtra("player_type", "DEFAULT");
					citCoreActivity.startActivityForResult(intentYoutube, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// launch Videoview in Video activity for http/https urls
				Uri uri = Uri.parse(videoDownloadPath);
				Intent intent = new Intent(citCoreActivity, CITVideoActivity.class);
				intent.setData(uri);
				citCoreActivity.startActivity(intent);
			}
		} else {
			Toast.makeText(citCoreActivity, "Invalid link",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Downloads fileUrl and, on HTTP 200, takes an output file from getEmptyFile. It registers an
	 * editor listener and starts the editor helper under request code 211 with input path, output
	 * path and the three flags. When the editor returns and the output file is non-empty, its path
	 * is set as data on calledFromControl, whatever the result code. A missing output file shows
	 * 'Picture Error'; other download statuses do nothing.
	 */
	public void openImageEditor(@Nullable final CITControl clsCITControl, @Nullable final CITControl calledFromControl, @NonNull String requestId, @NonNull final String fileUrl, final boolean cropEnable, final boolean filterEnable, final boolean actionBarEnable, IImageEditorListener listener) {

		if(!CITActivity.isEmpty(fileUrl)) {
			new FileDownloader(citCoreActivity, fileUrl, requestId, true, "", false, new IImageDownloadListner() {
				@Override public void onImageDownload(DownloadedDetails downloadedDetails) {
					if (downloadedDetails.httpstatuscode == HttpURLConnection.HTTP_OK) {
						try {
							if(downloadedDetails.file.exists()) {
								final File mTmpFile = StartActivityConstants.getEmptyFile();
								if ((mTmpFile != null) && (mTmpFile.exists())) {
									// let's send to Editing
									citCoreActivity.setImageEditorListener(new IImageEditorListener() {

										@Override
										public void onEditCallback(int requestCode, int resultCode,
												Intent data) {
											if(mTmpFile.exists() && mTmpFile.length() > 0) {
												if (calledFromControl != null && ICommonControlWork.class.isInstance(calledFromControl.getControlAsObject())) {
													ICommonControlWork controlWork = (ICommonControlWork) calledFromControl.getControlAsObject();
													controlWork.setData(mTmpFile.getAbsolutePath());
												}
											}

										}
									});
									Intent iImageEditor = StartActivityConstants.getImageEditorIntent(citCoreActivity);
									iImageEditor.setAction("com.teldavo.action.citimageeditor");
									iImageEditor.putExtra("path", downloadedDetails.file.getAbsolutePath());
									iImageEditor.putExtra("OutputFile", mTmpFile.getAbsolutePath());
									iImageEditor.putExtra("isCropEnable", cropEnable);
									iImageEditor.putExtra("isActionEnable", filterEnable);
									iImageEditor.putExtra("isFilterEnable", actionBarEnable);
									citCoreActivity.startActivityForResult(iImageEditor, 211);
								} else {
									Toast.makeText(citCoreActivity, "Picture Error", Toast.LENGTH_SHORT).show();
								}
							}
						} catch (IOException e) {
							LOGHB.e(LOG + "#openImageEditor#onImageDownload", e.getMessage());
						}
					}
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * With a configured project id, registers with FCM through the activity. Success and error
	 * both go to onApiSuccess as built response strings: success carries gcm_registration_id, and
	 * error carries the message with empty data and a failed flag. Without a project id, only the
	 * configuration dialog appears and no callback is made.
	 */
	public void callGCMRegistrationAPI(@Nullable final CITControl citControl, @NonNull final String controlGFPID, final CONTROL_EVENTS thirdPartyCallFromEvent, final ArrayList<Object> inputData) {
		if(!CITActivity.isEmpty(citCoreActivity.getApp().getThirdPartyVO().getGcmProjectId())) {
			citCoreActivity.initFCMRegistration(citCoreActivity.getApp().getThirdPartyVO().getGcmProjectId(),
					controlGFPID, citCoreActivity.getApp().getThirdPartyVO().isFcmEnable(), new IGCMCallBackListener() {

				@Override
				public void onGCMSuccess(String requestId, String fcmRegistrationId, String message) {
					LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
					data.put("gcm_registration_id", fcmRegistrationId);
					// The request id reported is the one returned by the registration callback,
					// not controlGFPID.
					String responseStr = CITResponseHelper.make(true).setMessage(message).setData(data).buildResponse();
					ArrayList<Object> mArrayList = new HBJSONParser().parseData(responseStr);
					citCoreFragment.onApiSuccess(citControl, requestId, responseStr, mArrayList, thirdPartyCallFromEvent, inputData);
				}

				@Override
				public void onGCMError(String requestId, String errorMessage) {
					LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
					String responseStr = CITResponseHelper.make(false).setMessage(errorMessage).setData(data).buildResponse();
					ArrayList<Object> mArrayList = new HBJSONParser().parseData(responseStr);
					citCoreFragment.onApiSuccess(citControl, requestId, responseStr, mArrayList, thirdPartyCallFromEvent, inputData);
				}
			});
		} else {
			HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", "Please check GCM related configuration in Third Party Applications.GCM is not enable or Project Number is missing.");
		}
	}

	/**
	 * Creates the PayTM helper intent with its action and the log flag; no result callback is
	 * made.
	 */
	public void callPayTmTP(CITControl citControl, String controlGFPID, @Nullable final CONTROL_EVENTS thirdPartyCallFromEvent, PaytmVO paytmVO, String customerId, String orderId, String amount, final ArrayList inputData) {
		try {
			Intent paytmIntent = StartActivityConstants.getPayTmIntent(citCoreActivity);
			paytmIntent.setAction("com.teldavo.paytm.payment");
			paytmIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);

			// the PayTM screen is not started, only the configuration message is shown
			String mThirdPartyName = "PayTM";
			String msg = String.format("Please check %s third party settings. %s third party configuration is not proper.", mThirdPartyName, mThirdPartyName);
			// The configuration message is shown as a toast only when logging is enabled.
			if(LOGHB.ENABLE_LOG) {
				Toast.makeText(getBaseActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the PayPal helper intent with amount, currency, description and default email. An
	 * empty paymentIntent returns before the payment intent and phone number are added. Exceptions
	 * are logged, and no callback is made.
	 */
	public void payPalThirdPartyApiCall(@Nullable CITControl citControl, String controlGFPID, PayPalReceiverDetails payPalReceiverDetails, String amount, String currencyCode, String description, String defaultEmailId,
	                                    String defaultPhoneNumber, String paymentIntent, final ArrayList<Object> inputData, CONTROL_EVENTS thirdPartyCallFromEvent) {
		try {
			// the PayPal screen is not started from here
			Intent payPalIntent = StartActivityConstants.getPayPalIntent(citCoreActivity);
			payPalIntent.setAction("com.teldavo.action.paypal");
			payPalIntent.putExtra("amount", amount);
			payPalIntent.putExtra("currency", currencyCode);
			payPalIntent.putExtra("description", description);
			payPalIntent.putExtra("default_email_id", defaultEmailId);
			if(CITActivity.isEmpty(paymentIntent)) {
				return;
			}
			payPalIntent.putExtra("paymentIntent", paymentIntent);
			payPalIntent.putExtra("default_phone_number", defaultPhoneNumber);
		} catch (Exception e) {
			LOGHB.e(LOG + "#payPalThirdPartyApiCall", e.getMessage());
		}
	}

}
