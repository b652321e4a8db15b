/*
 * One statistics increment to record: a type, a count that defaults to 1, and optional extra text
 * that StatisticsRecorder appends to the stored record's extra info. Builder collects items into a
 * ResultItems list. Every build call returns that same list object.
 */
package com.nd.rmpersonal.statistics;

import com.nd.rmpersonal.sync.model.ResultItems;

public class StatisticsItem {
    public int type;
    public int count;
    public String extraData;

    public StatisticsItem(int type) {
        this.type = type;
        this.count = 1;
    }

    public StatisticsItem(int type, int count) {
        this.type = type;
        this.count = count;
    }

    public StatisticsItem(int type, String extraData) {
        this.type = type;
        this.count = 1;
        this.extraData = extraData;
    }

    public static class Builder{
        private ResultItems<StatisticsItem> items = new ResultItems<>();
        public Builder() {
        }
        public Builder add(StatisticsItem item){
            items.add(item);
            return this;
        }

        public ResultItems<StatisticsItem> build(){
            return items;
        }
    }
}
