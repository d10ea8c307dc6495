/*
 * One field of a form: what it asks, how it is shown and the rules that go with it.
 * FormRenderService picks the markup by type and takes the name, description, placeholder, value,
 * required flag, options and validation rules from here. Its rows hold the owning form in the
 * form_id column that Form declares.
 */
package org.seldania.model.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OrderColumn;

import org.seldania.model.enums.FormFieldType;

@Entity
public class FormField extends BaseEntity {

	/**
	 * Becomes the input's name and, with white space turned to hyphens, its id; the renderer needs
	 * it to be set.
	 */
	private String name;

	/**
	 * The label text; FormFieldService falls back to the name where it is blank.
	 */
	@Column(length = 4000)
	private String description;

	private String placeholder;

	/**
	 * Adds the HTML required attribute.
	 */
	private boolean required;

	/**
	 * VALUE is a keyword in H2.
	 */
	@Column(name = "field_value")
	private String value;

	/**
	 * Added as an extra CSS class on the field's div.
	 */
	private String customStyle;

	/**
	 * Stored by constant name, so stored rows depend on the names, not the order, of the
	 * constants.
	 */
	@Enumerated(EnumType.STRING)
	private FormFieldType type;

	private Integer position;

	/**
	 * The choices of a COMBO_BOX, kept in order in their own table.
	 */
	@ElementCollection(fetch = FetchType.EAGER)
	@OrderColumn
	private List<String> optionsList = new ArrayList<>();

	/**
	 * Each rule becomes one attribute on a text, text area or check box input.
	 */
	@ElementCollection(fetch = FetchType.EAGER)
	@OrderColumn
	private List<FormFieldValidationRule> validationRules = new ArrayList<>();

	@ElementCollection(fetch = FetchType.EAGER)
	@OrderColumn
	private List<FormFieldDependencyRule> dependencyRules = new ArrayList<>();

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPlaceholder() {
		return this.placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public boolean isRequired() {
		return this.required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCustomStyle() {
		return this.customStyle;
	}

	public void setCustomStyle(String customStyle) {
		this.customStyle = customStyle;
	}

	public FormFieldType getType() {
		return this.type;
	}

	public void setType(FormFieldType type) {
		this.type = type;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public List<String> getOptionsList() {
		return this.optionsList;
	}

	public void setOptionsList(List<String> optionsList) {
		this.optionsList = optionsList;
	}

	public List<FormFieldValidationRule> getValidationRules() {
		return this.validationRules;
	}

	public void setValidationRules(List<FormFieldValidationRule> validationRules) {
		this.validationRules = validationRules;
	}

	public List<FormFieldDependencyRule> getDependencyRules() {
		return this.dependencyRules;
	}

	public void setDependencyRules(List<FormFieldDependencyRule> dependencyRules) {
		this.dependencyRules = dependencyRules;
	}
}
