/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry serves: a support-v4
 * FragmentActivity whose getSupportActionBar() wraps the framework action bar of the window.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	private ActionBar mActionBar;

	public ActionBar getSupportActionBar() {
		// Gives null when the window has no framework action bar; appcompat supplies its own bar
		// on older platforms instead.
		if (mActionBar == null && getActionBar() != null) {
			mActionBar = new ActionBar(getActionBar(), getSupportFragmentManager());
		}
		return mActionBar;
	}
}
