/*
 * Reacts to a year change by storing yearText and year in the picker and holding the year wheel at
 * or below the current year. Choosing the current year or a later one also moves the month wheel
 * to its first entry. When February is shown, it reloads the day wheel with the 29- or 28-day list
 * to match the new year's leap status.
 */
package datepicker;

import com.dalsaza.minsns.view.loopview.LoopListener;

import java.util.ArrayList;

class YearWheelListener implements LoopListener {

	final DatePickerView picker;
	final ArrayList years;
	final ArrayList leapFebDays;
	final ArrayList febDays;

	YearWheelListener(DatePickerView picker, ArrayList years,
			ArrayList leapFebDays, ArrayList febDays) {
		this.picker = picker;
		this.years = years;
		this.leapFebDays = leapFebDays;
		this.febDays = febDays;
	}

	/**
	 * Example: the current year is 2024 and "2030年" is chosen, so the year wheel moves back to
	 * "2024年" and the month wheel moves to "1月".
	 */
	@Override
	public void onItemSelected(int i) {
		picker.yearText = (String) years.get(i);
		picker.yearText = picker.yearText.substring(0, picker.yearText.length() - 1);
		picker.year = Integer.parseInt(picker.yearText);
		if (picker.year >= picker.currentYear) {
			if (picker.year > picker.currentYear) {
				picker.wheels[0].setCurrentPosition(years.indexOf(picker.currentYear + "年"));
			}
			picker.wheels[1].setCurrentPosition(0);
		}

		// A year divisible by 4 but not by 100, or divisible by 400, is a leap year; 2000 is one
		// and 1900 is not.
		if ((picker.year % 4 == 0 && picker.year % 100 != 0) || (picker.year % 400 == 0)) {// 闰年
			if (picker.dayCount != leapFebDays.size()) {
				if (picker.monthText.equals("2")) {
					picker.wheels[2].setItems(leapFebDays);
					picker.wheels[2].setCurrentPosition(0);
					picker.dayCount = leapFebDays.size();
				}
			}
		} else {
			if (picker.monthText.equals("2")) {
				if (picker.dayCount != febDays.size()) {
					picker.wheels[2].setItems(febDays);
					picker.wheels[2].setCurrentPosition(0);
					picker.dayCount = febDays.size();
				}
			}
		}
	}

}
