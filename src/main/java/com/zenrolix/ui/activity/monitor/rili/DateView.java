/*
 * A month calendar built entirely in code. It has a title row with previous and next arrows, a
 * weekday header and a grid of six rows of seven day cells. calShow holds the 1st of the shown
 * month, calSelected the chosen day and calToday the current day. showMonth refills the grid from
 * calShow after every month change or tap, and a tap on a cell holding a day updates the selection
 * and then calls the listener.
 */
package com.zenrolix.ui.activity.monitor.rili;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 月历：标题行可翻到上月、下月，点击某天通知监听（年、从1起的月、日）；今天绿字，选中的一天绿底
 */
public class DateView extends LinearLayout {

	/**
	 * The week starts on Sunday, matching DAY_OF_WEEK minus one in showMonth.
	 */
	private static final String[] WEEK = new String[] { "日", "一", "二", "三", "四", "五", "六" };

	private OnDateClickListener mListener;
	private Calendar calToday = Calendar.getInstance();
	/** 显示中的月份（当月1日） */
	private Calendar calShow = Calendar.getInstance();
	/**
	 * Starts as the current day, so today shows as selected until another day is tapped.
	 */
	private Calendar calSelected = Calendar.getInstance();
	private TextView titleText;
	/**
	 * Forty-two cells cover any month, since at most 6 leading blanks plus 31 days is 37.
	 */
	private TextView[] dayTexts = new TextView[42];

	public interface OnDateClickListener {
		public void onClick(int year, int month, int date);
	}

	public DateView(Context context) {
		super(context);
		init();
	}

	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setmListener(OnDateClickListener mListener) {
		this.mListener = mListener;
	}

	public Calendar getCalToday() {
		return calToday;
	}

	private void init() {
		setOrientation(VERTICAL);
		// Pinned to the 1st, so adding months never rolls past a shorter month's end and
		// DAY_OF_WEEK gives the month's first weekday.
		calShow.set(Calendar.DATE, 1);

		LinearLayout titleRow = new LinearLayout(getContext());
		TextView prev = cell("<");
		titleText = cell("");
		TextView next = cell(">");
		titleRow.addView(prev);
		titleRow.addView(titleText);
		titleRow.addView(next);
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calShow.add(Calendar.MONTH, -1);
				showMonth();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calShow.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		((LinearLayout.LayoutParams) titleText.getLayoutParams()).weight = 5;
		addView(titleRow);

		LinearLayout weekRow = new LinearLayout(getContext());
		for (int i = 0; i < 7; i++) {
			TextView t = cell(WEEK[i]);
			t.setTextColor(Color.parseColor("#888888"));
			weekRow.addView(t);
		}
		addView(weekRow);

		for (int row = 0; row < 6; row++) {
			LinearLayout dayRow = new LinearLayout(getContext());
			for (int i = 0; i < 7; i++) {
				final TextView t = cell("");
				t.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Object date = v.getTag();
						// Blank padding cells carry a null tag and ignore taps.
						if (date == null) {
							return;
						}
						// Copies the shown month, so the tapped day is always selected within the
						// visible month.
						calSelected.setTimeInMillis(calShow.getTimeInMillis());
						calSelected.set(Calendar.DATE, (Integer) date);
						showMonth();
						if (mListener != null) {
							mListener.onClick(calSelected.get(Calendar.YEAR),
									calSelected.get(Calendar.MONTH) + 1, calSelected.get(Calendar.DATE));
						}
					}
				});
				dayTexts[row * 7 + i] = t;
				dayRow.addView(t);
			}
			addView(dayRow);
		}
		showMonth();
	}

	private TextView cell(String text) {
		TextView t = new TextView(getContext());
		t.setText(text);
		t.setGravity(Gravity.CENTER);
		t.setTextSize(16);
		t.setTextColor(Color.parseColor("#333333"));
		t.setPadding(0, 12, 0, 12);
		// Zero width with weight 1 shares each row evenly among its cells.
		t.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return t;
	}

	private boolean sameDay(Calendar cal, int date) {
		return cal.get(Calendar.YEAR) == calShow.get(Calendar.YEAR)
				&& cal.get(Calendar.MONTH) == calShow.get(Calendar.MONTH) && cal.get(Calendar.DATE) == date;
	}

	private void showMonth() {
		titleText.setText(calShow.get(Calendar.YEAR) + "年" + (calShow.get(Calendar.MONTH) + 1) + "月");
		// Number of leading blanks. For a month whose 1st is a Wednesday, DAY_OF_WEEK is 4, first
		// is 3, and cell 3 shows day 1.
		int first = calShow.get(Calendar.DAY_OF_WEEK) - 1;
		int days = calShow.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < dayTexts.length; i++) {
			TextView t = dayTexts[i];
			int date = i - first + 1;
			if (date < 1 || date > days) {
				t.setText("");
				t.setTag(null);
				t.setBackgroundColor(Color.TRANSPARENT);
				continue;
			}
			t.setText(String.valueOf(date));
			t.setTag(date);
			// Set on every pass because cells are reused across months; the selected cell then
			// overrides this with white.
			t.setTextColor(sameDay(calToday, date) ? Color.parseColor("#2e9e5b") : Color.parseColor("#333333"));
			if (sameDay(calSelected, date)) {
				t.setBackgroundColor(Color.parseColor("#2e9e5b"));
				t.setTextColor(Color.WHITE);
			} else {
				t.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

}
