/*
 * Fetches the Host record with a blocking GET on CsManager's upload prefix plus "hosts". Any
 * ResourceException is rethrown as a DaoException that wraps it.
 */
package com.nd.smartcan.content.dao;

import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Host;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 向内容服务查询当前网络可用的上传/下载域名（GET &lt;上传前缀&gt;hosts）。
 */
public class GetDownHostDao {

    public Host getHost() throws DaoException {
        try {
            return new ClientResource(CsManager.getCsUpPreHost() + "hosts").get(Host.class);
        } catch (ResourceException e) {
            // The original ResourceException, with its Status and any server error info, stays
            // reachable through the wrapped exception.
            throw new DaoException(e);
        }
    }
}
