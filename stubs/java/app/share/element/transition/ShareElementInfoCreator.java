// Stand-in for YcShareElement's parcel creator of ShareElementInfo.
package app.share.element.transition;

import android.os.Parcel;
import android.os.Parcelable;

import com.hw.ycshareelement.transition.ShareElementInfo;

public class ShareElementInfoCreator implements Parcelable.Creator<ShareElementInfo> {

    @Override
    public ShareElementInfo createFromParcel(Parcel in) {
        return new ShareElementInfo(in);
    }

    @Override
    public ShareElementInfo[] newArray(int size) {
        return new ShareElementInfo[size];
    }
}
