package org.seldania.layout.details;

import com.vaadin.data.ValueProvider;
import com.vaadin.server.Setter;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import java.io.Serializable;

import org.seldania.model.entity.RoleImpl;
import org.seldania.ui.layout.crud.CrudDetailsLayout;
import org.seldania.ui.layout.crud.CrudDetailsPanel;
import org.seldania.vaadin.ui.builder.TextAreaBuilder;
import org.seldania.vaadin.ui.builder.TextFieldBuilder;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each details view its own panel and binder.
 */
@Component
@Scope("prototype")
public class RoleDetailsLayout extends CrudDetailsLayout<RoleImpl> {

	private static final long serialVersionUID = 1L;

	@Override
	protected CrudDetailsPanel createMainPanel() {
		final CrudDetailsPanel panel = this.componentFactory.newCrudDetailsPanel();
		panel.setName(this.messageSource.getMessage("form.basic.info"));

		// The casts are needed because the builder setters return a general builder type, not the
		// concrete one. "RoleImpl Name" is the second argument to setCaption.
		TextField roleNameField = ((TextFieldBuilder) ((TextFieldBuilder) this.componentBuilderFactory.createTextFieldBuilder().setCaption("role.name", "RoleImpl Name")).setWidth(50f, Sizeable.Unit.PERCENTAGE)).build();
		panel.addComponent(roleNameField);
		// Rolename has no validator here, so an empty value is written to the entity as it is.
		this.binder.bind(roleNameField, (ValueProvider<RoleImpl, String> & Serializable) (item) -> item.getRolename(), (Setter<RoleImpl, String> & Serializable) (item, value) -> item.setRolename((String) value));

		TextArea descriptionField = ((TextAreaBuilder) ((TextAreaBuilder) this.componentBuilderFactory.createTextAreaBuilder().setCaption("role.description", "Description")).setWidth(50f, Sizeable.Unit.PERCENTAGE)).build();
		// This width replaces the 50% set by the builder, so the description fills the panel.
		descriptionField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		panel.addComponent(descriptionField);
		this.binder.bind(descriptionField, (ValueProvider<RoleImpl, String> & Serializable) (item) -> item.getDescription(), (Setter<RoleImpl, String> & Serializable) (item, value) -> item.setDescription((String) value));

		return panel;
	}

	@Override
	protected Class<RoleImpl> getTargetObjectClass() {
		return RoleImpl.class;
	}
}
