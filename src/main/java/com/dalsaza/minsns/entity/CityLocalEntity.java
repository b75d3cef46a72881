package com.dalsaza.minsns.entity;

/**
 * 本地城市
 *
 */
public class CityLocalEntity {
}
