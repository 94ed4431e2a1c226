// Stand-in for Ticker 1.x (com.robinhood.ticker): Maven Central serves 2.x only, which renamed setCharacterList and
// getDefaultNumberList, so it does not fit the calls.
package com.robinhood.ticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view for changing numbers. The real one scrolls each character through its character
 * list to the new value; this one shows the new text at once.
 */
public class TickerView extends TextView {
    private char[] characterList;

    public TickerView(Context context) {
        super(context);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCharacterList(char[] characterList) {
        this.characterList = characterList;
    }

    public char[] getCharacterList() {
        return characterList;
    }
}
