/*
 * Records a TextView's text size and current text color into a bundle under "textSize" and
 * "textColor", which the two getters read back; any other view type leaves the bundle untouched.
 */
package com.hw.ycshareelement.transition;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class TextViewStateSaver extends ViewStateSaver {
    @Override
    public void saveState(View view, Bundle bundle) {
        if (view instanceof TextView) {
            TextView tv = ((TextView) view);
            bundle.putFloat("textSize", tv.getTextSize());
            bundle.putInt("textColor", tv.getCurrentTextColor());
        }
    }

    public int getTextColor(Bundle bundle){
        return bundle.getInt("textColor");
    }

    public float getTextSize(Bundle bundle){
        return bundle.getFloat("textSize");
    }
}
