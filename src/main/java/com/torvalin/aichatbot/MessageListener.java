/*
 * Callback that receives each incoming text message as one formatted string.
 */
package com.torvalin.aichatbot;

public interface MessageListener {
    void messageReceived(String message);
}
