/*
 * Lays out the field designer as three columns: a palette of source field types, a sortable list
 * of the form's fields that takes the spare width, and a properties editor. init links the parts.
 * The palette gets this layout so its source fields can call back into
 * addClonableComponentFromSourceField, and the sortable list gets the properties editor.
 * updateFields must run before updateTargetObject, because it stores the Form that the rebuilt
 * field list is written to.
 */
package org.seldania.layout.details;

import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.seldania.layout.forms.FieldValidationLayout;
import org.seldania.layout.forms.FormFieldPropertiesLayout;
import org.seldania.layout.forms.SortableLayout;
import org.seldania.layout.forms.utils.SourceFieldComponent;
import org.seldania.layout.forms.utils.component.ClonableComponent;
import org.seldania.model.entity.Form;
import org.seldania.model.entity.FormField;
import org.seldania.model.entity.FormFieldValidationRule;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FormFieldsDetailsLayout extends HorizontalLayout {
	private static final long serialVersionUID = 1L;
	public static final String LABEL = "Fields Definition";

	/**
	 * The Form last passed to updateFields, and the one updateTargetObject writes into; it stays
	 * null until a form has been loaded.
	 */
	private Form targetObject;

	@Autowired
	private FormFieldPropertiesLayout formFieldPropertiesLayout;

	@Autowired
	protected SortableLayout sortableFieldsLayout;

	@Autowired
	private FormFieldsSourceLayout formFieldsSourceLayout;

	@Autowired
	private FieldValidationLayout formFieldValidationLayout;

	@Value("${formFields.showPropertiesInGrid:true}")
	private boolean showPropertiesInGrid = true;

	public FieldValidationLayout getFormFieldValidationLayout() {
		return this.formFieldValidationLayout;
	}

	public SortableLayout getSortableLayout() {
		return this.sortableFieldsLayout;
	}

	@PostConstruct
	protected void init() {
		this.setSpacing(true);
		this.setMargin(false);
		this.setSizeFull();

		this.formFieldsSourceLayout.configureGenericSourceFields(this);
		this.sortableFieldsLayout.setPropertiesLayout(this.formFieldPropertiesLayout);

		this.formFieldPropertiesLayout.setVisible(true);

		//get the container reference for this property editor pane
		this.formFieldPropertiesLayout.setContainer(this);

		this.addComponent(this.formFieldsSourceLayout);
		this.addComponent(this.sortableFieldsLayout);
		this.addComponent(this.formFieldPropertiesLayout);

		// Only the middle column expands, so the palette and the properties editor keep their own
		// widths.
		this.setExpandRatio(this.sortableFieldsLayout, 1);

	}

	public void showFieldValidationView() {
		final Window window = new Window();

		window.setModal(true);
		window.setWidth(600, Unit.PIXELS);
		window.setHeight(300, Unit.PIXELS);
		window.setContent(this.formFieldValidationLayout);
		UI.getCurrent().addWindow(window);
		window.center();

		// on close, keep only the rules that have a type and a non-blank value
		window.addCloseListener(event -> {
			final ClonableComponent component = this.formFieldValidationLayout.getClonableComponent();
			// The component's list is cleared and refilled, not replaced, so a missing list is
			// created first. For example, of three rules where one has no type and one has the
			// value "  ", only the third is kept.
			if (component.getValidations() == null) {
				component.setValidations(new ArrayList<>());
			}
			component.getValidations().clear();
			final List<FormFieldValidationRule> validationRules = this.formFieldValidationLayout.getFormFieldValidationRules();
			validationRules.stream().forEach(validationRule -> {
				if ((validationRule.getRuleType() != null) && !StringUtils.isBlank(validationRule.getRuleValue())) {
					component.getValidations().add(validationRule);
				}
			});
		});
	}

	/**
	 * Each component's visibility is flipped independently, so when both start visible, one call
	 * hides both columns and the next shows them again.
	 */
	public void togglePropertiesView() {
		this.toggleVisibility(this.formFieldsSourceLayout);
		this.toggleVisibility(this.formFieldPropertiesLayout);
	}

	private void toggleVisibility(final com.vaadin.ui.Component component) {
		component.setVisible(!component.isVisible());
	}

	public boolean hasChanges() {
		return false;
	}

	public void updateTargetObject() {
		// Builds a fresh list in the sortable layout's current order, so the Form's field order
		// follows the order on screen; an empty designer yields an empty list.
		final List<FormField> formFields = new ArrayList<>();
		final List<ClonableComponent> components = this.sortableFieldsLayout.getClonableComponents();
		for (final ClonableComponent eachClonableComponent : components) {
			formFields.add(eachClonableComponent.toFormField());
		}

		this.targetObject.setFieldsList(formFields);

	}

	public void updateFields(Object savedItem) {
		this.targetObject = (Form) savedItem;
		this.sortableFieldsLayout.updateFields(savedItem);
		// Clears the properties editor so it no longer shows a field from the previously loaded
		// form.
		this.formFieldPropertiesLayout.removeAllComponents();

	}

	public void addClonableComponentFromSourceField(SourceFieldComponent sourceComponent) {
		this.sortableFieldsLayout.appendSourceField(sourceComponent);
	}
}
