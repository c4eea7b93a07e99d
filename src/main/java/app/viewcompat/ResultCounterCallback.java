/*
 * Records an outcome on its owner, which must be a StatusHolder whose status is an AtomicInteger:
 * success sets 1, failure sets -1.
 */
package app.viewcompat;

import java.util.concurrent.atomic.AtomicInteger;

import ads.ResultCallback;
import ads.StatusHolder;
import callback.ErrorListener;
import callback.ResultListener;

public final class ResultCounterCallback implements ResultListener, ErrorListener, ResultCallback {
    public final Object owner;

    @Override
    public final void onFailure(Throwable th) {
        ((AtomicInteger) ((StatusHolder) this.owner).status).set(-1);
    }

    /**
     * The owner is typed Object; the casts in the callbacks throw ClassCastException if it is not
     * a StatusHolder.
     */
    public ResultCounterCallback(Object obj) {
        this.owner = obj;
    }

    @Override
    public final void onSuccess(Object obj) {
        ((AtomicInteger) ((StatusHolder) this.owner).status).set(1);
    }
}
