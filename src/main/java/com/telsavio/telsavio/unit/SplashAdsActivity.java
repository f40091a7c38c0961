/*
 * Shows one in-house splash ad full screen, using the TelsaVioSplashPushBean passed in the launch
 * intent. onCreate reads the bean, binds views and styles, and reports the show to the listener
 * from SplashDiscourageManager, to TelsavioAdManager and to AdReportHelper. It then starts a Timer
 * that ticks once a second and posts each tick to the main thread to update the countdown. The
 * skip button is enabled when the countdown reaches zero, and the activity closes itself skipTime
 * ticks later. The back key is ignored throughout, while skip, the action button and the timeout
 * each end in finish, after which onDestroy sends the dismiss report and stops the timer.
 */
package com.telsavio.telsavio.unit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.telsavio.telsavio.R;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.manager.SplashDiscourageManager;
import com.telsavio.telsavio.ad.platform.telsavio.TelsavioAdJump;
import com.telsavio.telsavio.ad.platform.telsavio.TelsavioAdManager;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioSplashPushBean;
import com.telsavio.telsavio.ad.report.AdEventReporter;
import com.telsavio.telsavio.ad.report.AdReportHelper;
import com.telsavio.telsavio.ad.ui.MaterialRippleLayout;
import com.telsavio.telsavio.constants.AdEventParamConstants.AdClickZoneParams;
import com.telsavio.telsavio.image.ImageLoader;
import com.telsavio.telsavio.init.SplashStyleConfig;
import com.telsavio.telsavio.listener.IAdShowListener;

import java.util.Timer;
import java.util.TimerTask;

public class SplashAdsActivity extends AppCompatActivity implements LifecycleOwner {

    /**
     * The TelsaVioSplashPushBean to show, put by SplashShowableAd.showSplash.
     */
    public static final String EXTRA_SPLASH_PUSH_BEAN = "extra_splash_push_bean";

    private ImageView logoImage;//开机前Logo
    private TextView appNameText;//开机前APP名称
    private ImageView mainAdImage;//开机前广告主图
    private TextView actionText;//开机前广告文案
    private TextView actionDescText;//开机前广告按钮文案
    private MaterialRippleLayout actionButton;//开机前广告按钮
    private TextView countDownText;//开机前广告倒计时
    private MaterialRippleLayout skipButton;//开机前广告跳过按钮
    private RelativeLayout bottomLayout;//底部布局

    private TimerTask timerTask;
    private Timer timer;
    private Handler handler;
    private TelsaVioSplashPushBean splashPushBean;
    private long showStartTime;

