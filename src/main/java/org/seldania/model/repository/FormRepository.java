/*
 * Spring Data storage of forms, with the standard JPA operations.
 */
package org.seldania.model.repository;

import org.seldania.model.entity.Form;
import org.springframework.data.jpa.repository.JpaRepository;

public interface FormRepository extends JpaRepository<Form, Long> {
}
