/*
 * Shows a finished GIF and lets the user share it or hand it to the media scanner. shouldInitViews
 * reads the launch Intent in one of two modes. With isLocal set, it needs a serialized ZiMuModel,
 * and initView starts loadPicture on its picture URL. Otherwise it needs an existing file at the
 * "path" extra, and initView loads that file into gifImage with Glide. The saved flag links
 * onClick and releaseResources: once the user shares or saves, the output file is kept, and
 * otherwise it is deleted.
 */
package com.zaldevel.ard.gif.tank.ui.make;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.make.gif.edit.CompleteErrorConsumer;
import app.make.gif.edit.CompleteLoadErrorConsumer;
import app.make.gif.edit.CompleteGifMapper;
import app.make.gif.edit.CompletePathConsumer;
import app.make.gif.edit.GifGenerateFunction;
import app.make.gif.edit.GifSaveConsumer;
import app.util.StringUtils;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompleteActivity extends BaseActivity implements View.OnClickListener {
    public ZiMuModel zimuModel;
    /**
     * Set only in file mode from the "path" extra. Share and save read its path, and
     * releaseResources deletes it unless saved is true.
     */
    public File outputFile;
    /**
     * Source frames that drawSubtitles copies and iterates, so this list must be non-null before
     * that call.
     */
    public List<GifFrame> originFrames;
    public List<GifFrame> frames;
    public GifObject gifObject;
    public Disposable loadDisposable;
    public ImageView gifImage;
    public TextView titleView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    /**
     * Becomes true on the first share or save tap and stays true. It blocks a second media-scan
     * broadcast and stops releaseResources from deleting outputFile.
     */
    public boolean saved = false;
    public boolean isLocal = false;
    public List<ZiMuModel.ZiMu> zimuList;

    /**
     * Stores the caller's list by reference, not a copy.
     */
    public void keepList(List<ZiMuModel.ZiMu> list) {
        zimuList = list;
    }

    /**
     * Checks the launch extras before touching any view; each failed check finishes with
     * RESULT_CANCELED and returns false. In local mode only the "item" extra matters and "path" is
     * ignored. In file mode, a blank path or a path with no file on disk cancels.
     */
    @Override
    public boolean shouldInitViews() {
        String path = getIntent().getStringExtra("path");
        isLocal = getIntent().getBooleanExtra("isLocal",false);
        if (isLocal){
            zimuModel = (ZiMuModel) getIntent().getSerializableExtra("item");
            if (zimuModel == null) {
                finishWithResult(Activity.RESULT_CANCELED, getIntent());
                return false;
            }
        }else {
            if (StringUtils.isBlank(path)) {
                finishWithResult(Activity.RESULT_CANCELED, getIntent());
                return false;
            }
            outputFile = new File(path);
            if (outputFile == null || !outputFile.exists()) {
                finishWithResult(Activity.RESULT_CANCELED, getIntent());
                return false;
            }
        }
        View toolbar = findViewById(R.id.widget_toolbar);
        titleView = findViewById(R.id.toolbar_cent_tv);
        leftIcon = findViewById(R.id.toolbar_left_iv);
        rightIcon = findViewById(R.id.toolbar_right_iv);

        titleView.setText("图片");
        leftIcon.setOnClickListener(this);
        rightIcon.setVisibility(View.GONE);

        gifImage = findViewById(R.id.img_iv);

        findViewById(R.id.share_iv).setOnClickListener(this);
        View downView = findViewById(R.id.down_iv);
        // Local mode hides the save button and never wires its listener, so the down_iv branch of
        // onClick only runs in file mode.
        if (isLocal){
            downView.setVisibility(View.GONE);
        }else {
            downView.setOnClickListener(this);
        }
        return true;
    }


    @Override
    public void initView() {
        // Local mode shows the loading indicator before the background load starts. File mode
        // displays the existing file at once.
        if (isLocal){
            showNetworkLoading();
            loadPicture(zimuModel.getM_pic());
        }else {
            Glide.with(this).load(outputFile).into(gifImage);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.complete_activity;
    }

    @Override
    public String getRequestTag() {
        return "完成";
    }

    @Override
    public void releaseResources() {
        // Deletes the generated file only when it was neither shared nor saved.
        if (outputFile != null && outputFile.exists() && !saved) {
            outputFile.delete();
        }
        System.gc();
    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }

    public final void saveGifAsync(GifObject gifObject) {
        // CompleteGifMapper runs on a computation thread, and CompletePathConsumer receives its
        // result on the main thread. Errors go to CompleteLoadErrorConsumer, and the subscription
        // is registered through addDisposable.
        addDisposable(Observable.just(gifObject)
                .map(new CompleteGifMapper(this))
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletePathConsumer(this), new CompleteLoadErrorConsumer(this)));
    }

    public void loadPicture(String imgUrl) {
        // Both the mapping and the consumers run on io threads because observeOn(io) is used.
        // GifSaveConsumer and CompleteErrorConsumer are therefore not on the main thread, and any
        // view update they make must be posted there. loadDisposable keeps a separate handle to
        // this load.
        loadDisposable = Observable.just(imgUrl)
                .map(new GifGenerateFunction(this))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new GifSaveConsumer(this), new CompleteErrorConsumer(this));
        addDisposable(loadDisposable);
    }

    /**
     * First copies every origin frame into a new bitmap, keeping its delay and index, so drawing
     * never alters originFrames. Then, for each entry, it draws the entry's content on every frame
     * in its range. Overlapping entries draw in list order, so later text paints over earlier
     * text.
     */
    public List<GifFrame> drawSubtitles(List<ZiMuModel.ZiMu> list) {
        List<GifFrame> newFrames = new ArrayList<>();
        for (GifFrame frame : originFrames) {
            // RGB_565 has no alpha channel, so any transparency in a source frame is lost in the
            // copy.
            Bitmap bitmap = Bitmap.createBitmap(frame.image.getWidth(), frame.image.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(frame.image, 0, 0, null);
            GifFrame newFrame = new GifFrame(bitmap, frame.delay, frame.index);
            newFrames.add(newFrame);
        }
        for (ZiMuModel.ZiMu zimu : list) {
            //默认开始字幕的位置是从0开始，而不是1
            int start = zimu.getStart() - 1;
            // The start value is one-based and end is used as an exclusive index. So start 2, end
            // 4 gives subList(1, 4): indexes 1 to 3, which are frames 2 to 4 counted from one.
            // Start values of 0 and 1 both clamp to index 0.
            if (start <= 0) start = 0;
            int end = zimu.getEnd();
            // Clamps end to the frame count, so a range past the last frame stops there. After
            // clamping, end must not be below start, or subList throws IndexOutOfBoundsException.
            if (end > newFrames.size()) end = newFrames.size();
            // subList is a view, so the bitmaps drawn on here are the same objects that newFrames
            // returns.
            List<GifFrame> zimuFrames = newFrames.subList(start, end);
            for (GifFrame frame : zimuFrames) {
                Bitmap bitmap = frame.image;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(bitmap, 0, 0, null);

                TextPaint paint = new TextPaint();
                // Color.parseColor throws IllegalArgumentException when the color string is not a
                // format it accepts, such as #RRGGBB.
                paint.setColor(Color.parseColor(zimu.getColor()));
                paint.setTextSize(zimu.getSize());
                paint.setShadowLayer(20.0f, 0.0f, 0.0f, Color.BLACK);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(10);
                paint.setStyle(Paint.Style.FILL);
                paint.setFakeBoldText(true);
                paint.setTextAlign(Paint.Align.CENTER);
                // Measures with a copy of the finished paint, so the bold, sized text fits within
                // width minus 20 px, a 10 px margin on each side. Longer content is cut with an
                // ellipsis at the end.
                CharSequence text = TextUtils.ellipsize(zimu.getContent(), new TextPaint(paint), width - 20, TextUtils.TruncateAt.END);
                // With CENTER alignment, x = width / 2 is the middle of the text, and y is the
                // baseline 10 px above the bottom. For example, a 480x270 frame puts the baseline
                // at y 260.
                canvas.drawText(text.toString(), width / 2, height - 10, paint);
            }
        }
        return newFrames;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_iv://分享
                // Sharing also sets saved, so releaseResources keeps the file the share dialog
                // points at.
                saved = true;
                showShareDialog(outputFile.getPath());
                break;
            case R.id.down_iv://下载
                if (saved) {
                    showTipDialog("已保存，请打开相册查看！");
                } else {
                    saved = true;
                    // The scan request asks the media scanner to index outputFile. Later taps only
                    // show a tip.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputFile.getPath()))));
                }
                break;
            case R.id.toolbar_left_iv:
                finishWithResult(Activity.RESULT_CANCELED, getIntent());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
