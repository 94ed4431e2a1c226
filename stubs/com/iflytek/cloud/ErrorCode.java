// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which the registry does not serve; it needs the
// iFlytek cloud service and native libraries. Speech: a plain stand-in that recognises no words: it records
// the phone's microphone and answers silence with the no-speech error, a voice with a final result of no words.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** Listening heard no speech. */
    public static final int NO_SPEECH = 10118;
    /** The microphone could not be recorded. */
    public static final int AUDIO_RECORD_FAILED = 20006;
}
