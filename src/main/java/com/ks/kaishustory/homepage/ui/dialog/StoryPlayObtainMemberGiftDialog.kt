/*
 * Shows a centered, non-cancelable dialog that offers a member card package, with its title and
 * subtitle taken from findPackageLimitInfo. Tapping the obtain button closes the dialog. A
 * logged-out user is sent to phone login, and a logged-in user triggers the obtainNewUserGift
 * request. On success, after a 500 ms delay, member info is refreshed and a second success dialog
 * is shown. Only the first dialog's dismissal is forwarded to dismissListener.
 */
package com.ks.kaishustory.homepage.ui.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.ks.kaishustory.LoginController
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder
import com.ks.kaishustory.base.activity.KSAbstractActivity
import com.ks.kaishustory.bean.KaishuFirstGiftBean
import com.ks.kaishustory.bean.StoryBean
import com.ks.kaishustory.event.HomeStoryShowGameGuideEvent
import com.ks.kaishustory.event.RefreshHomeLayout
import com.ks.kaishustory.homepage.R
import com.ks.kaishustory.homepage.data.protocol.FindPackageLimitInfo
import com.ks.kaishustory.homepage.service.HomeCommonService
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl
import com.ks.kaishustory.network.schedulers.CustomSchedulers
import com.ks.kaishustory.utils.BusProvider
import com.ks.kaishustory.utils.KsRouterHelper
import com.ks.kaishustory.utils.ScreenUtil
import com.ks.kaishustory.utils.vip.MemberUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnDismissListener
import com.orhanobut.dialogplus.ViewHolder

import io.reactivex.functions.Consumer

/**
 *@describe 会员播放页领取礼包
 */

@NBSInstrumented
class StoryPlayObtainMemberGiftDialog(val context: KSAbstractActivity, private val findPackageLimitInfo: FindPackageLimitInfo, val story: StoryBean?) : View.OnClickListener, OnDismissListener {
    /**
     * Receives the offer dialog's dismiss event through onDismiss; while null, dismissals are not
     * forwarded.
     */
    var dismissListener: OnDismissListener? = null

    private val mHomeService: HomeCommonService by lazy {
        HomeCommonServiceImpl()
    }

    /**
     * First accessed in init, so the layout is inflated when the class is constructed;
     * setCancelable(false) leaves iv_close and the obtain button as the only ways to close it.
     */
    private val giftDialog: DialogPlus by lazy {
        val holder = ViewHolder(R.layout.dialog_story_play_member_gift_layout)
        val builder = DialogPlus.newDialog(context).setMargin(ScreenUtil.dp2px(40f), 0, ScreenUtil.dp2px(40f), 0).setContentHolder(holder)
                .setContentBackgroundResource(0).setGravity(Gravity.CENTER)
                .setOnDismissListener(this@StoryPlayObtainMemberGiftDialog)
                .setOnCancelListener(null).setExpanded(false).setCancelable(false).create()
        builder
    }

    init {
        giftDialog.findViewById(R.id.iv_close)?.setOnClickListener(this)
        giftDialog.findViewById(R.id.tv_story_play_obtain_right_now)?.setOnClickListener(this)

        // These casts throw if the view is missing, unlike the safe calls on the two click targets
        // above.
        val tv_title_dialog_story_play_member = giftDialog.findViewById(R.id.tv_title_dialog_story_play_member) as TextView
        val tv_sub_title_dialog_story_play_member = giftDialog.findViewById(R.id.tv_sub_title_dialog_story_play_member) as TextView

        tv_title_dialog_story_play_member.text = findPackageLimitInfo.cardPackageTitle
        tv_sub_title_dialog_story_play_member.text = findPackageLimitInfo.cardPackageDesc
    }

    fun show() {
        giftDialog.show()
    }

