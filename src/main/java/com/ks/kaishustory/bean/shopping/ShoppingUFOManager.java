/*
 * Shows, reports, animates and handles taps for a floating promotional image on shopping screens.
 * renderUFO decides visibility from a wrapped ShoppingUFOBean, loads its image, logs an exposure
 * and schedules a one-time shake through startUFOAnim. That shake is a delayed timer ending in a
 * keyframe scale-and-rotate animation. A static map links each image view to its latest timer, so
 * a re-render cancels the previous shake first. ufoJumpOtherPage routes a tap by the bean's
 * ufoType and jumpType.
 */
package com.ks.kaishustory.bean.shopping;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class ShoppingUFOManager {



    public static final String KEY_HOME_UFO = "1";
    public static final String KEY_DETAIL_UFO = "2";

    /**
     * Weak keys let views be collected without explicit cleanup; each value is the latest shake
     * timer started for that view.
     */
    private static final Map<View, WeakReference<Disposable>> UFO_ANIMS = new WeakHashMap<>();

    /**
     * Returns the shown inner bean or null. The passed disposable is disposed; the new one from
     * startUFOAnim is not returned but is disposed on the next render of the same view. mContext must be a
     * KSAbstractActivity.
     */
    public static ShoppingUFOBean renderUFO(Context mContext, SimpleDraweeView ufoIv, Disposable mUFODisposable, ShoppingUFOBean shoppingUFOBean, boolean reportShow) {
        if (mContext == null) return null;
        // Both the outer response (isOK) and its inner result must be present; otherwise the view
        // is hidden and only the cleanup below runs.
        boolean showUFO = shoppingUFOBean != null && shoppingUFOBean.isOK() && shoppingUFOBean.result() != null;
        if (ufoIv != null)
            ufoIv.setVisibility(showUFO ? View.VISIBLE : View.GONE);
        if (mUFODisposable != null) {
            mUFODisposable.dispose();
        }
        // Old timers are cancelled before the early returns, so hiding the view also stops any
        // pending shake. WeakHashMap accepts a null key, so a null view does no harm here.
        WeakReference<Disposable> lastAnim = UFO_ANIMS.remove(ufoIv);
        Disposable lastDisposable = lastAnim != null ? lastAnim.get() : null;
        if (lastDisposable != null) {
            lastDisposable.dispose();
        }
        if (!showUFO) return null;
        ShoppingUFOBean mUFOBean = shoppingUFOBean.result();
        // A present result can still fail isValid(); the view was set visible above, so it is
        // hidden again.
        if (mUFOBean == null || !mUFOBean.isValid()) {
            if (ufoIv != null) {
                ufoIv.setVisibility(View.GONE);
            }
            return null;
        }
        // A bean without an image URL is treated like an invalid one: the view is hidden and null
        // is returned.
        if (ufoIv != null && !TextUtils.isEmpty(mUFOBean.getImgUrl())) {
            ufoIv.setVisibility(View.VISIBLE);
            ufoIv.setTag(mUFOBean);
            ImagesUtils.bindFresco(ufoIv, mUFOBean.getImgUrl());

            // Negative delays are clamped, so a delay of -3 becomes 0 and the shake starts at
            // once.
            if (mUFOBean.getDelayTime() < 0) {
                mUFOBean.setDelayTime(0);
            }
            // exposure report
            if (reportShow) {
                // The casts here throw a ClassCastException if the context is not a
                // KSAbstractActivity.
                KSAbstractActivity activity = (KSAbstractActivity) mContext;
                AnalysisBehaviorPointRecoder.e_home_popup_show(String.valueOf(mUFOBean.getUfoId()), mUFOBean.getJumpUrl(), true, activity != null ? activity.sourceName() : "");
            }
            KSAbstractActivity ksAbstractActivity = (KSAbstractActivity) mContext;
            Disposable animDisposable = startUFOAnim(ksAbstractActivity, ufoIv, mUFOBean.getDelayTime(), mUFOBean);
            // Only a real timer is stored; a null from startUFOAnim leaves no map entry for this
            // view.
            if (animDisposable != null) {
                UFO_ANIMS.put(ufoIv, new WeakReference<>(animDisposable));
            }
            return mUFOBean;
        } else {
            if (ufoIv != null) {
                ufoIv.setVisibility(View.GONE);
            }
        }
        return null;
    }

    /**
     * Returns null without scheduling anything when the activity or view is missing, or when
     * ufoType is 1.
     */
    public static Disposable startUFOAnim(KSAbstractActivity ksAbstractActivity, View ufoIv, long delayTime, ShoppingUFOBean mUFOBean) {
        if (ksAbstractActivity == null) return null;
        if (ufoIv == null) return null;
        if (mUFOBean != null && mUFOBean.getUfoType() == 1) return null;
        //ufo延迟
        Disposable subscribe = Observable.timer(delayTime, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).compose(ksAbstractActivity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                LogUtil.e("ufo 间隔摇摆");
                if (ufoIv != null) {
                    // Scale between 0.9 and 1.1 with 20-degree swings over 2000 ms.
                    startShakeByProperty(ufoIv, (float) 0.9, (float) 1.1, 20, 2000);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        return subscribe;
    }

    private static void startShakeByProperty(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        if (Build.VERSION.SDK_INT >= 14) {
            // Scale keyframes: with 2000 ms, the view shrinks to scaleSmall by 500 ms, grows to
            // scaleLarge by 1000 ms, holds until 1500 ms, then returns to 1.
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.25f, scaleSmall), Keyframe.ofFloat(.5f, scaleLarge), Keyframe.ofFloat(.75f, scaleLarge), Keyframe.ofFloat(1f, 1f));
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.25f, scaleSmall), Keyframe.ofFloat(.5f, scaleLarge), Keyframe.ofFloat(.75f, scaleLarge), Keyframe.ofFloat(1f, 1f));
            // Rotation flips sign every tenth of the duration, every 200 ms at 2000 ms, with nine
            // swings before settling at 0.
            PropertyValuesHolder pvhR = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -shakeDegrees), Keyframe.ofFloat(.2f, shakeDegrees), Keyframe.ofFloat(.3f, -shakeDegrees), Keyframe.ofFloat(.4f, shakeDegrees), Keyframe.ofFloat(.5f, -shakeDegrees), Keyframe.ofFloat(.6f, shakeDegrees), Keyframe.ofFloat(.7f, -shakeDegrees), Keyframe.ofFloat(.8f, shakeDegrees), Keyframe.ofFloat(.9f, -shakeDegrees), Keyframe.ofFloat(1f, 0f));
            ObjectAnimator shake_anim = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhR);
            shake_anim.setDuration(duration);
            shake_anim.start();
        }
    }

    /**
     * type:1 正常跳转 2跳转H5 3跳转商品详情
     */
    public static void ufoJumpOtherPage(Context mContext,ShoppingUFOBean mUFOBean) {
        if (mUFOBean == null) return;
        if (mContext == null) return;
        // A status of 0 disables the tap entirely.
        if (mUFOBean == null || mUFOBean.getStatus() == 0) return;

        // ufoType 2 takes precedence over jumpType and always goes to the web view, but only when
        // a URL is set.
        if (mUFOBean.getUfoType()==2){
            if (!TextUtils.isEmpty(mUFOBean.getJumpUrl())) {
                KsRouterHelper.commonWebView("",mUFOBean.getJumpUrl());
            }
            return;
        }

        switch (mUFOBean.getJumpType()) {
            case 1:
                // A null URL is passed on as an empty string instead of being skipped.
                KsRouterHelper.youzan(mUFOBean.getJumpUrl() != null ? mUFOBean.getJumpUrl() : "");
                break;
            case 2:
                if (!TextUtils.isEmpty(mUFOBean.getJumpUrl())) {
                    KsRouterHelper.commonWebView("",mUFOBean.getJumpUrl());
                }
                break;

            case 3:
                // Only a positive product id opens the detail page; otherwise the tap does
                // nothing.
                if (mUFOBean.getProductId() > 0) {
                    ShoppingProductDetailActivity.startActivity(mContext, mUFOBean.getProductId());
                }
                break;

            default:
                break;
        }
    }
}
