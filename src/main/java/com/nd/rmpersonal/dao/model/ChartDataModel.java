package com.nd.rmpersonal.dao.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a count per key in dataMap. sort() derives orderedDataList from that map.
 */
public class ChartDataModel<T> {
	private String extraInfo;
    private String unit;
    
	private HashMap<T, Integer> dataMap;

    private List<Map.Entry<T, Integer>> orderedDataList;

    /**
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * @param unit the unit to set
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }


	/**
	 * @return the orderedDataList
	 */
	public List<Map.Entry<T, Integer>> getOrderedDataList() {
		return orderedDataList;
	}

	/**
	 * @param orderedDataList the orderedDataList to set
	 */
	public void setOrderedDataList(List<Map.Entry<T, Integer>> orderedDataList) {
		this.orderedDataList = orderedDataList;
	}
    
	
    /**
	 * @return the extraInfo
	 */
	public String getExtraInfo() {
		return extraInfo;
	}


	/**
	 * @param extraInfo the extraInfo to set
	 */
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
    /**
     * @return the dataMap
     */
    public HashMap<T, Integer> getDataMap() {
        return dataMap;
    }

    /**
     * @param dataMap the dataMap to set
     */
    public void setDataMap(HashMap<T, Integer> dataMap) {
        this.dataMap = dataMap;
    }

    /**
     * Fills orderedDataList with the map entries, sorted by value in descending order.
     */
    public void sort() {
		// A null or empty map leaves orderedDataList untouched, so any earlier contents stay.
		if (dataMap != null && !dataMap.isEmpty()) {
			// An existing list is refilled in place, so anyone holding that list sees the new
			// order.
			if (orderedDataList != null) {
				orderedDataList.clear();
				orderedDataList.addAll(dataMap.entrySet());
			} else {
				orderedDataList = new ArrayList<Map.Entry<T, Integer>>(
						dataMap.entrySet());
			}
			Collections.sort(orderedDataList,
					new Comparator<Map.Entry<T, Integer>>() {
						@Override
						public int compare(Map.Entry<T, Integer> lhs,
								Map.Entry<T, Integer> rhs) {
							// Comparing rhs to lhs gives descending order: counts 3, 7, 5 become
							// 7, 5, 3. Values must be non-null. Collections.sort is stable, so
							// ties keep the map's iteration order.
							return rhs.getValue().compareTo(lhs.getValue());
						}

					});
		}
	}
}
