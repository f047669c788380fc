/*
 * Runs an action on a new thread and blocks the caller until that action ends, then rethrows any
 * exception the action raised. A one-count latch signals completion, and a shared holder carries
 * the failure from the worker thread back to the caller.
 */
package com.evrotec.android.common;

import java.util.concurrent.CountDownLatch;

public class SyncCaller {

    protected ISyncAction syncAction;

    public void setSyncAction(ISyncAction action){
        this.syncAction = action;
    }

    public void SyncCall(ISyncAction action) throws Exception {


        final Ref<Exception> failure = new Ref<>();

        final CountDownLatch latch = new CountDownLatch(1);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    action.onAction();

                } catch (Exception e) {
                    failure.set(e);
                } finally {
                    // The count-down sits in finally, so the waiting caller is released even when
                    // the action throws.
                    latch.countDown();
                }
            }
        });
        t.start();

        try {
            // Waits until the worker has counted down, which makes the failure it recorded visible
            // to the check below.
            latch.await();
            if (failure.get() != null)
                throw failure.get();
        } catch (InterruptedException e) {
            // Restores the interrupt status before rethrowing; the worker thread is not stopped
            // and keeps running its action.
            Thread.currentThread().interrupt();
            throw e;
        } catch (Throwable ex) {
            throw ex;
        }
    }

    public interface ISyncAction {
        void onAction() throws Exception;
    }
}
