/*
 * Lets the user add subtitles to a GIF template received as the "item" extra, preview its frames,
 * play them, and submit the result. shouldInitViews reads the model, filters sensitive words in
 * every subtitle and wires the views. initView then sets the logo bar's visibility and starts
 * loadPic. renderFrames rebuilds frames from originalFrames by stamping the logo and each
 * subtitle's text over its frame range. Work runs on RxJava schedulers, with results delivered to
 * helper consumers, and each stored disposable is registered through addDisposable.
 */
package com.zaldevel.ard.gif.tank.ui.make;

import app.util.DensityUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.net.rx.support.RxRequests;
import app.cache.AppPrefs;
import app.dialog.ReportDialog;
import app.make.gif.edit.SubtitleEditDialog;
import app.make.gif.edit.HighSubtitleApplyConsumer;
import app.make.gif.edit.HighSubtitleMapper;
import app.make.gif.edit.HighSubtitleRangeListener;
import app.make.gif.edit.MakeHighLoadingListener;
import app.make.gif.edit.HighJuBaoObserver;
import app.make.gif.edit.HighJuBaoConverter;
import app.make.gif.edit.CodeObserver;
import app.make.gif.edit.HighReportConverter;
import app.gif.maker.core.base.ui.make.AuthLogObserver;
import app.make.gif.edit.HighMakeLogConverter;
import app.make.gif.edit.SubAdapterConsumer;
import app.make.gif.edit.SubAdapterMapper;
import app.make.gif.edit.MakeHighPageChangeListener;
import app.make.gif.edit.HighGifSaveConsumer;
import app.make.gif.edit.GifLoadFunction;
import app.make.gif.edit.MakeHighListConsumer;
import app.make.gif.edit.GifParseFunction;
import app.make.gif.edit.GifFrameFunction;
import app.make.gif.edit.GifFrameObserver;
import app.make.gif.edit.GifPathConsumer;
import app.make.gif.edit.TextSubtitleSource;
import app.util.AppLog;
import app.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.request.PostRequest;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.base.RequestCode;
import com.zaldevel.ard.gif.tank.model.JuBaoModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.home.VipActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 制作
 */
