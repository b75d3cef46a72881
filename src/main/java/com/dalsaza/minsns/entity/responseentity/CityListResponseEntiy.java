/*
 * Response carrying a list of city entries under the name city; it stays null until set.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.CityEntiy;

import java.util.List;

public class CityListResponseEntiy extends BaseResponseEntity{
	
	private List<CityEntiy> city;//列表

	public List<CityEntiy> getCity() {
		return city;
	}

	public void setCity(List<CityEntiy> city) {
		this.city = city;
	}
	
}
