/*
 * Supplies the consecutive integers from minValue to maxValue to a wheel, each prefixed with the
 * label, with index 0 being minValue. getItem returns null outside that range, which the wheel
 * uses to skip rows past either end.
 */
package com.zenrolix.ui.activity.usercenter.gjview;

/**
 * 数字滚轮的数据：min到max，label加在数字前（如"."）
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String label;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, "");
	}

	public NumericWheelAdapter(int minValue, int maxValue, String label) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.label = label == null ? "" : label;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return label + (minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Widest item in characters, e.g. label "." with range -5 to 12 gives 1 + 2 = 3.
		return label.length() + Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length());
	}

}