public class MakeHighActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 字幕数据模型
     */
    public ZiMuModel zimuModel;

    /**
     * True when the template's s_type equals "1". Outside auto mode, submitting then requires VIP.
     * It is cleared after a successful VIP_TEMPLATE result.
     */
    public boolean isSpecial = false;

    /**
     * 是否试试来模式
     */
    public boolean isAuto = false;

    /**
     * 图片
     */
    public ImageView imgIv;

    /**
     * syslogo
     */
    public ImageView syslogoCloseIv;
    /**
     * Its visibility is the flag drawLogo reads. The watermark is drawn only while this bar is
     * VISIBLE. It is hidden in auto mode, for VIP users, or after a VIP closes the logo.
     */
    public LinearLayout logoLayout;

    /**
     * 页码
     */
    public TextView pageNumText;

    /**
     * 播放按钮
     */
    public ImageView playIv;

    /**
     * 是否播放
     */
    public boolean shouldPlay = true;
    /**
     * Toggled by the play button. submitImage sets it true before simulating a click, so the click
     * flips it to false and stops playback.
     */
    public boolean playing = false;

    /**
     * 放弃
     */
    public ImageView giveUpIv;

    /**字幕集合**/
    public List<ZiMuModel.ZiMu> zimu;

    /**
     * 预览
     */
    public ViewPager previewPager;
    /**
     * Holds the frames that showFrame indexes by position.
     */
    public MakePreviewHighAdapter previewAdapter;

    /**
     * 字幕列表
     */
    public RecyclerView subRecycler;
    public MakeSubHighAdapter subAdapter;

    /**
     * 加载
     */
    public RelativeLayout loadLayout;
    public ImageView loadIv;
    /**
     * subtitleDisposable and saveDisposable are disposed before being reassigned, so only the
     * latest job of each kind delivers a result.
     */
    public Disposable subtitleDisposable;
    public Disposable playDisposable;
    public Disposable saveDisposable;
    public Disposable submitDisposable;
    public Disposable picDisposable;

    /**
     * Cached report options. When non-empty, the report button opens the dialog without requesting
     * them again.
     */
    public ArrayList<JuBaoModel.JuBao> juBaoList;
    public ReportDialog reportDialog;

    /**
     * When true, drawLogo draws nothing, whatever the logo bar's state.
     */
    public boolean skipLogo = false;

    /**
     * renderFrames always starts from originalFrames, so redrawing never stacks a logo or text on
     * an earlier render. playGif iterates frames.
     */
    public List<GifFrame> frames;
    public List<GifFrame> originalFrames;

    @Override
    public boolean shouldInitViews() {
        // The model is required. Without it the activity finishes with RESULT_CANCELED and returns
        // false, so no views are set up.
        zimuModel = (ZiMuModel) getIntent().getSerializableExtra("item");
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        if (StringUtils.isEmpty(zimuModel)) {
            finishWithResult(Activity.RESULT_CANCELED, getIntent());
            return false;
        }
        isSpecial = StringUtils.equals(zimuModel.getS_type(), "1");

        //初始化敏感词
        for (ZiMuModel.ZiMu z : zimuModel.getZimu()) {
            String content = z.getContent();
            String newContent = filterSensitive(content);
            z.setContent(newContent);
        }

        View toolbarView = findViewById(R.id.widget_toolbar);
        TextView titleTv = (TextView) findViewById(R.id.toolbar_cent_tv);
        ImageView backIv = (ImageView) findViewById(R.id.toolbar_left_iv);
        ImageView rightIv = (ImageView) findViewById(R.id.toolbar_right_iv);


        imgIv = (ImageView) findViewById(R.id.img_iv);
        ImageView syslogoIv = (ImageView) findViewById(R.id.syslogo_iv);
        syslogoCloseIv = (ImageView) findViewById(R.id.syslogo_close_iv);
        // Every clickable view routes to the single onClick switch.
        syslogoCloseIv.setOnClickListener(this::onClick);
        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        pageNumText = (TextView) findViewById(R.id.preview_tv);
        playIv = (ImageView) findViewById(R.id.play_iv);
        playIv.setOnClickListener(this::onClick);
        ImageView previewIv = (ImageView) findViewById(R.id.submit_iv);
        previewIv.setOnClickListener(this::onClick);
        ImageView jubaoIv = (ImageView) findViewById(R.id.jb_iv);
        jubaoIv.setOnClickListener(this::onClick);
        giveUpIv = (ImageView) findViewById(R.id.giveup_iv);
        giveUpIv.setOnClickListener(this::onClick);

        previewPager = (ViewPager) findViewById(R.id.preview_vp);
        previewAdapter = new MakePreviewHighAdapter(this);
        previewPager.setAdapter(previewAdapter);
        previewPager.setPageMargin(DensityUtil.dp2px(this, 1));
        previewPager.addOnPageChangeListener(new MakeHighPageChangeListener(this));

        {
            // Only the add-subtitle button is offered here; the other subtitle button stays
            // hidden.
            View zmAddView = findViewById(R.id.zm_add_iv);
            View zmHighView = findViewById(R.id.zm_high_iv);
            zmAddView.setVisibility(View.VISIBLE);
            zmAddView.setOnClickListener(this::onClick);
            zmHighView.setVisibility(View.GONE);
        }

        subRecycler = (RecyclerView) findViewById(R.id.recycler_sub_rv);
        subRecycler.setHasFixedSize(false);
        subRecycler.setNestedScrollingEnabled(false);
        subRecycler.setItemAnimator(new DefaultItemAnimator());
        subAdapter = new MakeSubHighAdapter();
        subRecycler.setAdapter(subAdapter);

        loadLayout = (RelativeLayout) findViewById(R.id.widget_load);
        loadIv = (ImageView) findViewById(R.id.load_iv);
        {
            // Loading spinner: it rotates 0 to 359 degrees about its centre, 1000 ms per turn,
            // forever. playGif cancels it and hides loadLayout.
            Animation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);//1000ms
            animation.setFillAfter(false);//不停在最后位置
            animation.setFillBefore(true);
            animation.setInterpolator(new LinearInterpolator());//设置动画效果
            animation.setRepeatCount(-1);//重复次数,-1表示一直动画,0不循环
            animation.setRepeatMode(Animation.RESTART);//画面旋转一圈算一次重复
            loadIv.startAnimation(animation);
            animation.startNow();
        }

        return true;

    }

    @Override
    public int getLayoutId() {
        return R.layout.make_activity;
    }

    @Override
    public void initView() {
        LinearLayout v = logoLayout;
        boolean flag = isAuto;
        // The bar is hidden in auto mode or for VIP users, otherwise it is shown. drawLogo later
        // reads this state to decide whether to stamp the watermark.
        if (flag || userManager.isVip()) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
        String mPic = zimuModel.getM_pic();
        // Passes the template's m_pic value to loadPic.
        loadPic(mPic);
    }

    @Override
    public void initData() {

    }

    @Override
    public String getRequestTag() {
        return "制作_高级";
    }

    /**
     * 视图
     */
    public void buildUI2() {
        // Only logs the request tag; onPageShown calls it.
        AppLog.log("buildUI(" + getRequestTag() + ")", 2);
    }

    /**
     * 处理过的字幕集合
     */
    public List<GifFrame> renderFrames(List<ZiMuModel.ZiMu> zimu) {
        // First pass: each original frame is copied into a new RGB_565 bitmap of the same size,
        // the logo is drawn on it, and its delay and index are kept. The originals stay untouched.
        List<GifFrame> newFrames = new ArrayList<>();
        for (GifFrame frame : originalFrames) {
            Bitmap bitmap = frame.image;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);

            drawLogo(canvas, width);

            GifFrame newFrame = new GifFrame(newBitmap, frame.delay, frame.index);
            newFrames.add(newFrame);
        }

        // Second pass: start is 1-based and becomes a 0-based inclusive index, while end is used
        // as the exclusive bound. For example, start 3 and end 5 give subList(2, 5), which covers
        // the 3rd to 5th frames. A start of 1 or less becomes 0. An end past the list is clamped,
        // so end 12 with 10 frames becomes 10.
        for (ZiMuModel.ZiMu zimuNode : zimu) {
            int zimuStart = zimuNode.getStart() - 1;
            if (zimuStart <= 0) {
                zimuStart = 0;
            }
            int zimuEnd = zimuNode.getEnd();
            if (zimuEnd > newFrames.size()) {
                zimuEnd = newFrames.size();
            }
            // After clamping, start must not exceed end, since subList rejects that. The sublist
            // shares its frames with newFrames, so drawing here changes the returned frames.
            List<GifFrame> subFrames = newFrames.subList(zimuStart, zimuEnd);
            for (GifFrame frame : subFrames) {
                Bitmap bitmap = frame.image;
                AppLog.log("new_bitmap-->" + bitmap, 1);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // A fresh Canvas is used for the text, so the scale applied to the logo canvas in
                // drawLogo does not affect the subtitle.
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(bitmap, 0, 0, null);
                TextPaint p = new TextPaint();
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so colors must be in a form like "#FFFFFF".
                p.setColor(Color.parseColor(zimuNode.getColor()));
                p.setTextSize(zimuNode.getSize());
                p.setShadowLayer(20, 0, 0, Color.BLACK);
                // 去掉锯齿
                p.setAntiAlias(true);
                p.setStrokeWidth(10);
                p.setStyle(Paint.Style.FILL);
                p.setFakeBoldText(true);
                p.setTextAlign(Paint.Align.CENTER);
                // The text is cut with an ellipsis to width minus 20 px. Because it is centred,
                // that leaves about 10 px on each side; a 300 px frame allows 280 px of text. The
                // baseline sits 10 px above the bottom edge.
                CharSequence ellipsize = TextUtils.ellipsize(zimuNode.getContent(), new TextPaint(p), width - 20, TextUtils.TruncateAt.END);
                canvas.drawText(ellipsize.toString(), width / 2, height - 10, p);
            }


        }
        return newFrames;
    }


    @Override
    public void releaseResources() {
        // Only asks the runtime for garbage collection.
        System.gc();
    }


    /**
     * 显示图片
     */
    public void setPage(int page) {
        previewPager.setCurrentItem(page);
        // The page counter is 1-based, so page 0 shows "1".
        pageNumText.setText((page + 1) + "");
    }

    public final void handleNoAuth() {
        // In auto mode no login prompt is shown.
        if (isAuto) {
            return;
        }
        showLoginDialog(new MakeHighLoadingListener(this));
    }

    /**
     * 提交
     */
    public void submitImage() {
        // Setting playing to true first means the simulated click flips it to false. That disposes
        // any playback and restores the play icon before generation starts.
        playing = true;
        playIv.performClick();

        showLoading("图片生成中...");

        // A pending generation is dropped, so only the newest one reports a path.
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
        }

        // TextSubtitleSource is the emitter passed to Observable.create; it is subscribed on the
        // computation scheduler.
        TextSubtitleSource pic = new TextSubtitleSource(this);
        // 创建生成图片的数据源
        // The generation result is delivered on the main thread through GifPathConsumer. The auth
        // log request below runs independently and does not wait for it.
        saveDisposable =
                Observable.create(pic)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new GifPathConsumer(this));//回到主线程去更新信息
        addDisposable(saveDisposable);//记得添加

        String mId = zimuModel.getM_id();
        // Sends the model's own subtitle list, not the adapter's, serialized as JSON alongside the
        // template id.
        String zimuJson = new Gson().toJson(zimuModel.getZimu());
        Observable<SimpleResponse> logObservable = RxRequests.toObservable(
                new PostRequest<SimpleResponse>("https://api.service.example/user/auth_img_log")
                        .tag(getRequestTag())
                        .params("m_id", mId)
                        .params("zimu", zimuJson)
                        .converter(new HighMakeLogConverter(this)));
        // The request runs on the io scheduler. Its disposable is registered when subscribed, and
        // AuthLogObserver handles the reply on the main thread.
        logObservable.subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthLogObserver(this));
    }

    /**
     * Draws sy_logo at the top-left, scaled so its width is about one fifth of the frame. Nothing
     * is drawn when skipLogo is set or the logo bar is hidden.
     */
    public void drawLogo(Canvas canvas, int width) {
        if (skipLogo || logoLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // Anti-aliasing and bitmap filtering smooth the scaled logo.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The logo is decoded on each call, which means once per frame when called from
        // renderFrames.
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.sy_logo);
        int w = logo.getWidth();
        // Scale factor = round(width / logoWidth, 2 places) / 5, rounded again. For example, 320 /
        // 200 = 1.60, then / 5 = 0.32. The explicit scale keeps BigDecimal.divide from throwing on
        // non-terminating quotients.
        float bili = new BigDecimal(width).divide(new BigDecimal(w), 2, BigDecimal.ROUND_HALF_UP)
                .divide(new BigDecimal(5), 2, BigDecimal.ROUND_HALF_UP)
                .floatValue();
        AppLog.log("width-->" + width + ",sy_logo_width-->" + w + ",bili-->" + bili, 1);
        // The scale stays on this canvas, so the (10, 10) offset is scaled too and the logo lands
        // at 10 × bili.
        canvas.scale(bili, bili);
        canvas.drawBitmap(logo, 10, 10, null);
    }

    public void loadPic(String url) {
        // The URL is mapped by GifLoadFunction, and HighGifSaveConsumer receives the result on an
        // io thread, not the main thread.
        picDisposable = Observable.just(url)
                .map(new GifLoadFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new HighGifSaveConsumer(this));
        addDisposable(picDisposable);
    }

    public GifObject gifObject;

    // 水印显示状态改变后重绘所有帧
    public void refreshFrames() {
        // Before any frames have been parsed there is nothing to redraw.
        if (originalFrames == null) {
            return;
        }
        // The current subtitle list is run through SubAdapterMapper on the computation scheduler,
        // and the result goes to SubAdapterConsumer on the main thread. The disposable is stored
        // on the adapter. The raw-type casts let the list travel as a plain Object.
        subAdapter.requestDisposable = ((Observable) Observable.just((Object) subAdapter.getData()))
                .map(new SubAdapterMapper(subAdapter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubAdapterConsumer(subAdapter));
        addDisposable(subAdapter.requestDisposable);
    }

    public final void loadGif(GifObject gifObject) {
        // Parsing runs on the computation scheduler, and MakeHighListConsumer gets the result on
        // the main thread.
        Observable.just(gifObject)
                .map(new GifParseFunction(this))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MakeHighListConsumer(this));
    }


    @Override
    public void onPageShown() {
        buildUI2();
    }

    @Override
    public void onPageHidden() {
    }

    public void showFrame(int index) {
        // Showing a single frame stops any running playback first.
        if (playDisposable != null && !playDisposable.isDisposed()) {
            playDisposable.dispose();
        }
        // index must be a valid position in the adapter's frame list.
        GifFrame gifFrame = previewAdapter.frames.get(index);
        imgIv.setImageBitmap(gifFrame.image);
        pageNumText.setText((index + 1) + "");
    }

    /**
     * 播放
     */
    public final void playGif() {
        AppLog.log("auto-->", 1);
        // The first playback hides the loading spinner.
        if (loadIv != null && loadIv.getAnimation() != null) {
            loadIv.getAnimation().cancel();
            loadLayout.setVisibility(View.GONE);
        }
        // Playback continues from the frame after the current pager page. With page 2 showing,
        // skip(3) starts at frames[3]. Each frame is mapped by GifFrameFunction on a new thread
        // and delivered to GifFrameObserver on the main thread.
        int currentItem = previewPager.getCurrentItem() + 1;
        GifFrameFunction consumer = new GifFrameFunction(this);
        GifFrameObserver observer = new GifFrameObserver(this, consumer);
        Observable.fromIterable(frames)
                .skip(currentItem)
                .subscribeOn(Schedulers.newThread())
                .map(consumer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(playDisposable);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.jb_iv:
                // Cached options open the dialog at once. Otherwise they are fetched: network
                // loading shows on subscribe, the response is unwrapped to its data, and
                // HighJuBaoObserver receives it.
                if (!StringUtils.isEmpty(juBaoList)) {
                    showReportDialog(juBaoList);
                    return;
                }
                Observable<LzyResponse<JuBaoModel>> observable;
                observable = RxRequests.toObservable(
                        new PostRequest<LzyResponse<JuBaoModel>>("https://api.service.example/user/report_option")
                                .tag(getRequestTag())
                                .converter(new HighJuBaoConverter(this)));
                observable.subscribeOn(Schedulers.io())
                        .doOnSubscribe(disposable -> {
                            showNetworkLoading();
                            addDisposable(disposable);
                        })
                        .map(response -> response.data)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HighJuBaoObserver(this));
                return;
            case R.id.giveup_iv:
                // Giving up returns RESULT_CANCELED with the launching intent.
                finishWithResult(Activity.RESULT_CANCELED, getIntent());
                return;
            case R.id.zm_add_iv: {
                List<ZiMuModel.ZiMu> zimu = subAdapter.getData();
                // A subtitle can be added only when the adapter already holds some.
                if (StringUtils.isEmpty(zimu)) {
                    return;
                }
                // New subtitle defaults are white, size 25, empty text, spanning frame 1 through
                // the adapter's frameCount. ZiMu is an inner class, so it needs a ZiMuModel
                // instance to be created.
                ZiMuModel likeEntity = new ZiMuModel();
                ZiMuModel.ZiMu zimu0 = likeEntity.new ZiMu();
                zimu0.setColor("#FFFFFF");
                zimu0.setStart(1);
                zimu0.setEnd(subAdapter.frameCount);
                zimu0.setSize(25);
                zimu0.setContent("");
                SubtitleEditDialog subtitleDialog = SubtitleEditDialog.create2(this);
                subtitleDialog.build(null);
                subtitleDialog.setOkListener(v1 -> {
                    String text = subtitleDialog.getText();
                    String newStr = filterSensitive(text);
                    // Text that is empty after filtering shows a toast and leaves the dialog open.
                    if (TextUtils.isEmpty(newStr)) {
                        Toast.makeText(this, "请输入字幕", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The subtitle is added to the adapter before mapping, so HighSubtitleMapper
                    // sees it in the list it receives.
                    subAdapter.addData(zimu0);
                    if (subtitleDisposable != null && !subtitleDisposable.isDisposed()) {
                        subtitleDisposable.dispose();
                    }
                    subtitleDisposable =
                            ((Observable) Observable.just((Object) subAdapter.getData()))
                                    .map(new HighSubtitleMapper(this, zimu0, newStr))
                                    .subscribeOn(Schedulers.computation())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new HighSubtitleApplyConsumer(this, zimu0, subtitleDialog));
                    addDisposable(subtitleDisposable);
                });
                subtitleDialog.setCancelListener(v1 -> {
                    subtitleDialog.dialog.dismiss();
                });
                subtitleDialog.setText(zimu0.getContent());
                // The dialog's range takes percentages from toPercent, and its labels come from
                // toLabel. Range changes are reported to HighSubtitleRangeListener.
                subtitleDialog.setRange(subAdapter.toPercent(zimu0.getStart()), subAdapter.toPercent(zimu0.getEnd()));
                subtitleDialog.setLabels(StringUtils.toLabel(zimu0.getStart()), StringUtils.toLabel(zimu0.getEnd()));
                subtitleDialog.setZimu(zimu0);
                subtitleDialog.setCallback(new HighSubtitleRangeListener(
                        this,
                        subtitleDialog,
                        zimu0));
                subtitleDialog.show();
                return;
            }
            case R.id.play_iv:
                // Any running playback is disposed first. Playback restarts only when the toggle
                // turns on, and make_noplay is shown while playing.
                playing = !playing;
                if (playDisposable != null && !playDisposable.isDisposed()) {
                    playDisposable.dispose();
                }
                if (playing == true) {
                    playGif();
                    playIv.setImageResource(R.mipmap.make_noplay);
                } else {
                    playIv.setImageResource(R.mipmap.make_play);
                }
                return;
            case R.id.submit_iv:
                // Auto mode skips both checks. Otherwise a missing user, a blank uid or a uid of
                // "0" count as logged out. A special template then also requires VIP, requested
                // with VIP_TEMPLATE.
                if (!isAuto) {
                    if (StringUtils.isEmpty(userManager.getUserLogin())
                            || StringUtils.isBlank(userManager.getUserLogin().uid)
                            || StringUtils.equals(userManager.getUserLogin().uid, "0")) {
                        handleNoAuth();
                        return;
                    }

                    if (isSpecial && !userManager.isVip()) {
                        intent = new Intent(this, VipActivity.class);
                        intent.putExtra("isShare", true);
                        startActivityForResult(intent, RequestCode.VIP_TEMPLATE);
                        return;
                    }
                }
                submitImage();
                // After generation starts, the template is recorded through addZimu and the app
                // config is sent.
                userManager.addZimu(zimuModel);
                AppPrefs.sendAppConfig();
                return;
            case R.id.syslogo_close_iv:
                // Closing the logo needs login and VIP even in auto mode. A non-VIP user goes to
                // VipActivity with VIP_LOGO, and onActivityResult finishes the job on success.
                if (StringUtils.isEmpty(userManager.getUserLogin())
                        || StringUtils.isBlank(userManager.getUserLogin().uid)
                        || StringUtils.equals(userManager.getUserLogin().uid, "0")) {
                    handleNoAuth();
                    return;
                }

                if (!userManager.isVip()) {
                    intent = new Intent(this, VipActivity.class);
                    intent.putExtra("isShare", true);
                    startActivityForResult(intent, RequestCode.VIP_LOGO);
                    return;
                }
                // The bar is hidden before the redraw, because drawLogo checks this visibility.
                logoLayout.setVisibility(View.GONE);
                refreshFrames();
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK, NEXT_STEP passes its data on as this activity's result, VIP_LOGO hides the
        // logo and redraws, and VIP_TEMPLATE clears isSpecial so the next submit proceeds. Other
        // request codes go to the superclass.
        if (requestCode == RequestCode.NEXT_STEP) {
            if (resultCode == Activity.RESULT_OK) {
                finishWithResult(Activity.RESULT_OK, data);
            }
            return;
        } else if (requestCode == RequestCode.VIP_LOGO) {
            if (resultCode == Activity.RESULT_OK) {
                logoLayout.setVisibility(View.GONE);
                refreshFrames();
            }
            return;
        } else if (requestCode == RequestCode.VIP_TEMPLATE) {
            if (resultCode == Activity.RESULT_OK) {
                isSpecial = false;
            }
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示举报对话框
     */
    public void showReportDialog(ArrayList<JuBaoModel.JuBao> juBaoList) {

        // Posts the template id and the chosen option's xid, then dismisses the dialog without
        // waiting. CodeObserver handles the reply.
        OnItemClickListener itemClick = (adapter, view, position) -> {
            JuBaoModel.JuBao itemData = (JuBaoModel.JuBao) adapter.getItem(position);

            Observable<SimpleResponse> observable = RxRequests.toObservable(
                    new PostRequest<SimpleResponse>("https://api.service.example/user/report")
                            .tag(getRequestTag())
                            .params("m_id", zimuModel.getM_id())
                            .params("xid", itemData.xid)
                            .converter(new HighReportConverter(this)));
            observable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> {
                        showNetworkLoading();
                        addDisposable(disposable);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CodeObserver(this));
            reportDialog.dialog.dismiss();
        };

        // The dialog is built once and reused. The juBaoList argument is applied only when the
        // dialog is first created.
        if (reportDialog == null) {
            reportDialog = new ReportDialog(this);
            reportDialog.create();
            addPopup(reportDialog);
            //对话框属性
            reportDialog.keyDisabled = true;
            reportDialog.dialog.setCancelable(true);
            reportDialog.dialog.setCanceledOnTouchOutside(true);
            reportDialog.show();
            reportDialog.setOnItemClickListener(itemClick);
            reportDialog.adapter.setNewData(juBaoList);
            reportDialog.adapter.notifyDataSetChanged();
        } else {
            reportDialog.show();
        }
    }

}
