/*
 * A search bar control: a RelativeLayout wrapping a CITSearchEditText, whose text it reads and
 * writes through getData and setData, and which it uses to filter lists of map rows. initCoreSetup
 * stores the activity and fragment that later calls rely on. When hbParentId is set, it also
 * resolves the parent control and links this bar to a parent list collection through
 * setParentControlWidget. Property changes arrive through changeObjectProperty, bound data through
 * handleControlData, and API responses are passed to the parent view while the parent control has
 * no object yet. Many methods dereference citSearchEditText and clsCommonHbControlDetails without
 * a null check, so these must be set before those methods run.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.CITSearchEditText;
import com.teldavo.widgets.listener.IEditListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;

@SuppressWarnings("deprecation")
public class CITSearchBar extends RelativeLayout implements ICommonControlWork {
	/**
	 * Prefix used in every LOGHB error message from this class.
	 */
	private static final String LOG = CITSearchBar.class.getName();
	public CITSearchEditText citSearchEditText;
	public ImageView imgClear;
	/**
	 * Comma-separated list of row keys that getFilterData compares against; when it is null or
	 * empty, no filtering takes place.
	 */
	private String keyToSearch;
	public IEditListener iEditListener;

	private ControlCommonUtils controlCommonUtils;

	private HBControlCommonDetails clsCommonHbControlDetails;
	private String hbParentId;
	private CITControl clsCITControl;
	private CITControl clsParentCITControl;
	/**
	 * When true, getFilterData also accepts matches anywhere in a value; when false, only values
	 * that start with the search text match.
	 */
	private boolean searchType;
	private boolean isOnlineSearch;
	private String searchTextEntered;
	/**
	 * Result of the last getFilterData call; it stays a full copy of the input when no filter
	 * applies.
	 */
	private ArrayList<Object> filterList;
	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private ArrayList<Object> listMainResponseData;
	private IListCollectionControlWork parentControlWork;
	/**
	 * Created lazily by getMapData and keyed by this control's ID.
	 */
	private LinkedHashMap<String, Object> mapData;
	private LinkedHashMap<String, Object> mapListEvents;

	/**
	 * Last value passed to setData, after trimming, or "" for empty input.
	 */
	private String edtSearchText;

	public interface ICITSearchBarListener {
	}

	public ICITSearchBarListener hblistner;

	public void setCitSearchBarListener(ICITSearchBarListener listener) {
		hblistner = listener;
	}

	protected CITSearchBar() {
		super(null);
	}


	@Override
	public void addAnimation(String event, String animateby, String fromvalue,
			String tovalue, String duration, String repeatCount) {
	}

	@Override
	public void applyTheme(ColorStateList backgroundColor,
			StateListDrawable multiStateDrawable, String textColor,
			String borderColor, String defaultOrientation) {
		controlCommonUtils.applyTheme(backgroundColor, multiStateDrawable,
				textColor, borderColor, defaultOrientation);
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
		// Any exception, including a ClassCastException when value is not a String, is caught and
		// logged so a bad property value does not propagate.
		try {
			switch (propertyType) {
				case BG_COLOR:
					String color = (String) value;
					setHbBackgroundColor(color);
					break;
				case VALUE:
					// setData is posted from a new thread, so the text is updated later through
					// the view's message queue rather than during this call.
					final String test = (String) value;
					new Thread(new Runnable() {
						public void run() {
							post(new Runnable() {
								public void run() {
									setData(test);
								}
							});
						}
					}).start();
					break;
				case PLACE_HOLDER:
					setHbTextPlaceHolder((String) value);
					break;
				case TEXT_COLOR:
					setHbTextColor((String) value);
					break;
				// The value is read as a boolean: true focuses the field and shows the soft
				// keyboard, false clears focus and hides it.
				case EDIT:
					if (CommonUtils.getBooleanValue((String) value)) {
						citSearchEditText.focusChanged(true, 0, 0);
						CommonUtils.showSoftKeyboard(baseActivity, this);
					} else {
						citSearchEditText.removeFocus();
						CommonUtils.hideSoftKeyboard(baseActivity, citSearchEditText);
					}
					break;
				case HBDATA:
					getCommonHbControlDetails().setHbData((String) value);
					break;
				// Property types not handled above are delegated to controlCommonUtils, with the
				// value cast to String.
				default:
					controlCommonUtils.changeObjectProperty(propertyType, (String) value);
					break;
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
		}
	}

	/**
	 * Returns the rows of listToData whose value under any key in keyToSearch matches the trimmed
	 * bar text, ignoring case. Example: text "an", key "name", rows {name:"Anna"} and
	 * {name:"Diana"}: prefix mode keeps only Anna, while substring mode (searchType true) keeps
	 * both. An empty text, an empty keyToSearch or an empty list returns a copy of every row.
	 */
	public ArrayList<Object> getFilterData(ArrayList<Object> listToData) {

		try {
			// The copy is made first so that, if a condition fails or the loop throws, the caller
			// still gets the unfiltered rows. A null listToData makes addAll throw, and the catch
			// then returns an empty list.
			filterList = new ArrayList<Object>();
			filterList.addAll(listToData);

			String searchText = ((String) getData());

			if (searchText != null) {
				searchText = searchText.trim();
			}

			ArrayList<Object> tempList = new ArrayList<Object>();

			if (!TextUtils.isEmpty(searchText) && !TextUtils.isEmpty(keyToSearch)
					&& listToData != null && listToData.size() > 0) {
				String[] arrToSearch = keyToSearch.split(",");
				for (int pos = 0; pos < listToData.size(); pos++) {
					// A row that is not a LinkedHashMap, a non-String value, or a present key with
					// a null value throws here or below. The catch then returns the full
					// unfiltered copy.
					LinkedHashMap<String, String> singleData = (LinkedHashMap<String, String>) listToData
							.get(pos);
					for (String key : arrToSearch) {
						if (TextUtils.isEmpty(key)) {
							continue;
						}
						// Keys are trimmed, so "name, city" matches the keys "name" and "city".
						key = key.trim();

						if ((searchType && singleData.containsKey(key) && singleData.get(key)
								.toLowerCase().contains(searchText.toLowerCase()))
								|| (singleData.containsKey(key) && singleData.get(key)
								.toLowerCase().startsWith(searchText.toLowerCase()))) {
							tempList.add(listToData.get(pos));
							break; // a match was found, go to the next item
						}
					}
				}

				filterList = tempList;
			}

		} catch (Exception e) {
			LOGHB.e(LOG + " CITSearchBar getFilterData() Method",
					e.getMessage());
		}
		return filterList;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public void handleControlData(Object data, String controlID,
			boolean overWrite, String overWriteMethod) {
		try {
			// A "previouspage" overwrite leaves the current text unchanged.
			if ("previouspage".equalsIgnoreCase(overWriteMethod)) {
				return;
			}
			CommonUtils utils = new CommonUtils();
			// Only a control with a non-empty hbData takes data; that hbData value drives
			// getFormattedResponse to pick the text out of data.
			if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
				String strText = utils.getFormattedResponse(data,
						getCommonHbControlDetails().getHbData(), true, false);
				setData(strText);
			}

		} catch (Exception e) {
			LOGHB.e(LOG + "#handleControlData", e.getMessage());
		}
	}

	@Override
	public void initCoreSetup(CITCoreActivity activity,
			CITCoreFragment coreFragment) {
		try {
			baseActivity = activity;
			citCoreFragment = coreFragment;
			// Resolving the parent here lets a parent list control receive this bar through
			// setSearchBar before any search runs.
			if (!TextUtils.isEmpty(getHbParentId())) {
				CITControl controlBeans = citCoreFragment
						.findControlByID(getHbParentId());

				if (controlBeans != null) {
					setParentControlWidget(controlBeans);
				}
			}

			if (citSearchEditText != null) {
				citSearchEditText.initSearchEdit();
			}
		} catch (Exception e) {
			LOGHB.e(LOG, "initCoreSetup #" + e.getMessage());
		}
	}

	@Override
	public boolean isBackgroundColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	@Override
	public boolean isBorderColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	@Override
	public boolean isTextColorThemeEnable() {
		return false;
	}

	@Override
	public void removeAnimation(String event, String animateby,
			String fromvalue, String tovalue, String duration) {
	}

	/**
	 * Sets control background colour
	 *
	 * @param bgColorID
	 */
	public void setHbBackgroundColor(String bgColorID) {
		try {
			Context context = getContext();
			// bgColorID is a colour name that CITResourceUtils turns into a colour int.
			int bgcolor = CITResourceUtils.getColorFromName(context, bgColorID);
			setBackgroundColor(bgcolor);
		} catch (Exception ex) {
			LOGHB.e(LOG + " setHbBackgroundColor ",
					ex.getMessage());
		}

	}

	/**
	 * Sets control text colour
	 *
	 * @param textColorID
	 */
	public void setHbTextColor(String textColorID) {
		try {
			if (citSearchEditText != null) {
				// An empty colour name falls back to black.
				if (TextUtils.isEmpty(textColorID)) {
					textColorID = "#000000";
				}
				int textColor = CITResourceUtils.getColorFromName(getContext(),
						textColorID);
				citSearchEditText.setTextColor(textColor);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " setHbTextColor ", e.getMessage());
		}
	}

	/**
	 * Sets control hint text
	 *
	 * @param placeHolder
	 */
	public void setHbTextPlaceHolder(String placeHolder) {
		try {
			if (citSearchEditText != null) {
				citSearchEditText.setHint(placeHolder);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " setHbTextPlaceHolder ", e.getMessage());
		}
	}

	/**
	 * this method will set cursor color in edittext
	 *
	 * @param editText
	 * @param color
	 */
	public static void setCursorDrawableColor(EditText editText, int color) {
		// Uses reflection on TextView's private mCursorDrawableRes and on the editor's
		// mCursorDrawable. It loads the cursor drawable twice, tints both copies with SRC_IN in
		// the given colour, and stores the pair. Any failure, such as a missing field, is
		// swallowed, leaving the default cursor.
		try {
			Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			fCursorDrawableRes.setAccessible(true);
			int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
			Field fEditor = TextView.class.getDeclaredField("mEditor");
			fEditor.setAccessible(true);
			Object editor = fEditor.get(editText);
			Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
			fCursorDrawable.setAccessible(true);
			Drawable[] drawables = new Drawable[2];
			drawables[0] = CITActivity.getDrawable(editText.getContext(), mCursorDrawableRes);
			drawables[1] = CITActivity.getDrawable(editText.getContext(), mCursorDrawableRes);
			drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			fCursorDrawable.set(editor, drawables);
		} catch (final Throwable ignored) {
		}
	}

	private void setSearchIcon(int id) {

		try {
			// id becomes the left compound drawable; 0 for the other sides means no drawable
			// there.
			citSearchEditText.setCompoundDrawablesWithIntrinsicBounds(id, 0,
					0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**
		 * Set DrawablePadding
		 */
		citSearchEditText.setCompoundDrawablePadding(5);
	}

	/**
	 * On the first call after initCoreSetup, looks up this control by its own ID and caches it;
	 * later calls return the cached value. It also resolves the parent when hbParentId is set.
	 * Without a fragment, it returns whatever setControlWidget stored.
	 */
	public CITControl getCurrentControl() {
		try {
			if (citCoreFragment != null && clsCITControl == null) {
				clsCITControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
				if (!TextUtils.isEmpty(getHbParentId())) {
					CITControl controlBeans = citCoreFragment.findControlByID(getHbParentId());
					if (controlBeans != null) {
						setParentControlWidget(controlBeans);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return clsCITControl;
	}

	@Override
	public String getData() {
		return citSearchEditText.getData();
	}

	@Override
	public void setData(String data) {
		try {
			// Null or empty input becomes "", and other input is trimmed, so "  abc " is shown as
			// "abc".
			edtSearchText = CITActivity.isEmpty(data) ? "" : data.trim();
			citSearchEditText.newText(edtSearchText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return baseActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	public String getEnteredSearchText() {
		return searchTextEntered;
	}

	public String getHbParentId() {
		return hbParentId;
	}

	@Override
	public String getKeyNameToData() {
		return clsCommonHbControlDetails.getHbData();
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public String getKeyToDataSource() {
		return "";
	}

	public IListItemControlCallback getListItemControlListner() {
		return null;
	}

	public ArrayList<Object> getListMainResponseData() {
		return listMainResponseData;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// Each call refreshes the entry under this control's ID with the current text, so the map
		// always reflects the latest input.
		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		mapData.put(getCommonHbControlDetails().getControlIDText(), citSearchEditText.getData());
		return mapData;
	}

	public LinkedHashMap<String, Object> getMapListEvents() {
		return mapListEvents;
	}

	public CITControl getParentControlWidget() {
		return clsParentCITControl;
	}

	public EditText getSearchEditText() {
		return citSearchEditText;
	}

	public String getSearchText() {
		return getData();
	}

	public TextWatcher getTextWatcher() {
		return citSearchEditText.getTextWatcher();
	}

	@Override
	public void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS ceType,
			String controlID) {
		// Forwards the response only when a parent ID and a fragment exist. If the parent control
		// is found but has no object yet, the parent view is looked up by ID and given the
		// response through handleControlData, with overWrite false and this control's ID.
		if (!CITActivity.isEmpty(getHbParentId())
				&& getCoreFragment() != null) {
			CITControl clsCITPControl = getCoreFragment().findControlByID(getHbParentId());
			if (clsCITPControl != null && clsCITPControl.getControlAsObject() == null) {
				Object objParentControl = getCoreFragment().findViewByID(getHbParentId());
				if (ICommonControlWork.class.isInstance(objParentControl)) {
					((ICommonControlWork) objParentControl).handleControlData(response, getCommonHbControlDetails().getControlIDText(), false, "");
				}
			}
		}
	}

	/**
	 * The three editing callbacks call iEditListener directly, so it must be set before editing
	 * events arrive.
	 */
	public void onBeginEditing() {
		iEditListener.onBeginEditing();
	}

	public void onEditAction() {
		iEditListener.onEditorAction();
	}

	public void onEndEditing() {
		iEditListener.onEndEditing();
	}

	public void setControlWidget(CITControl clsCITControl) {
		this.clsCITControl = clsCITControl;
	}

	public void setEdtSearchText(String edtSearchText) {
		this.edtSearchText = edtSearchText;
	}

	public void setHbParentId(String hbParentId) {
		this.hbParentId = hbParentId;
	}

	public void setListItemControlListner(IListItemControlCallback listItemControlListner) {
	}

	public void setListMainResponseData(
			ArrayList<Object> listMainResponseData) {
		this.listMainResponseData = listMainResponseData;
	}

	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	public void setMapListEvents(LinkedHashMap<String, Object> mapListEvents) {
		this.mapListEvents = mapListEvents;
	}

	public void setOnlineSearch(boolean isOnlineSearch) {
		this.isOnlineSearch = isOnlineSearch;
	}

	/**
	 * Always records the parent control. The link to a parent IListCollectionControlWork is made
	 * only while parentControlWork is null, so setSearchBar(this) is called at most once, on the
	 * first parent whose object implements that interface.
	 */
	public void setParentControlWidget(CITControl clsParentCITControl) {
		this.clsParentCITControl = clsParentCITControl;
		if (parentControlWork == null) {
			if (clsParentCITControl != null
					&& clsParentCITControl.getControlAsObject() != null) {
				Object objParentControl = clsParentCITControl.getControlAsObject();
				if (objParentControl instanceof IListCollectionControlWork) {
					parentControlWork = ((IListCollectionControlWork) objParentControl);
					parentControlWork.setSearchBar(this);
				}
			}

		}
	}

}
