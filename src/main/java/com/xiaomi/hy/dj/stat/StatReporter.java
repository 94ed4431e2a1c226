package com.xiaomi.hy.dj.stat;

import com.xiaomi.hy.dj.log.Logger2;

/** Event reports (by number) of the payment SDK; the report server is not reached, the log keeps them. */
public class StatReporter {
    private static final StatReporter INSTANCE = new StatReporter();

    public static StatReporter getInstance() {
        return INSTANCE;
    }

    public void report(int event) {
        Logger2.warn("stat " + event);
    }
}
