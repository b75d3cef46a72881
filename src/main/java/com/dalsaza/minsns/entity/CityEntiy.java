/*
 * A city, holding only its name.
 */
package com.dalsaza.minsns.entity;

/**
 * 城市
 *
 */
public class CityEntiy {

	/**
	 * 城市名称
	 */
	private String name;

	public String getName() {
		return name;
	}
}
