package com.nd.rmpersonal.fakechecklibrary;

/**
 * Runnable that FakeChecker posts on its Handler to deliver onCheckValid to the registered
 * callback.
 */
class ValidCallbackTask implements Runnable {
    final FakeChecker checker;


    ValidCallbackTask(FakeChecker checker) {
        this.checker = checker;
    }


    public void run() {
        this.checker.mCallback.onCheckValid();
    }
}
