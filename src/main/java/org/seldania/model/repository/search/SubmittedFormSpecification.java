/*
 * A JPA criteria filter that keeps the responses whose form has the id of the Form set as the
 * search object; that object must be set before the query runs.
 */
package org.seldania.model.repository.search;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.seldania.model.entity.Form;
import org.seldania.model.entity.SubmittedForm;
import org.springframework.data.jpa.domain.Specification;

/**
 * Selects the responses of the Form held as search object.
 */
public class SubmittedFormSpecification implements Specification<SubmittedForm> {

	/**
	 * Specification is Serializable, so the class carries a version id.
	 */
	private static final long serialVersionUID = 1L;

	private Object searchObject;

	public Object getSearchObject() {
		return this.searchObject;
	}

	public void setSearchObject(Object searchObject) {
		this.searchObject = searchObject;
	}

	@Override
	public Predicate toPredicate(Root<SubmittedForm> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
		// The search object must be a Form: null gives a NullPointerException, and any other class
		// gives a ClassCastException.
		return builder.equal(root.get("form").get("id"), ((Form) this.searchObject).getId());
	}
}
