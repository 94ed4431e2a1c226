/*
 * Runs the conversation screen. Sent texts go through sendMessage into the adapter and the list
 * scrolls to the newest row. The orders button opens an order list as a child fragment with this
 * fragment as its callback. Picking an order comes back through sendKaishuOrderInfo, which sends
 * the order text and removes the list. Goods content from the arguments is either sent at once or
 * put into the input box.
 */
package com.sobot.chat.conversation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sobot.chat.R;
import com.sobot.chat.adapter.SobotMsgAdapter;
import com.sobot.chat.api.model.ConsultingContent;
import com.sobot.chat.fragment.KaishuOrderListFragment;

/**
 * The customer-service conversation: the messages the user sent, an input box, and the user's
 * orders to pick one from.
 */
public class SobotChatFragment extends Fragment implements SobotMsgAdapter.SobotMsgCallBack, View.OnClickListener {

    public static final String ARG_CONSULTING_CONTENT = "consultingContent";

    private final SobotMsgAdapter mMsgAdapter = new SobotMsgAdapter();
    private RecyclerView mMsgList;
    private EditText mInput;

    /**
     * The content goes into the arguments so it survives recreation of the fragment; it may be
     * null, and then nothing is sent or prefilled.
     */
    public static SobotChatFragment newInstance(ConsultingContent content) {
        SobotChatFragment fragment = new SobotChatFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONSULTING_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sobot_chat_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mMsgList = view.findViewById(R.id.sobot_msg_list);
        mMsgList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMsgList.setAdapter(mMsgAdapter);
        mInput = view.findViewById(R.id.sobot_input);
        view.findViewById(R.id.sobot_send).setOnClickListener(this);
        view.findViewById(R.id.sobot_orders).setOnClickListener(this);

        // Arguments are null when the fragment was made without newInstance, which leaves content
        // null.
        ConsultingContent content = getArguments() == null ? null
                : (ConsultingContent) getArguments().getSerializable(ARG_CONSULTING_CONTENT);
        // An empty or null title sends nothing, because sendMessage ignores empty text.
        if (content != null && content.isAutoSend()) {
            sendMessage(content.getSobotGoodsTitle());
        } else if (content != null) {
            mInput.setText(content.getSobotGoodsTitle());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sobot_send) {
            sendMessage(mInput.getText().toString());
            // The box is cleared even when it was empty and nothing was sent.
            mInput.setText("");
        } else if (id == R.id.sobot_orders) {
            // Each tap replaces whatever sits in the order container, so repeated taps leave one
            // list rather than a stack of them.
            KaishuOrderListFragment orders = KaishuOrderListFragment.newInstance(KaishuOrderListFragment.TYPE_VIRTURAL);
            orders.setMessageCallBack(this);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.sobot_order_container, orders)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Adds the text as the newest row and scrolls to it. With 3 messages shown, the new one lands
     * at index 3 and the list scrolls to position 3.
     */
    private void sendMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mMsgAdapter.addMessage(text);
        mMsgList.scrollToPosition(mMsgAdapter.getItemCount() - 1);
    }

    @Override
    public void sendKaishuOrderInfo(String orderInfo) {
        sendMessage(orderInfo);
        // Whatever fragment sits in the order container is removed, so the list closes after a
        // pick; commitAllowingStateLoss lets this run even after the state has been saved.
        Fragment orders = getChildFragmentManager().findFragmentById(R.id.sobot_order_container);
        if (orders != null) {
            getChildFragmentManager().beginTransaction().remove(orders).commitAllowingStateLoss();
        }
    }
}
