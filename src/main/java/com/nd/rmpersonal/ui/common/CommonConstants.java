/*
 * Holds one shared ChartQuery per statistics chart, each typed by the model it counts, with String
 * as the second type argument for all six, and numbered 1 to 6. Callers must pass these same
 * objects, not new queries with the same number.
 */
package com.nd.rmpersonal.ui.common;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.UiMedalModel;
import com.nd.rmpersonal.statistics.chart.ChartQuery;
import com.nd.rmpersonal.statistics.server.StatisticsRankModel;

/**
 * Chart queries of the statistics screens. ChartQuery has no equals, so these single instances
 * are the keys under which StatisticsManagerImpl finds each chart provider.
 */
public final class CommonConstants {

    /**
     * Each of the six constants gets its own number, from 1 to 6.
     */
    public static final ChartQuery<EventModel, String> COMPUTER_TYPE_EVENT_THEME = new ChartQuery<EventModel, String>(1);
    public static final ChartQuery<BasicInfoModel, String> COMPUTER_TYPE_CONTACT_INDUSTRY = new ChartQuery<BasicInfoModel, String>(2);
    public static final ChartQuery<BasicInfoModel, String> COMPUTER_TYPE_CONTACT_IMPORTANCE = new ChartQuery<BasicInfoModel, String>(3);
    public static final ChartQuery<BasicInfoModel, String> COMPUTER_TYPE_CONTACT_LIFE_ADDRESS = new ChartQuery<BasicInfoModel, String>(4);
    public static final ChartQuery<UiMedalModel, String> COMPUTER_TYPE_OBTAIN_MEDAL = new ChartQuery<UiMedalModel, String>(5);
    public static final ChartQuery<StatisticsRankModel, String> COMPUTER_TYPE_FIVE_DIMENSION = new ChartQuery<StatisticsRankModel, String>(6);

    /**
     * The class holds only constants, so the private constructor keeps it from being instantiated.
     */
    private CommonConstants() {
    }
}
