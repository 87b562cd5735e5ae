/*
 * Shows a full-screen rewarded video ad and then a landing page for the advertised app once the
 * video ends, fails or is skipped. onCreate builds the root layout and reads VideoAdData from the
 * intent. It then starts frame extraction on a thread, inflates the info overlay and landing page
 * by resource name, and finally starts the VideoPlayer. Player callbacks drive the rest: play
 * start shows the overlay and schedules the skip label, while completion or error switch to the
 * landing page. Timed and background results reach views through the main-looper handler, and user
 * actions are reported through AdReporter with the video ID.
 */
package com.zeus.ads.api.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zeus.ads.api.player.VideoPlayer;
import com.zeus.ads.api.player.listener.VideoPlayListener;
import com.zeus.ads.api.report.AdReporter;
import com.zeus.ads.api.entity.VideoAdData;

import java.util.HashMap;

/**
 * Implements VideoPlayListener so the player's prepared, start, completion and error callbacks
 * arrive here; it registers itself in initVideoPlayer.
 */
public class ZeusRewardVideoActivity extends ZeusFullScreenActivity implements VideoPlayListener {
    private static final String TAG = ZeusRewardVideoActivity.class.getName();

    private FrameLayout rootLayout;
    private FrameLayout videoContainer;
    private ViewGroup landingPage;
    private ViewGroup infoLayer;
    private ViewGroup infoRoot;

    /**
     * Package-private so VideoHandler can show it on message 1; it stays hidden until then.
     */
    TextView infoSkip;
    private TextView infoDownload;
    private TextView landingDownload;
    private AnimationSet pulseAnimation;

    private VideoPlayer videoPlayer;

    /**
     * Written by VideoHandler on message 2 with the frame FrameLoader extracted.
     */
    ImageView landingBg;
    /**
     * Revealed either at once by showLandingPage for skippable ads or by VideoHandler on message
     * 3.
     */
    ImageView landingClose;

    private String videoId; // 视频ID
    private String packageName; // 应用的包名
    private String gameName; // 应用名
    private String title; // 游戏标题
    private String desc; // 游戏描述
    /**
     * Read by FrameLoader on its worker thread, so it must be set before that thread starts.
     */
    String videoUrl; // 视频地址
    /**
     * Read by VideoHandler before showing the skip label, and by showLandingPage to choose an
     * immediate or delayed close button.
     */
    boolean canSkip; // 是否可以跳过广告

    /**
     * Bound to the main looper so the worker thread's frame and delayed messages touch views on
     * the UI thread. onDestroy sets it to null, which is why every user checks it first.
     */
    Handler handler = new VideoHandler(this, Looper.getMainLooper());

