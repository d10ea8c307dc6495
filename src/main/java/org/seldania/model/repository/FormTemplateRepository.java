/*
 * Stores templates; findByName returns null when no template has the name.
 */
package org.seldania.model.repository;

import org.seldania.model.entity.FormTemplate;
import org.springframework.data.jpa.repository.JpaRepository;

public interface FormTemplateRepository extends JpaRepository<FormTemplate, Long> {

	FormTemplate findByName(String name);
}
