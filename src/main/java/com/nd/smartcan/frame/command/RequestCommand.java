/*
 * Subclasses put the blocking work in execute; post hands it to the shared network executor and
 * routes the outcome back through one main-looper Handler, so callback code can touch views.
 */
package com.nd.smartcan.frame.command;

import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.commons.util.helper.ExecutorsHelper;

/**
 * 在网络线程池执行 execute()，结果或异常回到主线程交给 CommandCallback。
 */
public abstract class RequestCommand<T> {

    /**
     * Bound to the main looper when the class loads and shared by all commands.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public abstract T execute() throws Exception;

    public final void post(final CommandCallback<T> callback) {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T data = execute();
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (final Exception e) {
                    // Any Exception from execute, checked or runtime, ends here; an Error is not
                    // caught, and then no callback runs.
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                }
            }
        });
    }
}
