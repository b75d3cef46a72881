/*
 * Request that changes system message alert settings through a single operation type string.
 */
package com.dalsaza.minsns.entity.requestentity;

/**
 * 系统消息提醒设置Request
 *
 */
public class SystemMessageNotifactionRequestEntity extends BaseRequestEntity {

	/**
	 * 操作类型
	 */
	private String operationType;

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
}
