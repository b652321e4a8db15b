/*
 * Fetches a user's ranking for a statistics type from the contacts server and converts ranking
 * models to and from a compact string and a percentage. getRankModel builds the request path from
 * type, position and total. It parses the JSON response into a StatisticsRankModel and reports
 * failures through RankErrorHandler. The static helpers write a model as
 * "RANK:TYPE=..,RANK_AT=..,TOTAL=..", read that form back, compute the share of users ranked
 * below, and tell whether a type is stored without year and month.
 */
package com.nd.rmpersonal.statistics;

import android.text.TextUtils;

import com.nd.rmpersonal.constant.Server;
import com.nd.rmpersonal.statistics.server.StatisticsRankModel;
import com.nd.rmpersonal.ui.common.StatisticsConstants;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.RestHelper;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.core.restful.IJsonConverter;

public class StatisticsDataHelper {

    public static final String RANK = "RANK:";

    private static final RankModelJsonConverter jsonConverter = new RankModelJsonConverter();
    private static final String rankUrl = Server.CURRENT_CONTACTS_SERVER_HOST + "/v0.1/stats/ranking";

    public StatisticsDataHelper() {
    }

    public StatisticsRankModel getRankModel(int type, int rankAt, int total) {
        // Example: type 3, rankAt 5, total 100 gives rankUrl + "/3/5/100".
        String url = rankUrl + "/" + String.valueOf(type) + "/" + String.valueOf(rankAt) + "/" + String.valueOf(total);
        StatisticsRankModel model = (StatisticsRankModel) RestHelper.get(url, jsonConverter, new RankErrorHandler(this));
        return model == null ? null : model;
    }
    public static boolean isTypeIgnoreTime(int type) {
        boolean isTypeIgnoreTime = false;
        // Scans the whole STATISTICS_TYPE_IGNORE_TIME array without stopping early; the result is
        // true if the type appears anywhere in it.
        for (int i = 0; i < StatisticsConstants.STATISTICS_TYPE_IGNORE_TIME.length; i++) {
            if (type == StatisticsConstants.STATISTICS_TYPE_IGNORE_TIME[i])
                isTypeIgnoreTime = true;
        }
        return isTypeIgnoreTime;
    }

    public static StatisticsRankModel parseRankModelFromString(String dataString) {
        StatisticsRankModel model = null;
        // A null or empty string, or one without exactly three comma-separated segments, yields
        // null.
        if (!TextUtils.isEmpty(dataString)) {
            String[] segments = dataString.split(",");
            if (segments.length == 3) {
                // Each segment is read only after its first "=", and the keys are not checked. For
                // example, "RANK:TYPE=3,RANK_AT=5,TOTAL=100" gives 3, 5 and 100. A segment without
                // "=" throws ArrayIndexOutOfBoundsException, and a non-numeric value throws
                // NumberFormatException.
                int type = Integer.parseInt(segments[0].split("=")[1]);
                int rankAt = Integer.parseInt(segments[1].split("=")[1]);
                int total = Integer.parseInt(segments[2].split("=")[1]);
                model = new StatisticsRankModel();
                model.setType(type);
                model.setRankAt(rankAt);
                model.setTotal(total);
            }
        }
        return model;
    }

    public static String buildRankString(StatisticsRankModel model) {
        String dataString = "";
        // A null model becomes the empty string, which parseRankModelFromString maps back to null.
        if (model == null) {
            dataString = "";
        } else {
            String typeStr = "TYPE=" + model.getType();
            String rank_at = ",RANK_AT=" + model.getRankAt();
            String total = ",TOTAL=" + model.getTotal();
            dataString = RANK + typeStr + rank_at + total;
        }
        return dataString;
    }

    public static int calcRank(StatisticsRankModel model) {
        int rank = 0;
        if (model != null) {
            int rankAt = model.getRankAt();
            int total = model.getTotal();
            // Percentage of users ranked below: total 200 with rankAt 50 gives (150 * 100.0 / 200)
            // = 75. Rank 1 of 1 gives 0. A zero value, or a rankAt above total, also leaves 0,
            // which avoids division by zero.
            if (total != 0 && rankAt != 0 && total >= rankAt) {
                rank = (int) ((total - rankAt) * 100.0f / total);
            }
            Logger.d("StatisticsDataHelper", "type = " + model.getType() + "   total = " + total + "  rankAt = " + rankAt + "  percent = " + rank);
        }
        return rank;
    }

    /**
     * Converts the ranking response body; an empty body yields null, and any other body is parsed
     * by FastJson into a StatisticsRankModel.
     */
    private static class RankModelJsonConverter implements IJsonConverter {

        @Override
        public String toJson(Object object) {
            return FastJsonUtils.toJson(object);
        }

        @Override
        public Object toObject(String content) {
            Object jsonBean = null;
            if (!TextUtils.isEmpty(content)) {
                jsonBean = FastJsonUtils.parseObj(content, StatisticsRankModel.class);
            }
            return jsonBean;
        }
    }
}
