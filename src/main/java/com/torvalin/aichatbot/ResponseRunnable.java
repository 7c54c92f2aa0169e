/*
 * Carries a result from Chat$7 into a Runnable so it can be handled later, together with the
 * owner, a boolean flag and a message index. The response slot is an Object cast by kind: kind 0
 * treats it as an IOException for onStreamFailure, kind 1 as any Exception for onStreamError, and
 * other kinds as an OkHttp Response for onStreamErrorResponse.
 */
package com.torvalin.aichatbot;

import java.io.IOException;

import okhttp3.Response;

public final class ResponseRunnable implements Runnable {
    public final int kind;
    public final Chat$7 owner;
    public final boolean flag;
    public final int index;
    public final Object response;

    public ResponseRunnable(Chat$7 owner, boolean flag, int index, Object response, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
        this.index = index;
        this.response = response;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Chat$7.onStreamFailure(owner, flag, index, (IOException) response);
                return;
            case 1:
                Chat$7.onStreamError(owner, flag, index, (Exception) response);
                return;
            default:
                Chat$7.onStreamErrorResponse(owner, flag, index, (Response) response);
                return;

        }
    }
}
