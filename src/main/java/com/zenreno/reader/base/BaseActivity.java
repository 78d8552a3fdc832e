package com.zenreno.reader.base;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Base of the app's screens that have an action bar. The title and custom views go through the framework's
 * action bar, reached by getTitleBar().
 */
public class BaseActivity extends Activity {

	public ActionBar getTitleBar() {
		return getActionBar();
	}
}
