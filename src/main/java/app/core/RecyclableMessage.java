/*
 * Pooled holder for an Android Message: send delivers it to its target and returns the holder to
 * HandlerWrapper's shared pool.
 */
package app.core;

import android.os.Message;

import common.MessageAccess;

import java.util.ArrayList;
import java.util.Objects;

public final class RecyclableMessage {
    public Message message;

    public RecyclableMessage(MessageAccess access) {
    }

    public RecyclableMessage() {
    }

    public final void send() {
        Message message2 = this.message;
        Objects.requireNonNull(message2);
        message2.sendToTarget();
        // After sending, the holder drops its message and may be reused from the pool.
        recycle();
    }

    public final void recycle() {
        this.message = null;
        ArrayList pool = HandlerWrapper.messagePool;
        synchronized (pool) {
            // The pool keeps at most 50 holders; any beyond that are left for garbage collection.
            if (pool.size() < 50) {
                pool.add(this);
            }
        }
    }
}
