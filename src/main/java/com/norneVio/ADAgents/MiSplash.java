/*
 * Shows a splash ad through the SDK's MMAdSplash inside ADManager's splash layout, using a lazily
 * created shared instance. One entry point takes an ADParam. The other takes raw splash and app
 * ids, initialises the SDK first and clears any stored ADParam. Both go through requestSplashAd,
 * whose listener reports to the ADParam only when one is set. On error, dismiss or skip,
 * removeSplash either closes that param or, with no param, reports a result to ADManagerNative.
 */
package com.norneVio.ADAgents;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.norneVio.ADManager;
import com.norneVio.ADManagerNative;
import com.norneVio.ADParam;
import com.libVigame.VigameLoader;
import com.libVigame.VigameLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class MiSplash {
    private static MiSplash mSplash;
    private String TAG="MiSplash";
    /**
     * Set true when a request starts and cleared at the end of removeSplash, which reads it first,
     * so splashOnResult gets 1 on the first removal after a request and 0 on any repeat.
     */
    static boolean isAdOpen=false;
    private ADParam mADParam;
    static MiSplash getInstance() {
        if (mSplash == null) {
            mSplash = new MiSplash();
        }
        return mSplash;
    }
    void openSplash(ADParam adParam){
        mADParam=adParam;
        requestSplashAd(adParam.getCode());
    }
    public void openSplash(String splashId,String appId,String appKey){
        // appKey is not used; a null splash or app id ends the call with nothing loaded and no
        // result reported.
        if(splashId==null||appId==null){
            return;
        }
        MiInit.init( appId, MiAgent.getAppName());
        mADParam=null;
        requestSplashAd(splashId);
    }

    private void requestSplashAd(String splashId) {
        isAdOpen=true;
        MMAdSplash mAdSplash = new MMAdSplash(VigameLoader.mActivity, splashId);
        mAdSplash.onCreate();

        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.supportDeeplink = true;
        // Defaults to a portrait 1080x1920 image size and swaps to 1920x1080 when the display is
        // wider than it is tall; for example, 2340x1080 metrics pick the landscape size.
        mAdConfig.imageHeight = 1920;
        mAdConfig.imageWidth = 1080;
        WindowManager wm=VigameLoader.mActivity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        if (metrics.widthPixels > metrics.heightPixels) {
            mAdConfig.imageHeight = 1080;
            mAdConfig.imageWidth = 1920;
        }

        mAdConfig.splashAdTimeOut = 2000;
        //开屏界面是以Activity的形式展示的，这里需要传入一个Activity。Activity的参数可以是null，但是这样获取不到下载类广告的下载状态信息。
        mAdConfig.setSplashActivity(VigameLoader.mActivity);
        mAdConfig.setSplashContainer(ADManager.getInstance().getLayout("splash"));
        mAdConfig.sloganColor = Color.WHITE;
        mAdSplash.load(mAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onError(MMAdError error) {
                VigameLog.i(TAG, "Splash error,errorCode=" + error.errorCode + ",externalErrorCode" +
                        error.externalErrorCode + ",errorMsg=" + error.errorMessage);
                if(mADParam!=null){
                    mADParam.openFail();
                    ADManager.getInstance().onADTJ(mADParam, 0, 0);
                }
                removeSplash();
            }

            @Override
            public void onAdShow(){
                VigameLog.i(TAG, "Splash showed");
                if(mADParam!=null){
                    mADParam.openSuccess();
                    // Two statistics, with first codes 0 and 1, are sent together on show, the
                    // same pair the template agent sends on load success and on show.
                    ADManager.getInstance().onADTJ(mADParam, 0, 1);
                    ADManager.getInstance().onADTJ(mADParam, 1, 1);
                }
            }

            @Override
            public void onAdClicked() {
                VigameLog.i(TAG, "Splash clicked");
                if(mADParam!=null){
                    mADParam.onClicked();
                    ADManager.getInstance().onADTJ(mADParam, 2, 1);
                }
            }

            @Override
            public void onAdDismissed() {
                VigameLog.i(TAG, "Splash dismissed");
                removeSplash();
            }

            @Override
            public void onAdSkip() {
                VigameLog.i(TAG, "Splash skip");
                removeSplash();
            }
        });
    }


    private void removeSplash() {
        ADManager.getInstance().closeAd("splash");
        if(mADParam!=null) {
            mADParam.setStatusClosed();
        }else {
            // With no ADParam, the native side receives the outcome instead of a status change.
            ADManagerNative.splashOnResult(isAdOpen?1:0);
        }
        isAdOpen=false;
    }

}
