/*
 * Holds a display title and the input text it stands for; both are set only in the constructor.
 */
package com.torvalin.aichatbot;

public class Suggestion {
    private String title;
    private String inputText;

    public Suggestion(String title, String inputText) {
        this.title = title;
        this.inputText = inputText;
    }

    public String getTitle() { return title; }
    public String getInputText() { return inputText; }
}
