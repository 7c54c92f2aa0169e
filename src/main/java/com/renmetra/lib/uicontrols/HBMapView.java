/*
 * Shows rows of list data as pins on a map control and forwards map, pin and location events to
 * the owning screen fragment. Rows arrive through handleApiResponse, handleControlData or
 * changeObjectProperty and reach setData, which stores them in searchMarkerDataList. They are then
 * filtered by the search bar and turned into markers on a background MarkerTask, which reads
 * coordinates and title from each row and picks the icon from a Pin before adding the markers on
 * the main thread. initCoreSetup loads the map view once, and setupMapFunction runs once after
 * both the fragment is known and the map or street view is ready, in whichever order those arrive.
 * The stored center mapCenterLatLng is shared by camera moves, recentering and the input data sent
 * with the events, which also carries the visible radius and the distance moved. Routes between
 * two points or two addresses are drawn with MapDrawLine and marked with pins at both ends.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.listener.CITMapListener;
import com.teldavo.widgets.map.AddressLocatorData;
import com.teldavo.widgets.map.CITAbstractMapView;
import com.teldavo.widgets.map.CITMarker;
import com.teldavo.widgets.map.IGeoCoder;
import com.teldavo.widgets.map.MapDrawLine;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.imageloading.ImageLoader;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBMapView extends CITAbstractMapView implements ICommonControlWork, IListCollectionControlWork {

	/**
	 * Layout id set as the custom info view of each marker built from a row, unless the row is
	 * draggable or carries #CIT_CUSTOM_INFO_FALSE#.
	 */
	private int annotationViewId;

	private ControlCommonUtils controlCommonUtils;
	private String strDataFileName;
	/**
	 * Receives onDirectionAdded after a route and its end pins are drawn; the null checks allow it
	 * to be unset.
	 */
	public CITMapListener citMapListener;

	/**
	 * Set by the map and street view callbacks; showMapDirection waits for onGoogleMapReady, and
	 * either flag lets initCoreSetup run setupMapFunction at once.
	 */
	private boolean onGoogleMapReady;
	private boolean onStreetViewReady;
	/**
	 * onSetupMapFunction keeps setupMapFunction to a single run; isMapLoaded keeps initCoreSetup
	 * from loading the map view twice.
	 */
	private boolean onSetupMapFunction, isMapLoaded;
	/**
	 * Street view mode requested through changeStreetView and hidStreetView and passed to
	 * loadMapView and changeMapView.
	 */
	private boolean enableStreetView;

	/**
	 * Pin applied to markers built by setData and to the current-location pin; when it is null,
	 * setPinImage leaves each marker's default icon.
	 */
	private Pin defaultPin;

	/**
	 * Created in initCoreSetup; URL pins and WS_KEY pins holding a web path load their bitmaps
	 * through it.
	 */
	private ImageLoader imageLoader;
	/**
	 * Resolved from the colour name on each showMapDirection call and used for both route
	 * branches.
	 */
	private int directionPathColor;

	/**
	 * This control as the fragment knows it, looked up by id in initCoreSetup and passed with each
	 * event sent to the fragment.
	 */
	private CITControl citControl;

	/**
	 * Every row loaded by setData plus rows added by addPinOnMap, kept before search filtering.
	 */
	private ArrayList<Object> searchMarkerDataList;
	/**
	 * Rows last sent to be drawn, after filtering; replaced on each updateMarkers call and emptied
	 * when setData gets no rows.
	 */
	private ArrayList<Object> currentMarkerDataList;
	/**
	 * Pin placed for the first location fix whose address is found; once set, onLocationChanged
	 * places no further pin. It stays null in street view, where the panorama moves instead.
	 */
	private CITMarker currentMarker;

	/**
	 * Row keys for coordinates, title and description; when a key is empty, #CIT_PIN_LAT#,
	 * #CIT_PIN_LONG#, #CIT_PIN_TITLE# or #CIT_PIN_DESC# is used instead.
	 */
	private String hbLatitudeKey;
	private String hbLongitudeKey;
	private String hbLocationNameKey;
	private String hbLocationDescriptionKey;
	/**
	 * Key naming the list inside a response; when set, handleControlData extracts that list before
	 * building markers.
	 */
	private String mDataSourceKey;

	private LinkedHashMap<String, Object> mapData;
	private LinkedHashMap<String, Object> mapListEvents;

	/**
	 * Bound to the looper of the thread that built the view; used to open info windows one second
	 * after markers are added.
	 */
	private Handler updateHandler;

	/**
	 * How a pin's icon is chosen; getPin maps a drawable value to one of these types.
	 */
	public enum PinType {DEFAULT, COLOR, LOCAL_IMAGE, WS_KEY, URL}

	/**
	 * Extra behaviour set up once the map is ready; only GLOBAL_LOCATION_SEARCH and
	 * ADDRESS_LOCATOR change anything in this class.
	 */
	public enum MapFunction {
		DEFAULT, ADDRESS_LOCATOR, GLOBAL_LOCATION_SEARCH, LOCAL_LOCATION_SEARCH, LONG_TAP_ADDRESS_LOCATOR
	}

	private MapFunction mapFunction;

	/**
	 * Optional filter applied to rows before they are drawn; when null, every row is drawn.
	 */
	public CITSearchBar searchBar;

	private IListItemControlCallback listIListItemControlCallback;

	/**
	 * The row lists and handler are made here so setData, addPinOnMap and the location callback
	 * can use them before initCoreSetup runs.
	 */
	public HBMapView(Context context) {
		super(context);
		searchMarkerDataList = new ArrayList<Object>();
		currentMarkerDataList = new ArrayList<Object>();
		updateHandler = new Handler();
	}

	/**
	 * Prefers the activity's own context once initCoreSetup has set the activity, and falls back
	 * to the view's context before that.
	 */
	private Context Context() {
		return this.getCoreActivity() != null ? this.getCoreActivity().getContextCIT() : getContext();
	}


	/**
	 * Icon choice for one marker: pinColor is used for COLOR and pinBitmap for LOCAL_IMAGE, while
	 * pinDrawableValue is the address for URL or the row key for WS_KEY.
	 */
	public class Pin {

		public PinType pinType = PinType.DEFAULT;
		public Bitmap pinBitmap;
		public int pinColor;
		public String pinDrawableValue;

		public PinType getPinType() {
			return pinType;
		}

		public void setPinType(PinType pinType) {
			this.pinType = pinType;
		}

		public Bitmap getPinBitmap() {
			return pinBitmap;
		}

		public void setPinBitmap(Bitmap pinBitmap) {
			this.pinBitmap = pinBitmap;
		}

		public int getPinColor() {
			return pinColor;
		}

		public void setPinColor(int pinColor) {
			this.pinColor = pinColor;
		}

		public String getPinDrawableValue() {
			return pinDrawableValue;
		}

		public void setPinDrawableValue(String pinDrawableValue) {
			this.pinDrawableValue = pinDrawableValue;
		}
	}

	/**
	 * Resolves a drawable id from the name passed through getFileNameWithoutExtension; an id of 0
	 * means no drawable has that name, and null is returned.
	 */
	public static Bitmap getBitmapFromLocal(Context context, String strPinDrawableName) {
		Bitmap bitmap = null;
		int resource = CITResourceUtils.getDrawableResourceIdFromName(context, CommonUtils.getFileNameWithoutExtension(strPinDrawableName));
		if (resource != 0) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
		}
		return bitmap;
	}

	/**
	 * Event input holding the current camera center as strings and the visible radius, plus the
	 * rounded metres from the stored center when one exists; the map is empty when the map has no
	 * center yet.
	 */
	private LinkedHashMap<String, Object> getDefaultInputMap() {

		LinkedHashMap<String, Object> defaultInputMap = new LinkedHashMap<String, Object>();
		LatLng centerPosition = getMapCenterLatLng();
		if (centerPosition != null) {
			defaultInputMap.put("map_center_latitude", centerPosition.latitude + "");
			defaultInputMap.put("map_center_longitude", centerPosition.longitude + "");
			defaultInputMap.put("map_visible_region_radius", getVisibleRegionRadius());
			// Read before onCameraChange replaces the field, so after a pan this is the previous
			// center and the distance is how far the map moved.
			LatLng lastPosition = this.mapCenterLatLng;
			if (lastPosition != null) {
				defaultInputMap.put("map_center_distance", "" + distanceTo(lastPosition, centerPosition));
			}
		}

		return defaultInputMap;
	}

	/**
	 * The event calls take a list, so the map is wrapped as its only element; getMarkerInputParams
	 * relies on it being at index 0.
	 */
	private ArrayList<Object> getDefaultInputParams() {
		ArrayList<Object> defaultInputParams = new ArrayList<Object>();
		defaultInputParams.add(getDefaultInputMap());
		return defaultInputParams;
	}

	/**
	 * Runs on the MarkerTask background thread; returns null when there is no row or when a
	 * coordinate is missing or zero.
	 */
	private CITMarker getMarkerFromData(LinkedHashMap<String, Object> dataMap, Pin pin) {
		CITMarker marker = null;
		try {
			if (dataMap != null) {
				/*
				 * Resolve the keys for latitude, longitude, title and description,
				 * falling back to the default pin keys
				 */
				String latitudeKey = hbLatitudeKey;
				String longitudeKey = hbLongitudeKey;
				String titleKey = hbLocationNameKey;
				String descriptionKey = hbLocationDescriptionKey;

				if (TextUtils.isEmpty(hbLatitudeKey)) {
					latitudeKey = "#CIT_PIN_LAT#";
				}
				if (TextUtils.isEmpty(hbLongitudeKey)) {
					longitudeKey = "#CIT_PIN_LONG#";
				}
				if (TextUtils.isEmpty(hbLocationNameKey)) {
					titleKey = "#CIT_PIN_TITLE#";
				}
				if (TextUtils.isEmpty(hbLocationDescriptionKey)) {
					descriptionKey = "#CIT_PIN_DESC#";
				}
				double latitude = 0;
				double longitude = 0;
				String title = null;
				String description = null;

				// Coordinates must be stored as strings; a non-numeric string or another type
				// throws and is caught below, leaving marker null.
				if (dataMap.containsKey(latitudeKey)) {
					latitude = Double.parseDouble((String) dataMap.get(latitudeKey));
				}
				if (dataMap.containsKey(longitudeKey)) {
					longitude = Double.parseDouble((String) dataMap.get(longitudeKey));
				}
				if (dataMap.containsKey(titleKey)) {
					title = (String) dataMap.get(titleKey);
				}
				if (dataMap.containsKey(descriptionKey)) {
					description = (String) dataMap.get(descriptionKey);
				}
				// A coordinate of exactly 0 counts as missing, so a row at latitude 0 or longitude
				// 0 gets no marker.
				if (latitude == 0 || longitude == 0) {
					return null;
				}
				marker = CITMarker.make(latitude, longitude).setClickable(true).setTitle(title).setDescription(description).setMapMarkerData(dataMap).build();
				// A draggable row never gets the custom info view; other rows get it unless
				// #CIT_CUSTOM_INFO_FALSE# is present, which addPinOnMap always sets.
				if (dataMap.containsKey("#CIT_DRAG_PIN#") && (Boolean) dataMap.get("#CIT_DRAG_PIN#")) {
					marker.setDraggable(true);
					marker.setShowCustomAnnotation(false);
				} else {
					if (!dataMap.containsKey("#CIT_CUSTOM_INFO_FALSE#")) {
						marker.setCustomInfoView(getAnnotationViewId());
					}
				}
				// Overrides the clickable default set in the builder above; onMarkerClick ignores
				// taps on markers that are not clickable.
				if (dataMap.containsKey("#CIT_CLICK_PIN#")) {
					marker.setClickable((boolean) dataMap.get("#CIT_CLICK_PIN#"));
				}

				setPinImage(marker, pin, dataMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return marker;
	}

	/**
	 * Checks run in order. A value containing '#' is a colour name and falls back to DEFAULT if it
	 * resolves to 0; otherwise it is tried as a local drawable name, then as an http or https URL,
	 * and anything else becomes a row key (WS_KEY). An empty or null value gives DEFAULT.
	 */
	private Pin getPin(Context context, String drawableValue) {
		Pin pin = new Pin();
		if (!TextUtils.isEmpty(drawableValue)) {
			if (drawableValue.contains("#")) {
				pin.setPinType(PinType.COLOR);
				int cololor = CITResourceUtils.getColorFromName(context, drawableValue);
				if (cololor != 0) {
					pin.setPinColor(cololor);
				} else {
					pin.setPinType(PinType.DEFAULT);
				}
			} else {

				Bitmap bitmap = getBitmapFromLocal(context, drawableValue);
				if (bitmap != null) {
					pin.setPinType(PinType.LOCAL_IMAGE);
					pin.setPinBitmap(bitmap);
				} else if (URLUtil.isHttpsUrl(drawableValue) || URLUtil.isHttpUrl(drawableValue)) {
					// Spaces in a URL become %20, so a path ending "a b.png" is stored as
					// "a%20b.png"; this stored value is what setPinImage loads for URL pins.
					drawableValue = drawableValue.replaceAll(" ", "%20");
					pin.setPinType(PinType.URL);
				} else {
					pin.setPinType(PinType.WS_KEY);
				}
			}
		}
		pin.setPinDrawableValue(drawableValue);
		return pin;
	}

	/**
	 * Called for each marker inside getMarkerFromData and for the current-location pin; DEFAULT
	 * leaves the marker's own icon.
	 */
	private void setPinImage(CITMarker marker, Pin pin, LinkedHashMap<String, Object> dataMap) {
		if (pin == null) return;
		switch (pin.getPinType()) {
			case DEFAULT:
				break;
			case COLOR:
				marker.setPinIconColor(pin.getPinColor());
				break;
			case LOCAL_IMAGE:
				marker.setPinIcon(pin.getPinBitmap());
				break;
			case WS_KEY:
				// The pin value is a key into the marker data holding an image URL or drawable name
				if (dataMap != null && dataMap.containsKey(pin.getPinDrawableValue())) {
					String imagePath = (String) dataMap.get(pin.getPinDrawableValue());

					// Same rule as getPin: a web path loads through imageLoader with spaces
					// encoded, and any other value is read as a local drawable name.
					if (URLUtil.isHttpsUrl(imagePath) || URLUtil.isHttpUrl(imagePath)) {
						imagePath = imagePath.replaceAll(" ", "%20");
						marker.setPinIcon(imageLoader.getBitmap(imagePath));
					} else {
						marker.setPinIcon(getBitmapFromLocal(Context(), imagePath));
					}
				}
				break;
			case URL:
				marker.setPinIcon(imageLoader.getBitmap(pin.getPinDrawableValue()));
				break;
		}

	}

	/**
	 * Called from initCoreSetup, onMapReady or onStreetViewPanoramaReady, whichever finds both the
	 * fragment and a ready view. Global search adds its search UI to the current fragment's child
	 * fragments, and both locator modes call enableMyLocation.
	 */
	private void setupMapFunction() {
		if (mapFunction == MapFunction.GLOBAL_LOCATION_SEARCH) {
			addGlobalSearch(baseActivity, baseActivity.getCurrentFragment().getChildFragmentManager());
		}
		if (mapFunction == MapFunction.ADDRESS_LOCATOR || mapFunction == MapFunction.GLOBAL_LOCATION_SEARCH) {
			enableMyLocation(baseActivity);
		}
		onSetupMapFunction = true;
	}


	/**
	 * Filters through the search bar, records the filtered rows as current and builds their
	 * markers off the main thread. currentMarkerDataList is emptied first, so afterwards it holds
	 * only this call's rows; for a null or empty list nothing is drawn and it stays empty.
	 */
	private void updateMarkers(Pin pin, ArrayList<Object> markerDataList, boolean showInfoWindow) {

		ArrayList<Object> filteredData = getFilteredData(markerDataList);
		currentMarkerDataList.clear();
		if (markerDataList != null && markerDataList.size() > 0) {
			// The thread pool executor lets marker building run beside other tasks instead of
			// waiting on AsyncTask's serial default executor.
			new MarkerTask(pin, filteredData, showInfoWindow).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			currentMarkerDataList.addAll(filteredData);
		}

	}

	@Override
	public void addAnimation(String eventName, String animationName,
			String animationProperty, String animationViewKey, String layer,
			String effect) {

	}


	/**
	 * Adds one pin outside the loaded rows. The row gets the configured keys, an optional drag
	 * flag and the flag that drops the custom info view; it is kept in searchMarkerDataList and
	 * drawn with a request to open its info window. Returns the row, or an empty map when position
	 * is null or street view is on, in which case the panorama just moves there.
	 */
	public LinkedHashMap<String, Object> addPinOnMap(String title, String description, boolean isDraagable, LatLng position, String pinResourceKey) {
		LinkedHashMap<String, Object> markerData = new LinkedHashMap<String, Object>();
		if (position != null) {
			if (isStreetViewEnabled) {
				setStreetViewPosition(position);
			} else {
				String latitudeKey = hbLatitudeKey;
				String longitudeKey = hbLongitudeKey;
				String titleKey = hbLocationNameKey;
				String descriptionKey = hbLocationDescriptionKey;

				if (TextUtils.isEmpty(hbLatitudeKey)) {
					latitudeKey = "#CIT_PIN_LAT#";
				}
				if (TextUtils.isEmpty(hbLongitudeKey)) {
					longitudeKey = "#CIT_PIN_LONG#";
				}
				if (TextUtils.isEmpty(hbLocationNameKey)) {
					titleKey = "#CIT_PIN_TITLE#";
				}
				if (TextUtils.isEmpty(hbLocationDescriptionKey)) {
					descriptionKey = "#CIT_PIN_DESC#";
				}
				markerData.put(latitudeKey, position.latitude + "");
				markerData.put(longitudeKey, position.longitude + "");
				markerData.put(titleKey, title);
				markerData.put(descriptionKey, description);
				if (isDraagable) {
					markerData.put("#CIT_DRAG_PIN#", true);
				}
				markerData.put("#CIT_CUSTOM_INFO_FALSE#", true);
				Pin pin = getPin(getCoreActivity().getContextCIT(), pinResourceKey);
				// Kept with the loaded rows, so a later setData clears it together with them.
				searchMarkerDataList.add(markerData);
				ArrayList<Object> data = new ArrayList<Object>();
				data.add(markerData);
				// Only this row is drawn, so afterwards currentMarkerDataList holds just this row.
				updateMarkers(pin, data, true);
			}
		}
		return markerData;
	}

	@Override
	public void applyTheme(ColorStateList selectedTextColor,
			StateListDrawable selectedBackgroundColor, String themeName,
			String imageBorderColor, String pressedImageColor) {
		controlCommonUtils.applyTheme(selectedTextColor,
				selectedBackgroundColor, themeName, imageBorderColor,
				pressedImageColor);
	}

	/**
	 * Moves the camera target and keeps the current zoom, bearing and tilt. The center is stored
	 * even before the map is ready, so the next event's distance is measured from it.
	 */
	public void changeMapCenter(final LatLng position, boolean animationEnable) {
		if (position != null) {
			mapCenterLatLng = position;
			if (getGoogleMap() != null) {
				if (animationEnable) {
					CameraPosition cameraPosition = new CameraPosition.Builder().target(position).zoom(getGoogleMap().getCameraPosition().zoom).bearing(getGoogleMap().getCameraPosition().bearing).tilt(getGoogleMap().getCameraPosition().tilt).build();
					getGoogleMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				} else {
					CameraPosition cameraPosition = new CameraPosition.Builder().target(position).zoom(getGoogleMap().getCameraPosition().zoom).bearing(getGoogleMap().getCameraPosition().bearing).tilt(getGoogleMap().getCameraPosition().tilt).build();
					getGoogleMap().moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				}
			}
		}
	}

	/**
	 * Applies a property set at runtime; any failure, such as a value of the wrong type or a
	 * non-numeric map type, is logged and leaves the property unchanged.
	 */
	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE pCITPropertyType,
									 Object pstrPropertyValue) {
		try {
			switch (pCITPropertyType) {
				case MAP_TYPE:
					setMapType(Integer.parseInt((String) pstrPropertyValue));
					break;

				case HBDATA:
					getCommonHbControlDetails().setHbData((String) pstrPropertyValue);
					break;

				case VALUE:
				case RELOAD_DATA:
					// Anything other than a list, including null, clears all markers through an
					// empty setData.
					if (pstrPropertyValue != null && pstrPropertyValue instanceof ArrayList) {
						@SuppressWarnings("unchecked") ArrayList<Object> dataList = (ArrayList<Object>) pstrPropertyValue;
						setData(dataList);
					} else {
						setData(new ArrayList<Object>());
					}
					break;

				case RELOAD_VIEW:
					@SuppressWarnings("unchecked") ArrayList<String> listReloadKeys = (ArrayList<String>) pstrPropertyValue;
					controlCommonUtils.reloadView(this, listReloadKeys);
					break;
				case MAP_ALLOWS_ZOOMING:
					// Only a value that parses to 1 enables zoom gestures; any other number
					// disables them.
					getCITMapSettings().setZoomGesturesEnabled(Integer.parseInt((String) pstrPropertyValue) == 1);
					break;
				default:
					// These three properties are ignored here; all others go to the shared
					// handler, which receives the value cast to a string.
					switch (pCITPropertyType) {
						case STREET_VIEW:
						case HIDE_MARKER_WINDOW:
						case ADD_MARKER:
							break;

						default:
							controlCommonUtils.changeObjectProperty(pCITPropertyType, (String) pstrPropertyValue);
							break;
					}
					break;
			}
		} catch (Exception e) {
			LOGHB.e("CITMapView", e.getMessage());
		}
	}

	/**
	 * The panorama is moved first; the view switches to street view only when it is not already
	 * showing and only once the activity is known.
	 */
	public void changeStreetView(LatLng position) {
		setStreetViewPosition(position);
		if (!isStreetViewEnabled) {
			enableStreetView = true;
			if (baseActivity != null) {
				changeMapView(baseActivity.getCurrentFragment().getChildFragmentManager(), enableStreetView);
			}
		}
	}

	/**
	 * Straight-line distance in metres from Location.distanceTo, rounded to the nearest metre, so
	 * 1234.6 m gives 1235.
	 */
	public long distanceTo(LatLng lastLatLong, LatLng newLatLong) {
		double lastLat = lastLatLong.latitude;
		double lastLong = lastLatLong.longitude;
		double currentLat = newLatLong.latitude;
		double currentLong = newLatLong.longitude;
		Location locationOne = new Location("");
		locationOne.setLatitude(lastLat);
		locationOne.setLongitude(lastLong);
		Location locationTwo = new Location("");
		locationTwo.setLatitude(currentLat);
		locationTwo.setLongitude(currentLong);
		long distance = Math.round(locationOne.distanceTo(locationTwo));
		return distance;
	}

	public int getAnnotationViewId() {
		return annotationViewId;
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public View getControlFromPosition(int position, String nibName) {
		return null;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return baseActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	@Override
	public String getData() {
		return null;
	}

	/**
	 * With no search bar or a null list, the same list object is returned unchanged.
	 */
	public ArrayList<Object> getFilteredData(ArrayList<Object> dataList) {
		if (searchBar != null && dataList != null) {
			dataList = searchBar.getFilterData(dataList);
		}
		return dataList;
	}

	public String getHbLatitudeKey() {
		return hbLatitudeKey;
	}

	public String getHbLocationDescriptionKey() {
		return hbLocationDescriptionKey;
	}

	public String getHbLocationNameKey() {
		return hbLocationNameKey;
	}

	public String getHbLongitudeKey() {
		return hbLongitudeKey;
	}

	public String getHbMultipleSelectionSessionKey() {
		return null;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public String getJSONData() {
		return null;
	}

	@Override
	public String getKeyNameToData() {
		return getCommonHbControlDetails().getHbData();
	}

	public String getKeyNameToDataSource() {
		return mDataSourceKey;
	}

	@Override
	public String getKeyToDataSource() {
		return mDataSourceKey;
	}

	@Override
	public ArrayList<Object> getListCollectionData() {
		return null;
	}

	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	public CITListView.ListSelectionType getListSelectionType() {
		return null;
	}

	public String getListSelectionViewId() {
		return null;
	}

	public String getListSelectionViewKey() {
		return null;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return mapData;
	}

	public LinkedHashMap<String, Object> getMapListEvents() {
		return mapListEvents;
	}

	public String getMultiSelectionKeysJSON() {
		return null;
	}

	public ControlDetails getRowControlDetails() {
		return null;
	}

	@Override
	public int getSelectedRowItemPosition() {
		return 0;
	}

	@Override
	public int getViewPositionFromList(View clickedView) {
		return -1;
	}

	public float getVisibleRegionRadius() {
		return visibleRegionRadius;
	}

	@Override
	public void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS pEventNames,
			String pRequestIdentifier) {

		// Only map scroll end and load responses are turned into markers; other events are
		// ignored.
		if (pEventNames != null && (pEventNames == ConfigTags.CONTROL_EVENTS.MAP_SCROLL_END || pEventNames == ConfigTags.CONTROL_EVENTS.LOAD)) {
			handleControlData(response, pRequestIdentifier, false, "");
		}

	}

	/**
	 * Extracts the list under the data source key when one is set, then shows it: a list is used
	 * as the rows, a single map becomes one row, and any other type clears the markers. A null
	 * response leaves the markers as they are.
	 */
	@Override
	public void handleControlData(Object response, String requestIdentifier, boolean isDemoModeEnable, String dataFileKey) {

		if (response != null) {
			if (!CITActivity.isEmpty(getKeyToDataSource())) {
				CommonUtils commonUtils = new CommonUtils();
				response = commonUtils.getChildMapData(response, getKeyToDataSource(), ArrayList.class);
			}
			ArrayList<Object> mapStationList = new ArrayList<Object>();
			if (response instanceof ArrayList) {
				@SuppressWarnings("unchecked") ArrayList<Object> station = (ArrayList<Object>) response;
				mapStationList = station;
			} else if (response instanceof LinkedHashMap) {
				mapStationList.add(response);
			}
			setData(mapStationList);
		}
	}

	/**
	 * Switches back to the map only when street view is showing and the activity is known.
	 */
	public void hidStreetView() {
		if (isStreetViewEnabled) {
			enableStreetView = false;
			if (baseActivity != null) {
				changeMapView(baseActivity.getCurrentFragment().getChildFragmentManager(), enableStreetView);
			}
		}
	}

	/**
	 * Stores the activity and fragment that the event methods call, loads the map view once, and
	 * runs setupMapFunction now if a map callback has already arrived.
	 */
	@Override
	public void initCoreSetup(CITCoreActivity coreActivity,
			CITCoreFragment coreFragment) {
		baseActivity = coreActivity;
		citCoreFragment = coreFragment;
		try {
			imageLoader = new ImageLoader(coreActivity);
			if (!isMapLoaded) {
				loadMapView(coreFragment.getChildFragmentManager(), enableStreetView);
				isMapLoaded = true;
			}

			if (!onSetupMapFunction && (onGoogleMapReady || onStreetViewReady)) {
				setupMapFunction();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Kept in its own try, so a failure while loading the map does not skip the control
		// lookup.
		try {
			citControl = coreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
		} catch (Exception e) {
			e.printStackTrace();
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

	/**
	 * Together with initCoreSetup this runs setupMapFunction once, whether the map or the fragment
	 * is ready first.
	 */
	@Override
	public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
		super.onMapReady(googleMap);
		onGoogleMapReady = true;
		if (citCoreFragment != null && !onSetupMapFunction) {
			setupMapFunction();
		}
	}

	/**
	 * Street view readiness also triggers the one-time setup, so a view opened in street view mode
	 * still gets its map function.
	 */
	@Override
	public void onStreetViewPanoramaReady(com.google.android.gms.maps.StreetViewPanorama panorama) {
		super.onStreetViewPanoramaReady(panorama);
		onStreetViewReady = true;
		if (citCoreFragment != null && !onSetupMapFunction) {
			setupMapFunction();
		}
	}

	/**
	 * Fires the map scroll end event with the center data; the distance is measured from the
	 * center stored before, which then becomes the current one.
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		super.onCameraChange(cameraPosition);
		if (citCoreFragment != null) {
			citCoreFragment.onMapScrollEnd(citControl, getDefaultInputParams());
		}
		mapCenterLatLng = cameraPosition.target;
	}

	/** The center data with the marker's row added to it. */
	private ArrayList<Object> getMarkerInputParams(Marker marker) {
		ArrayList<Object> inputParams = getDefaultInputParams();
		CITMarker citMarker = markers.get(marker);
		// putAll lets row values replace center keys of the same name.
		if (citMarker != null && citMarker.getData() != null) {
			((LinkedHashMap<String, Object>) inputParams.get(0)).putAll(citMarker.getData());
		}
		return inputParams;
	}

	/** A marker that is not clickable consumes the tap, so no info window opens and no event fires. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		CITMarker citMarker = markers.get(marker);
		if (citMarker == null || !citMarker.isClickable()) {
			return true;
		}
		citCoreFragment.onMapAnnotationClicked(citControl, getMarkerInputParams(marker));
		// Returning false lets the map run its default tap handling, which shows the info window
		// and moves the camera to the marker.
		return false;
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		citCoreFragment.onPinDragStart(citControl, getMarkerInputParams(marker));
	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	/**
	 * The pin's new address is saved as session values, as for the current-location pin, and
	 * becomes its title; then the drag end event fires.
	 */
	@Override
	public void onMarkerDragEnd(final Marker marker) {
		// Read before the geocoding call, so the saved coordinates are those of the drop point.
		final LatLng latLng = marker.getPosition();
		findAddressLocatorData(getCoreActivity(), latLng, new IGeoCoder() {
			@Override
			public void OnGeoCoderData(AddressLocatorData addressLocatorData) {
				CITCoreActivity.saveSessionValue(getCoreActivity(), "search_address", addressLocatorData.getSearchAddress(), false);
				CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_country", addressLocatorData.getSearchLocationCountry(), false);
				CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_state", addressLocatorData.getSearchLocationState(), false);
				CITCoreActivity.saveSessionValue(getCoreActivity(), "search_postal_code", addressLocatorData.getSearchPostalCode(), false);
				CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_lat", latLng.latitude + "", false);
				CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_lon", latLng.longitude + "", false);
				marker.setTitle(addressLocatorData.getSearchAddress());
				citCoreFragment.onPinDragEnd(citControl, getMarkerInputParams(marker));
			}
		});
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onLocationChanged(Location location) {
		super.onLocationChanged(location);
		// Only the two locator modes react, and only while no current-location pin exists; the pin
		// is added once the fix's address is found.
		if ((mapFunction == MapFunction.ADDRESS_LOCATOR || mapFunction == MapFunction.GLOBAL_LOCATION_SEARCH) && location != null && currentMarker == null) {
			final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			findAddressLocatorData(getCoreActivity(), latLng, new IGeoCoder() {
				@Override
				public void OnGeoCoderData(AddressLocatorData addressLocatorData) {
					LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
					try {
						// Without an address nothing is saved and no pin is placed, so
						// currentMarker stays null and a later fix tries again.
						if (addressLocatorData != null) {
							CITCoreActivity.saveSessionValue(getCoreActivity(), "search_address", addressLocatorData.getSearchAddress(), false);
							CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_country", addressLocatorData.getSearchLocationCountry(), false);
							CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_state", addressLocatorData.getSearchLocationState(), false);
							CITCoreActivity.saveSessionValue(getCoreActivity(), "search_postal_code", addressLocatorData.getSearchPostalCode(), false);
							CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_lat", latLng.latitude + "", false);
							CITCoreActivity.saveSessionValue(getCoreActivity(), "search_location_lon", latLng.longitude + "", false);
							if (isStreetViewEnabled) {
								setStreetViewPosition(latLng);
							} else {
								// Draggable, so moving it runs onMarkerDragEnd, which rewrites the
								// same session values for the new spot.
								currentMarker = CITMarker.make(latLng.latitude, latLng.longitude).setDraggable(true).setTitle(addressLocatorData.getSearchAddress());
								// The empty row means a WS_KEY default pin finds no key and keeps
								// the default icon.
								setPinImage(currentMarker, defaultPin, dataMap);
								currentMarker.setCanRemove(false);
								final Marker marker = putMarker(currentMarker);
								if (marker != null) {
									// The info window opens one second after the pin is added.
									updateHandler.postDelayed(new Runnable() {
										public void run() {
											marker.showInfoWindow();
										}
									}, 1000);
								}
							}
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public void removeAnimation(String eventName, String animationName,
			String animationProperty, String animationViewKey, String layer) {

	}

	public void setCitMapListener(CITMapListener citMapListener) {
		this.citMapListener = citMapListener;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails commonDetails) {
		clsCommonHbControlDetails = commonDetails;
	}

	@Override
	public void setData(String data) {

	}

	/**
	 * Replaces all markers with the given rows; null or empty input leaves the map empty and
	 * clears both row lists.
	 */
	public void setData(ArrayList<Object> mStationList) {
		removeAllMarker();
		searchMarkerDataList.clear();
		if (mStationList != null && mStationList.size() != 0) {
			searchMarkerDataList.addAll(mStationList);
			updateMarkers(defaultPin, getFilteredData(searchMarkerDataList), false);
		} else {
			currentMarkerDataList.clear();
		}
	}

	public void setDataFileName(String dataFileName) {
		strDataFileName = dataFileName;
	}

	public void setListItemControlListner(
			IListItemControlCallback pListItemControlListner) {
		listIListItemControlCallback = pListItemControlListner;
	}

	public void setMapData(LinkedHashMap<String, Object> valueMap) {
		this.mapData = valueMap;
	}

	public void setMapListEvents(LinkedHashMap<String, Object> mapListEvents) {
		this.mapListEvents = mapListEvents;
	}

	public void setRowControlDetails(ControlDetails rowControlDetails) {

	}

	@Override
	public void setSearchBar(CITSearchBar searchBar) {
		this.searchBar = searchBar;

	}

	public void setSelectView(int selectedPosition) {

	}

	public void setSelectViewByKey(String recordKey) {

	}

	public void setSelectedPosition(int selectedPosition) {

	}

	@Override
	public void setSelectedRowItemPosition(int position) {

	}

	@Override
	public void setSelectionNavigation(boolean enabled) {

	}

	public void setShouldChangeCenter(boolean shouldChangeMapCenter) {
		this.shouldChangeMapCenter = shouldChangeMapCenter;
	}


	public void setShouldZoom(boolean shouldZoom) {
		this.shouldZoom = shouldZoom;
	}

	@Override
	public void setValueToListData(String listViewIdKey, String rowID,
			String dataKey, int position, View view) {

	}


	/**
	 * Builds markers off the main thread and adds them on it; the progress indicator is shown from
	 * construction until the markers are added.
	 */
	public class MarkerTask extends AsyncTask<String, String, ArrayList<CITMarker>> {

		private ArrayList<Object> markerDataList;
		private boolean showInfoWindow;
		private Pin pin;

		public MarkerTask(Pin pin, ArrayList<Object> markerDataList, boolean showInfoWindow) {

			progressbarOnMap(true);
			this.pin = pin;
			// The list is copied because the caller may pass searchMarkerDataList itself, which
			// setData clears and refills while this task may still be running.
			this.markerDataList = new ArrayList<Object>(markerDataList);
			this.showInfoWindow = showInfoWindow;

		}

		@Override
		public ArrayList<CITMarker> doInBackground(String... params) {
			ArrayList<CITMarker> markerList = new ArrayList<CITMarker>();
			if (markerDataList != null && markerDataList.size() > 0) {

				for (Object object : markerDataList) {
					// Rows that are not maps, or that yield no marker, are skipped, so the result
					// can be shorter than the input.
					if (object != null && object instanceof LinkedHashMap<?, ?>) {
						try {
							@SuppressWarnings("unchecked") LinkedHashMap<String, Object> dataMap = (LinkedHashMap<String, Object>) object;
							CITMarker marker = getMarkerFromData(dataMap, pin);
							if (marker != null) {
								markerList.add(marker);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

			}
			return markerList;
		}

		@Override
		public void onPostExecute(final ArrayList<CITMarker> result) {

			putAllMarker(result);
			// Only the first built marker gets its info window, one second after all markers are
			// added.
			if (showInfoWindow && result.size() > 0) {
				updateHandler.postDelayed(new Runnable() {
					public void run() {
						showMarkerInfoWindow(result.get(0));
					}
				}, 1000);
			}
			progressbarOnMap(false);
		}
	}

	/**
	 * Draws a route, using the coordinates when both ends have non-zero latitude and longitude and
	 * otherwise geocoding both addresses; with neither, nothing is drawn. Until the map is ready,
	 * the call is repeated every two seconds.
	 */
	public void showMapDirection(final LatLng sourceLatLng, final LatLng destinationLatLng, final String pathColor, final int lineStrokeWidth, final String pinImageSource, final String pinImageDestination, final String sourceLocation, final String destinationLocation) {
		if (onGoogleMapReady) {
			directionPathColor = CITResourceUtils.getColorFromName(Context(), pathColor);
			if (sourceLatLng != null && (sourceLatLng.latitude != 0.0 && sourceLatLng.longitude != 0.0) && destinationLatLng != null && (destinationLatLng.latitude != 0.0 && destinationLatLng.longitude != 0.0)) {
				try {
					MapDrawLine.drawLine(baseActivity, sourceLatLng, destinationLatLng, getGoogleMap(), lineStrokeWidth, directionPathColor, new MapDrawLine.MapRouteListener() {
						@Override
						public void end() {
							// Once the route is drawn, both ends get a non-draggable pin using the
							// given pin images, and the listener then receives the current map
							// center data.
							addPinOnMap((!CITActivity.isEmpty(sourceLocation) ? sourceLocation : ""), "", false, sourceLatLng, pinImageSource);
							addPinOnMap((!CITActivity.isEmpty(destinationLocation) ? destinationLocation : ""), "", false, destinationLatLng, pinImageDestination);
							progressbarOnMap(false);
							if (citMapListener != null) {
								citMapListener.onDirectionAdded(getDefaultInputParams());
							}
						}

						@Override
						public void start() {
							progressbarOnMap(true);
						}
					});
				} catch (NumberFormatException e) {
					LOGHB.e("MapView", "Drawing path on map you must supply soruce and destination lat-long or location address");
					progressbarOnMap(false);

				}
			} else if (!TextUtils.isEmpty(sourceLocation) && !TextUtils.isEmpty(destinationLocation)) {
				// The indicator is shown before geocoding; each failure path below hides it again.
				progressbarOnMap(true);
				// Resolve both addresses to coordinates before drawing the route
				new GeoCoderUtility(getCoreActivity(), new AddressReceiver.IResultCallback() {

					@Override
					public void onReceiveResult(int resultCode, Bundle resultData) {

						try {
							// A resultCode of 1 means the addresses were found; in each array,
							// index 0 is latitude and index 1 is longitude.
							if (resultCode == 1) {
								double[] srcGeoData = resultData.getDoubleArray("geo_data_src_address");
								double src_lat = 0;
								double src_long = 0;
								if (srcGeoData != null) {
									// Only non-zero geocoded values are kept; a zero value
									// falls back to a non-zero coordinate supplied by the caller,
									// if there is one.
									if (srcGeoData[0] != 0) {
										src_lat = srcGeoData[0];
									}
									if (src_lat == 0 && sourceLatLng != null && sourceLatLng.latitude != 0) {
										src_lat = sourceLatLng.latitude;
									}

									if (srcGeoData[1] != 0) {
										src_long = srcGeoData[1];
									}
									if (src_long == 0 && sourceLatLng != null && sourceLatLng.longitude != 0) {
										src_long = sourceLatLng.longitude;
									}

								}
								double[] destGeoData = resultData.getDoubleArray("geo_data_dest_address");
								double dest_lat = 0;
								double dest_long = 0;
								if (destGeoData != null) {

									if (destGeoData[0] != 0) {
										dest_lat = destGeoData[0];
									}
									if (dest_lat == 0 && destinationLatLng != null && destinationLatLng.latitude != 0) {
										dest_lat = destinationLatLng.latitude;
									}
									if (destGeoData[1] != 0) {
										dest_long = destGeoData[1];
									}
									if (dest_long == 0 && destinationLatLng != null && destinationLatLng.longitude != 0) {
										dest_long = destinationLatLng.longitude;
									}

								}

								// Caller coordinates with both parts non-zero replace the geocoded
								// pair. For example, source (12.5, 0) with geocoded [0, 70.2]
								// gives latitude 12.5 from the fallback and longitude 70.2, while
								// geocoded [40.1, 70.2] gives (40.1, 70.2).
								if (sourceLatLng != null && (sourceLatLng.latitude != 0.0 && sourceLatLng.longitude != 0.0)) {
									src_lat = sourceLatLng.latitude;
									src_long = sourceLatLng.longitude;
								}

								if (destinationLatLng != null && (destinationLatLng.latitude != 0.0 && destinationLatLng.longitude != 0.0)) {
									dest_lat = destinationLatLng.latitude;
									dest_long = destinationLatLng.longitude;
								}

								final LatLng src = new LatLng(src_lat, src_long);
								final LatLng dest = new LatLng(dest_lat, dest_long);

								// Both pins take the given addresses as titles, or empty titles
								// when none are given.
								MapDrawLine.drawLine(baseActivity, src, dest, getGoogleMap(), lineStrokeWidth, directionPathColor, new MapDrawLine.MapRouteListener() {
									@Override
									public void end() {
										progressbarOnMap(false);
										addPinOnMap((!CITActivity.isEmpty(sourceLocation) ? sourceLocation : ""), "", false, src, pinImageSource);
										addPinOnMap((!CITActivity.isEmpty(destinationLocation) ? destinationLocation : ""), "", false, dest, pinImageDestination);
										if (citMapListener != null) {
											citMapListener.onDirectionAdded(getDefaultInputParams());
										}
									}

									@Override
									public void start() {
										progressbarOnMap(true);
									}
								});

							} else {
								// The geocoder found no address, so no route is drawn and the
								// indicator is hidden.
								LOGHB.e("Geocode Error", "Address not found from geocode");
								progressbarOnMap(false);
							}

						} catch (NumberFormatException e) {
							e.printStackTrace();
							progressbarOnMap(false);

						}
					}
				}).getLatLong(sourceLocation, destinationLocation);
			}
		} else {
			// Map not ready yet; retry later
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Retries with the same arguments, with no limit on the number of attempts.
					showMapDirection(sourceLatLng, destinationLatLng, pathColor, lineStrokeWidth, pinImageSource, pinImageDestination, sourceLocation, destinationLocation);
				}
			}, 2000);

		}
	}
}
