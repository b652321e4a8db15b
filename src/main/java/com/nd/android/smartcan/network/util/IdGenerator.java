/*
 * One shared counter hands out 16-bit DNS message ids, starting from a random value.
 */
package com.nd.android.smartcan.network.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * DNS 报文的 16 位请求号
 */
public final class IdGenerator {

    private static final IdGenerator INSTANCE = new IdGenerator();

    private final AtomicInteger mNext = new AtomicInteger(new java.util.Random().nextInt(0x10000));

    private IdGenerator() {
    }

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public int getId() {
        // The mask keeps ids in 0..65535, even after the integer wraps. For example, a counter
        // value of 65536 gives 0.
        return mNext.getAndIncrement() & 0xffff;
    }
}