    @Instrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        VdsAgent.onClick(this, v)
        when (v?.id) {
            R.id.iv_close -> {
                giftDialog.dismiss()
            }
            R.id.tv_story_play_obtain_right_now -> {
                // The offer dialog is dismissed before branching, so it closes whether the user is
                // sent to login or the request is made.
                giftDialog.dismiss()
                if (!LoginController.isLogined()) {
                    // No card request is made here; after logging in, the user must open the offer
                    // and tap again.
                    KsRouterHelper.loginByPhone(0)
                } else {
                    obtainMemberCard()
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * 领取会员卡
     */
    private fun obtainMemberCard() {
        // A null cardProductId falls back to 0, which is sent as the single-element list [0].
        val cardProductId: Int = findPackageLimitInfo.cardProductId?.toInt() ?: 0

        // bindToLifecycle ties the subscription to the activity's lifecycle, and both callbacks
        // hide the loading dialog; the error callback does nothing beyond that.
        mHomeService.obtainNewUserGift(listOf(cardProductId), findPackageLimitInfo.packageType, "").compose(context.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(Consumer<KaishuFirstGiftBean> { kaishuFirstGiftBean ->
                    context
                            .dismissLoadingDialog()
                    // Posting to the decor view delays the member refresh and the success dialog
                    // by 500 ms after the response arrives.
                    context.window.decorView.postDelayed({
                        MemberUtils.refreshMemberInfo(null)
                        showObtainMemberCardSuccess(kaishuFirstGiftBean)
                    }, 500)
                }, Consumer<Throwable> { throwable ->
                    context.dismissLoadingDialog()
                })
    }

    /**
     * 领取成功
     */
    internal fun showObtainMemberCardSuccess(kaishuFirstGiftBean: KaishuFirstGiftBean?) {
        // The home layout refresh event is posted before the success dialog is built, so it fires
        // even if the dialog is never interacted with.
        BusProvider.getInstance().post(RefreshHomeLayout())
        val holder = ViewHolder(R.layout.dialog_story_new_user_obtain_membercard_success)
        val builder = DialogPlus.newDialog(context).setMargin(ScreenUtil.dp2px(40f), 0, ScreenUtil.dp2px(40f), 0).setContentHolder(holder)
                .setContentBackgroundResource(0).setGravity(Gravity.CENTER)
        // This success dialog has no dismiss listener, so dismissListener hears only about the
        // offer dialog.
        val plus = builder.setOnDismissListener(null).setOnCancelListener(null).setExpanded(false).setCancelable(false).create()

        (plus.findViewById(R.id.tv_i_got_it) as TextView?)?.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            VdsAgent.onClick(this, it)
            plus.dismiss()
            NBSActionInstrumentation.onClickEventExit()
        }

        val tvObtainMembercardSuccessTip = plus.findViewById(R.id.tv_obtain_membercard_success_tip) as TextView?
        tvObtainMembercardSuccessTip?.apply {
            // For example, vipDays 7 gives "7天会员已到账\n"; a null bean or null vipDays puts "null" in
            // front of the text.
            this.text = "${kaishuFirstGiftBean?.vipDays}天会员已到账\n"
        }

        // Only this close icon posts HomeStoryShowGameGuideEvent(25); tv_i_got_it just dismisses.
        plus.findViewById(R.id.iv_close)?.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            VdsAgent.onClick(this, it)
            BusProvider.getInstance().post(HomeStoryShowGameGuideEvent(25))
            plus.dismiss()
            NBSActionInstrumentation.onClickEventExit()
        }
        // A null story sends storyid "null"; a feetype of "01" is reported as "pay", and any other
        // value, including null, is reported as "free".
        AnalysisBehaviorPointRecoder.player_popup_show("get_gift", story?.storyid.toString(), if ("01" == story?.feetype) "pay" else "free")
        plus.show()
    }

    override fun onDismiss(dialog: DialogPlus) {
        // The null check is redundant with the safe call, but either way a missing listener makes
        // dismissal a no-op.
        if (dismissListener != null) {
            dismissListener?.onDismiss(dialog)
        }
    }
}
