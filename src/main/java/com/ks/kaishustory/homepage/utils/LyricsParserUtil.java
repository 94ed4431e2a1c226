package com.ks.kaishustory.homepage.utils;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import happy.lyrics.model.LyricsLineInfo;

/**
 * The parsed lyrics of a read-along piece: its lines by index, the play offset, and one time
 * point per line (who reads it, when it starts) for the recording page's bottom bar. Times are
 * in milliseconds.
 */
public class LyricsParserUtil {

    /**
     * One point of the bottom bar: the start of a line and who reads it.
     */
    public static class WordTimePoints implements Serializable {
        public int startTime;
        public String who;
        public boolean bselect;
    }

    public ArrayList<WordTimePoints> lyricsWordsTimePoints = new ArrayList<>();

    private final TreeMap<Integer, LyricsLineInfo> defLyricsLineTreeMap;
    private final int playOffset;

    public LyricsParserUtil(TreeMap<Integer, LyricsLineInfo> lyricsLineTreeMap, int playOffset) {
        this.defLyricsLineTreeMap = lyricsLineTreeMap;
        this.playOffset = playOffset;
        if (lyricsLineTreeMap != null) {
            for (Map.Entry<Integer, LyricsLineInfo> entry : lyricsLineTreeMap.entrySet()) {
                WordTimePoints point = new WordTimePoints();
                point.startTime = entry.getValue().getStartTime();
                point.who = entry.getValue().getRole();
                lyricsWordsTimePoints.add(point);
            }
        }
    }

    public TreeMap<Integer, LyricsLineInfo> getDefLyricsLineTreeMap() {
        return defLyricsLineTreeMap;
    }

    /**
     * The lines as drawn in a view of the given width. Lines are kept whole: the view wraps
     * nothing, so this is the default map.
     */
    public TreeMap<Integer, LyricsLineInfo> getReconstructLyricsLineTreeMap(int viewWidth, Paint paint) {
        return defLyricsLineTreeMap;
    }

    public int getPlayOffset() {
        return playOffset;
    }

    /**
     * The last line that has started at the given time, 0 before the first line.
     */
    public int getLineNumber(int time) {
        int lineNumber = 0;
        if (defLyricsLineTreeMap == null) {
            return lineNumber;
        }
        for (Map.Entry<Integer, LyricsLineInfo> entry : defLyricsLineTreeMap.entrySet()) {
            if (entry.getValue().getStartTime() <= time) {
                lineNumber = entry.getKey();
            } else {
                break;
            }
        }
        return lineNumber;
    }

    /**
     * The index of the word being read in the line at the given time: -1 before the line
     * starts, the last word once every word has been read.
     */
    public int getDisWordsIndex(int lineNumber, int time) {
        LyricsLineInfo line = defLyricsLineTreeMap == null ? null : defLyricsLineTreeMap.get(lineNumber);
        if (line == null || time < line.getStartTime()) {
            return -1;
        }
        int[] intervals = line.getWordsDisInterval();
        if (intervals == null || intervals.length == 0) {
            return -1;
        }
        int wordStart = line.getStartTime();
        for (int i = 0; i < intervals.length; i++) {
            wordStart += intervals[i];
            if (time < wordStart) {
                return i;
            }
        }
        return intervals.length - 1;
    }

    /**
     * How long the current word of the line has been read at the given time.
     */
    public int getDisWordsIndexLen(int lineNumber, int time) {
        LyricsLineInfo line = defLyricsLineTreeMap == null ? null : defLyricsLineTreeMap.get(lineNumber);
        if (line == null || time < line.getStartTime()) {
            return 0;
        }
        int[] intervals = line.getWordsDisInterval();
        if (intervals == null || intervals.length == 0) {
            return 0;
        }
        int wordStart = line.getStartTime();
        for (int i = 0; i < intervals.length; i++) {
            if (time < wordStart + intervals[i]) {
                return time - wordStart;
            }
            wordStart += intervals[i];
        }
        return intervals[intervals.length - 1];
    }
}
