/*
 * One validation rule row: a combo box of every ValidationRuleType, a text field for the rule's
 * value, and a "-" button. Value-change listeners copy each edit into the current validationRule,
 * which the parent FieldValidationLayout also keeps in its list. Rows are built with new, so the
 * message service arrives through the constructor.
 */
package org.seldania.layout.forms;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

import org.seldania.model.entity.FormFieldValidationRule;
import org.seldania.model.enums.ValidationRuleType;
import org.seldania.services.message.LocalizedMessageService;

public class FieldValidationRuleLayout extends HorizontalLayout {
	
	private static final long serialVersionUID = 1L;
	
	protected LocalizedMessageService messageSource;
	
	private FieldValidationLayout parentValidationLayout;
	private FormFieldValidationRule validationRule = new FormFieldValidationRule();
	private ComboBox<ValidationRuleType> ruleComboBox;
	private TextField ruleValue;
	
	public FieldValidationRuleLayout(LocalizedMessageService messageSource, FieldValidationLayout parentValidationLayout) {
		this.parentValidationLayout = parentValidationLayout;
		this.messageSource = messageSource;
		setSpacing(true);
		
		initRuleTypeComboBox();
		
		initRuleValueTextField();
		
		Button removeRuleButton = new Button("-");
		removeRuleButton.addClickListener(e -> doRemoveRule());
		
		addComponents(this.ruleComboBox, this.ruleValue, removeRuleButton);
		// The combo box and the text field split the spare width equally, while the button keeps
		// its own width.
		setExpandRatio(this.ruleComboBox, 1.0f);
		setExpandRatio(this.ruleValue, 1.0f);
	}
	
	public FormFieldValidationRule getValidationRule() {
		return this.validationRule;
	}
	
	private void initRuleTypeComboBox() {
		this.ruleComboBox = new ComboBox<>();
		this.ruleComboBox.addStyleName("validation-rule-type");
		this.ruleComboBox.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		// Each enum constant needs a message key of the form forms.field.validationType.<name>.
		this.ruleComboBox.setItemCaptionGenerator(item -> messageSource.getMessage("forms.field.validationType." + item.name()));
		this.ruleComboBox.setItems(ValidationRuleType.values());
		this.ruleComboBox.addValueChangeListener(e -> {
			// The field is read at event time, so after reload the listener writes into the newly
			// loaded rule.
			this.validationRule.setRuleType(e.getValue());
		});
	}
	
	private void initRuleValueTextField() {
		this.ruleValue = new TextField();
		this.ruleValue.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		this.ruleValue.addStyleName("validation-rule-value");
		this.ruleValue.addValueChangeListener(e -> {
			this.validationRule.setRuleValue(e.getValue());
		});
	}
	
	private void doRemoveRule() {
		this.parentValidationLayout.removeValidationRule(this);
	}
	
	public void reload(FormFieldValidationRule validationRule) {
		// The rule is swapped in first so that the listeners fired by the two setters write into
		// it, not into the discarded default. FieldValidationLayout passes only rules whose type
		// and value are both non-null.
		this.validationRule = validationRule;
		this.ruleValue.setValue(validationRule.getRuleValue());
		this.ruleComboBox.setSelectedItem(validationRule.getRuleType());
	}

}
