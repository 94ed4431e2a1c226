package com.ks.kaishustory.receiver.getui;

import java.io.Serializable;

/**
 * The message of a one-click login's pre-fetch: the masked number, the process and the carrier.
 */
public class GYMsgBean implements Serializable {
    private String number;
    private String process_id;
    private String operatorType;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getProcess_id() {
        return process_id;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }
}
