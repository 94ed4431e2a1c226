package com.sobot.chat.core.http.builder.form;

/**
 * One file part of a multipart form: field name, file name and bytes.
 */
public class FormPart {
    public String name;
    public String fileName;
    public byte[] content;

    public FormPart(String name, String fileName, byte[] content) {
        this.name = name;
        this.fileName = fileName;
        this.content = content;
    }
}
