package com.sobot.chat.listener;

import com.sobot.chat.data.OrderDataResponse;

/**
 * Result of one order list page request.
 */
public interface DataLoadListener {
    void onSuccess(OrderDataResponse orderDataResponse);

    void onError();
}
