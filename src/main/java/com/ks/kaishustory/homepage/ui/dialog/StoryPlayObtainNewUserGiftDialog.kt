/*
 * Shows a centered new-user gift dialog on the player screen. The close button only dismisses it.
 * The claim button requests the gift when the user is logged in, or opens phone login otherwise,
 * and records an analytics click in both cases. A successful request dismisses this dialog and
 * then opens KaishuNewUserGiftDialog with the returned data. Every dismissal is forwarded to the
 * optional dismissListener.
 */
package com.ks.kaishustory.homepage.ui.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.ks.kaishustory.LoginController
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder
import com.ks.kaishustory.base.activity.KSAbstractActivity
import com.ks.kaishustory.homepage.R
import com.ks.kaishustory.homepage.service.HomeStoryService
import com.ks.kaishustory.homepage.service.impl.HomeStoryServiceImpl
import com.ks.kaishustory.homepage.widgets.KaishuNewUserGiftDialog
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper
import com.ks.kaishustory.utils.KsRouterHelper
import com.ks.kaishustory.utils.ScreenUtil
import com.calvetix.app.libmedia.utils.LogUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnDismissListener
import com.orhanobut.dialogplus.ViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 播放器页新用户礼包弹窗
 */
@NBSInstrumented
class StoryPlayObtainNewUserGiftDialog(val context: KSAbstractActivity) : View.OnClickListener, OnDismissListener {

    /**
     * 弹出框控件
     */
    private val giftDialog by lazy {
        // Uses 40dp side margins. It is built with setCancelable(false), so closing goes through
        // the close button or a successful claim.
        DialogPlus.newDialog(context).setMargin(ScreenUtil.dp2px(40f), 0, ScreenUtil.dp2px(40f), 0)
            .setContentHolder(ViewHolder(R.layout.dialog_story_play_new_user_gift_layout))
            .setContentBackgroundResource(Color.TRANSPARENT).setGravity(Gravity.CENTER)
            .setOnDismissListener(this)
            .setOnCancelListener(null).setExpanded(false).setCancelable(false).create()
    }

    private val mService: HomeStoryService by lazy { HomeStoryServiceImpl() }

    var dismissListener: OnDismissListener? = null

    /**
     * Calling findViewById forces the lazy dialog to be created during construction. The safe
     * calls skip wiring a button that the layout does not contain.
     */
    init {
        giftDialog.findViewById(R.id.iv_close)?.setOnClickListener(this)
        giftDialog.findViewById(R.id.tv_story_play_obtain_right_now)?.setOnClickListener(this)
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
                // When the user is not logged in, only the login screen opens and this dialog
                // stays shown.
                if (LoginController.isLogined()) {
                    requestNewUserGiftList()
                } else {
                    KsRouterHelper.loginByPhone(0)
                }
                AnalysisBehaviorPointRecoder.player_popup_click_recall(
                    PlayingControlHelper.getPlayingStory(), "git"
                )
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * 领取新用户礼包
     */
    private fun requestNewUserGiftList() {
        // The request runs on the IO scheduler and its results are handled on the main thread.
        // bindToLifecycle ties the subscription to the activity's lifecycle.
        mService.newUserGift.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(context.bindToLifecycle()).subscribe({
                giftDialog.dismiss()
                // The next dialog is posted 405ms later on the decor view rather than shown right
                // away, so it appears after this one is dismissed.
                context.window.decorView.postDelayed({
                    KaishuNewUserGiftDialog(context, it).show()
                }, 405)
            }, {
                // On failure the error is only logged and the dialog stays open, so the claim
                // button can be tapped again.
                LogUtils.e(this.javaClass.simpleName, "requestNewUserGiftList:" + it.message)
                it.printStackTrace()
            })
    }

    override fun onDismiss(dialog: DialogPlus) {
        dismissListener?.onDismiss(dialog)
    }
}
