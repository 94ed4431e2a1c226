// Stand-in for Ticker 1.x (com.robinhood.ticker): Maven Central serves 2.x only, which renamed setCharacterList and
// getDefaultNumberList, so it does not fit the calls.
package com.robinhood.ticker;

public class TickerUtils {
    static final char EMPTY_CHAR = (char) 0;

    public static char[] getDefaultNumberList() {
        return new char[]{EMPTY_CHAR, '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    }
}
