package org.seldania.model.entity;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.seldania.model.enums.ValidationRuleType;

/**
 * One rule of a field, kept with the field. Rules are told apart by instance, as the rules editor
 * removes them.
 */
@Embeddable
public class FormFieldValidationRule {

	/**
	 * Stored by constant name and written as that constant's HTML attribute.
	 */
	@Enumerated(EnumType.STRING)
	private ValidationRuleType ruleType;

	/**
	 * Written escaped as the attribute's value: 10 on MAX_LENGTH gives maxlength="10".
	 */
	private String ruleValue;

	public ValidationRuleType getRuleType() {
		return this.ruleType;
	}

	public void setRuleType(ValidationRuleType ruleType) {
		this.ruleType = ruleType;
	}

	public String getRuleValue() {
		return this.ruleValue;
	}

	public void setRuleValue(String ruleValue) {
		this.ruleValue = ruleValue;
	}
}
