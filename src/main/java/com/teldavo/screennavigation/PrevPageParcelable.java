/*
 * Wraps a single object so it can travel in a Parcel, written with Parcel.writeValue and read back
 * with readValue.
 */
package com.teldavo.screennavigation;

import android.os.Parcel;
import android.os.Parcelable;

public class PrevPageParcelable implements Parcelable {
    private Object objectValue;

    public static final Parcelable.Creator<PrevPageParcelable> CREATOR = new Parcelable.Creator<PrevPageParcelable>() {

	@Override
	public PrevPageParcelable createFromParcel(Parcel source) {
	    return new PrevPageParcelable(source);
	}

	@Override
	public PrevPageParcelable[] newArray(int size) {
	    return new PrevPageParcelable[size];
	}
    };

    @Override
    public int describeContents() {
	return 0;
    }

    public PrevPageParcelable(Object objectValue) {
	super();
	this.objectValue = objectValue;
    }

    public Object getObjectValue() {
	return objectValue;
    }

    public void setObjectValue(Object objectValue) {
	this.objectValue = objectValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
	// writeValue handles only the types Parcel knows, such as strings, boxed primitives, lists,
	// maps and Parcelables; other objects make it throw a RuntimeException.
	dest.writeValue(getObjectValue());
    }

    /**
     * Used by CREATOR; the object is read back in the same single-value form that writeToParcel
     * produced.
     */
    public PrevPageParcelable(Parcel in) {
	super();
	readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
	// Reading must match the single writeValue in writeToParcel. The class loader passed in is the
	// app loader from this class.
	this.setObjectValue(in.readValue(PrevPageParcelable.class.getClassLoader()));
    }

}
