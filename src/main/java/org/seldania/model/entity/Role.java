package org.seldania.model.entity;

/**
 * A role a user may hold.
 */
public interface Role {

	/**
	 * For RoleImpl, the rolename column, which is also its display text.
	 */
	String getRolename();
}
