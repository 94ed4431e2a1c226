// Stand-in for the HappyPlayer lyrics library (happy.lyrics): not served by Maven Central or any other registry.
package happy.lyrics;

import com.ks.kaishustory.homepage.utils.LyricsParserUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import happy.lyrics.model.LyricsLineInfo;

/**
 * Reads timed lyrics in the plain LRC form: {@code [mm:ss.xx]text} lines (several time tags on a
 * line allowed) and {@code [offset:n]} as the play offset in ms. Lines are indexed from 0 in time
 * order; each character of a line is a word, and the line's time is shared out evenly over them.
 * A file that can't be read gives a parser with no lines (null map).
 */
public class LyricsManage {

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static final Pattern OFFSET_TAG = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]", Pattern.CASE_INSENSITIVE);
    /** How long the last line lasts, as no later line ends it. */
    private static final int LAST_LINE_TIME = 5000;

    public static LyricsParserUtil getLyricsParser(File file) {
        if (file == null || !file.isFile()) {
            return new LyricsParserUtil(null, 0);
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return parse(reader);
        } catch (IOException e) {
            e.printStackTrace();
            return new LyricsParserUtil(null, 0);
        }
    }

    /** The argument is the lyrics text itself (the caller's not-a-file case). */
    public static LyricsParserUtil getLyricsParserByInputStream(String lyricsText) {
        if (lyricsText == null) {
            return new LyricsParserUtil(null, 0);
        }
        try {
            return parse(new StringReader(lyricsText));
        } catch (IOException e) {
            e.printStackTrace();
            return new LyricsParserUtil(null, 0);
        }
    }

    private static LyricsParserUtil parse(Reader in) throws IOException {
        int offset = 0;
        TreeMap<Integer, List<String>> byTime = new TreeMap<>();
        BufferedReader reader = new BufferedReader(in);
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.replace("\uFEFF", "").trim();
            Matcher offsetMatcher = OFFSET_TAG.matcher(line);
            if (offsetMatcher.lookingAt()) {
                offset = Integer.parseInt(offsetMatcher.group(1));
                continue;
            }
            // The time tags lead the line; the text follows the last of them.
            List<Integer> times = new ArrayList<>();
            Matcher m = TIME_TAG.matcher(line);
            int textStart = 0;
            while (m.find(textStart) && m.start() == textStart) {
                String fraction = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
                times.add((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000
                        + Integer.parseInt(fraction));
                textStart = m.end();
            }
            String text = line.substring(textStart).trim();
            for (Integer time : times) {
                List<String> texts = byTime.get(time);
                if (texts == null) {
                    texts = new ArrayList<>();
                    byTime.put(time, texts);
                }
                texts.add(text);
            }
        }
        if (byTime.isEmpty()) {
            return new LyricsParserUtil(null, offset);
        }

        List<Integer> starts = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (Integer time : byTime.keySet()) {
            for (String text : byTime.get(time)) {
                starts.add(time);
                texts.add(text);
            }
        }
        TreeMap<Integer, LyricsLineInfo> lines = new TreeMap<>();
        for (int i = 0; i < starts.size(); i++) {
            int start = starts.get(i);
            int end = i + 1 < starts.size() ? starts.get(i + 1) : start + LAST_LINE_TIME;
            String text = texts.get(i);

            int count = text.length();
            String[] words = new String[count];
            int[] intervals = new int[count];
            int duration = end - start;
            for (int w = 0; w < count; w++) {
                words[w] = String.valueOf(text.charAt(w));
                // Even shares, the remainder going to the first words; at least 1 ms each.
                intervals[w] = Math.max(1, duration / count + (w < duration % count ? 1 : 0));
            }

            LyricsLineInfo info = new LyricsLineInfo();
            info.setStartTime(start);
            info.setEndTime(end);
            info.setLineLyrics(text);
            info.setLineLyricsPinyin("");
            info.setLyricsWords(words);
            info.setWordsDisInterval(intervals);
            lines.put(i, info);
        }
        return new LyricsParserUtil(lines, offset);
    }
}
