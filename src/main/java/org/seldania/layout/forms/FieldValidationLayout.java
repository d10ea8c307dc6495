/*
 * Lets the user attach validation rules to a form field, with one FieldValidationRuleLayout row
 * per rule above a "+" button. Each row owns a FormFieldValidationRule and writes its combo and
 * text edits straight into it. This class keeps those same objects in validationRules, so the list
 * from getFormFieldValidationRules reflects edits with no copying step. reload swaps in another
 * component's rules and rebuilds the rows.
 */
package org.seldania.layout.forms;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.collections.CollectionUtils;
import org.seldania.layout.forms.utils.component.ClonableComponent;
import org.seldania.model.entity.FormFieldValidationRule;
import org.seldania.services.message.LocalizedMessageService;
import org.seldania.vaadin.SeldaniaComponentBuilderFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class FieldValidationLayout extends VerticalLayout {
	
	private static final long serialVersionUID = 1L;

	@Autowired
	protected LocalizedMessageService messageSource;
	
	@Autowired
	private SeldaniaComponentBuilderFactory componentBuilderFactory;
	
	private VerticalLayout validationRulesLayout = new VerticalLayout();
	
	private List<FormFieldValidationRule> validationRules = new ArrayList<>();
	
	private ClonableComponent clonableComponent;
	
	@PostConstruct
	void init() {
		setSpacing(true);
		setMargin(true);
		
		Label explanationLabel = componentBuilderFactory.createLabelBuilder().setCaption("forms.fieldValidation.explanation").build();
		Label titleLabel = componentBuilderFactory.createLabelBuilder().setCaption("forms.fieldValidation.title").build();
		
		Button addValidationButton = new Button("+");
		addValidationButton.addClickListener(e -> addNewValidationRule());
		
		addComponents(explanationLabel, titleLabel, this.validationRulesLayout, addValidationButton);	
		// Only the rule rows grow to take spare height; the labels and the button keep their
		// natural size.
		setExpandRatio(validationRulesLayout, 1.0f);
		
		addNewValidationRule();
	}
	
	public void reload(ClonableComponent component) {
		this.clonableComponent = component;
		this.validationRulesLayout.removeAllComponents();
		this.validationRules.clear();
		// component must be non-null, since its validations are read without a check.
		if(!CollectionUtils.isEmpty(this.clonableComponent.getValidations())) {
			this.clonableComponent.getValidations().stream().forEach(validation -> {
				// Rules missing a type or a value are dropped. If every rule is incomplete, no row
				// is shown at all, not even a blank one.
				if(validation.getRuleType() != null && validation.getRuleValue() != null) {
					addValidationRule(validation);
				}
			});
		} else {
			addNewValidationRule();
		}
	}
	
	private void addValidationRule(FormFieldValidationRule validationRule) {
		FieldValidationRuleLayout validationRuleLayout = new FieldValidationRuleLayout(this.messageSource, this);
		validationRuleLayout.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		// reload must run before getValidationRule. It replaces the row's own fresh rule with the
		// given one, so the list then holds the component's rule object.
		validationRuleLayout.reload(validationRule);
		this.validationRules.add(validationRuleLayout.getValidationRule());
		this.validationRulesLayout.addComponent(validationRuleLayout);
	}
	
	private void addNewValidationRule() {
		FieldValidationRuleLayout validationRuleLayout = new FieldValidationRuleLayout(this.messageSource, this);
		validationRuleLayout.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		// The blank rule joins the list at once with null type and value, and is filled in as the
		// row is edited.
		this.validationRules.add(validationRuleLayout.getValidationRule());
		this.validationRulesLayout.addComponent(validationRuleLayout);
	}
	
	public void removeValidationRule(FieldValidationRuleLayout validationRuleLayout) {
		// Removes the first element equal to the row's rule, keeping the list in step with the
		// visible rows.
		this.validationRules.remove(validationRuleLayout.getValidationRule());
		this.validationRulesLayout.removeComponent(validationRuleLayout);
	}
	
	public List<FormFieldValidationRule> getFormFieldValidationRules(){
		return this.validationRules;
	}
	
	public ClonableComponent getClonableComponent() {
		return this.clonableComponent;
	}

}
