/*
 * Holds a contact's liked and disliked tags plus a free remark. isEmpty tests for no content, and
 * toString joins everything for text matching.
 */
package com.nd.rmpersonal.dao.model;

import android.text.TextUtils;
import java.util.List;

/**
 * 兴趣爱好(t_hobbies)
 */
public class HobbiesModel extends BaseEntity implements BaseModel {

    private List<String> hobby;
    private List<String> hate;
    private String remark;

    public List<String> getHobby() {
        return hobby;
    }

    public void setHobby(List<String> hobby) {
        this.hobby = hobby;
    }

    public List<String> getHate() {
        return hate;
    }

    public void setHate(List<String> hate) {
        this.hate = hate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 爱好、厌恶和备注都为空时为true
     */
    public boolean isEmpty() {
        // A null list and an empty list are treated alike, as are a null remark and a zero-length
        // remark.
        return (hobby == null || hobby.isEmpty()) && (hate == null || hate.isEmpty()) && TextUtils.isEmpty(remark);
    }

    /**
     * 爱好、厌恶标签和备注直接拼接
     */
    public String toString() {
        // Hobbies come first, then dislikes, then the remark, with no separators: hobby ["X","Y"],
        // hate ["Z"] and a null remark give "XYZ".
        StringBuilder sb = new StringBuilder();
        if (hobby != null) {
            for (String tag : hobby) {
                sb.append(tag);
            }
        }
        if (hate != null) {
            for (String tag : hate) {
                sb.append(tag);
            }
        }
        if (remark != null) {
            sb.append(remark);
        }
        return sb.toString();
    }

}
