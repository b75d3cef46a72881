package com.dalsaza.minsns.entity;

/**
 * H5 页面传给 App 的数据
 *
 */
public class Entity {

	/**
	 * 操作类型
	 */
	private String type;

	/**
	 * 操作参数
	 */
	private Obj obj;

	public String getType() {
		return type;
	}

	/**
	 * This returns the nested object directly, which is null if it was never set.
	 */
	public Obj getObj() {
		return obj;
	}

	/**
	 * 操作参数
	 */
	public static class Obj {

		/**
		 * 商品编号
		 */
		private String pid;

		public String getPid() {
			return pid;
		}
	}
}
