package com.zenreno.reader.biz.course;

import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.db.DaoManager;
import com.zenreno.reader.model.dao.CourseAreaDao;
import com.zenreno.reader.model.pojo.AreaInfo;

import java.util.Collections;
import java.util.List;

/**
 * Background task to load area lists.
 * 
 */
class AreaLoadTask implements Runnable {
	final ChooseAreaActivity activity;

	AreaLoadTask(ChooseAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CourseAreaDao areaDao = (CourseAreaDao) DaoManager.getDao(CourseAreaDao.class);
		List list = areaDao.getAll();
		// Sorting happens before the extra entry is inserted, so that entry always stays at index
		// 0. getAll() must return a modifiable list, or sort/add throw.
		Collections.sort(list, new AreaComparator(activity));

		// Add a "all" area info as the first element.
		AreaInfo allArea = new AreaInfo();
		allArea.area = "全国";
		allArea.areaPinyin = "#";
		allArea.areaCode = 0;
		// The "#" pinyin at index 0 matches AreaAdapter.getPositionForSection('#'), which returns
		// 0.
		list.add(0, allArea);

		// Post update task to main thread.
		TaskRunner.runOnUiThread(new AreaListUpdateTask(this, list));
	}
}
