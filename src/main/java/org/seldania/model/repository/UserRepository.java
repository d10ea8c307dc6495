/*
 * Spring Data storage of back-office users as UserImpl entities.
 */
package org.seldania.model.repository;

import org.seldania.model.entity.UserImpl;
import org.springframework.data.jpa.repository.JpaRepository;

public interface UserRepository extends JpaRepository<UserImpl, Long> {
}
