/*
 * Counts events by the tags parsed from their theme. Sub types 1 to 6 match fixed tag literals,
 * and sub type 7 matches any tag for which tagService.isExistDefault returns false. One event can
 * match several sub types, so the return ranges from 0 to 7.
 */
package com.nd.rmpersonal.medal.statistics.rule;

import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.StatisticsCountDao;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.BaseModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.StatisticsCountModel;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.List;

public class TagRule extends MultiSubTypeRule {
    /**
     * Field initializers run after the CountRule constructor, so tagService is available in
     * countData but not in initType or during loading.
     */
    private TagDao tagService = ContactServiceCache.getTagService();

    public TagRule(StatisticsCountDao statisticsDao, MedalDao medalDao, UserMedalDao dataDao) {
        super(statisticsDao, medalDao, dataDao);
    }

    @Override
    public void initType() {
        type = 9;
        // Seven sub types are loaded, matching cases 1 to 7 below.
        subTypeCount = 7;
    }

    @Override
    public int countData(BaseModel item) {
        int addCount = 0;
        if (item instanceof EventModel) {
            List<String> tagList = TagUtil.tagStrToList(((EventModel) item).getEventTheme());
            // A theme with no tags counts nothing, including for sub type 7.
            if (tagList == null || tagList.isEmpty()) {
                return 0;
            }

            boolean isOk;

            for (StatisticsCountModel model : statisticsModels) {
                isOk = false;
                switch (model.getSubType()) {
                    case 1://会议
                        // contains uses exact string equality, so a tag with extra characters
                        // around the literal does not match.
                        if (tagList.contains("会议")) {
                            isOk = true;
                        }
                        break;
                    case 2://聚餐
                        if (tagList.contains("聚餐")) {
                            isOk = true;
                        }
                        break;
                    case 3://唱歌
                        if (tagList.contains("唱歌")) {
                            isOk = true;
                        }
                        break;
                    case 4://跑步
                        if (tagList.contains("跑步")) {
                            isOk = true;
                        }
                        break;
                    case 5://高尔夫
                        if (tagList.contains("高尔夫")) {
                            isOk = true;
                        }
                        break;
                    case 6://散步
                        if (tagList.contains("散步")) {
                            isOk = true;
                        }
                        break;
                    case 7://定制
                        for (String theme : tagList) {
                            // The inner break stops at the first tag for which isExistDefault
                            // returns false; the switch's own break follows it.
                            if (!tagService.isExistDefault(theme, "主题", null)) {
                                isOk = true;
                                break;
                            }
                        }
                        break;
                }
                if (isOk) {
                    // Tags equal to the case 1 and case 4 literals raise those two counts and
                    // return 2, or 3 if one of them also fails isExistDefault.
                    addCount++;
                    model.setCount(model.getCount() + 1);
                }
            }
        }

        return addCount;
    }
}
