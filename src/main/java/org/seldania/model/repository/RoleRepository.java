/*
 * Spring Data storage of roles, keyed by the RoleImpl entity class.
 */
package org.seldania.model.repository;

import org.seldania.model.entity.RoleImpl;
import org.springframework.data.jpa.repository.JpaRepository;

public interface RoleRepository extends JpaRepository<RoleImpl, Long> {
}
