// Stand-in for the native library jl_auth (not here) behind the four native methods of
// com.jieli.bluetooth.impl.BluetoothOperationImpl: nativeInit, getRandomAuthData, setLinkKey and
// getEncryptedAuthData. It is NOT the library's algorithm: the challenge is 0x00 and 16 random
// bytes, its answer 0x01 and those 16 bytes reversed, which only the stand-in device (StoryMachine)
// gives back. Under Robolectric a shadow of BluetoothOperationImpl hands the native calls here.
package storymachine;

import java.security.SecureRandom;

public final class JlAuthStandIn {
    private static final SecureRandom RANDOM = new SecureRandom();

    private JlAuthStandIn() {
    }

    public static boolean nativeInit() {
        return true;
    }

    /** A new challenge: 0x00 and 16 random bytes. */
    public static byte[] getRandomAuthData() {
        byte[] data = new byte[17];
        RANDOM.nextBytes(data);
        data[0] = 0;
        return data;
    }

    /** No link key is used: 0, as a success. */
    public static int setLinkKey(byte[] linkKey) {
        return 0;
    }

    /** The answer to a challenge: 0x01 and its 16 bytes reversed; null for no challenge. */
    public static byte[] getEncryptedAuthData(byte[] authData) {
        if (authData == null || authData.length != 17) {
            return null;
        }
        byte[] answer = new byte[17];
        answer[0] = 1;
        for (int i = 1; i < 17; i++) {
            answer[i] = authData[17 - i];
        }
        return answer;
    }
}
