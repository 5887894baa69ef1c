/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate), which can't be had here: a text message.
 */
package com.hyphenate.chat;

public class EMMessage {

    private final String from;
    private final String to;
    private final String text;
    private final long time;

    EMMessage(String from, String to, String text, long time) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    /** 发送时间（毫秒） */
    public long getTime() {
        return time;
    }
}
