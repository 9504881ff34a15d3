// Stand-in for YcShareElement's view state saver: base class that records a view's state into a Bundle.
package com.hw.ycshareelement.transition;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** Subclasses override saveState; they are parcelled by class name and rebuilt with their no-arg constructor. */
public class ViewStateSaver implements Parcelable {

    public ViewStateSaver() {
    }

    public void saveState(View view, Bundle bundle) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
    }

    public static final Creator<ViewStateSaver> CREATOR = new Creator<ViewStateSaver>() {
        @Override
        public ViewStateSaver createFromParcel(Parcel in) {
            String className = in.readString();
            try {
                return (ViewStateSaver) Class.forName(className, true, ViewStateSaver.class.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                return new ViewStateSaver();
            }
        }

        @Override
        public ViewStateSaver[] newArray(int size) {
            return new ViewStateSaver[size];
        }
    };
}
