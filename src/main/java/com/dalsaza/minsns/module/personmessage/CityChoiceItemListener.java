/*
 * On a city pick, puts the city name under the "city" extra with result code 2001, the code
 * PersonalInfoActivity.onActivityResult checks before showing and saving the city.
 */
package com.dalsaza.minsns.module.personmessage;

import android.content.Intent;

import com.dalsaza.minsns.entity.CityEntiy;
import com.dalsaza.minsns.view.sortlistview.SortListView;

class CityChoiceItemListener implements SortListView.SortItemListener<CityEntiy> {
	final CityChoiceActivity activity;

	CityChoiceItemListener(CityChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemSelected(int position, CityEntiy city) {
		final Intent intent = new Intent();
		intent.putExtra("city", city.getName());
		activity.setResult(2001, intent);
		activity.activity.finish();
	}
}
