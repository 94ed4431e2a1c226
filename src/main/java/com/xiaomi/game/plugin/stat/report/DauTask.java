package com.xiaomi.game.plugin.stat.report;

/** The daily-active report of one app; DauRunnable sends it. */
class DauTask {
    final ReportParams reporter;

    DauTask(ReportParams reporter) {
        this.reporter = reporter;
    }
}
