/*
 * Keeps the day wheel's selection in the picker's dayText and prevents a day after today from
 * being chosen. When the year and month wheels both show the current year and month, a later day
 * makes the day wheel jump back to today.
 */
package datepicker;

import com.dalsaza.minsns.view.loopview.LoopListener;

import java.util.ArrayList;

class DayWheelListener implements LoopListener {

	final DatePickerView picker;
	final ArrayList days;
	final ArrayList years;
	final ArrayList months;

	DayWheelListener(DatePickerView picker, ArrayList days,
			ArrayList years, ArrayList months) {
		this.picker = picker;
		this.days = days;
		this.years = years;
		this.months = months;
	}

	/**
	 * Strips the "日" suffix from the chosen label. Example: today is the 10th and "15日" is picked
	 * in the current month, so the wheel moves to index 9, which is "10日".
	 */
	@Override
	public void onItemSelected(int i) {
		picker.dayText = (String) days.get(i);
		picker.dayText = picker.dayText.substring(0, picker.dayText.length() - 1);
		if (picker.wheels[0].getSelectedItem() == years.indexOf(picker.currentYear + "年") && picker.wheels[1].getSelectedItem() == months.indexOf(picker.currentMonth + "月")) {
			if (Integer.parseInt(picker.dayText) > picker.currentDay) {
				picker.wheels[2].setCurrentPosition(days.indexOf(picker.currentDay + "日"));
			}
		}
	}
}
