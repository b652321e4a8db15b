/*
 * Multipart text field with the same UTF-8 bytes as its parent, labelled text/plain.
 */
package com.nd.android.smartcan.network.body;

/**
 * multipart 中的文本字段（UTF-8）
 */
public class TextPart extends TextTypedOutput {

    public TextPart(String text) {
        super(text);
    }

    @Override
    public String mimeType() {
        return "text/plain; charset=UTF-8";
    }
}
