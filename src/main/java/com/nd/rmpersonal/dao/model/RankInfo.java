/*
 * Pairs a rank title with the number of people in it. The count starts at the value given to the
 * constructor, then rises one at a time through addPersonNum or is replaced through setPersonNum.
 */
package com.nd.rmpersonal.dao.model;

public class RankInfo {

    private String title;
    private int personNum;

    public RankInfo(String title, int personNum) {
        this.title = title;
        this.personNum = personNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    /**
     * Plain increment with no upper bound, e.g. 4 becomes 5.
     */
    public void addPersonNum() {
        this.personNum++;
    }

    @Override
    public String toString() {
        return "RankInfo{" +
                "title='" + title + '\'' +
                ", personNum=" + personNum +
                '}';
    }
}
