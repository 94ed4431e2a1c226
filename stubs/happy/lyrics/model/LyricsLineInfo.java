// Stand-in for the HappyPlayer lyrics library (happy.lyrics): not served by Maven Central.
package happy.lyrics.model;

/** One line of lyrics: its time span (ms), text, pinyin, speaker and words with their durations. */
public class LyricsLineInfo {
    private int startTime;
    private int endTime;
    private String lineLyrics;
    private String lineLyricsPinyin;
    private String role;
    private String[] lyricsWords;
    private String[] pinyinWords;
    private int[] wordsDisInterval;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getLineLyrics() {
        return lineLyrics;
    }

    public void setLineLyrics(String lineLyrics) {
        this.lineLyrics = lineLyrics;
    }

    public String getLineLyricsPinyin() {
        return lineLyricsPinyin;
    }

    public void setLineLyricsPinyin(String lineLyricsPinyin) {
        this.lineLyricsPinyin = lineLyricsPinyin;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String[] getLyricsWords() {
        return lyricsWords;
    }

    public void setLyricsWords(String[] lyricsWords) {
        this.lyricsWords = lyricsWords;
    }

    public String[] getPinyinWords() {
        return pinyinWords;
    }

    public void setPinyinWords(String[] pinyinWords) {
        this.pinyinWords = pinyinWords;
    }

    /** How long each word is sung (ms), one entry a word. */
    public int[] getWordsDisInterval() {
        return wordsDisInterval;
    }

    public void setWordsDisInterval(int[] wordsDisInterval) {
        this.wordsDisInterval = wordsDisInterval;
    }
}
