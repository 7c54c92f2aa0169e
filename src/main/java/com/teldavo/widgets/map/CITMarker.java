/*
 * Holds the settings for one map pin as a fluent builder: make creates an instance at a coordinate
 * with defaults, chainable setters adjust it, and build returns that same instance rather than a
 * copy. The pin icon comes either from a bitmap, which also records the bitmap's height, or from a
 * color reduced to the hue of the default marker. A caller-supplied data map travels with the
 * marker and can be queried by key. Two listener interfaces describe callbacks around a custom
 * info window. A few flags, such as opened and view-loaded, are runtime state whose setters return
 * void and do not chain.
 */
package com.teldavo.widgets.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import java.util.LinkedHashMap;

public class CITMarker {
  private double latitude, longitude;
  private String title, description;
  private boolean isDraggable, isClickable, isViewLoaded, isAnimateCamera, canRemove;
  @LayoutRes private int customInfoViewId;
  private boolean isShowCustomAnnotation;
  private boolean isShowAnnotation;
  private int heightOfMarkerBitmap;
  private float rotation = 0;
  private BitmapDescriptor mBitmapDescriptor;
  private LinkedHashMap<String, Object> mapMarkerData;
  private boolean isOpened;
  private InfoWindowListener infoWindowListener;
  private InfoWindowRequestListener infoWindowRequestListener;

  /**
   * Defaults: annotation shown, custom annotation off, clickable, not draggable, no camera
   * animation, removable. Rotation is 0, and the height stays 0 until an icon or a positive height
   * is set.
   */
  private CITMarker(double latitude, double longitude) {
    this.isShowAnnotation = true;
    this.isShowCustomAnnotation = false;
    this.isClickable = true;
    this.isDraggable = false;
    this.isAnimateCamera = false;
    this.canRemove = true;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * Maps a color to the built-in pin by hue only, so saturation and brightness are lost: Color.RED
   * gives hue 0 and a red pin, and white, black and gray also give hue 0. Any exception yields
   * null.
   */
  @Nullable
  private BitmapDescriptor getMarkerIcon(int color) {
    try {
      float[] hsv = new float[3];
      Color.colorToHSV(color, hsv);
      return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    } catch (Exception exception) {
    }
    return null;
  }

  public static CITMarker make(double latitude, double longitude) {
    return new CITMarker(latitude, longitude);
  }

  /**
   * Returns this instance unchanged, because every setter has already written into it; calling
   * build is therefore optional.
   */
  public CITMarker build() {
    return this;
  }

  public BitmapDescriptor getBitmapDescriptor() {
    return mBitmapDescriptor;
  }

  public @LayoutRes int getCustomInfoView() {
    return customInfoViewId;
  }

  public String getDescription() {
    return description;
  }

  public int getHeightOfMarkerBitmap() {
    return heightOfMarkerBitmap;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public float getRotation() {
    return rotation;
  }

  public String getTitle() {
    return title;
  }

  public boolean isAnimateCamera() {
    return isAnimateCamera;
  }

  public boolean isCanRemove() {
    return canRemove;
  }

  public boolean isDraggable() {
    return isDraggable;
  }

  public boolean isClickable() {
    return isClickable;
  }

  public CITMarker setAnimateCamera(boolean animateCamera) {
    isAnimateCamera = animateCamera;
    return this;
  }

  /**
   * Unlike most setters this returns void, so it ends a call chain; setViewLoaded and setOpened
   * behave the same.
   */
  public void setCanRemove(boolean canRemove) {
    this.canRemove = canRemove;
  }

  public CITMarker setClickable(boolean clickable) {
    isClickable = clickable;
    return this;
  }

  @SuppressWarnings("WeakerAccess")
  public CITMarker setCustomInfoView(@LayoutRes int customInfoViewId) {
    // A zero layout id is ignored and leaves any earlier id and the custom-annotation flag as they
    // were. A nonzero id also switches the custom annotation on, which setShowCustomAnnotation can
    // later undo.
    if (customInfoViewId != 0) {
      this.customInfoViewId = customInfoViewId;
      this.isShowCustomAnnotation = true;
    }
    return this;
  }

  public CITMarker setDescription(String description) {
    this.description = description;
    return this;
  }

  public CITMarker setDraggable(boolean draggable) {
    isDraggable = draggable;
    return this;
  }

  public CITMarker setHeightOfMarkerBitmap(int heightOfMarkerBitmap) {
    // Zero or negative heights are ignored, so the last positive height stays.
    if (heightOfMarkerBitmap > 0) {
      this.heightOfMarkerBitmap = heightOfMarkerBitmap;
    }
    return this;
  }

  @SuppressWarnings("WeakerAccess")
  public CITMarker setMapMarkerData(LinkedHashMap<String, Object> mapMarkerData) {
    // The map is stored by reference, so later changes the caller makes to it show through getData
    // and getPropertyObject.
    this.mapMarkerData = mapMarkerData;
    return this;
  }

  public CITMarker setPinIcon(Bitmap bitmap) {
    // A null bitmap changes nothing. Otherwise both the descriptor and the recorded height come
    // from the bitmap; for example, a bitmap 48 px tall sets the height to 48.
    if (bitmap != null) {
      mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
      setHeightOfMarkerBitmap(bitmap.getHeight());
    }
    return this;
  }

  public CITMarker setPinIconColor(@ColorInt int color) {
    // Replaces any bitmap-based icon, and sets null if getMarkerIcon fails. The height recorded by
    // setPinIcon is kept.
    mBitmapDescriptor = getMarkerIcon(color);
    return this;
  }

  public CITMarker setShowCustomAnnotation(boolean isShowCustomAnnotation) {
    this.isShowCustomAnnotation = isShowCustomAnnotation;
    return this;
  }

  public CITMarker setTitle(String title) {
    this.title = title;
    return this;
  }

  public void setViewLoaded(boolean viewLoaded) {
    isViewLoaded = viewLoaded;
  }

  public boolean isViewLoaded() {
    return isViewLoaded;
  }

  public boolean isOpened() {
    return isOpened;
  }

  public void setOpened(boolean opened) {
    isOpened = opened;
  }

  public LinkedHashMap<String, Object> getData() {
    return mapMarkerData;
  }

  /** A value of the marker's data, e.g. a CITCustomInfoWindowStyle key; null when absent. */
  public Object getPropertyObject(String key) {
    return mapMarkerData == null ? null : mapMarkerData.get(key);
  }

  public InfoWindowListener getInfoWindowListener() {
    return infoWindowListener;
  }

  public InfoWindowRequestListener getInfoWindowRequestListener() {
    return infoWindowRequestListener;
  }

  /** Told when the custom info window of the marker opens. */
  public interface InfoWindowListener {
    void onInfoWindowOpenStart(View infoWindow, Object data);

    void onInfoWindowOpenCompleted(View infoWindow, Object data);
  }

  /** Asked to load the content of the custom info window. */
  public interface InfoWindowRequestListener {
    void onInfoWindowRequested(Marker marker, Object data);
  }
}
