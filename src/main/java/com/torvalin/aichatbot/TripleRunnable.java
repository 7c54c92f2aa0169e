/*
 * Defers a ChatSessionAdapter.loadPreview call by holding its adapter, session and view holder as
 * Objects and casting them when kind is 0; each must have the matching runtime type or the cast
 * throws.
 */
package com.torvalin.aichatbot;

public final class TripleRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TripleRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ChatSessionAdapter.loadPreview((ChatSessionAdapter) first, (ChatSession) second, (ChatSessionAdapter.ChatSessionViewHolder) third);
                return;
            default:
                return;

        }
    }
}
