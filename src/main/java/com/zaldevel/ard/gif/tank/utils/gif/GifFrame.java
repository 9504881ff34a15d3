/*
 * Pairs one frame bitmap with its delay and its index in the frame sequence.
 */
package com.zaldevel.ard.gif.tank.utils.gif;

import android.graphics.Bitmap;

public class GifFrame {

    public Bitmap image;
    //毫秒
    public int delay;
    public int index;

    public GifFrame(Bitmap image, int delay, int index) {
        this.image = image;
        this.delay = delay;
        this.index = index;
    }
}
