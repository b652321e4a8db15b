/*
 * Converts a CrmTime's amount into another CrmTimeUnit through the unit's convert, returning 0
 * when either argument or its unit is null.
 */
package com.nd.rmpersonal.alarm;

import com.nd.rmpersonal.alarm.model.CrmTime;
import com.nd.rmpersonal.dao.model.CrmTimeUnit;

public class TimeUnitConverter {

    public static long toUnitValue(CrmTimeUnit target, CrmTime crmTime) {
        if (target == null || crmTime == null || crmTime.getTimeUnit() == null) {
            return 0;
        }
        return target.convert(crmTime.getTime(), crmTime.getTimeUnit());
    }
}
