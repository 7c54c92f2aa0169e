/*
 * Hands a piece of text from Chat$7 to a later run, along with the flag and index it belongs to:
 * kind 0 passes it to onStreamChunk and any other kind passes it to onStreamComplete.
 */
package com.torvalin.aichatbot;

public final class StringRunnable implements Runnable {
    public final int kind;
    public final Chat$7 owner;
    public final boolean flag;
    public final int index;
    public final String text;

    public StringRunnable(Chat$7 owner, boolean flag, int index, String text, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
        this.index = index;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Chat$7.onStreamChunk(owner, flag, index, text);
                return;
            default:
                Chat$7.onStreamComplete(owner, flag, index, text);
                return;

        }
    }
}
