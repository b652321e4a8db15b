/*
 * Each constant stores its length in milliseconds, and every conversion goes through that common
 * base.
 */
package com.nd.rmpersonal.dao.model;

/**
 * 提醒时间的单位，用法同 java.util.concurrent.TimeUnit；MONTH 按30天计
 */
public enum CrmTimeUnit {
    MILLISECONDS(1L),
    MINUTES(60L * 1000),
    HOURS(60L * 60 * 1000),
    DAYS(24L * 60 * 60 * 1000),
    MONTH(30L * 24 * 60 * 60 * 1000);

    private final long millis;

    CrmTimeUnit(long millis) {
        this.millis = millis;
    }

    /**
     * 把以 sourceUnit 为单位的 sourceDuration 换算成本单位(向下取整)
     */
    public long convert(long sourceDuration, CrmTimeUnit sourceUnit) {
        // Multiplies before dividing, so converting 90 MINUTES to HOURS gives 90*60000/3600000 =
        // 1, and the half hour is dropped.
        return sourceDuration * sourceUnit.millis / millis;
    }

    public long toMillis(long duration) {
        return duration * millis;
    }
}
