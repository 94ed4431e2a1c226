/*
 * Maps a detailed error code to a fixed English message. Only subCode picks the text, and code
 * appears only in the fallback message for unlisted values.
 */
package com.jieli.bluetooth.constant;

/**
 * The texts of the error codes: the kind (0 general, 1 Bluetooth, 2 connection, 3 command,
 * 4 update, 5 authentication) and its detailed code.
 */
public final class ErrorCode {

    private ErrorCode() {
    }

    public static String code2Msg(int code, int subCode) {
        // The cases are detailed codes written in decimal, and their high part is the kind. For
        // example, 8193 = 0x2001 has kind 2, the same split that BaseError's two-argument
        // constructor makes with subCode >> 12.
        switch (subCode) {
            case 4097:
                return "parameter error.";
            case 4104:
                return "connect edr failed.";
            case 4113:
                return "remove history device failed.";
            case 8193:
                return "discover BLE device services failed.";
            case 8196:
                return "device is connecting.";
            case 8197:
                return "classic bluetooth is connected.";
            case 8198:
                return "bound device failed.";
            case 12290:
                return "send command failed.";
            case 12292:
                return "response is error.";
            case 12293:
                return "command format is error.";
            case 16385:
                return "OTA update failed.";
            case 20481:
                return "auth device failed.";
            default:
                return "unknown error, code : " + code + ", subCode : " + subCode;
        }
    }
}
