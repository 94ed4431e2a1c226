/*
 * A message to send: a receiver id, a content id, a body, an image and a comment type. Here
 * contenttype is an int, while other beans keep a field of that name as text.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class SendMsgData implements Serializable {
    public String receiverid;
    public int contentid;
    public String msgbody;
    public int commentType;
    public int contenttype;
    public String msgimg;
}
