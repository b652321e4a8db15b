package com.nd.smartcan.appfactory.businessInterface;

/**
 * 读取 assets 配置文件夹的策略：返回 app_factory 下的语言文件夹名称（如 "zh-CN"、"en"）
 */
public interface IGetAsertsStrategy {
    String getLocalConfig();
}
