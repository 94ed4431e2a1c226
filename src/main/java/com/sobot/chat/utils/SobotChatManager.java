/*
 * Singleton that opens the customer-service chat and pages the user's orders into it. init stores
 * the application context and the keys that the other calls fall back on, and fetchOrderList hands
 * each repository page to a DataLoadListener.
 */
package com.sobot.chat.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ks.kaishustory.LoginController;
import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.ConsultingContent;
import com.sobot.chat.data.OrderDataResponse;
import com.sobot.chat.data.repository.SobotChatRepository;
import com.sobot.chat.listener.DataLoadListener;

/**
 * Opens the customer-service conversation and loads the user's orders for it.
 */
public class SobotChatManager {

    private static final int ORDER_PAGE_SIZE = 10;

    private static final SobotChatManager INSTANCE = new SobotChatManager();

    private Context mAppContext;
    private String mAppKey;
    private String mPartnerId;
    private SobotChatRepository mRepository;

    private SobotChatManager() {
    }

    public static SobotChatManager get() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, String partnerId) {
        if (context != null) {
            // Only the application context is kept, so this singleton never holds an activity; a
            // null context leaves the earlier one in place.
            mAppContext = context.getApplicationContext();
        }
        mAppKey = appKey;
        mPartnerId = partnerId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void startSobotChat(Context context) {
        startSobotChatInShopping(context, null);
    }

    /**
     * Opens the conversation with a goods card (not sent until the user sends it, unless auto-send).
     */
    public void startSobotChatInShopping(Context context, ConsultingContent content) {
        // With no caller context and no init, there is nothing to start from, so the call does
        // nothing.
        Context from = context != null ? context : mAppContext;
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, SobotChatActivity.class);
        if (content != null) {
            intent.putExtra(SobotChatActivity.EXTRA_CONSULTING_CONTENT, content);
        }
        if (!(from instanceof Activity)) {
            // Android rejects an activity start from a non-activity context unless it asks for a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * Loads one page of the user's orders of this type (OrderType).
     */
    @SuppressLint("CheckResult")
    public void fetchOrderList(int type, int pageNo, final DataLoadListener listener) {
        // The repository is created on first use and reused for later pages.
        if (mRepository == null) {
            mRepository = new SobotChatRepository();
        }
        String userId = LoginController.getMasterUserId();
        if (userId == null) {
            // When no master user id is available, the partner id from init is queried instead.
            userId = mPartnerId;
        }
        // Each page asks for 10 orders; the subscription handle is not kept, hence the CheckResult
        // suppression.
        mRepository.querySobotOrderList(userId, type, pageNo, ORDER_PAGE_SIZE)
                .subscribe(bean -> {
                    if (listener == null) {
                        return;
                    }
                    listener.onSuccess(new OrderDataResponse(bean.isHasMore(), bean.toViewModules()));
                }, throwable -> {
                    if (listener != null) {
                        listener.onError();
                    }
                });
    }
}
