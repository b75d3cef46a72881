/*
 * Serializable device and client report with setters only. ScreenUtils has helpers whose results
 * match most fields, such as getOsInfo for os_info and getNetType for net_type. Every field is a
 * string, and unset fields stay null.
 */
package com.dalsaza.minsns.entity;

import java.io.Serializable;

/**
 * 客户端信息
 *
 */
public class ClientInfoEntity implements Serializable {

	/**
	 * Fixed version id keeps serialized forms readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 机型
	 */
	private String model;

	/**
	 * 设备唯一编号
	 */
	private String uniqid;

	/**
	 * MAC 地址
	 */
	private String mac;

	/**
	 * 系统
	 */
	private String os;

	/**
	 * 系统版本
	 */
	private String os_info;

	/**
	 * 渠道
	 */
	private String from;

	/**
	 * 屏幕尺寸
	 */
	private String screen;

	/**
	 * 运营商
	 */
	private String op;

	/**
	 * 产品型号
	 */
	private String product;

	/**
	 * 网络类型
	 */
	private String net_type;

	/**
	 * 应用版本
	 */
	private String app_vision;

	public void setModel(String model) {
		this.model = model;
	}

	public void setUniqid(String uniqid) {
		this.uniqid = uniqid;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOs_info(String os_info) {
		this.os_info = os_info;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setNet_type(String net_type) {
		this.net_type = net_type;
	}

	public void setApp_vision(String app_vision) {
		this.app_vision = app_vision;
	}
}
