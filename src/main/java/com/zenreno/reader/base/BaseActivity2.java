package com.zenreno.reader.base;

import android.view.Menu;
import android.view.MenuItem;

import com.zenreno.reader.R;

/**
 * A screen with a forward entry on the right of its action bar; a tap on it calls onForwardClick().
 */
public class BaseActivity2 extends BaseActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.action_forward, Menu.NONE, R.string.action_forward)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_forward) {
			onForwardClick();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onForwardClick() {
	}
}
