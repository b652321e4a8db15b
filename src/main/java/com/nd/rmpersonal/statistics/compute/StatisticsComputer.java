package com.nd.rmpersonal.statistics.compute;

import com.nd.rmpersonal.dao.model.StatisticsRecordModel;

/**
 * 这是一个抽象组件接口，用以统一计算某个月份的统计数据
 */
public interface StatisticsComputer {

    /**
     * 计算统计数据
     * @param statType 统计数据类型
     * @param year 统计年
     * @param month 统计月
     * @return 包含统计结果的model
     */
    StatisticsRecordModel computeData(int statType, int year, int month);

}
