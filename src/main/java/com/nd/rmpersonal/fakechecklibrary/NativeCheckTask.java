/*
 * Runs the native check on the new thread started by FakeChecker.check, passing the checker's
 * stored context.
 */
package com.nd.rmpersonal.fakechecklibrary;

class NativeCheckTask implements Runnable {
    final FakeChecker checker;


    NativeCheckTask(FakeChecker checker) {
        this.checker = checker;
    }


    public void run() {
        this.checker.nativeCheckFake(this.checker.mContext);
    }
}
