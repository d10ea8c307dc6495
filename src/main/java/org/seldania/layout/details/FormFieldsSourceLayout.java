/*
 * Provides the palette column of the field designer: two help labels, then an accordion whose
 * single tab lists six basic field types. Spring runs init before this bean is injected into the
 * designer. The help labels therefore already sit at the top when the designer calls
 * configureGenericSourceFields, and the accordion is appended below them. Each entry is a
 * SourceFieldComponent given the designer layout, through which a chosen type reaches the sortable
 * field list.
 */
package org.seldania.layout.details;

import com.vaadin.ui.Accordion;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import javax.annotation.PostConstruct;

import org.seldania.layout.forms.utils.FormFieldIcon;
import org.seldania.layout.forms.utils.SourceFieldComponent;
import org.seldania.services.message.LocalizedMessageService;
import org.seldania.vaadin.SeldaniaComponentBuilderFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FormFieldsSourceLayout extends VerticalLayout {
	private static final long serialVersionUID = 1L;

	@Autowired
	private SeldaniaComponentBuilderFactory componentBuilderFactory;

	@Autowired
	private LocalizedMessageService messageSource;

	@PostConstruct
	void init() {
		this.setSpacing(false);
		this.setWidth("300px");

		final Label helpTextLabel = componentBuilderFactory.createLabelBuilder()
		.setCaption("forms.sourceFieldsLayout.helpText")
		.build();

		helpTextLabel.setStyleName("wrap-text");

		final Label helpTextLabelDrag = componentBuilderFactory.createLabelBuilder()
		.setCaption("forms.sourceFieldsLayout.helpText.drag")
		.build();

		helpTextLabelDrag.setStyleName("wrap-text");

		this.addComponents(helpTextLabel, helpTextLabelDrag);
	}

	/**
	 * Calling this more than once appends another accordion each time.
	 */
	public void configureGenericSourceFields(final FormFieldsDetailsLayout fieldsLayout) {
		final Accordion fieldOrigins = new Accordion();

		final VerticalLayout sourceFieldsLayout = new VerticalLayout();
		sourceFieldsLayout.setHeight(100, Unit.PERCENTAGE);

		this.addSourceField(sourceFieldsLayout, FormFieldIcon.LABEL, "forms.fieldType.LABEL", fieldsLayout);
		this.addSourceField(sourceFieldsLayout, FormFieldIcon.TEXT_FIELD, "forms.fieldType.TEXT", fieldsLayout);
		this.addSourceField(sourceFieldsLayout, FormFieldIcon.TEXT_AREA, "forms.fieldType.TEXT_AREA", fieldsLayout);
		this.addSourceField(sourceFieldsLayout, FormFieldIcon.CHECKBOX, "forms.fieldType.CHECK_BOX", fieldsLayout);
		this.addSourceField(sourceFieldsLayout, FormFieldIcon.BOOLEAN, "forms.fieldType.BOOLEAN", fieldsLayout);
		this.addSourceField(sourceFieldsLayout, FormFieldIcon.COMBOBOX, "forms.fieldType.COMBO_BOX", fieldsLayout);
		// This fixed height is set after the earlier percentage height and replaces it.
		sourceFieldsLayout.setHeight("250px");
		sourceFieldsLayout.setStyleName("source-field-type");

		fieldOrigins.addTab(sourceFieldsLayout, this.messageSource.getMessage("forms.sourceFieldsLayout.basicFields"));

		this.addComponent(fieldOrigins);
	}

	/**
	 * The caption key is resolved to localized text here, so the source component receives display
	 * text rather than the key.
	 */
	private void addSourceField(final VerticalLayout sourceFieldsLayout,
			final FormFieldIcon icon,
			final String captionId,
			final FormFieldsDetailsLayout fieldsLayout) {
		final SourceFieldComponent sourceField = new SourceFieldComponent(icon, this.messageSource.getMessage(captionId), fieldsLayout);
		sourceFieldsLayout.addComponent(sourceField);
	}
}