    /**
     * Both sizes come from display metrics in pixels and are handed to FrameLoader from onCreate.
     */
    private int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 初始化根布局
     */
    private void initRootLayout() {
        // The content view is a plain FrameLayout. Layers are added in the order video, info
        // overlay, landing page, so the landing page draws on top.
        rootLayout = new FrameLayout(this);
        setContentView(rootLayout);

        videoContainer = new FrameLayout(this);
        rootLayout.addView(videoContainer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 读取视频广告数据，并在后台截取视频帧
     *
     * @param width  宽
     * @param height 高
     */
    private void loadVideo(int width, int height) {
        Intent intent = getIntent();
        // The launching intent must carry a VideoAdData parcelable under the key video_data.
        VideoAdData adData = intent.getParcelableExtra("video_data");
        Log.d(TAG, "[video ad data] " + adData);
        // Missing data is reported and the activity finishes; onCreate then checks isFinishing and
        // skips the remaining setup.
        if (null == adData) {
            AdReporter.reportError(getApplicationContext(), videoId, -1, "video data is null.");
            finish();
            return;
        }

        videoId = adData.getVideoId();
        packageName = adData.getPackageName();
        gameName = adData.getGameName();
        title = adData.getTitle();
        desc = adData.getDesc();
        videoUrl = adData.getVideoUrl();
        canSkip = adData.isCanSkip();

        // Every text field must be non-empty, while canSkip is taken as given. Any empty field
        // aborts the same way as missing data.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(gameName)
                || TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(videoUrl)) {
            AdReporter.reportError(getApplicationContext(), videoId, -1, "video data error.");
            finish();
            return;
        }

        // Extraction runs on a plain thread so reading the video does not block onCreate; the
        // frame comes back as message 2.
        FrameLoader frameLoader = new FrameLoader(this, width, height);
        new Thread(frameLoader).start();
    }

    /**
     * 初始化作为视频兜底的游戏首页
     */
    private void initLandingPage() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Layout and view IDs are looked up by name in the host app's resources, so the host must
        // ship these names. getIdentifier returns 0 for an unknown name, and the inflation or
        // lookups below then fail.
        int pageLayoutId = getResources().getIdentifier("zeus_ads_landing_page", "layout", getPackageName());
        landingPage = (ViewGroup) inflater.inflate(pageLayoutId, null, false);
        // Starts hidden; showLandingPage makes it visible when the video stops.
        landingPage.setVisibility(View.GONE);
        rootLayout.addView(landingPage,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int pageRootId = getResources().getIdentifier("zeus_ads_landing_page_rl", "id", getPackageName());
        ViewGroup pageRoot = (ViewGroup) landingPage.findViewById(pageRootId);
        int pageCloseId = getResources().getIdentifier("zeus_ads_landing_page_close", "id", getPackageName());
        landingClose = (ImageView) landingPage.findViewById(pageCloseId);
        // Hidden at first so a non-skippable ad keeps the user on the page until message 3
        // arrives.
        landingClose.setVisibility(View.GONE);
        int pageIconId = getResources().getIdentifier("zeus_ads_landing_page_icon", "id", getPackageName());
        ImageView pageIcon = (ImageView) landingPage.findViewById(pageIconId);
        int pageBgId = getResources().getIdentifier("zeus_ads_landing_page_bg", "id", getPackageName());
        landingBg = (ImageView) landingPage.findViewById(pageBgId);
        int pageTitleId = getResources().getIdentifier("zeus_ads_landing_page_title", "id", getPackageName());
        TextView pageTitle = (TextView) landingPage.findViewById(pageTitleId);
        int pageDescId = getResources().getIdentifier("zeus_ads_landing_page_desc", "id", getPackageName());
        TextView pageDesc = (TextView) landingPage.findViewById(pageDescId);
        int pageDownloadId = getResources().getIdentifier("zeus_ads_landing_page_download", "id", getPackageName());
        landingDownload = (TextView) landingPage.findViewById(pageDownloadId);

        // The icon is loaded from the installed package named in the ad data. If that package is
        // absent, the exception is printed and the icon keeps its layout default.
        try {
            pageIcon.setImageDrawable(getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        pageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        pageTitle.setText(title);
        pageDesc.setText(desc);
        // Taps anywhere on the landing root count as ad clicks.
        pageRoot.setOnClickListener(new LandingClickListener(this));

        // Pulse for the landing download button: it scales from 120% to 100% around its centre
        // over 500 ms, reversing and repeating forever. It is started in onResume and cancelled in
        // onStop.
        pulseAnimation = new AnimationSet(true);
        ScaleAnimation animation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setRepeatCount(ScaleAnimation.INFINITE);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        pulseAnimation.addAnimation(animation);
        landingClose.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer() {
        // The player renders into videoContainer and calls back into this activity. onCreate
        // creates it last because its callbacks use views built by initRewardInfo and
        // initLandingPage.
        videoPlayer = new VideoPlayer(this, videoContainer);
        videoPlayer.setPlayListener(this);
        videoPlayer.setVideoPath(videoUrl);
        videoPlayer.start();
    }

    /**
     * 初始化视频信息层
     */
    private void initRewardInfo() {
        LayoutInflater inflater = LayoutInflater.from(this);
        int infoLayerId = getResources().getIdentifier("zeus_ads_reward_video_info", "layout", getPackageName());
        infoLayer = (ViewGroup) inflater.inflate(infoLayerId, null, false);
        // The layer and its root both start hidden; onPlayStart shows them once playback actually
        // begins.
        infoLayer.setVisibility(View.GONE);
        rootLayout.addView(infoLayer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int rewardInfoId = getResources().getIdentifier("zeus_ads_reward_video_info_rl", "id", getPackageName());
        infoRoot = (ViewGroup) infoLayer.findViewById(rewardInfoId);
        infoRoot.setVisibility(View.GONE);
        // Taps on the info panel during playback count as ad clicks.
        infoRoot.setOnClickListener(new InfoClickListener(this));

        int rewardIconId = getResources().getIdentifier("zeus_ads_reward_video_info_icon", "id", getPackageName());
        ImageView rewardIcon = (ImageView) infoLayer.findViewById(rewardIconId);
        int rewardTitleId = getResources().getIdentifier("zeus_ads_reward_video_info_title", "id", getPackageName());
        TextView rewardTitle = (TextView) infoLayer.findViewById(rewardTitleId);
        int rewardDescId = getResources().getIdentifier("zeus_ads_reward_video_info_desc", "id", getPackageName());
        TextView rewardDesc = (TextView) infoLayer.findViewById(rewardDescId);
        int rewardSkipId = getResources().getIdentifier("zeus_ads_reward_video_info_skip", "id", getPackageName());
        infoSkip = (TextView) infoLayer.findViewById(rewardSkipId);
        // Kept hidden until message 1, which is sent 8000 ms after play start only for skippable
        // ads.
        infoSkip.setVisibility(View.GONE);
        int rewardDownloadId = getResources().getIdentifier("zeus_ads_reward_video_info_download", "id", getPackageName());
        infoDownload = (TextView) infoLayer.findViewById(rewardDownloadId);
        int rewardLogoId = getResources().getIdentifier("zeus_ads_reward_video_info_logo", "id", getPackageName());
        ImageView rewardLogo = (ImageView) infoLayer.findViewById(rewardLogoId);

        try {
            rewardIcon.setImageDrawable(getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        rewardIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        rewardTitle.setText(title);
        rewardDesc.setText(desc);
        // The ad logo drawable is also resolved by name from the host app's resources.
        int logoId = getResources().getIdentifier("zeus_ads_default_ad_logo", "drawable", getPackageName());
        rewardLogo.setImageResource(logoId);
        infoSkip.setOnClickListener(new SkipClickListener(this));
    }

    /**
     * Switches to the landing page and frees the player. isSkip true means the user skipped or the
     * video failed, so no completion is reported. With skipping allowed, close shows at once;
     * otherwise it shows after 2000 ms via message 3.
     */
    void showLandingPage(boolean isSkip) {
        videoContainer.setVisibility(View.GONE);
        infoLayer.setVisibility(View.GONE);
        // Releasing sets videoPlayer to null, so later onResume and onPause calls skip it and a
        // second call here does nothing more.
        releasePlayer();
        landingPage.setVisibility(View.VISIBLE);
        landingClose.setVisibility(canSkip ? View.VISIBLE : View.GONE);
        if (!canSkip && handler != null) {
            handler.sendEmptyMessageDelayed(3, 2000);
        }
        if (!isSkip) {
            AdReporter.reportCompletion(getApplicationContext(), videoId);
        }
    }

    /**
     * Shared by the info panel and landing page listeners; in the code shown it only sends the
     * report.
     */
    void reportClick() {
        AdReporter.reportClick(getApplicationContext(), videoId);
    }

    /**
     * The report is sent before finish, and the landing close button is the only caller shown.
     */
    void close() {
        AdReporter.reportClose(getApplicationContext(), videoId);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screen size is read first because loadVideo passes it to the frame thread.
        int screenWidth = getScreenWidth(this);
        int screenHeight = getScreenHeight(this);
        initRootLayout();
        loadVideo(screenWidth, screenHeight);
        // loadVideo may already have called finish; without this check the setup below would run
        // with unset ad fields.
        if (isFinishing()) {
            return;
        }
        // The views must exist before the player starts, since its callbacks use infoLayer,
        // infoRoot and landingPage.
        initRewardInfo();
        initLandingPage();
        initVideoPlayer();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 屏蔽返回键和HOME键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the event, so the default BACK handling that would finish
            // the activity never runs and the user must leave through the close button.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // videoPlayer is null once the landing page is shown, so resume applies only during
        // playback.
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
        // The pulse is reattached on every resume because onStop clears it.
        landingDownload.setAnimation(pulseAnimation);
        pulseAnimation.startNow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The animation is cleared and cancelled so it does not keep running while the activity is
        // not visible.
        landingDownload.clearAnimation();
        pulseAnimation.cancel();
    }

    private void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the player if the video never finished. It then drops pending messages 1
        // and 3 and nulls the handler so late posts from FrameLoader are skipped.
        releasePlayer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Returns a frame at MediaMetadataRetriever's default time, or null if setting the source or
     * extraction throws a RuntimeException. The retriever is released on every path.
     */
    public static Bitmap createBitmapFromVideoPath(String videoPath, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // From API 12 the overload with a header map is used, here with an empty map; older
            // releases take the plain path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            return retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
            return null;
        } finally {
            // release is wrapped so that a failure while freeing the retriever cannot replace the
            // frame or null already returned.
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ignored) {
            }
        }
    }

    /**
     * Preparation is only logged; the visible setup happens in onPlayStart.
     */
    @Override
    public void onPrepared() {
        Log.d(TAG, "[onPrepared] ");
    }

    @Override
    public void onPlayStart() {
        Log.d(TAG, "[onPlayStart] ");
        // The overlay appears only when playback starts, so a video that never starts shows no
        // info panel.
        infoLayer.setVisibility(View.VISIBLE);
        infoRoot.setVisibility(View.VISIBLE);
        AdReporter.reportPlayStart(getApplicationContext(), videoId);
        // Schedules message 1 so the skip label appears 8000 ms into playback, and only for
        // skippable ads.
        if (canSkip && handler != null) {
            handler.sendEmptyMessageDelayed(1, 8000);
        }
    }

    @Override
    public void onCompletion() {
        Log.d(TAG, "[onCompletion] ");
        // false marks a real completion, so showLandingPage reports it before the landing page
        // takes over.
        showLandingPage(false);
    }

    @Override
    public void onError(int code, String errorMessage) {
        Log.d(TAG, "[onError] code=" + code + ",msg=" + errorMessage);
        // Reported, then the landing page takes over as after a skip, so no completion is reported.
        AdReporter.reportError(getApplicationContext(), videoId, code, errorMessage);
        showLandingPage(true);
    }
}
