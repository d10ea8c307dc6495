/*
 * The stored role behind the Role interface, the class users' roles are loaded as; the Roles list
 * shows its rolename and description.
 */
package org.seldania.model.entity;

import javax.persistence.Entity;

@Entity
public class RoleImpl extends BaseEntity implements Role {

	/**
	 * Also the role's caption, through toString.
	 */
	private String rolename;

	private String description;

	@Override
	public String getRolename() {
		return this.rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The roles check box group captions each role with this text.
	 */
	@Override
	public String toString() {
		return this.rolename;
	}
}
