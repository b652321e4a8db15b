/*
 * Tracks one local file: its dir and name, a title and a file size. It also has int fields state,
 * percent, type and act and a long pos, whose values are set by callers; no method here computes
 * or checks them.
 */
package com.nd.rmpersonal.dao.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 本地文件(t_local_file)
 */
public class LocalFileModel extends BaseEntity {

    private String title;
    /**
     * dir and name are kept apart, and no full path is built here, so callers join them.
     */
    private String dir;
    private String name;
    private int state;
    private int percent;
    /**
     * fileSize and pos are longs, so files over 2 GB can be sized and positioned without int
     * overflow.
     */
    @JSONField(name = "file_size")
    private long fileSize;
    private int type;
    private int act;
    private long pos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public long getPos() {
        return pos;
    }

    public void setPos(long pos) {
        this.pos = pos;
    }

}
