/*
 * A round avatar widget that stacks the avatar picture, a hat image and a VIP badge inside a
 * clickable frame, in one of three size presets built once in initView. Each public setter first
 * applies one preset's layout params to the frame, the picture holder and the badge. It then fills
 * the images either from its arguments or from the logged-in user held by LoginController, with
 * membership state from MemberUtils choosing the badge. Clicks on the frame go to the listener set
 * with setOnKsAvatarClickLisenter, wrapped by instrumentation calls.
 */
package com.ks.kaishustory.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.ks_base.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class KsAvatarView extends FrameLayout implements View.OnClickListener {

    /**
     * Holder of the avatar picture; it takes the picture-size params.
     */
    private View mFlMyIcon;
    private SimpleDraweeView mIvAvatar;
    private SimpleDraweeView mIvHat;
    private SimpleDraweeView mIvVipTag;
    /**
     * Outer frame and click target; it takes RelativeLayout params, so its parent in the layout is
     * expected to be a RelativeLayout, while the holder and badge take FrameLayout params.
     */
    private View mFl;
    private KSAvatarClickLisenter mLisenter;

    /**
     * Size presets in dp, given as frame, picture, badge: big 90/60/15, normal 45/30/12, super
     * 180/120/30. Each instance is reused whenever its preset is applied.
     */
    private RelativeLayout.LayoutParams mIvFlBig;
    private FrameLayout.LayoutParams mIvIconBig;
    private FrameLayout.LayoutParams mIvIconVipBig;
    private RelativeLayout.LayoutParams mIvFlNormal;
    private FrameLayout.LayoutParams mIvIconNormal;
    private FrameLayout.LayoutParams mIvIconVipNormal;
    private RelativeLayout.LayoutParams mIvFlSuper;
    private FrameLayout.LayoutParams mIvIconSuper;
    private FrameLayout.LayoutParams mIvIconVipSupre;

    public void setOnKsAvatarClickLisenter(KSAvatarClickLisenter lisenter) {
        mLisenter = lisenter;
    }

    public interface KSAvatarClickLisenter {
        void onAvatarClick();
    }

    public KsAvatarView(Context context) {
        this(context, null);
    }

    public KsAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.ks_custom_avatar_view, this);

        mFl = findViewById(R.id.fl);
        mIvAvatar = (SimpleDraweeView) findViewById(R.id.myicon);
        mIvHat = (SimpleDraweeView) findViewById(R.id.iv_hat);
        mIvVipTag = (SimpleDraweeView) findViewById(R.id.iv_vip_tag);
        mFlMyIcon = findViewById(R.id.fl_myicon);

        // The picture is centred in its frame and the badge pinned to the bottom-right corner in
        // every preset.
        mIvFlBig = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(90), ScreenUtil.dp2px(90));
        mIvIconBig = new FrameLayout.LayoutParams(ScreenUtil.dp2px(60), ScreenUtil.dp2px(60));
        mIvIconVipBig = new FrameLayout.LayoutParams(ScreenUtil.dp2px(15), ScreenUtil.dp2px(15));
        mIvIconBig.gravity = Gravity.CENTER;
        mIvIconVipBig.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        mIvFlNormal = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(45), ScreenUtil.dp2px(45));
        mIvIconNormal = new FrameLayout.LayoutParams(ScreenUtil.dp2px(30), ScreenUtil.dp2px(30));
        mIvIconVipNormal = new FrameLayout.LayoutParams(ScreenUtil.dp2px(12), ScreenUtil.dp2px(12));
        mIvIconNormal.gravity = Gravity.CENTER;
        mIvIconVipNormal.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        mIvFlSuper = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(180), ScreenUtil.dp2px(180));
        mIvIconSuper = new FrameLayout.LayoutParams(ScreenUtil.dp2px(120), ScreenUtil.dp2px(120));
        mIvIconVipSupre = new FrameLayout.LayoutParams(ScreenUtil.dp2px(30), ScreenUtil.dp2px(30));
        mIvIconSuper.gravity = Gravity.CENTER;
        mIvIconVipSupre.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Only the frame gets this listener, which is why onClick checks for its id.
        mFl.setOnClickListener(this);
    }

    /**
     * 大图, 自己的
     *
     * @param icon
     */
    public void setBigIcon(String icon) {
        // Nothing changes unless the avatar and hat views were found. The hat and badge follow the
        // logged-in user; when no one is logged in they keep their previous state, but the picture
        // still comes from icon.
        if (mIvAvatar != null && mIvHat != null) {
            mIvVipTag.setLayoutParams(mIvIconVipBig);
            mFlMyIcon.setLayoutParams(mIvIconBig);
            mFl.setLayoutParams(mIvFlBig);
            MasterUser masterUser = LoginController.getMasterUser();
            if (masterUser != null) {
                if(TextUtils.isEmpty(masterUser.getGiftImgUrl())){
                    mIvHat.setVisibility(INVISIBLE);
                } else {
                    ImagesUtils.bindFresco(mIvHat, masterUser.getGiftImgUrl());
                    mIvHat.setVisibility(VISIBLE);
                }
                setVipTag();
            }
            ImagesUtils.bindFresco(mIvAvatar, icon);
        }
    }

    /**
     * 大图,自己的头像以及vip tag逻辑自己写
     *
     * @param icon
     */
    public void setBigIcon(String icon, String hat) {
        // Unlike the one-argument version, this binds the hat even when empty and leaves the hat
        // visibility and badge as they were.
        if (mIvAvatar != null && mIvHat != null) {
            mIvVipTag.setLayoutParams(mIvIconVipBig);
            mFlMyIcon.setLayoutParams(mIvIconBig);
            mFl.setLayoutParams(mIvFlBig);
            ImagesUtils.bindFresco(mIvHat, hat);
            ImagesUtils.bindFresco(mIvAvatar, icon);
        }
    }

    public void setLoginBigIcon() {
        if (mIvAvatar != null && mIvHat != null) {
            mIvVipTag.setLayoutParams(mIvIconVipBig);
            mFlMyIcon.setLayoutParams(mIvIconBig);
            mFl.setLayoutParams(mIvFlBig);
            // Picture, hat and badge all come from the logged-in user; without one only the sizes
            // change.
            MasterUser masterUser = LoginController.getMasterUser();
            if (masterUser != null) {
                ImagesUtils.bindFresco(mIvAvatar, masterUser.getHeadimgurl());
                if(TextUtils.isEmpty(masterUser.getGiftImgUrl())){
                    mIvHat.setVisibility(INVISIBLE);
                } else {
                    ImagesUtils.bindFresco(mIvHat, masterUser.getGiftImgUrl());
                    mIvHat.setVisibility(VISIBLE);
                }
                setVipTag();
            }
        }
    }

    /**
     * A null url makes the picture fall back to the user's own head image.
     */
    public void setLoginBigIcon(boolean showVipTag){
        setLoginBigIcon(showVipTag, null);
    }

    public void setLoginBigIcon(boolean showVipTag, String url) {
        if (mIvAvatar != null && mIvHat != null) {
            mIvVipTag.setLayoutParams(mIvIconVipBig);
            mFlMyIcon.setLayoutParams(mIvIconBig);
            mFl.setLayoutParams(mIvFlBig);
            MasterUser masterUser = LoginController.getMasterUser();
            if (masterUser != null) {
                // An empty url falls back to the user's own head image. With showVipTag false the
                // badge is left as it was, not hidden.
                if(TextUtils.isEmpty(url)){
                    url = masterUser.getHeadimgurl();
                }
                ImagesUtils.bindFresco(mIvAvatar, url);
                if(TextUtils.isEmpty(masterUser.getGiftImgUrl())){
                    mIvHat.setVisibility(INVISIBLE);
                } else {
                    ImagesUtils.bindFresco(mIvHat, masterUser.getGiftImgUrl());
                    mIvHat.setVisibility(VISIBLE);
                }
                if(showVipTag){
                    setVipTag();
                }
            }
        }
    }


    public void setLogoutBigIcon() {
        if (mIvAvatar != null && mIvHat != null) {
            mIvVipTag.setLayoutParams(mIvIconVipBig);
            mFlMyIcon.setLayoutParams(mIvIconBig);
            mFl.setLayoutParams(mIvFlBig);
            // INVISIBLE keeps the hat's space so the picture does not shift, while the badge is
            // GONE.
            mIvHat.setVisibility(INVISIBLE);
            FrescoUtils.bindFrescoFromResource(mIvAvatar, R.drawable.ic_unlogin);
            mIvVipTag.setVisibility(GONE);
        }
    }

    /**
     * Same as setLogoutBigIcon except for the default picture.
     */
    public void setLogoutBigIconFromHomeMine() {
        if (mIvAvatar != null && mIvHat != null) {
            mIvVipTag.setLayoutParams(mIvIconVipBig);
            mFlMyIcon.setLayoutParams(mIvIconBig);
            mFl.setLayoutParams(mIvFlBig);
            mIvHat.setVisibility(INVISIBLE);
            FrescoUtils.bindFrescoFromResource(mIvAvatar, R.drawable.ic_home_mine_unlogin);
            mIvVipTag.setVisibility(GONE);
        }
    }

    /**
     * Normal-size version of the logged-in display; as in setLoginBigIcon(boolean, String), a
     * false flag leaves the badge untouched.
     */
    public void setLoginNormalIcon(boolean showVipTag) {
        if (mIvAvatar != null && mIvHat != null) {
            mIvVipTag.setLayoutParams(mIvIconVipNormal);
            mFlMyIcon.setLayoutParams(mIvIconNormal);
            mFl.setLayoutParams(mIvFlNormal);
            MasterUser masterUser = LoginController.getMasterUser();
            if (masterUser != null) {
                ImagesUtils.bindFresco(mIvAvatar, masterUser.getHeadimgurl());
                if(TextUtils.isEmpty(masterUser.getGiftImgUrl())){
                    mIvHat.setVisibility(INVISIBLE);
                } else {
                    ImagesUtils.bindFresco(mIvHat, masterUser.getGiftImgUrl());
                    mIvHat.setVisibility(VISIBLE);
                }
                if(showVipTag){
                    setVipTag();
                }
            }
        }
    }

    /**
     * Shows any avatar without reading login state: an empty avatar url falls back to the
     * logged-out picture, an empty hat url hides the hat, and the badge, when shown, is the
     * comment VIP icon rather than one chosen by membership.
     */
    public void setNormal(String avatarUrl,String hatUrl,boolean vipTagShow) {
        if (mIvAvatar != null && mIvHat != null) {
            mIvVipTag.setLayoutParams(mIvIconVipNormal);
            mFlMyIcon.setLayoutParams(mIvIconNormal);
            mFl.setLayoutParams(mIvFlNormal);
            if(!TextUtils.isEmpty(avatarUrl)){
                ImagesUtils.bindFresco(mIvAvatar, avatarUrl);
            } else {
                FrescoUtils.bindFrescoFromResource(mIvAvatar, R.drawable.ic_unlogin);
            }
            if(TextUtils.isEmpty(hatUrl)){
                mIvHat.setVisibility(INVISIBLE);
            } else {
                ImagesUtils.bindFresco(mIvHat, hatUrl);
                mIvHat.setVisibility(VISIBLE);
            }

            if(!vipTagShow){
                mIvVipTag.setVisibility(GONE);
            } else {
                mIvVipTag.setVisibility(VISIBLE);
                mIvVipTag.setActualImageResource(R.drawable.icon_vip_comment);
            }
        }
    }

    public void setLogoutNormalIcon() {
        if (mIvAvatar != null && mIvHat != null) {
            mIvVipTag.setLayoutParams(mIvIconVipNormal);
            mFlMyIcon.setLayoutParams(mIvIconNormal);
            mFl.setLayoutParams(mIvFlNormal);
            mIvHat.setVisibility(INVISIBLE);
            FrescoUtils.bindFrescoFromResource(mIvAvatar, R.drawable.ic_unlogin);
            mIvVipTag.setVisibility(GONE);
        }
    }

    /**
     * 超大图
     *
     * @param icon
     */
    public void setSuperBigIcon(String icon, String hat) {
        // The badge gets the super size but keeps its current visibility and image.
        if (mIvAvatar != null && mIvHat != null) {
            mIvVipTag.setLayoutParams(mIvIconVipSupre);
            mFlMyIcon.setLayoutParams(mIvIconSuper);
            mFl.setLayoutParams(mIvFlSuper);
            ImagesUtils.bindFresco(mIvAvatar, icon);
            if(TextUtils.isEmpty(hat)){
                mIvHat.setVisibility(INVISIBLE);
            } else {
                ImagesUtils.bindFresco(mIvHat, hat);
                mIvHat.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A bought membership shows the badge, as valid or expired according to isMemberAvailable; no
     * membership hides it.
     */
    public void setVipTag() {
        if (MemberUtils.isMemberBuyed()) {
            mIvVipTag.setVisibility(VISIBLE);
            if (MemberUtils.isMemberAvailable()) {
                mIvVipTag.setActualImageResource(R.drawable.icon_vip);
            } else {
                mIvVipTag.setActualImageResource(R.drawable.icon_vip_invalid);
            }
        } else {
            mIvVipTag.setVisibility(GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the handler; a missing listener is
        // ignored.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.fl) {
            if (mLisenter != null) {
                mLisenter.onAvatarClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
