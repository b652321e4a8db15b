/*
 * Sorts a collection ascending by a long key and records its minimum, maximum and span. Each item
 * is turned into a long by a LongParser. When the parser or collection is null, or the collection
 * has fewer than three items, nothing is computed: isValidate returns false, getTimes returns null
 * and min, max and range stay 0. dumpData builds a range of random non-negative values through the
 * identity parser.
 */
package com.nd.rmpersonal.ui.common.widget;

import com.nd.rmpersonal.utils.Logger;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NumberRange<T> {

    private long min;
    private long max;
    private long range;

    private Long[] times;

    private boolean validate ;

    public static NumberRange<Long> dumpData(int count){
        Logger.i("count:" + count);
        List<Long> timeList=new ArrayList<>();
        for(int index=0; index<count; index++) {
          // The int is widened to long before Math.abs, so Integer.MIN_VALUE yields 2147483648
          // instead of staying negative.
          timeList.add(Math.abs((long) new SecureRandom().nextInt()));
        }
        return new NumberRange<Long>(timeList,new IdentityLongParser());
    }

    public NumberRange(Collection<T> collection, LongParser<T> parser){
       // A two-item collection is rejected here; a usable range needs at least three values.
       if(parser==null||collection==null||collection.size()<=2){
           validate=false;
           return;
       }
       List<Long> timeList=new ArrayList<Long>();
       for(T item:collection){
           timeList.add(parser.parseLongValue(item));
       }
        Collections.sort(timeList, new ValueComparator());
        times=new Long[timeList.size()];
        timeList.toArray(times);
        // After the ascending sort, the first and last elements are the extremes; for 5, 12 and 9
        // this gives min 5, max 12 and range 7.
        min=times[0];
        max=times[times.length-1];
        range=max-min;
        // avoid a zero range for callers that divide by it
        if(range==0){
          range=1;
        }
        Logger.i("min:" + min + ",max:" + max + ",range:" + range);

        validate=true;
    }

    public Long[] getTimes() {
        // Returns a copy so callers cannot reorder the sorted array that min and max were taken
        // from.
        return times==null?null:times.clone();
    }

    public long getRange() {
        return range;
    }
    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public boolean isValidate() {
        return validate;
    }


     private class ValueComparator implements Comparator<Long> {
         @Override
         public int compare(Long left, Long right) {
             // Orders ascending: equal values give 0, otherwise the larger value sorts after the
             // smaller.
             return left.equals(right)?0:(left>right?1:-1);
         }
     }

public static interface LongParser<T>{
    long parseLongValue(T value);
}
}
