/*
 * A language a user may pick; the name is set only through the constructor.
 */
package org.seldania.model.entity;

import javax.persistence.Entity;

@Entity
public class Language extends BaseEntity {

	private String name;

	public Language() {
	}

	public Language(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
