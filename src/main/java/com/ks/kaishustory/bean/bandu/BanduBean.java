/*
 * Holds one bandu entry: ids, name, icon and button images, texts, a list of Voice entries, the
 * chosen voice type, five file path strings, and a score and ranking. Each Voice has its own
 * voicetype, a name and three address strings for background, original and ksc. The path fields
 * and the voice list are separate fields. Storing a Voice fills no path, so the paths stay null
 * until a caller sets them.
 */
package com.ks.kaishustory.bean.bandu;

import java.io.Serializable;
import java.util.List;

public class BanduBean implements Serializable {
    private int banduid;
    private String name;
    private String iconurl;
    private int recordtotal;
    /**
     * banchangid is public with no accessors, unlike the other fields, and is read and written
     * directly.
     */
    public int banchangid;
    private List<BanduBean.Voice> voices;
    /**
     * Any int is stored; nothing here checks that a Voice in voices has this voicetype, so a
     * caller finds the match itself.
     */
    private int currentVoiceType;
    private String bgvoiceurlFilePath;
    private String orivoiceurlFilePath;
    private String kscurlFilePath;
    private String btniconurl;
    private String btngifurl;
    private String subhead;
    private String startimgurl;
    /**
     * pcmFilePath and composeFilePath have no counterpart in Voice; only the bg, ori and ksc paths
     * match Voice's three address fields by name.
     */
    private String pcmFilePath;
    private int score;
    private int ranking;
    private String composeFilePath;

    public int getBanduid() {
        return banduid;
    }

    public void setBanduid(int banduid) {
        this.banduid = banduid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public int getRecordtotal() {
        return recordtotal;
    }

    public void setRecordtotal(int recordtotal) {
        this.recordtotal = recordtotal;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by a caller change this bean; null
     * until set.
     */
    public List<BanduBean.Voice> getVoices() {
        return voices;
    }

    public void setVoices(List<BanduBean.Voice> voices) {
        this.voices = voices;
    }

    public int getCurrentVoiceType() {
        return currentVoiceType;
    }

    public void setCurrentVoiceType(int currentVoiceType) {
        this.currentVoiceType = currentVoiceType;
    }

    public String getBgvoiceurlFilePath() {
        return bgvoiceurlFilePath;
    }

    /**
     * Stores the path as given, with no check that the file exists.
     */
    public void setBgvoiceurlFilePath(String bgvoiceurlFilePath) {
        this.bgvoiceurlFilePath = bgvoiceurlFilePath;
    }

    public String getOrivoiceurlFilePath() {
        return orivoiceurlFilePath;
    }

    public void setOrivoiceurlFilePath(String orivoiceurlFilePath) {
        this.orivoiceurlFilePath = orivoiceurlFilePath;
    }

    public String getKscurlFilePath() {
        return kscurlFilePath;
    }

    public void setKscurlFilePath(String kscurlFilePath) {
        this.kscurlFilePath = kscurlFilePath;
    }

    public String getBtniconurl() {
        return btniconurl;
    }

    public void setBtniconurl(String btniconurl) {
        this.btniconurl = btniconurl;
    }

    public String getBtngifurl() {
        return btngifurl;
    }

    public void setBtngifurl(String btngifurl) {
        this.btngifurl = btngifurl;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getStartimgurl() {
        return startimgurl;
    }

    public void setStartimgurl(String startimgurl) {
        this.startimgurl = startimgurl;
    }

    public String getPcmFilePath() {
        return pcmFilePath;
    }

    public void setPcmFilePath(String pcmFilePath) {
        this.pcmFilePath = pcmFilePath;
    }

    /**
     * score and ranking read 0 until set, so 0 cannot tell an unscored entry from a real score of
     * 0.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getComposeFilePath() {
        return composeFilePath;
    }

    public void setComposeFilePath(String composeFilePath) {
        this.composeFilePath = composeFilePath;
    }

    /**
     * Static nested and Serializable, so it can be built and serialized on its own; name is public
     * while the other three fields use accessors.
     */
    public static class Voice implements Serializable {
        private int voicetype;
        private String bgvoiceurl;
        private String orivoiceurl;
        private String kscurl;
        public String name;


        public int getVoicetype() {
            return voicetype;
        }

        public void setVoicetype(int voicetype) {
            this.voicetype = voicetype;
        }

        public String getBgvoiceurl() {
            return bgvoiceurl;
        }

        public void setBgvoiceurl(String bgvoiceurl) {
            this.bgvoiceurl = bgvoiceurl;
        }

        public String getOrivoiceurl() {
            return orivoiceurl;
        }

        public void setOrivoiceurl(String orivoiceurl) {
            this.orivoiceurl = orivoiceurl;
        }

        public String getKscurl() {
            return kscurl;
        }

        public void setKscurl(String kscurl) {
            this.kscurl = kscurl;
        }

    }
}
