/*
 * Supplies CrudDetailsLayout with a main panel for editing a RoleImpl. The panel holds a name text
 * field and a description text area, each bound to the role through the inherited binder.
 * getTargetObjectClass names RoleImpl as the edited class.
 */
package org.seldania.layout.details;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import org.seldania.model.entity.RoleImpl;
import org.seldania.ui.layout.crud.CrudDetailsLayout;
import org.seldania.ui.layout.crud.CrudDetailsPanel;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class RoleDetailsLayout extends CrudDetailsLayout<RoleImpl> {

	private static final long serialVersionUID = 1L;

	@Override
	protected CrudDetailsPanel createMainPanel() {
		final CrudDetailsPanel panel = this.componentFactory.newCrudDetailsPanel();
		panel.setName(this.messageSource.getMessage("form.basic.info"));

		TextField roleNameField = this.componentBuilderFactory.createTextFieldBuilder().setCaption("role.name", "RoleImpl Name").setWidth(50f, Sizeable.Unit.PERCENTAGE).build();
		panel.addComponent(roleNameField);
		// Bound with no validator, unlike the required fields in UserDetailsLayout, so this form
		// itself accepts an empty name.
		this.binder.bind(roleNameField, (item) -> item.getRolename(), (item, value) -> item.setRolename(value));

		TextArea descriptionField = this.componentBuilderFactory.createTextAreaBuilder().setCaption("role.description", "Description").setWidth(50f, Sizeable.Unit.PERCENTAGE).build();
		// Overrides the builder's 50% width, so the description area spans the whole panel.
		descriptionField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		panel.addComponent(descriptionField);
		this.binder.bind(descriptionField, (item) -> item.getDescription(), (item, value) -> item.setDescription(value));

		return panel;
	}

	@Override
	protected Class<RoleImpl> getTargetObjectClass() {
		return RoleImpl.class;
	}
}
