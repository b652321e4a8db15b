/*
 * An amount paired with a CrmTimeUnit, used both as an absolute epoch instant in MILLISECONDS and
 * as a duration such as an alarm lead time. The static helpers convert both operands to
 * milliseconds through the unit's toMillis before adding, subtracting or comparing, so values in
 * different units compare by real length. The instance bt, lt and compare delegate to them, and
 * equals and hashCode follow the same millisecond value.
 */
package com.nd.rmpersonal.alarm.model;

import com.nd.rmpersonal.dao.model.CrmTimeUnit;
import com.nd.rmpersonal.utils.DateUtils;

import java.io.Serializable;

public class CrmTime implements Serializable {
    /**
     * Shared instances with public setters: changing one changes it for every holder.
     * AlarmCondition uses MAX as its "no repeat" value.
     */
    public static final CrmTime MIN_MILLISECONDS = new CrmTime(Long.MIN_VALUE, CrmTimeUnit.MILLISECONDS);
    public static final CrmTime MAX_MILLISECONDS = new CrmTime(Long.MAX_VALUE, CrmTimeUnit.MILLISECONDS);
    public static final CrmTime ZERO_MILLISECONDS = new CrmTime(0l, CrmTimeUnit.MILLISECONDS);
    public static final CrmTime NEG_ONE_MINUTE = new CrmTime(-1l, CrmTimeUnit.MINUTES);
    public static final CrmTime NEG_ONE_DAY = new CrmTime(-1l, CrmTimeUnit.DAYS);
    private long time;
    private CrmTimeUnit timeUnit;
    private String extraInfo;

    /**
     * Leaves timeUnit null; every millisecond helper then throws, and only deltaTime and hashCode
     * guard against that.
     */
    public CrmTime(){}

    public CrmTime(long time, CrmTimeUnit timeUnit) {
        this.time = time;
        this.timeUnit = timeUnit;
    }

    public CrmTime(long time, CrmTimeUnit timeUnit, String extraInfo) {
        this.time = time;
        this.timeUnit = timeUnit;
        this.extraInfo = extraInfo;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public CrmTimeUnit getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(CrmTimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        String timeStr = "";
        if (timeUnit == CrmTimeUnit.MILLISECONDS) {
            timeStr = DateUtils.formatDate(time);
            // Millisecond values below 5 hours are shown as minutes and those below a day as
            // hours; 5,400,000 ms gives "90分钟".
            if (time < CrmTimeUnit.HOURS.toMillis(5)) {
                timeStr = CrmTimeUnit.MINUTES.convert(time, this.timeUnit) + "分钟";
            } else if (time < CrmTimeUnit.DAYS.toMillis(1)) {
                timeStr = CrmTimeUnit.HOURS.convert(time, this.timeUnit) + "小时";
            }
        } else if (timeUnit == CrmTimeUnit.DAYS) {
            timeStr = time + "天";
        } else if (timeUnit == CrmTimeUnit.MONTH) {
            timeStr = time + "月";
        }
        return "Time{" +
                "time=" + time +
                ", timeStr=" + timeStr +
                ", timeUnit=" + timeUnit +
                ", extraInfo='" + extraInfo + '\'' +
                '}';
    }

    public static CrmTime addTime(CrmTime left, CrmTime right) {
        // There are no null checks, so a null operand or unit throws NullPointerException.
        long absTimeMillis = getTimeMills(left) + getTimeMills(right);
        return new CrmTime(absTimeMillis, CrmTimeUnit.MILLISECONDS);
    }

    private static long getTimeMills(CrmTime time) {
        return time.getTimeUnit().toMillis(time.getTime());
    }

    public static CrmTime deltaTime(CrmTime left, CrmTime right) {
        if (left == null || left.getTimeUnit() == null || right == null || right.getTimeUnit() == null) {
            return null;
        }
        // The result is right minus left: left 1 HOURS and right 1 DAYS gives 23 hours in
        // milliseconds.
        long absTimeMillis = getTimeMills(right) - getTimeMills(left);
        return new CrmTime(absTimeMillis, CrmTimeUnit.MILLISECONDS);
    }

    public static CrmTime absDeltaTime(CrmTime left, CrmTime right) {
        long absTimeMillis = Math.abs(getTimeMills(left) - getTimeMills(right));
        return new CrmTime(absTimeMillis, CrmTimeUnit.MILLISECONDS);
    }

    /**
     * Strictly greater, in milliseconds.
     */
    public static boolean bt(CrmTime left, CrmTime right) {
        return getTimeMills(left) > getTimeMills(right);
    }

    public static boolean lt(CrmTime left, CrmTime right) {
        return getTimeMills(left) < getTimeMills(right);
    }

    public static int compare(CrmTime left, CrmTime right) {
        long leftMillis = getTimeMills(left);
        long rightMillis = getTimeMills(right);
        return leftMillis > rightMillis ? 1 : (leftMillis < rightMillis ? -1 : 0);
    }

    public boolean bt(CrmTime right) {
        return bt(this, right);
    }

    public boolean lt(CrmTime right) {
        return lt(this, right);
    }

    public int compare(CrmTime right) {
        return compare(this, right);
    }


    @Override
    public int hashCode() {
        if (timeUnit == null) {
            return 0;
        }
        long millis = getTimeMills(this);
        // Hashing the millisecond value makes 1 HOURS and 60 MINUTES hash alike, matching equals.
        return (int) (millis ^ (millis >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        // Compares milliseconds only, ignoring extraInfo, and throws if either unit is null;
        // anything that is not a CrmTime falls through to identity comparison.
        if (o != null && o instanceof CrmTime) {
            return this.compare((CrmTime) o) == 0;
        }
        return super.equals(o);
    }
}
