/*
 * Sorts a list of OrgNode in place, ascending or descending, by a node field or by a keyed value
 * in one of two per-node maps. Each sort method passes Collections.sort an anonymous comparator
 * that gets an ascending result from longCompare or stringCompare and negates it when asc is
 * false. Collections.sort is stable, so nodes with equal keys keep their relative order in both
 * directions.
 */
package com.nd.smartcan.accountclient.utils;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrgNodeUtil
{

    /**
     * Uses comparisons rather than returning x - y, so x = Long.MIN_VALUE, y = 1 gives -1 where
     * the subtraction would wrap to a positive value.
     */
    public static int longCompare(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    // null values sort before any non-null value
    public static int stringCompare(String x, String y) {
        if (x == null) {
            return (y == null) ? 0 : -1;
        }
        if (y == null) {
            return 1;
        }
        // String.compareTo orders by UTF-16 code unit and is case-sensitive, so "B" sorts before
        // "a".
        return x.compareTo(y);
    }

    /**
     * The list is reordered in place, so it must support modification; the caller's reference sees
     * the new order.
     */
    public static void sortByNodeId(List<OrgNode> list, final boolean asc)
    {
        Collections.sort(list, new Comparator<OrgNode>()
        {
            @Override
            public int compare(OrgNode left, OrgNode right)
            {
                int ret = longCompare(left.getNodeId(), right.getNodeId());
                // Negating is enough to reverse the order because longCompare only ever returns
                // -1, 0 or 1.
                return asc ? ret : -ret;
            }
        });
    }

    public static void sortByOrgId(List<OrgNode> list, final boolean asc)
    {
        Collections.sort(list, new Comparator<OrgNode>()
        {
            @Override
            public int compare(OrgNode left, OrgNode right)
            {
                int ret = longCompare(left.getOrgId(), right.getOrgId());
                return asc ? ret : -ret;
            }
        });
    }

    public static void sortByParentId(List<OrgNode> list, final boolean asc)
    {
        Collections.sort(list, new Comparator<OrgNode>()
        {
            @Override
            public int compare(OrgNode left, OrgNode right)
            {
                int ret = longCompare(left.getParentId(), right.getParentId());
                return asc ? ret : -ret;
            }
        });
    }

    public static void sortByNodeName(List<OrgNode> list, final boolean asc)
    {
        Collections.sort(list, new Comparator<OrgNode>()
        {
            @Override
            public int compare(OrgNode left, OrgNode right)
            {
                // Because stringCompare puts null first, nodes with a null name lead in ascending
                // order and trail in descending order.
                int ret = stringCompare(left.getNodeName(), right.getNodeName());
                return asc ? ret : -ret;
            }
        });
    }

    public static void sortByOrgExInfoWithString(List<OrgNode> list, final String key, final boolean asc)
    {
        Collections.sort(list, new Comparator<OrgNode>()
        {
            @Override
            public int compare(OrgNode left, OrgNode right)
            {
                // Both sides read the same key from each node's own org map, with "" passed as the
                // default value.
                int ret = stringCompare(MapHelper.getStringValueByKey(left.getOrgExinfo(), key, ""), MapHelper.getStringValueByKey(right.getOrgExinfo(), key, ""));
                return asc ? ret : -ret;
            }
        });
    }

    public static void sortByOrgExInfoWithLong(List<OrgNode> list, final String key, final boolean asc)
    {
        Collections.sort(list, new Comparator<OrgNode>()
        {
            @Override
            public int compare(OrgNode left, OrgNode right)
            {
                // With 0L passed as the default, a node whose value resolves to that default sorts
                // as 0, for example between -5 and 3.
                int ret = longCompare(MapHelper.getLongValueByKey(left.getOrgExinfo(), key, 0L), MapHelper.getLongValueByKey(right.getOrgExinfo(), key, 0L));
                return asc ? ret : -ret;
            }
        });
    }

    public static void sortByAdditionalPropertiesWithString(List<OrgNode> list, final String key, final boolean asc)
    {
        Collections.sort(list, new Comparator<OrgNode>()
        {
            @Override
            public int compare(OrgNode left, OrgNode right)
            {
                // Same string comparison as the org map version, but reading from the additional
                // properties map.
                int ret = stringCompare(MapHelper.getStringValueByKey(left.getAdditionalProperties(), key, ""), MapHelper.getStringValueByKey(right.getAdditionalProperties(), key, ""));
                return asc ? ret : -ret;
            }
        });
    }

    public static void sortByAdditionalPropertiesWithLong(List<OrgNode> list, final String key, final boolean asc)
    {
        Collections.sort(list, new Comparator<OrgNode>()
        {
            @Override
            public int compare(OrgNode left, OrgNode right)
            {
                // Same long comparison as the org map version, but reading from the additional
                // properties map.
                int ret = longCompare(MapHelper.getLongValueByKey(left.getAdditionalProperties(), key, 0L), MapHelper.getLongValueByKey(right.getAdditionalProperties(), key, 0L));
                return asc ? ret : -ret;
            }
        });
    }


}
