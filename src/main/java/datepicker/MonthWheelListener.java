/*
 * Reacts to a month change by storing monthText and swapping the day wheel between the 30-, 31-,
 * 29- and 28-day lists, based on the month and on the leap-year status of picker.year. Each swap
 * resets the day wheel to its first entry and records the new size in dayCount, which stops the
 * same list being loaded again. It also keeps the month from going past the current month in the
 * current year.
 */
package datepicker;

import com.dalsaza.minsns.view.loopview.LoopListener;

import java.util.ArrayList;

class MonthWheelListener implements LoopListener {

	final DatePickerView picker;
	final ArrayList months;
	final ArrayList days30;
	final ArrayList days31;
	final ArrayList days29;
	final ArrayList days28;
	final ArrayList years;

	MonthWheelListener(DatePickerView picker, ArrayList months,
			ArrayList days30, ArrayList days31, ArrayList days29,
			ArrayList days28, ArrayList years) {
		this.picker = picker;
		this.months = months;
		this.days30 = days30;
		this.days31 = days31;
		this.days29 = days29;
		this.days28 = days28;
		this.years = years;
	}

	/**
	 * Example: dayCount is 31 and "4月" is picked, so the 30-day list is loaded, the day wheel
	 * moves to "1日", and dayCount becomes 30.
	 */
	@Override
	public void onItemSelected(int i) {
		picker.monthText = (String) months.get(i);
		picker.monthText = picker.monthText.substring(0, picker.monthText.length() - 1);
		if (picker.dayCount != days30.size()) {
			if (picker.monthText.equals("4") || picker.monthText.equals("6")
					|| picker.monthText.equals("9") || picker.monthText.equals("11")) {
				picker.wheels[2].setItems(days30);
				picker.wheels[2].setCurrentPosition(0);
				picker.dayCount = days30.size();
			}
		}
		if (picker.dayCount != days31.size()) {
			if (picker.monthText.equals("1") || picker.monthText.equals("3") || picker.monthText.equals("5")
					|| picker.monthText.equals("7") || picker.monthText.equals("8")
					|| picker.monthText.equals("10") || picker.monthText.equals("12")) {
				picker.wheels[2].setItems(days31);
				picker.wheels[2].setCurrentPosition(0);
				picker.dayCount = days31.size();
			}
		}

		// February uses picker.year, which the year listener keeps in step with the year wheel.
		if ((picker.year % 4 == 0 && picker.year % 100 != 0) || (picker.year % 400 == 0)) {// 闰年
			if (picker.dayCount != days29.size()) {
				if (picker.monthText.equals("2")) {
					picker.wheels[2].setItems(days29);
					picker.wheels[2].setCurrentPosition(0);
					picker.dayCount = days29.size();
				}
			}
		} else {
			if (picker.monthText.equals("2")) {
				if (picker.dayCount != days28.size()) {
					picker.wheels[2].setItems(days28);
					picker.wheels[2].setCurrentPosition(0);
					picker.dayCount = days28.size();
				}
			}
		}
		// This applies only while the year wheel shows the current year; a later month snaps back
		// to the current month's index.
		if (picker.wheels[0].getSelectedItem() == years.indexOf(picker.currentYear + "年")) {
			if (Integer.parseInt(picker.monthText) > picker.currentMonth) {
				picker.wheels[1].setCurrentPosition(months.indexOf(picker.currentMonth + "月"));
			}
		}
	}

}
