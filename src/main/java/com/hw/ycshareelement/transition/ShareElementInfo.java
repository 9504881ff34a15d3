/*
 * Holds per-view data for a shared-element transition: a parcelable payload, typed transition
 * data, an enabled flag and two bundles of captured view state, and can be written to a Parcel.
 * The view constructor stores the instance as that view's tag under share_element_info, so
 * fromView can later recover it, and attach sets or replaces that tag directly. saveStartState and
 * saveEndState pass the view to the optional ViewStateSaver, which fills startBundle or endBundle.
 * The Parcel constructor reads the fields in the same order writeToParcel writes them, and the
 * view is transient and never parcelled, so a restored instance has a null view.
 */
package com.hw.ycshareelement.transition;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

import app.share.element.R;
import app.share.element.transition.ShareElementInfoCreator;

public class ShareElementInfo<T extends Parcelable> implements Parcelable {

    /**
     * Not written to the parcel, so it is null on instances rebuilt from a Parcel.
     */
    public transient View view;
    public Parcelable parcelable;
    public T transitionData;
    public boolean enabled;
    public Bundle startBundle = new Bundle();
    public Bundle endBundle = new Bundle();
    public ViewStateSaver viewStateSaver;


    public ShareElementInfo(@NonNull View view) {
        this.view = view;
        this.transitionData = null;
        this.view.setTag(R.id.share_element_info, this);
        this.viewStateSaver = null;
    }


    public static void attach(View v, ShareElementInfo info){
        if (v==null)return;
        v.setTag(R.id.share_element_info,info);
    }


    public static ShareElementInfo fromView(View v) {
        if (v == null) return null;
        Object info = v.getTag(R.id.share_element_info);
        // Returns null when the tag is missing or holds another type, so callers never see a
        // ClassCastException from this lookup.
        return info instanceof ShareElementInfo ? (ShareElementInfo) info : null;
    }


    /**
     * Reads in exactly the order writeToParcel writes: parcelable, transitionData, enabled byte,
     * start bundle, end bundle, saver; changing one side means changing the other the same way.
     */
    public ShareElementInfo(Parcel in) {
        this.parcelable =  in.readParcelable(ShareElementInfo.class.getClassLoader());
        this.transitionData = in.readParcelable(ShareElementInfo.class.getClassLoader());
        this.enabled = in.readByte() != 0;
        this.startBundle = in.readBundle();
        this.endBundle = in.readBundle();
        this.viewStateSaver = in.readParcelable(ViewStateSaver.class.getClassLoader());
    }


    public Bundle getStartBundle() {
        return startBundle;
    }

    public void setStartBundle(Bundle startBundle) {
        this.startBundle = startBundle;
    }

    public void setParcelable(Parcelable parcelable) {
        this.parcelable = parcelable;
    }

    /**
     * Does nothing when no saver is set, leaving startBundle unchanged.
     */
    public void saveStartState(View view) {
        if (viewStateSaver != null) {
            viewStateSaver.saveState(view, startBundle);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Parcelable getParcelable() {
        return parcelable;
    }

    public void saveEndState(View view) {
        if (viewStateSaver != null) {
            viewStateSaver.saveState(view, endBundle);
        }
    }

    public Bundle getEndBundle() {
        return endBundle;
    }


    public View getView() {
        return view;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ViewStateSaver getViewStateSaver() {
        return viewStateSaver;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static final Creator<ShareElementInfo> CREATOR = new ShareElementInfoCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.parcelable, flags);
        dest.writeParcelable(this.transitionData, flags);
        // Stored as one byte, 1 or 0; the Parcel constructor treats any nonzero byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeBundle(this.startBundle);
        dest.writeBundle(this.endBundle);
        dest.writeParcelable(this.viewStateSaver, flags);
    }
}
