package com.nd.rmpersonal.fakechecklibrary;

import android.os.Process;

/**
 * The library's own answer to an invalid signature, run 2000 ms after it whether or not the app
 * set a callback: the app's process is killed.
 */
class DelayedInvalidTask implements Runnable {
    final FakeChecker checker;


    DelayedInvalidTask(FakeChecker checker) {
        this.checker = checker;
    }


    public void run() {
        Process.killProcess(Process.myPid());
    }
}
