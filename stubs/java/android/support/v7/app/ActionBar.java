/*
 * Stand-in for appcompat-v7's ActionBar, which no registry serves: the tab calls the app makes,
 * passed on to the framework action bar, with support-v4 fragment transactions for the listener.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ActionBar {

	public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

	private final android.app.ActionBar mBar;
	private final FragmentManager mFragmentManager;

	ActionBar(android.app.ActionBar bar, FragmentManager fm) {
		mBar = bar;
		mFragmentManager = fm;
	}

	public void setNavigationMode(int mode) {
		mBar.setNavigationMode(mode);
	}

	public void setDisplayShowHomeEnabled(boolean show) {
		mBar.setDisplayShowHomeEnabled(show);
	}

	public void setDisplayShowTitleEnabled(boolean show) {
		mBar.setDisplayShowTitleEnabled(show);
	}

	public void setSelectedNavigationItem(int position) {
		mBar.setSelectedNavigationItem(position);
	}

	public Tab newTab() {
		return new Tab(mBar.newTab());
	}

	public void addTab(Tab tab) {
		mBar.addTab(tab.mTab);
	}

	public interface TabListener {
		void onTabSelected(Tab tab, FragmentTransaction ft);

		void onTabUnselected(Tab tab, FragmentTransaction ft);

		void onTabReselected(Tab tab, FragmentTransaction ft);
	}

	public class Tab {
		final android.app.ActionBar.Tab mTab;

		Tab(android.app.ActionBar.Tab tab) {
			mTab = tab;
		}

		public Tab setText(int resId) {
			mTab.setText(resId);
			return this;
		}

		public int getPosition() {
			return mTab.getPosition();
		}

		public Tab setTabListener(final TabListener listener) {
			mTab.setTabListener(new android.app.ActionBar.TabListener() {
				@Override
				public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
					// This stub ignores the framework transaction and commits a fresh support one
					// every time, even when empty, without forbidding the back stack; appcompat
					// begins it with disallowAddToBackStack and commits only a non-empty one.
					FragmentTransaction ft = mFragmentManager.beginTransaction();
					listener.onTabSelected(Tab.this, ft);
					ft.commit();
				}

				@Override
				public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
					FragmentTransaction ft = mFragmentManager.beginTransaction();
					listener.onTabUnselected(Tab.this, ft);
					ft.commit();
				}

				@Override
				public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction unused) {
					FragmentTransaction ft = mFragmentManager.beginTransaction();
					listener.onTabReselected(Tab.this, ft);
					ft.commit();
				}
			});
			return this;
		}
	}
}
