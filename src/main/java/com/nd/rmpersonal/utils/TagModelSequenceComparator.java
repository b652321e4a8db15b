/*
 * Orders TagModel objects by their sequence number, ascending or descending, by swapping which
 * operand is subtracted.
 */
package com.nd.rmpersonal.utils;

import com.nd.rmpersonal.dao.model.TagModel;

import java.util.Comparator;

final class TagModelSequenceComparator implements Comparator<TagModel> {
	final boolean descending;

	TagModelSequenceComparator(boolean descending) {
		this.descending = descending;
	}

	@Override
	public int compare(TagModel o1, TagModel o2) {
		// For example, with sequences 3 and 7 the ascending result is -4 and the descending result
		// is 4.
		return descending ? o2.getSequence() - o1.getSequence() : o1.getSequence() - o2.getSequence();
	}
}
