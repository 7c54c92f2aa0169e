/*
 * Saved view state that carries the pager's last scroll position alongside the parent view's
 * state. The Parcel constructor reads the int after the superclass state, in the same order
 * writeToParcel writes it, so the two must change together. CREATOR is what rebuilds instances
 * from a parcel.
 */
package com.teldavo.widgets.citgridview.pager;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class RecyclerViewPagerSavedState extends View.BaseSavedState {

    private int mLastScrollPosition;
    public static final Parcelable.Creator<RecyclerViewPagerSavedState> CREATOR = new Parcelable.Creator<RecyclerViewPagerSavedState>() {
        public RecyclerViewPagerSavedState createFromParcel(Parcel parcel) {

            return new RecyclerViewPagerSavedState(parcel);
        }

        public RecyclerViewPagerSavedState[] newArray(int i) {

            return new RecyclerViewPagerSavedState[i];
        }
    };

    public RecyclerViewPagerSavedState(Parcel parcel) {
        super(parcel);
        this.mLastScrollPosition = parcel.readInt();
    }

    /**
     * The first argument is the superclass state to wrap, and the second is the scroll position to
     * keep.
     */
    public RecyclerViewPagerSavedState(Parcelable parcelable, int i) {
        super(parcelable);
        this.mLastScrollPosition = i;
    }

    public int getLastScrollPosition() {

        return this.mLastScrollPosition;
    }

    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.mLastScrollPosition);
    }
}
