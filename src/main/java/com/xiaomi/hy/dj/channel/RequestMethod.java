/*
 * Lists the two request verbs, GET and POST, for channel requests.
 */
package com.xiaomi.hy.dj.channel;

public enum RequestMethod {
    GET, POST
}
