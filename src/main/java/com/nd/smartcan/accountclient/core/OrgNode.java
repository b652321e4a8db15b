package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * 组织树的节点
 */
public class OrgNode {

    @JsonProperty("node_id")
    private long nodeId;
    @JsonProperty("org_id")
    private long orgId;
    @JsonProperty("parent_id")
    private long parentId;
    @JsonProperty("node_name")
    private String nodeName;
    @JsonProperty("org_exinfo")
    private Map<String, Object> orgExinfo;

    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public long getNodeId() {
        return nodeId;
    }

    public long getOrgId() {
        return orgId;
    }

    public long getParentId() {
        return parentId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public Map<String, Object> getOrgExinfo() {
        return orgExinfo;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }
}
