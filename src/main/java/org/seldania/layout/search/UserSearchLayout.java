/*
 * Builds the user search form as a Spring component. The panel from createPanel holds username and
 * name text fields. Each field is bound through the inherited binder, so UserImpl values fill the
 * fields and edits write back through the setters.
 */
package org.seldania.layout.search;

import com.vaadin.ui.TextField;

import org.seldania.model.entity.UserImpl;
import org.seldania.ui.layout.crud.CrudDetailsPanel;
import org.seldania.ui.layout.crud.CrudSearchLayout;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class UserSearchLayout extends CrudSearchLayout<UserImpl, UserImpl> {

	private static final long serialVersionUID = 1L;

	@Override
	protected CrudDetailsPanel createPanel() {
		final CrudDetailsPanel basicInfoPanel = this.componentFactory.newCrudDetailsPanel();
		basicInfoPanel.setName(this.messageSource.getMessage("form.basic.info"));

		final TextField usernameField = this.componentFactory.newTextField("user.username");
		basicInfoPanel.addComponent(usernameField);
		// The getter supplies the field's shown value, and the setter receives each edited value.
		this.binder.bind(usernameField, user -> user.getUsername(),
				(user, value) -> user.setUsername(value));

		final TextField nameField = this.componentFactory.newTextField("user.name");
		basicInfoPanel.addComponent(nameField);
		this.binder.bind(nameField, user -> user.getName(),
				(user, value) -> user.setName(value));

		return basicInfoPanel;
	}

	@Override
	protected Class<UserImpl> getTargetObjectClass() {
		return UserImpl.class;
	}
}