    private IAdShowListener adShowListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a bean, the activity finishes before any layout is set. onDestroy then sees a
        // null bean and sends no dismiss report.
        splashPushBean = (TelsaVioSplashPushBean) getIntent().getSerializableExtra(EXTRA_SPLASH_PUSH_BEAN);
        if (splashPushBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash_ads);
        initViews();
        bindPushBean(splashPushBean);
        reportAdShow();
        AdReportHelper.reportShow(getApplicationContext(),
                splashPushBean.getPlatformType(),
                splashPushBean.getTelsaVioPushBean().getCid(), splashPushBean.getTelsaVioPushBean().getCid());
    }

    private void reportAdShow() {
        if (getIntent() == null) {
            finish();
            return;
        }

        // The listener is kept in a field so the action button can later call onClick on the same
        // instance.
        adShowListener = SplashDiscourageManager.getInstance().getIAdShowListener();
        if (adShowListener != null) {
            adShowListener.onShow(splashPushBean.getAdCacheId(), splashPushBean.getPlatformType(),"");
        }
        // This is the start point for the elapsed seconds sent with the skip and dismiss reports.
        showStartTime = System.currentTimeMillis();
        TelsavioAdManager.getInstance().onAdShown(TelsavioAdManager.getInstance().getAdBean(splashPushBean.getPlatformId(),
                splashPushBean.getTelsaVioPushBean().getCid()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy that showed a bean, so skip and click exits also produce a dismiss
        // report after their own.
        if (splashPushBean != null) {
        AdReportHelper.reportDismiss(getApplicationContext(),
                splashPushBean.getPlatformType(),
                splashPushBean.getTelsaVioPushBean().getCid(), splashPushBean.getTelsaVioPushBean().getCid(),
                (System.currentTimeMillis() - showStartTime) / AdLoadConfig.MS_OF_SECOND);
        }
        // Stopping the timer here ends the ticks that would otherwise keep posting countdown
        // updates after the activity is gone.
        cancelTimer();
    }

    /**
     * Clearing handler also stops a tick that is already running on the timer thread. That tick
     * copies the field into a local and posts nothing if it finds null.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//屏蔽返回键
            // Returning true consumes the event, so the screen can be left only by skip, the
            // action button or the countdown.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        logoImage = findViewById(R.id.img_launcher);
        appNameText = findViewById(R.id.txt_app_name);
        mainAdImage = findViewById(R.id.splash_ads_main_ads_img);
        actionText = findViewById(R.id.splash_ads_action_str);
        actionDescText = findViewById(R.id.splash_ads_action_description);
        actionButton = findViewById(R.id.splash_ads_action_button);
        countDownText = findViewById(R.id.splash_ads_count_down_str);
        skipButton = findViewById(R.id.spalsh_ads_skip_btn);
        bottomLayout = findViewById(R.id.rl_splash_bottom);
        // Styles are applied only after every view has been looked up, because applyConfigStyles
        // touches the logo, name, skip, countdown and bottom views.
        applyConfigStyles();
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventReporter.reportSkip(splashPushBean.getPlatformType(), splashPushBean.getTelsaVioPushBean().getCid(), AdClickZoneParams.zoneNone);
                AdReportHelper.reportSkip(getApplicationContext(),
                        splashPushBean.getPlatformType(),
                        splashPushBean.getTelsaVioPushBean().getCid(), splashPushBean.getTelsaVioPushBean().getCid(),
                        (System.currentTimeMillis() - showStartTime) / AdLoadConfig.MS_OF_SECOND);

                SplashAdsActivity.this.finish();
            }
        });

        // The button stays disabled until updateCountDown enables it when the countdown reaches
        // zero.
        skipButton.setEnabled(false);
    }

    private void applyConfigStyles() {
        // A value of -1 from SplashStyleConfig means unset. The logo and app name views are then
        // hidden, while the other views keep their layout defaults.
        if (SplashStyleConfig.getLogoRes() != -1) {
            logoImage.setImageResource(SplashStyleConfig.getLogoRes());
        } else {
            logoImage.setVisibility(View.GONE);
        }
        if (SplashStyleConfig.getAppNameRes() != -1) {
            appNameText.setText(SplashStyleConfig.getAppNameRes());
        } else {
            appNameText.setVisibility(View.GONE);
        }

        if (SplashStyleConfig.getAppNameColorRes() != -1) {
            appNameText.setTextColor(getResources().getColor(SplashStyleConfig.getAppNameColorRes()));
        }

        if (SplashStyleConfig.getSkipButtonBackgroundRes() != -1) {
            skipButton.setBackgroundResource(SplashStyleConfig.getSkipButtonBackgroundRes());
        }

        if (SplashStyleConfig.getCountDownTextColorRes() != -1) {
            countDownText.setTextColor(getResources().getColor(SplashStyleConfig.getCountDownTextColorRes()));
        }

        if (SplashStyleConfig.getBottomBackgroundRes() != -1) {
            bottomLayout.setBackgroundResource(SplashStyleConfig.getBottomBackgroundRes());
        }
    }

    private void bindPushBean(final TelsaVioSplashPushBean pushBean) {
        // Without an inner push bean, no views are filled and handlePushBean is never reached, so
        // no countdown timer starts.
        if (pushBean == null || pushBean.getTelsaVioPushBean() == null) {
            return;
        }

        String imgUrl = pushBean.getTelsaVioPushBean().getImgUrl();

        ImageLoader.load(this, mainAdImage, imgUrl);

        String pushDesc = pushBean.getTelsaVioPushBean().getPushDesc();
        actionText.setText(pushDesc);

        String btnDesc = pushBean.getTelsaVioPushBean().getBtnDesc();
        actionDescText.setText(btnDesc);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action button reports its click with zoneSecond, while skip reports use
                // zoneNone.
                if (adShowListener != null) {
                    adShowListener.onClick(pushBean.getAdCacheId(),
                            pushBean.getPlatformType(), pushBean.getTelsaVioPushBean().getCid(), AdClickZoneParams.zoneSecond);
                }
                TelsavioAdManager.getInstance().onAdClicked(TelsavioAdManager.getInstance().getAdBean(pushBean.getPlatformId(),
                        pushBean.getTelsaVioPushBean().getCid()));
                AdReportHelper.reportClick(getApplicationContext(), splashPushBean.getPlatformType(),
                        splashPushBean.getTelsaVioPushBean().getCid(), splashPushBean.getTelsaVioPushBean().getCid());
                TelsavioAdJump.jump(SplashAdsActivity.this, pushBean.getTelsaVioPushBean(), "_splash");
                SplashAdsActivity.this.finish();
            }
        });


        //设置倒计时时间
        int countDownTime = pushBean.getCountDownTime();
        // This shows the full count before the first tick, which comes one second later.
        countDownText.setText(countDownTime + "s");

        handlePushBean(pushBean);
    }

    private void handlePushBean(final TelsaVioSplashPushBean pushBean) {
        // TimerTask runs on the Timer's own background thread, so each update is posted to a
        // main-looper Handler, because views may only be touched on the main thread.
        handler = new Handler(Looper.getMainLooper());
        timer = new Timer();
        timerTask = new TimerTask() {
            // The counter belongs to this task and changes only on the timer thread. Each tick
            // posts a final copy, so later decrements do not alter updates that are already
            // queued.
            private int timerCount = pushBean.getCountDownTime();

            @Override
            public void run() {
                final int count = --timerCount;
                // cancelTimer may clear the field on the main thread meanwhile.
                Handler current = handler;
                if (current != null) {
                    current.post(new Runnable() {
                        @Override
                        public void run() {
                            updateCountDown(count, pushBean.getSkipTime());
                        }
                    });
                }
            }
        };
        // Both the first delay and the period are AdLoadConfig.MS_OF_SECOND, the same constant
        // that turns elapsed time into seconds in the skip and dismiss reports.
        timer.schedule(timerTask, AdLoadConfig.MS_OF_SECOND, AdLoadConfig.MS_OF_SECOND);
    }


    private void updateCountDown(Integer timerCount, Integer skipDelay) {
        // For example, with countDownTime 5 and skipTime 3, ticks give timerCount 4, 3, 2, 1, 0.
        // At 0 the sum is 3, so skip is enabled. The count then goes -1, -2, -3, and at -3 the sum
        // is 0 and the activity finishes.
        int allShowTime = timerCount + skipDelay;

        countDownText.setText(timerCount + "s");

        // Both checks run on the same tick, and when the sum reaches 0 both of them hold.
        if (allShowTime <= 0) {
            //关闭广告
            finish();
            // Passing 0 for both animations turns off the exit transition.
            overridePendingTransition(0, 0);
        }

        // This holds exactly when timerCount <= 0. From then on, every tick replaces the just-set
        // "Ns" text with the string resource and enables skip again.
        if (allShowTime <= skipDelay) {
            String countDownStrUp = getResources().getString(R.string.splash_ads_count_down_str);
            countDownText.setText(countDownStrUp);
            skipButton.setEnabled(true);
        }
    }
}
