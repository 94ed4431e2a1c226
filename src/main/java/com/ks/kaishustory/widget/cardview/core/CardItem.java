/*
 * Fragment that shows one card. Its arguments Bundle carries the handler, the data and the
 * position. Each lifecycle callback is wrapped in NBS session begin and end calls for performance
 * tracing.
 */
package com.ks.kaishustory.widget.cardview.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;

@NBSInstrumented
public class CardItem<T extends Serializable> extends BaseCardItem<T> {
    public NBSTraceUnit _nbs_trace;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater infalter, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tracing begins before the arguments are read, so the failure path below must close it
        // too.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.ks.kaishustory.widget.cardview.core.CardItem", container);
        Bundle bundle = getArguments();
        // Nothing in this class stores the handler, so cards_handler must already be in the
        // arguments before the view is created.
        CardHandler<T> cardHandler = (CardHandler<T>) bundle.getSerializable("cards_handler");
        T data = (T)bundle.getSerializable("cards_data");
        // The position defaults to 0 when bindData was never called.
        int position = bundle.getInt("cards_position", 0);
        // Closes the trace session first, so the thrown exception does not leave a begin call
        // without its end.
        if(cardHandler == null) {
            RuntimeException exception = new RuntimeException("please bind the handler !");
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "com.ks.kaishustory.widget.cardview.core.CardItem");
            throw exception;
        }
        // currentMode comes from BaseCardItem and is passed through unchanged, so each handler
        // decides the layout.
        View view = cardHandler.onBind(getContext(), data, position, currentMode);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.ks.kaishustory.widget.cardview.core.CardItem");
        return view;
    }


    /**
     * Adds to any existing arguments, such as the handler, instead of replacing them, and creates
     * a Bundle only when none was set.
     */
    void bindData(T data, int position) {
        Bundle bundle = getArguments();
        if(bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putSerializable("cards_data", data);
        bundle.putInt("cards_position", position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the whole creation is measured.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.ks.kaishustory.widget.cardview.core.CardItem");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.ks.kaishustory.widget.cardview.core.CardItem");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.ks.kaishustory.widget.cardview.core.CardItem");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ks.kaishustory.widget.cardview.core.CardItem");
    }
}
