/*
 * Previews a GIF template frame by frame, lets the user step through or play the frames, opens an
 * editor for the template's text entries, reports the template and submits it for conversion.
 * shouldInitViews takes a ZiMuModel from the launch Intent, filters each entry's content and wires
 * the toolbar, preview pager, entry list and a spinning loader. initView then starts loadPicture.
 * Playback, frame selection and conversion share playDisposable, convertDisposable and the playing
 * flag. The isAuto mode changes the watermark, login prompts and exits, sending the user to
 * HomeActivity instead of back to the caller.
 */
package com.zaldevel.ard.gif.tank.ui.make;

import app.util.DensityUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.make.gif.edit.FrameSubscriber;
import app.make.gif.edit.FrameTimeoutMapper;
import app.make.gif.edit.GifResultConsumer;
import app.make.gif.edit.GifFileGenerator;
import app.make.gif.edit.GifLoadMapper;
import app.make.gif.edit.MakeGifSaveConsumer;
import app.make.gif.edit.JuBaoObserver;
import app.make.gif.edit.JuBaoConverter;
import app.make.gif.edit.MakeActivityCallback;
import app.make.gif.edit.MakePageChangeListener;
import app.make.gif.edit.FramesLoadedConsumer;
import app.make.gif.edit.SimpleResponseObserver;
import app.make.gif.edit.ReportConverter;
import app.make.gif.edit.ScreenshotEmitter;
import app.make.gif.edit.MakeLogConverter;
import com.app.gif.tank.core.ui.make.SubmitObserver;
import app.util.AppLog;
import app.util.StringUtils;
import app.cache.AppPrefs;
import app.dialog.ReportDialog;

import app.common.text.helper.StringBuilderHelper;
import app.net.rx.support.RxRequests;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.request.PostRequest;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.base.BaseActivity;
import com.zaldevel.ard.gif.tank.base.RequestCode;
import com.zaldevel.ard.gif.tank.model.JuBaoModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.okrx2.model.SimpleResponse;
import com.zaldevel.ard.gif.tank.ui.home.HomeActivity;
import com.zaldevel.ard.gif.tank.ui.home.VipActivity;
import com.zaldevel.ard.gif.tank.utils.gif.GifFrame;
import com.zaldevel.ard.gif.tank.utils.gif.GifObject;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;

import java.util.ArrayList;
import java.util.List;

