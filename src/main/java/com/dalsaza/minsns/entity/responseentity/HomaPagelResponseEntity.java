/*
 * Response for the home page: a list of content blocks plus an AccountModel summary of the
 * account, a type resolved from this same package.
 */
package com.dalsaza.minsns.entity.responseentity;

import com.dalsaza.minsns.entity.HomeContent;

import java.util.ArrayList;

/**
 * 首页显示内容Response
 * 
 */
public class HomaPagelResponseEntity extends BaseResponseEntity {

	/**
	 * 首页各大模块内容List
	 */
	private ArrayList<HomeContent> homeContentList;

	/**
	 * Account简要表示类
	 */
	private AccountModel accountModel;

	/**
	 * Typed as ArrayList rather than List, so the setter accepts only an ArrayList instance.
	 */
	public ArrayList<HomeContent> getHomeContentList() {
		return homeContentList;
	}

	public void setHomeContentList(ArrayList<HomeContent> homeContentList) {
		this.homeContentList = homeContentList;
	}

	public AccountModel getAccountModel() {
		return accountModel;
	}

	public void setAccountModel(AccountModel accountModel) {
		this.accountModel = accountModel;
	}

}
