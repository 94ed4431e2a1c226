/*
 * Plain public-field holder for one request's DNS timing, body size and outcome.
 */
package com.ks.kaishustory.network.listener;

public class NetWorkRequestEvent {
    public long dnsStartTime;
    public long dnsEndTime;
    public long responseBodySize;
    public boolean apiSuccess;
    public String errorReason;
}