public class MakeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Template from the "item" extra. Its entries are filtered in place, then sent with the log
     * request, passed to the advanced editor and recorded through userManager.addZimu.
     */
    public ZiMuModel zimuModel;
    public List<ZiMuModel.ZiMu> zimuList;
    /**
     * Frames that drawSubtitles copies and iterates, so this list must be non-null before that
     * call.
     */
    public List<GifFrame> previewFrames;
    /**
     * Frames that playFrames streams, starting after the pager's current item.
     */
    public List<GifFrame> sourceFrames;
    public GifObject gifObject;
    public Disposable loadDisposable;
    /**
     * Holds only the latest conversion; startConvert disposes any earlier one before starting
     * again.
     */
    public Disposable convertDisposable;
    /**
     * Checked and disposed by showFrame and by the play toggle, so a running playback stops before
     * the preview is changed by hand.
     */
    public Disposable playDisposable;
    public ImageView loadImage;
    public RelativeLayout loadLayout;
    public ViewPager previewPager;
    public MakePreviewAdapter previewAdapter;
    public ImageView previewImage;
    public TextView previewText;
    public ImageView playView;
    public ImageView giveUpView;
    public RecyclerView subRecycler;
    public MakeSubAdapter subAdapter;

    public LinearLayout logoLayout;
    public String lastMid = "";
    /**
     * Created on the first report tap and reused afterwards. Later calls only show it again, and
     * the list passed then is not applied.
     */
    public ReportDialog juBaoDialog;
    /**
     * Cached report options. While this is empty, a tap on jb_iv fetches them from the server.
     */
    public ArrayList<JuBaoModel.JuBao> juBaoList;
    /**
     * True when the template's s_type is exactly "1". A non-VIP user must pass through VipActivity
     * before submitting, and a successful VIP return clears it.
     */
    public boolean isFromSource = false;
    /**
     * From the "isAuto" extra. It hides the watermark, skips login prompts and routes exits to
     * HomeActivity after clearing userManager.flagKey.
     */
    public boolean isAuto = false;
    public boolean showPreview = true;
    /**
     * Flipped before the play icon changes, so true means frames are being stepped.
     */
    public boolean playing = false;

    // Stops playback and shows the frame at the given position
    public static void showFrame(MakeActivity activity, int position) {
        // Disposing first stops playback from replacing this frame with a later one. position
        // indexes previewAdapter.frames, while the label is one-based, so position 0 shows "1".
        if (activity.playDisposable != null && !activity.playDisposable.isDisposed()) {
            activity.playDisposable.dispose();
        }
        activity.previewImage.setImageBitmap(activity.previewAdapter.frames.get(position).image);
        activity.previewText.setText("" + (position + 1));
    }

    @Override
    public boolean shouldInitViews() {
        //传递过来的文字字幕
        zimuModel = (ZiMuModel) getIntent().getSerializableExtra("item");
        isAuto = getIntent().getBooleanExtra("isAuto", false);
        // A missing item cancels with RESULT_CANCELED. Otherwise each entry's content goes through
        // filterSensitive before any view reads it, so all later drawing and uploads use the
        // filtered text.
        if (StringUtils.isEmpty(zimuModel)) {
            finishWithResult(Activity.RESULT_CANCELED, getIntent());
            return false;
        }
        // Compared as a string, so only the exact value "1" marks a source template.
        isFromSource = StringUtils.isEqual(zimuModel.getS_type(),"1");

        for (ZiMuModel.ZiMu zimu : zimuModel.getZimu()) {
            zimu.setContent(filterSensitive(zimu.getContent()));
        }

        View toolbar = findViewById(R.id.widget_toolbar);
        TextView titleView = findViewById(R.id.toolbar_cent_tv);
        ImageView leftIcon = findViewById(R.id.toolbar_left_iv);
        ImageView rightIcon = findViewById(R.id.toolbar_right_iv);

        //系统水印
        logoLayout = findViewById(R.id.logo_ll);
        ImageView syslogoIv = findViewById(R.id.syslogo_iv);
        previewImage = findViewById(R.id.img_iv);
        previewText = findViewById(R.id.preview_tv);
        playView = findViewById(R.id.play_iv);
        playView.setOnClickListener(this);
        findViewById(R.id.syslogo_close_iv).setOnClickListener(this);
        findViewById(R.id.jb_iv).setOnClickListener(this);
        findViewById(R.id.submit_iv).setOnClickListener(this);
        giveUpView = findViewById(R.id.giveup_iv);
        giveUpView.setOnClickListener(this);

        previewPager = findViewById(R.id.preview_vp);
        previewAdapter = new MakePreviewAdapter(this);
        previewPager.setAdapter(previewAdapter);
        previewPager.setPageMargin(DensityUtil.dp2px(this, 1));
        previewPager.addOnPageChangeListener(new MakePageChangeListener(this));

        View highView = findViewById(R.id.zm_high_iv);
        highView.setOnClickListener(this);

        subRecycler = findViewById(R.id.recycler_sub_rv);
        subRecycler.setHasFixedSize(false);
        subRecycler.setNestedScrollingEnabled(false);
        subRecycler.setItemAnimator(new DefaultItemAnimator());
        subAdapter = new MakeSubAdapter();
        subRecycler.setAdapter(subAdapter);

        loadLayout = findViewById(R.id.widget_load);
        loadImage = findViewById(R.id.load_iv);
        // Spins the loader about its own centre once per second and repeats without end (repeat
        // count -1), until playFrames cancels it.
        Animation rotateAnimation = new RotateAnimation(0, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setFillBefore(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        loadImage.startAnimation(rotateAnimation);
        rotateAnimation.startNow();
        return true;
    }


    @Override
    public void initView() {
        // Outside auto mode, only non-VIP users see the watermark. Auto mode always hides it and
        // swaps in a different give-up icon. Loading starts in either mode.
        if (isAuto) {
            logoLayout.setVisibility(View.GONE);
            giveUpView.setImageResource(R.mipmap.make_moremb);
        } else {
            logoLayout.setVisibility(userManager.isVip() ? View.GONE : View.VISIBLE);
        }
        loadPicture(zimuModel.getM_pic());
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.make_activity;
    }

    @Override
    public String getRequestTag() {
        return "制作";
    }

    @Override
    public void releaseResources() {
        System.gc();
    }

    @Override
    public void onPageShown() {
        // Logs "buildUI(" plus the request tag and ")" each time the page is shown.
        logBuildUI();
    }

    @Override
    public void onPageHidden() {
    }

    public void setCurrentFrame(int position) {
        // Moves the pager and updates the one-based label to match.
        previewPager.setCurrentItem(position);
        previewText.setText("" + (position + 1));
    }

    //向服务器提交 字幕图片
    public void startConvert() {
        //开始转换生成
        playing = true;
        // playing was forced to true just before this click, so the play toggle flips it to false.
        // That stops any playback and shows the play icon instead of starting playback.
        playView.performClick();
        showLoading("图片生成中...");
        // Disposing the previous conversion makes a repeated submit restart rather than run two
        // screenshot emitters at once.
        if (convertDisposable != null && !convertDisposable.isDisposed()) convertDisposable.dispose();
        ScreenshotEmitter emitter = new ScreenshotEmitter(this);
        // ScreenshotEmitter runs on a computation thread, and GifResultConsumer receives its
        // output on the main thread.
        convertDisposable = Observable.create(emitter).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GifResultConsumer(this));
        addDisposable(convertDisposable);

        //提交服务器
        String mid = zimuModel.getM_id();
        // The entries are serialized with Gson and posted with the template id. This log request
        // runs alongside the conversion and does not wait for it.
        String zimuJson = new Gson().toJson(zimuModel.getZimu());
        ((Observable<SimpleResponse>) RxRequests.toObservable(new PostRequest("http://api.service.example/user/auth_img_log")
                .tag(getRequestTag())
                .params("m_id", mid)
                .params("zimu", zimuJson)
                .converter(new MakeLogConverter(this))))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubmitObserver(this));
    }

    public void showJuBaoDialog(ArrayList<JuBaoModel.JuBao> list) {
        // Built on every call but attached only when the dialog is first created. Each pick posts
        // the template id with the chosen option's xid, then dismisses the dialog without waiting
        // for the response.
        OnItemClickListener listener = (adapter, view, position) -> {
            JuBaoModel.JuBao item = (JuBaoModel.JuBao) adapter.getItem(position);
            String mid = zimuModel.getM_id();
            String xid = item.xid;
            ((Observable<SimpleResponse>) RxRequests.toObservable(new PostRequest("http://api.service.example/user/report")
                    .tag(getRequestTag())
                    .params("m_id", mid)
                    .params("xid", xid)
                    .converter(new ReportConverter(this))))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> {
                        showNetworkLoading();
                        addDisposable(disposable);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleResponseObserver(this));
            juBaoDialog.dialog.dismiss();
        };
        // An existing dialog is just shown again with its first listener and data.
        if (juBaoDialog != null) {
            juBaoDialog.show();
            return;
        }
        ReportDialog dialog = new ReportDialog(this);
        dialog.create();
        juBaoDialog = dialog;
        addPopup(juBaoDialog);
        juBaoDialog.keyDisabled = true;
        juBaoDialog.dialog.setCancelable(true);
        juBaoDialog.dialog.setCanceledOnTouchOutside(true);
        juBaoDialog.show();
        juBaoDialog.setOnItemClickListener(listener);
        juBaoDialog.adapter.setNewData(list);
        juBaoDialog.adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.syslogo_close_iv:
                // A missing login, a blank uid or a uid of "0" counts as not logged in and prompts
                // login. A logged-in non-VIP user goes to VipActivity, and a VIP user just hides
                // the watermark.
                if (StringUtils.isEmpty(userManager.getUserLogin()) || StringUtils.isBlank(userManager.getUserLogin().uid) || StringUtils.isEqual(userManager.getUserLogin().uid,"0")) {
                    showVipDialog();
                } else if (!userManager.isVip()) {
                    Intent intent = new Intent(this, VipActivity.class);
                    intent.putExtra("isShare",true);
                    startActivityForResult(intent, RequestCode.VIP_LOGO);
                } else {
                    logoLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.jb_iv:
                // Uses the cached options when present. Otherwise it fetches them, unwraps
                // response.data and hands the result to JuBaoObserver.
                if (!StringUtils.isEmpty(juBaoList)) {
                    showJuBaoDialog(juBaoList);
                } else {
                    ((Observable<LzyResponse<JuBaoModel>>) RxRequests.toObservable(new PostRequest("http://api.service.example/user/report_option")
                            .tag(getRequestTag()).converter(new JuBaoConverter(this))))
                            .subscribeOn(Schedulers.io())
                            .doOnSubscribe(disposable -> {
                                showNetworkLoading();
                                addDisposable(disposable);
                            })
                            .map(response -> response.data)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JuBaoObserver(this));
                }
                break;
            case R.id.play_iv:
                playing = !playing;
                // Any running playback is disposed on both transitions. Turning play on therefore
                // restarts from the pager position instead of adding a second stream.
                if (playDisposable != null && !playDisposable.isDisposed()) playDisposable.dispose();
                if (playing) {
                    playFrames();
                    playView.setImageResource(R.mipmap.make_noplay);
                } else {
                    playView.setImageResource(R.mipmap.make_play);
                }
                break;
            case R.id.zm_high_iv://高级字幕
                // The editor's result comes back through onActivityResult under NEXT_STEP.
                Intent intent = new Intent(this, MakeHighActivity.class);
                intent.putExtra("item", zimuModel);
                intent.putExtra("isAuto", isAuto);
                startActivityForResult(intent, RequestCode.NEXT_STEP);
                break;
            case R.id.submit_iv://保存 开始制作
                // Auto mode converts at once. Otherwise login is checked first, then VIP status
                // for source templates, and only the last branch converts. Both converting paths
                // also record the template and call AppPrefs.sendAppConfig.
                if (isAuto) {
                    startConvert();
                    userManager.addZimu(zimuModel);
                    AppPrefs.sendAppConfig();
                } else {
                    if(StringUtils.isEmpty(userManager.getUserLogin())||StringUtils.isBlank(userManager.getUserLogin().uid)||StringUtils.isEqual(userManager.getUserLogin().uid,"0")){
                        showVipDialog();
                    }else if (isFromSource && !userManager.isVip()) {
                        Intent intent2 = new Intent(this, VipActivity.class);
                        intent2.putExtra("isShare",true);
                        startActivityForResult(intent2, RequestCode.VIP_TEMPLATE);
                    } else {
                        startConvert();
                        userManager.addZimu(zimuModel);
                        AppPrefs.sendAppConfig();
                    }
                }
                break;
            case R.id.giveup_iv:
                // Auto mode clears flagKey and replaces this screen with HomeActivity. Otherwise
                // the caller gets RESULT_CANCELED.
                if (isAuto) {
                    userManager.saveBoolean(userManager.flagKey, false);
                    Intent intent2 = new Intent(this, HomeActivity.class);
                    startActivity(intent2);
                    finish();
                } else {
                    finishWithResult(Activity.RESULT_CANCELED, getIntent());
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful edit forwards the editor's data as this activity's result, opening
        // HomeActivity first in auto mode. A successful VIP_LOGO return hides the watermark. A
        // successful VIP_TEMPLATE return clears isFromSource, so the next submit converts without
        // the VIP check. Only other request codes reach the base class.
        if (requestCode == RequestCode.NEXT_STEP) {//字幕编辑返回
            if (resultCode == Activity.RESULT_OK) {
                if (isAuto) {
                    userManager.saveBoolean(userManager.flagKey, false);
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                }
                finishWithResult(Activity.RESULT_OK, data);
            }
        } else if (requestCode == RequestCode.VIP_LOGO) {//分享水印
            if (resultCode == Activity.RESULT_OK) {
                logoLayout.setVisibility(View.GONE);
            }
        } else if (requestCode == RequestCode.VIP_TEMPLATE) {//vip
            if (resultCode == Activity.RESULT_OK) {
                isFromSource = false;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In auto mode, releasing back clears flagKey, opens HomeActivity and finishes. The event
        // still reaches the base handler afterwards.
        if (isAuto && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            userManager.saveBoolean(userManager.flagKey, false);
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    public final void showVipDialog() {
        // Auto mode never shows the login dialog. Otherwise MakeActivityCallback receives this
        // activity for the login flow.
        if (isAuto) return;
        showLoginDialog(new MakeActivityCallback(this));//登陆逻辑
    }

    public final void prepareFramesAsync(GifObject gifObject) {
        // GifLoadMapper runs on a computation thread, and FramesLoadedConsumer receives its result
        // on the main thread.
        Observable.just(gifObject)
                .map(new GifLoadMapper(this))
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FramesLoadedConsumer(this));
    }

    public void loadPicture(String imgUrl) {
        // Both the mapping and MakeGifSaveConsumer run on io threads, so any view update the
        // consumer makes must be posted to the main thread.
        loadDisposable = Observable.just(imgUrl)
                .map(new GifFileGenerator(this))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new MakeGifSaveConsumer(this));
        addDisposable(loadDisposable);
    }

    public final void playFrames() {
        AppLog.log("auto-->", 1);
        // Stops the loader and hides its layout if the spin animation is still attached.
        if (loadImage != null && loadImage.getAnimation() != null) {
            loadImage.getAnimation().cancel();
            loadLayout.setVisibility(View.GONE);
        }
        FrameTimeoutMapper mapper = new FrameTimeoutMapper(this);
        FrameSubscriber subscriber = new FrameSubscriber(this, mapper);
        // Streams sourceFrames starting after the pager's current item. For example, on item 2,
        // skip(3) begins at index 3. Each frame passes through FrameTimeoutMapper on a new thread
        // and reaches FrameSubscriber on the main thread.
        Observable.fromIterable(sourceFrames).skip(previewPager.getCurrentItem() + 1).subscribeOn(Schedulers.newThread()).map(mapper).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        addDisposable(playDisposable);
    }

    public void logBuildUI() {
        AppLog.log(StringBuilderHelper.newBuilder("buildUI(").append(getRequestTag()).append(")").toString(), 2);
    }

    /**
     * Copies each previewFrames bitmap into a new RGB_565 bitmap with the same delay and index. It
     * then draws each entry's content, centred 10 px above the bottom, on the frames in its range.
     * For example, start 1 and end 3 on a list of five frames gives subList(0, 3), which is frames
     * 1 to 3. An end past the list is clamped to its size.
     */
    public List<GifFrame> drawSubtitles(List<ZiMuModel.ZiMu> list) {
        List<GifFrame> newFrames = new ArrayList<>();
        for (GifFrame frame : previewFrames) {
            Bitmap bitmap = Bitmap.createBitmap(frame.image.getWidth(), frame.image.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(frame.image, 0, 0, null);
            GifFrame newFrame = new GifFrame(bitmap, frame.delay, frame.index);
            newFrames.add(newFrame);
        }
        for (ZiMuModel.ZiMu zimu : list) {
            //默认开始字幕的位置是从0开始，而不是1
            int start = zimu.getStart() - 1;
            if (start <= 0) start = 0;
            int end = zimu.getEnd();
            if (end > newFrames.size()) end = newFrames.size();
            List<GifFrame> zimuFrames = newFrames.subList(start, end);
            for (GifFrame frame : zimuFrames) {
                Bitmap bitmap = frame.image;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(bitmap, 0, 0, null);

                TextPaint paint = new TextPaint();
                paint.setColor(Color.parseColor(zimu.getColor()));
                paint.setTextSize(zimu.getSize());
                paint.setShadowLayer(20.0f, 0.0f, 0.0f, Color.BLACK);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(10);
                paint.setStyle(Paint.Style.FILL);
                paint.setFakeBoldText(true);
                paint.setTextAlign(Paint.Align.CENTER);
                // Ellipsizes to width minus 20 px with a copy of the configured paint, so the
                // measured width matches the bold, sized text being drawn.
                CharSequence text = TextUtils.ellipsize(zimu.getContent(), new TextPaint(paint), width - 20, TextUtils.TruncateAt.END);
                canvas.drawText(text.toString(), width / 2, height - 10, paint);
            }
        }
        return newFrames;
    }

}
