package com.xiaomi.hy.dj.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * The MiLink command that carries an HTTP URL, by URL. No URL is mapped in this build (it has no
 * MiLink channel), so every request goes over plain HTTP.
 */
public class MilinkCommandMapper {
    private static final Map<String, String> COMMANDS = new HashMap<>();

    /** The command for url, or null when url is not carried over MiLink. */
    public static String getCommand(String url) {
        return url == null ? null : COMMANDS.get(url);
    }
}
