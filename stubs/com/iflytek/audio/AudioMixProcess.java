// Stand-in for iFlytek's native audio mixer (com.iflytek.audio), which no registry serves and whose native
// library the JVM host lacks. A plain stand-in that lets the app go on: it writes the output file from its
// inputs, the voice as recorded (16-bit PCM), with the background's samples added where the background is
// PCM that it can read (a .pcm or .wav file; a compressed one such as MP3 is left out), and answers 0 (done).
// It encodes nothing and removes no noise.
package com.iflytek.audio;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AudioMixProcess {
    /** The result code for "not done": an input could not be read or the output not written. */
    public static final int ERROR_IO = -1;

    public static int AudioMix(String backgroundPath, String voicePath, float voiceDelay, String outPath,
            int sampleRate, int channels, int bitsPerSample, int mode, float durationSeconds) {
        return write(voicePath, backgroundPath, outPath);
    }

    public static int VoiceDenoise(String inPath, String outPath, int sampleRate, int channels, int bitsPerSample,
            int mode, float durationSeconds) {
        return write(inPath, null, outPath);
    }

    private static int write(String voicePath, String backgroundPath, String outPath) {
        try {
            byte[] out = Files.readAllBytes(Paths.get(voicePath));
            String bg = backgroundPath == null ? "" : backgroundPath.toLowerCase();
            if (bg.endsWith(".pcm") || bg.endsWith(".wav")) {
                byte[] back = Files.readAllBytes(Paths.get(backgroundPath));
                for (int i = bg.endsWith(".wav") ? 44 : 0, j = 0; i + 1 < back.length && j + 1 < out.length; i += 2, j += 2) {
                    int s = (short) ((out[j] & 0xff) | (out[j + 1] << 8)) + (short) ((back[i] & 0xff) | (back[i + 1] << 8));
                    s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s));
                    out[j] = (byte) s;
                    out[j + 1] = (byte) (s >> 8);
                }
            }
            Files.write(Paths.get(outPath), out);
            return 0;
        } catch (IOException e) {
            return ERROR_IO;
        }
    }
}
