/*
 * Keeps the subtitle size at twice the seek bar progress, e.g. progress 15 gives size 30, and sets
 * the input text size to size / 2, equal to the progress.
 */
package app.make.gif.edit;

import android.widget.SeekBar;

import app.util.AppLog;

public class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final SubtitleEditDialog owner;

    public SizeSeekBarListener(SubtitleEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AppLog.log("progress-->" + progress, 1);
        // Runs for programmatic setProgress as well, since fromUser is not checked.
        owner.zimu.setSize(progress * 2);
        owner.inputText.setTextSize(owner.zimu.getSize() / 2);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
