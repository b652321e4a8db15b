/*
 * Stores one count for a type in a given year and month, with an optional list of extra strings.
 * The nested Builder fills a single instance step by step, and build hands back that same
 * instance.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * 月度统计记录(t_statistics_record)
 */
public class StatisticsRecordModel extends BaseEntity {

    private int type;
    private int year;
    /**
     * month is stored as given; nothing checks its range or whether it is 0-based or 1-based.
     */
    private int month;
    private int count;
    @JSONField(name = "extra_info")
    private List<String> extraInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(List<String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public static class Builder {
        /**
         * The builder owns exactly one model. Calling build twice returns the same object, and any
         * setter called after build changes the record that was already returned.
         */
        private final StatisticsRecordModel model = new StatisticsRecordModel();

        public Builder setType(int type) {
            model.setType(type);
            return this;
        }

        public Builder setCount(int count) {
            model.setCount(count);
            return this;
        }

        /**
         * Sets year and month together, so the builder never gives a record one without the other.
         */
        public Builder setDate(int year, int month) {
            model.setYear(year);
            model.setMonth(month);
            return this;
        }

        public Builder setExtraInfo(List<String> extraInfo) {
            model.setExtraInfo(extraInfo);
            return this;
        }

        public StatisticsRecordModel build() {
            return model;
        }
    }

}
