/*
 * Reads the build and announce configuration files into a list of component entries; init must run
 * before getComponentEntries returns anything meaningful.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * 组件配置解析器：读取 build 与 announce 配置文件，得到组件信息列表
 */
public interface IComponentParser {

    void init(Context context, String buildFile, String announceFile);

    List<ComponentEntry> getComponentEntries();
}
