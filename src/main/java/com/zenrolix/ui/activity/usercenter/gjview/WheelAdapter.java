package com.zenrolix.ui.activity.usercenter.gjview;

//Wheel adapter interface.
public interface WheelAdapter {
	/** Gets items count */
	int getItemsCount();

	/** Gets a wheel item by index. */
	String getItem(int index);

	/** Gets maximum item length. */
	int getMaximumLength();
}
