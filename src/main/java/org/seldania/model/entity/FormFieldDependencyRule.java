package org.seldania.model.entity;

import javax.persistence.Embeddable;

/**
 * A show condition of a field: the value of another field it depends on.
 */
@Embeddable
public class FormFieldDependencyRule {

	/**
	 * Kept in its field's collection table, with no id of its own.
	 */
	private String sourceValue;

	public String getSourceValue() {
		return this.sourceValue;
	}

	public void setSourceValue(String sourceValue) {
		this.sourceValue = sourceValue;
	}
}
