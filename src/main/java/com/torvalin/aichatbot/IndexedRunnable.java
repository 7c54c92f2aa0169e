/*
 * Defers an item notification on a Chat$6 instance: kind 0 passes the stored index to
 * notifyItemAdded and any other kind passes it to notifyItemUpdated, both as static calls taking
 * the owner.
 */
package com.torvalin.aichatbot;

public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Chat$6 owner;
    public final int index;

    public IndexedRunnable(Chat$6 owner, int index, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Chat$6.notifyItemAdded(owner, index);
                return;
            default:
                Chat$6.notifyItemUpdated(owner, index);
                return;

        }
    }
}
