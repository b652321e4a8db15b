/*
 * Runnable that FakeChecker posts on its Handler to deliver onCheckInvalid to the registered
 * callback.
 */
package com.nd.rmpersonal.fakechecklibrary;

class InvalidCallbackTask implements Runnable {
    final FakeChecker checker;


    InvalidCallbackTask(FakeChecker checker) {
        this.checker = checker;
    }


    public void run() {
        this.checker.mCallback.onCheckInvalid();
    }
}
