/*
 * Wraps a single list of CityLocalEntity items. The getter returns the stored list itself, which
 * is null until set.
 */
package com.dalsaza.minsns.entity;

import java.util.List;

/**
 * 地址实体
 */
public class CityModel {
	
	private List<CityLocalEntity> list;

	public List<CityLocalEntity> getList() {
		return list;
	}

	public void setList(List<CityLocalEntity> list) {
		this.list = list;
	}

}
