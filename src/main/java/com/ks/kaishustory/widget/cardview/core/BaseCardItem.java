package com.ks.kaishustory.widget.cardview.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Base of a card page: keeps the handler in the arguments Bundle (key "cards_handler") and the
 * display mode the card is drawn in.
 */
public class BaseCardItem<T extends Serializable> extends Fragment {
    protected int currentMode;

    void bindHandler(CardHandler<T> handler) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putSerializable("cards_handler", handler);
    }

    void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }
}
