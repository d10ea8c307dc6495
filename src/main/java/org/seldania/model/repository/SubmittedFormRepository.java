/*
 * Stores form responses; specification queries let SubmittedFormSpecification select one form's
 * responses, and countByFormId counts them through the form's id.
 */
package org.seldania.model.repository;

import org.seldania.model.entity.SubmittedForm;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface SubmittedFormRepository extends JpaRepository<SubmittedForm, Long>, JpaSpecificationExecutor<SubmittedForm> {

	Long countByFormId(Long formId);
}
