package com.zenreno.reader.biz.course;

import com.zenreno.reader.model.pojo.AreaInfo;

import java.util.Comparator;

/**
 * Comparator for AreaInfo list.
 * 
 */
class AreaComparator implements Comparator {
	final ChooseAreaActivity activity;

	/**
	 * Constructs a new instance.
	 * 
	 * @param activity
	 */
	AreaComparator(ChooseAreaActivity activity) {
		this.activity = activity;
	}

	/**
	 * Compare two AreaInfo object.
	 * 
	 * @param lh
	 * @param rh
	 * @return the comparison result.
	 */
	public int compareAreas(AreaInfo lh, AreaInfo rh) {
		// "#" entries sort before all others. The rest use case-sensitive String.compareTo, so "Z"
		// precedes "a".
		if (rh.areaPinyin.equals("#")) {
			return 1;
		} else if (lh.areaPinyin.equals("#")) {
			return -1;
		}

		return lh.areaPinyin.compareTo(rh.areaPinyin);
	}

	@Override
	public int compare(Object lh, Object rh) {
		return compareAreas((AreaInfo) lh, (AreaInfo) rh);
	}
}
