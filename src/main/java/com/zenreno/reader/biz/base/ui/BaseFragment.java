package com.zenreno.reader.biz.base.ui;

import android.content.Intent;
import android.view.View;

/**
 * A page of the home screen (not an Android Fragment). BMSHomeActivity builds each page with itself, takes
 * its view from onCreateView() and calls the hooks: onShow()/onHide() as the page comes into view or leaves
 * it (also as home resumes or pauses), saveCourses() to write the shown list to the local cache when home
 * ends, onDestroy() as home is destroyed, scrollToTop() on a second tap of the page's tab, onActivityResult()
 * with home's results.
 */
public abstract class BaseFragment {

	public abstract View onCreateView();

	public void onShow() {
	}

	public void onHide() {
	}

	public void saveCourses() {
	}

	public void onDestroy() {
	}

	public void scrollToTop() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
