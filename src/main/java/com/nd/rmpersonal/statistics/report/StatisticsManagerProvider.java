/*
 * Holds one lazily built StatisticsManagerImpl shared across the process, created with the Context
 * of the first getInstance call; contexts passed in later calls are ignored.
 */
package com.nd.rmpersonal.statistics.report;

import android.content.Context;

public class StatisticsManagerProvider {

    private static volatile StatisticsManager instance;
    public static StatisticsManager getInstance(Context context) {

        if(instance == null){
            synchronized(StatisticsManager.class){
                if(instance == null){
                    instance = new StatisticsManagerImpl(context);
                }
            }
        }

        return instance;
    }

    /**
     * The next getInstance call builds a fresh manager.
     */
    public static void clearInstance() {
        synchronized(StatisticsManager.class) {
            instance = null;
        }
    }
}
