package com.sobot.chat.data;

import java.util.List;

/**
 * One page of the order list as rows for the list: a title row per order, then its products.
 */
public class OrderDataResponse {
    private boolean hasMore;
    private List<SobotChatOrderBean.OrderDataViewModule> orderList;

    public OrderDataResponse(boolean hasMore, List<SobotChatOrderBean.OrderDataViewModule> orderList) {
        this.hasMore = hasMore;
        this.orderList = orderList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<SobotChatOrderBean.OrderDataViewModule> getOrderList() {
        return orderList;
    }
}
