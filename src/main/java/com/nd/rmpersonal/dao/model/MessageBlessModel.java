/*
 * One greeting-message template with its text, style and type, all free strings with no checks and
 * no defaults beyond null.
 */
package com.nd.rmpersonal.dao.model;

/**
 * 祝福短信模板(t_message)
 */
public class MessageBlessModel extends BaseEntity {

    private String message;
    /**
     * style and type are Strings, so any grouping by them is by exact text.
     */
    private String style;
    private String type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
