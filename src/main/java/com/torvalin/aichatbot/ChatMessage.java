package com.torvalin.aichatbot;

/**
 * One row of the on-screen chat list. A typing row is a bot row with empty text that shows the
 * typing animation until its answer arrives.
 */
public class ChatMessage {

    private String message;
    private final String sender;
    private final String botName;
    /**
     * False unless set, so rows built from text never show the typing animation.
     */
    private boolean typing;

    public ChatMessage(String message, String sender, String botName) {
        this.message = message;
        this.sender = sender;
        this.botName = botName;
    }

    /**
     * A typing row always has sender "bot" and empty text.
     */
    public ChatMessage(boolean typing, String botName) {
        this("", "bot", botName);
        this.typing = typing;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Mutable, so a typing row's text can be replaced in place when its answer arrives.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public String getBotName() {
        return botName;
    }

    public boolean isTyping() {
        return typing;
    }

    public void setTyping(boolean typing) {
        this.typing = typing;
    }
}
