/*
 * Side panel showing the editable properties of the field selected on the form canvas.
 * loadComponent asks the component for its FieldProperty map, in basic or advanced form depending
 * on FormService. It renders each property and ends with one delete button. setContainer must be
 * called before any load or delete click, because properties receive the container and deletion
 * goes through its sortable layout.
 */
package org.seldania.layout.forms;

import com.vaadin.ui.Button;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import javax.annotation.PostConstruct;

import org.seldania.layout.details.FormFieldsDetailsLayout;
import org.seldania.layout.forms.utils.FieldProperty;
import org.seldania.layout.forms.utils.component.ClonableComponent;
import org.seldania.services.FormService;
import org.seldania.services.message.LocalizedMessageService;
import org.seldania.vaadin.SeldaniaComponentBuilderFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class FormFieldPropertiesLayout extends VerticalLayout {
	private static final long serialVersionUID = 1L;

	@Autowired
	private FormService formService;

	@Autowired
	private SeldaniaComponentBuilderFactory componentBuilderFactory;

	@Autowired
	private LocalizedMessageService messageSource;

	private FormFieldsDetailsLayout container;

	private Map<String, FieldProperty> fieldsProperties;

	private VerticalLayout deleteLayout;

	private ClonableComponent clonableComponent;

	@PostConstruct
	void init() {
		setSpacing(true);
		setWidth(400, Unit.PIXELS);
		setStyleName("field-properties-layout");

		// The button is built once here and re-added at the end of every load, after
		// removeAllComponents has detached it.
		final Button deleteButton = this.componentBuilderFactory.createButtonBuilder().setCaption("forms.field.action.delete").build();
		// Deletes whichever component was loaded last, read at click time.
		deleteButton.addClickListener(e -> this.container.getSortableLayout().removeSortableField(this.clonableComponent));

		this.deleteLayout = new VerticalLayout();
		this.deleteLayout.addComponent(deleteButton);
	}

	public void loadComponent(final ClonableComponent component) {
		this.clonableComponent = component;
		removeAllComponents();
		// A null component leaves the panel empty; SortableLayout loads null after removing a
		// field.
		if (component != null) {
			this.fieldsProperties = component.getFieldProperties(this.formService.isAdvancedModeEnabled());
			loadProperties();
		}
	}

	private void loadProperties() {
		// Properties render in the map's iteration order.
		for (final FieldProperty fieldProperty : this.fieldsProperties.values()) {
			fieldProperty.setFieldsLayout(this.container);
			addComponent(fieldProperty.render(this.componentBuilderFactory, this.messageSource));
		}
		addComponent(this.deleteLayout);
	}

	public FormFieldsDetailsLayout getContainer() {
		return this.container;
	}

	public void setContainer(final FormFieldsDetailsLayout container) {
		this.container = container;
	}

}
