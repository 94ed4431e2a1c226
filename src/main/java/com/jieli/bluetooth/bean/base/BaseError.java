package com.jieli.bluetooth.bean.base;

/**
 * An error of the Bluetooth link: its kind (code: 0 general, 1 Bluetooth, 2 connection,
 * 3 command, 4 update, 5 authentication), its detailed code (subCode), the command it concerns and
 * a message.
 */
public class BaseError {
    private int code;
    private int subCode;
    private int opCode;
    private String message;

    public BaseError(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    /**
     * The kind is the detailed code's high part (e.g. 4104 = 0x1008: kind 1).
     */
    public BaseError(int subCode, String message) {
        this(subCode >> 12, subCode, message);
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", subCode=" + subCode + ", opCode=" + opCode + ", message='" + message + "'}";
    }
}
