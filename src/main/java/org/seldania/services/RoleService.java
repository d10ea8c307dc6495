/*
 * The roles users can be given, listed through the Role interface.
 */
package org.seldania.services;

import java.util.List;

import org.seldania.model.entity.Role;

public interface RoleService {

	List<? extends Role> findAll();
}
