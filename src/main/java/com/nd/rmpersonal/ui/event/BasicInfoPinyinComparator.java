/*
 * Orders contact models by the first character of their short pinyin; models whose initial cannot
 * be read (null model, null or empty value) sort first.
 */
package com.nd.rmpersonal.ui.event;

import com.nd.rmpersonal.dao.model.BasicInfoModel;

import java.util.Comparator;

final class BasicInfoPinyinComparator implements Comparator<BasicInfoModel> {

    @Override
    public int compare(BasicInfoModel lhs, BasicInfoModel rhs) {
        char sp1 = 1, sp2 = 1;
        //处理 空数据
        try {
            sp1 = lhs.getShortPy().charAt(0);
        } catch (Exception e) {
            try {
                rhs.getShortPy().charAt(0);
            } catch (Exception e2) {
                return 0;
            }
            return -1;
        }
        try {
            sp2 = rhs.getShortPy().charAt(0);
        } catch (Exception e) {
            return 1;
        }
        // Every non-letter becomes 1, below all letters, so non-letters tie with each other;
        // uppercase sorts before lowercase.
        sp1 = ContactHelper.isAbc(sp1) ? sp1 : (char)1;
        sp2 = ContactHelper.isAbc(sp2) ? sp2 : (char)1;
        return sp1 - sp2;
    }
}
