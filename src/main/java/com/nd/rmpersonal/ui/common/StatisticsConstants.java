package com.nd.rmpersonal.ui.common;

/**
 * Statistics record types.
 */
public final class StatisticsConstants {

    /**
     * Types counted over all time (total events 1, total contacts 101): their single record is kept
     * under year and month -1.
     */
    public static final int[] STATISTICS_TYPE_IGNORE_TIME = {1, 101};

    private StatisticsConstants() {
    }
}
