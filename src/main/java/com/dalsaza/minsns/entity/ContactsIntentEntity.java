/*
 * Wraps a single list of ContactPersonEntity items. The getter returns the stored reference, which
 * is null until set.
 */
package com.dalsaza.minsns.entity;

import java.util.List;

public class ContactsIntentEntity {
	private List<ContactPersonEntity> person;

	public List<ContactPersonEntity> getPerson() {
		return person;
	}

	public void setPerson(List<ContactPersonEntity> person) {
		this.person = person;
	}
}
