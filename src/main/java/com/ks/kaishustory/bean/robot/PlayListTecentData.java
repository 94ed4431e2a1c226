package com.ks.kaishustory.bean.robot;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The device's own play list as it reports it.
 */
public class PlayListTecentData {
    public List<PlayItem> list;

    /**
     * @return the parsed list, or null when the text is no such JSON
     */
    public static PlayListTecentData parse(String json) {
        try {
            return JSON.parseObject(json, PlayListTecentData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static class PlayItem {
        public String mediaId;
        public String mediaName;
        public String coverUrl;
    }
}
