/*
 * Serves two kinds of template ads from the mediation SDK: an interstitial (plaque) and a message
 * ad placed inside the game layout. Each load creates an MMAdTemplate with its own FrameLayout
 * container. On success it stores the returned ad and that container in SparseArrays keyed by the
 * ADParam id. Open looks both up, hands the view to ADManager and calls showAd, so a load must
 * come before an open for the same id, and a missing entry makes open report openFail at once. The
 * banner, video, splash and offer-wall hooks are empty, so this agent only handles those two ad
 * types.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mediation_mimonew.R;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.libVigame.VigameLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public class MiNativeMAgent extends BaseADAgent {
    private static final String TAG = "MiNativeMAgent";

    /**
     * Loaded interstitial ads keyed by ADParam id, filled by loadIntersitial and cleared in
     * closeIntersitial together with plaqueViewArray.
     */
    private SparseArray<MMTemplateAd> plaqueArray = new SparseArray<MMTemplateAd>();
    /**
     * The container each interstitial was loaded with; the SDK renders the template into it, so
     * open must attach this exact view rather than a new one.
     */
    private SparseArray<FrameLayout> plaqueViewArray = new SparseArray<FrameLayout>();
    /**
     * Loaded message ads and their containers, keyed the same way; closeMsg leaves these entries
     * in place, so a later open with the same id finds them until a new load overwrites them.
     */
    private SparseArray<MMTemplateAd> msgDataArray = new SparseArray<MMTemplateAd>();
    private SparseArray<FrameLayout> msgViewArray = new SparseArray<FrameLayout>();
    /**
     * Guards the one-time resize in openMsg and is reset to 0 just before each pre-draw listener
     * is registered.
     */
    private int msgResizeCount=0;

    @Override
    public boolean init(Activity activity) {
        // Reports init finished at once; the SDK itself is initialised later in loadAdSource with
        // the source's app id.
        super.init(activity);
        onInitFinish();
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam adSourceParam) {
        MiInit.init( adSourceParam.getAppId(), MiAgent.getAppName());
    }

    @Override
    public void loadIntersitial(final ADParam adParam) {
       final MMAdTemplate mAdTemplate = new MMAdTemplate(mActivity, adParam.getCode());
        mAdTemplate.onCreate();

        MMAdConfig config = new MMAdConfig();
        // Both sizes wrap so that the container, and the border drawable behind it, take the size
        // of the rendered template.
        config.imageHeight=ViewGroup.LayoutParams.WRAP_CONTENT;
        config.imageWidth=ViewGroup.LayoutParams.WRAP_CONTENT;
        // 传入ViewGroup用于承载模板广告View，用于设置模板广告的宽高
        final FrameLayout plaqueContainer = new FrameLayout(mActivity);
        // Resolved by name at runtime; if the package has no native_border drawable, getIdentifier
        // gives 0 and setBackgroundResource(0) leaves the container without a background.
        int bgId=mActivity.getResources().getIdentifier("native_border","drawable",mActivity.getPackageName());
        plaqueContainer.setBackgroundResource(bgId);  //设置背景样式 会根据模板广告的大小进行背景
        config.setTemplateContainer(plaqueContainer);

        mAdTemplate.load(config, new MMAdTemplate.TemplateAdListener(){
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                // <p>注意:模板广告的点击事件无需手动绑定，会对模板广告渲染出的整个View进行点击事件监听，并收到回调</p>
                if(ads!=null&&ads.size()>0&&ads.get(0)!= null){
                    // Reached only when the list has a non-null first entry; entries past index 0
                    // are ignored, and a null or empty list goes to the failure branch.
                    VigameLog.i(TAG, "Plaque data loaded");
                    MMTemplateAd plaqueAd=ads.get(0);
                    plaqueArray.put(adParam.getId(),plaqueAd);

                    // Stored with the ad so that openIntersitial attaches the same container the
                    // template renders into.
                    plaqueViewArray.put(adParam.getId(),plaqueContainer);
                    adParam.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(adParam, 0, 1);
                }else {
                    adParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(adParam, 0, 0);
                }

            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                VigameLog.i(TAG, "Plaque load error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" +
                        mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }
        });

    }


    @Override
    public void openIntersitial(final ADParam adParam) {
        // Both lookups succeed only after a successful load that hasn't been closed since;
        // otherwise the open fails without touching the layout.
        final MMTemplateAd plaqueAd=plaqueArray.get(adParam.getId());
        final FrameLayout plaqueContainer=plaqueViewArray.get(adParam.getId());
        if(plaqueAd==null||plaqueContainer==null){
            adParam.openFail();
            return;
        }
        // The container joins the layout with a wrapping size and is then hidden until the delayed
        // task below shows it.
        ADManager.getInstance().addPlaque(plaqueContainer,adParam,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //<p>模板广告的显示<p>
        plaqueContainer.setVisibility(View.INVISIBLE);
        // After 200 ms the container becomes visible and a 23 dp close button is pinned to its
        // top-right corner with a 3 dp inset; the button is added last, so it draws above the
        // template. Example: at density 3.0, dip2px(23) = (int)(69 + 0.5) = 69 px.
        plaqueContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                plaqueContainer.setVisibility(View.VISIBLE);

                ImageView imageView = new ImageView(mActivity);
                int resId = mActivity.getResources().getIdentifier("native_close", "drawable", mActivity.getPackageName());
                imageView.setImageResource(resId);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeIntersitial(adParam);
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px( 23), dip2px( 23));
                lp.rightMargin = dip2px( 3);
                lp.topMargin = dip2px( 3);
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                plaqueContainer.addView(imageView, lp);

            }
        }, 200);
        // Each callback that ends the ad posts closeIntersitial through runOnUiThread, because
        // that method removes the container from its parent view.
        plaqueAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                //通知渲染完成
                VigameLog.i(TAG, "Plaque open on Ad loaded");
            }

            @Override
            public void onAdRenderFailed() {
                //通知渲染失败
                VigameLog.i(TAG, "Plaque open on Ad render fail");
                // A render failure reports openFail and also takes down the container that was
                // already added to the layout.
                adParam.openFail();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeIntersitial(adParam);
                    }
                });
            }

            @Override
            public void onError(MMAdError mmAdError) {
                VigameLog.i(TAG, "Plaque open error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" +
                        mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
                adParam.openFail();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeIntersitial(adParam);
                    }
                });
            }

            @Override
            public void onAdShow() {
                VigameLog.i(TAG, "Plaque opened");
                // Success is reported only here, once the SDK says the ad is shown, not when
                // openIntersitial returns.
                adParam.openSuccess();
                ADManager.getInstance().onADTJ(adParam, 1, 1);
            }

            @Override
            public void onAdClicked() {
                VigameLog.i(TAG, "Plaque clicked");
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }

            @Override
            public void onAdDismissed() {
                VigameLog.i(TAG, "Plaque close");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeIntersitial(adParam);
                    }
                });
            }
        });
    }

    @Override
    public void closeIntersitial(ADParam adParam) {
        // Removing an absent key from a SparseArray does nothing, and the null check skips the
        // detach, so a second close for the same id (for example the close button followed by
        // onAdDismissed) only repeats the closeAd and status calls.
        plaqueArray.remove(adParam.getId());

        FrameLayout plaqueContainer = plaqueViewArray.get(adParam.getId());
        plaqueViewArray.remove(adParam.getId());
        if(plaqueContainer!=null){
            ViewGroup vg=(ViewGroup) plaqueContainer.getParent();
            if(vg!=null){
                vg.removeView(plaqueContainer);
            }
        }
        ADManager.getInstance().closeAd("plaque");
        adParam.setStatusClosed();
    }

    @Override
    public void loadMsg(final ADParam adParam) {
        final MMAdTemplate mAdTemplate = new MMAdTemplate(mActivity, adParam.getCode());
        mAdTemplate.onCreate();
        MMAdConfig config = new MMAdConfig();
       // The width fills the message container, and the height wraps the rendered template.
       config.imageHeight=ViewGroup.LayoutParams.WRAP_CONTENT;
       config.imageWidth=ViewGroup.LayoutParams.MATCH_PARENT;
        // 传入ViewGroup用于承载模板广告View，用于设置模板广告的宽高
        final FrameLayout msgView = new FrameLayout(mActivity);
        config.setTemplateContainer(msgView);
        mAdTemplate.load(config, new MMAdTemplate.TemplateAdListener(){
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                // <p>注意:模板广告的点击事件无需手动绑定，会对模板广告渲染出的整个View进行点击事件监听，并收到回调</p>
                if(ads!=null&&ads.size()>0&&ads.get(0)!= null){
                    VigameLog.i(TAG, "Plaque data loaded");
                    MMTemplateAd msgData = ads.get(0);
                    msgDataArray.put(adParam.getId(), msgData);
                    msgViewArray.put(adParam.getId(),msgView);
                    adParam.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(adParam, 0, 1);
                }else {
                    adParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(adParam, 0, 0);
                }

            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                VigameLog.i(TAG, "Plaque load error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" +
                        mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
                adParam.setStatusLoadFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
            }
        });
    }

    @Override
    public void openMsg(final ADParam adParam) {
        final MMTemplateAd msgAd = msgDataArray.get(adParam.getId());
        final FrameLayout adView=msgViewArray.get(adParam.getId());
        if(msgAd==null||adView==null){
            adParam.openFail();
            return;
        }
        // Unlike the interstitial path, showAd runs before adView is placed in any layout, and
        // openSuccess is set by this method further down rather than in onAdShow.
        msgAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                //通知渲染完成
                VigameLog.i(TAG, "Plaque open on Ad loaded");
            }

            @Override
            public void onAdRenderFailed() {
                //通知渲染失败
                VigameLog.i(TAG, "Plaque open on Ad render fail");
                adParam.openFail();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeMsg(adParam);
                    }
                });
            }

            @Override
            public void onError(MMAdError mmAdError) {
                VigameLog.i(TAG, "Plaque open error,errorCode=" + mmAdError.errorCode + ",externalErrorCode=" +
                        mmAdError.externalErrorCode + ",errorMsg=" + mmAdError.errorMessage);
                adParam.openFail();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeMsg(adParam);
                    }
                });
            }

            @Override
            public void onAdShow() {
                VigameLog.i(TAG, "Plaque opened");
                // Only the statistic is sent here, because openSuccess was already set once the
                // view was added.
                ADManager.getInstance().onADTJ(adParam, 1, 1);
            }

            @Override
            public void onAdClicked() {
                VigameLog.i(TAG, "Plaque clicked");
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }

            @Override
            public void onAdDismissed() {
                VigameLog.i(TAG, "Plaque close");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeMsg(adParam);
                    }
                });
            }
        });

        // Width and height come from the ADParam's values, parsed and used as they are; an empty
        // value means MATCH_PARENT. Example: width "600" and height "" give 600 x MATCH_PARENT.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String value = adParam.getValue("width");
        params.width = value.length() > 0 ? Integer.parseInt(value) :ViewGroup.LayoutParams.MATCH_PARENT;
        value = adParam.getValue("height");
        params.height = value.length() > 0 ? Integer.parseInt(value) :ViewGroup.LayoutParams.MATCH_PARENT;

        // x and y become the left and top margins of msgView; when absent they keep the
        // MATCH_PARENT constant as their value, as the right and bottom margins do.
        int x=ViewGroup.LayoutParams.MATCH_PARENT,y=ViewGroup.LayoutParams.MATCH_PARENT;

        value = adParam.getValue("x");
        if (value.length() > 0) {
            x = Integer.parseInt(value);
        }
        value = adParam.getValue("y");
        if (value.length() > 0) {
            y = Integer.parseInt(value);
        }
        params.setMargins(x,y, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        VigameLog.i(TAG, "x=" + x + "  y=" + y + " with=" + params.width + " height=" + params.height);
        // The message frame comes from the mi_native_m_msg layout and is inflated without a
        // parent, so its layout params are the ones passed to ADManager.addView below.
        RelativeLayout msgView = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.mi_native_m_msg, null);
        FrameLayout msgContainer=msgView.findViewById(R.id.msg_container);

        // A View can have only one parent, so adView is detached from any earlier host (for
        // example an earlier open with the same id) before msg_container takes it; addView would
        // otherwise throw.
        if(adView.getParent()!=null){
            ViewGroup vg=(ViewGroup)adView.getParent();
            vg.removeView(adView);
        }
        msgContainer.addView(adView);

        ImageView imgClose=msgView.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMsg(adParam);
            }
        });

        ADManager.getInstance().addView("msg", msgView, params);
        adParam.openSuccess();
        // The resize waits 200 ms after the view is added, then hooks the next pre-draw pass, when
        // adView has a measured size.
        msgView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                msgResizeCount = 0;
                ViewTreeObserver observer = adView.getViewTreeObserver();
                // Shrink the container to the rendered ad size once, on the first draw
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
                {
                    @Override
                    public boolean onPreDraw() {
                        adView.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (msgResizeCount == 0)
                        {
                            msgResizeCount++;
                            Log.i(TAG, "msg adView height1=" + adView.getHeight());
                            Log.i(TAG, "msg adView width1=" + adView.getWidth());
                            // The shrink is skipped when the ad has no height yet or is under a
                            // quarter of the requested height. Example: params.height 800 and an
                            // ad height of 150 give 150 < 200, so the layout stays at 800, while
                            // 300 passes on; with params.height MATCH_PARENT (-1), -1 / 4 is 0 in
                            // integer division, so only a zero height blocks it.
                            if ((adView.getHeight() == 0) || (adView.getHeight() < params.height / 4))
                            {
                                VigameLog.i(TAG, "msg adView height is 0,do not reset the size");
                                return true;
                            }
                            // The resize is skipped when the ad already fills the laid-out
                            // height. Only a smaller rendered ad shrinks the layout.
                            if(adView.getHeight()>=msgView.getHeight()){
                                return true;
                            }
                            // The new params keep only the requested left and top margins and set
                            // msgView to exactly adView's measured width and height in pixels.
                            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(adView.getWidth(), adView.getHeight());
                            params2.leftMargin = params.leftMargin;
                            params2.topMargin = params.topMargin;
                            msgView.setLayoutParams(params2);
                        }
                        // The listener removes itself on its first frame, and returns true so
                        // drawing always continues.
                        return true;

                    }
                });
            }
        },200);
    }

    @Override
    public void closeMsg(ADParam adParam) {
        VigameLog.i(TAG, "closeMsg");
        // Only marks the param closed and asks ADManager to close the msg slot; the stored ad and
        // view stay in their arrays.
        adParam.setStatusClosed();
        ADManager.getInstance().closeAd("msg");
    }

    @Override
    public void loadBanner(ADParam adParam) {

    }

    @Override
    public void openBanner(ADParam adParam) {

    }

    @Override
    public void closeBanner(ADParam adParam) {

    }

    @Override
    public void loadVideo(ADParam adParam) {

    }

    @Override
    public void openVideo(ADParam adParam) {

    }

    @Override
    public void closeVideo(ADParam adParam) {
    }

    @Override
    public void loadSplash(ADParam adParam) {
    }

    @Override
    public void openSplash(ADParam adParam) {

    }

    @Override
    public String getAgentName() {
        return "MiNativeM";
    }


    @Override
    public void loadOfferWall(ADParam adParam) {

    }

    @Override
    public void openOfferWall(ADParam adParam) {

    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 before the int cast to round to
     * nearest; for example, 3 dp at density 2.75 gives (int)(8.25 + 0.5) = 8.
     */
    private int dip2px(float dpValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
