// Part of the stand-ins, no SDK's own: the phone's microphone and the loudness of what it hears, shared by the
// stand-ins that record it (the iFlytek speech recognizer, com.iflytek.cloud, and the Tencent oral evaluation,
// com.tencent.taisdk). Sound is 16-bit little-endian PCM, 16 kHz, mono.
package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/** A recording of the microphone, read on a thread of its own from start until stop. */
public final class Microphone {
    public static final int SAMPLE_RATE = 16000;
    /** A frame: 320 samples, 20 ms. */
    public static final int FRAME = 320;
    /** The RMS of a quiet voice: a louder frame holds a voice. */
    public static final double QUIET_VOICE = 500;
    /** The RMS of a clear voice. */
    public static final double CLEAR_VOICE = 2000;

    /** Takes each read: the buffer's first length bytes (the buffer is reused). */
    public interface Reads {
        void read(byte[] buffer, int length);
    }

    private final AudioRecord record;
    private final Thread reader;
    private volatile boolean recording = true;

    private Microphone(AudioRecord record, int size, String name, Reads reads) {
        this.record = record;
        record.startRecording();
        reader = new Thread(() -> {
            byte[] buffer = new byte[size];
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    reads.read(buffer, read);
                }
            }
        }, name);
        reader.start();
    }

    /** Starts recording, handing each read to reads on a thread named name; null when the microphone can't be had. */
    public static Microphone start(String name, Reads reads) {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return null;
        }
        return new Microphone(record, size, name, reads);
    }

    /** Stops recording and frees the microphone; every read has been handed on when it returns. */
    public void stop() {
        recording = false;
        try {
            reader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        record.stop();
        record.release();
    }

    /** The loudness of the audio's first length bytes: its frames, those that hold a voice, and the whole's RMS. */
    public static final class Loudness {
        public final int frames;
        public final int voiced;
        public final double rms;

        public Loudness(byte[] audio, int length) {
            int samples = length / 2;
            int frames = 0;
            int voiced = 0;
            double sum = 0;
            for (int start = 0; start < samples; start += FRAME) {
                int end = Math.min(samples, start + FRAME);
                double frameSum = 0;
                for (int i = start; i < end; i++) {
                    int sample = (short) ((audio[2 * i] & 0xff) | (audio[2 * i + 1] << 8));
                    frameSum += (double) sample * sample;
                }
                sum += frameSum;
                frames++;
                if (Math.sqrt(frameSum / (end - start)) > QUIET_VOICE) {
                    voiced++;
                }
            }
            this.frames = frames;
            this.voiced = voiced;
            rms = samples == 0 ? 0 : Math.sqrt(sum / samples);
        }
    }
}
