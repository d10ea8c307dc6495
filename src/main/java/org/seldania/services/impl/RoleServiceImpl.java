/*
 * Spring service that answers role lookups by passing the call straight through to the injected
 * RoleRepository, with no filtering or mapping of its own.
 */
package org.seldania.services.impl;

import java.util.List;

import org.seldania.model.entity.Role;
import org.seldania.model.repository.RoleRepository;
import org.seldania.services.RoleService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleServiceImpl implements RoleService {

	@Autowired
	private RoleRepository roleRepository;

	@Override
	public List<? extends Role> findAll() {
		return this.roleRepository.findAll();
	}

}
