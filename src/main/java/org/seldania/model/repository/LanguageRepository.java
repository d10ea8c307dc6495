/*
 * Spring Data storage of the languages a user can choose.
 */
package org.seldania.model.repository;

import org.seldania.model.entity.Language;
import org.springframework.data.jpa.repository.JpaRepository;

public interface LanguageRepository extends JpaRepository<Language, Long> {
}
