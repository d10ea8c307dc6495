/*
 * Abstract details form for UserImpl subtypes, built on CrudDetailsLayout. createMainPanel adds
 * text fields, a language combo, an enabled checkbox, a password button and a role checkbox group,
 * and binds each of them to the user through the inherited binder. The password is held in a bound
 * PasswordField that is not added to the panel. The button opens a modal window with the shared
 * PasswordDetailsLayout, which writes the encoded new password into that hidden field.
 * updateFields then sets the button caption from whether the loaded user has a password.
 */
package org.seldania.layout.details;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.CheckBoxGroup;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.seldania.model.entity.Language;
import org.seldania.model.entity.Role;
import org.seldania.model.entity.UserImpl;
import org.seldania.model.repository.LanguageRepository;
import org.seldania.services.RoleService;
import org.seldania.ui.layout.crud.CrudDetailsLayout;
import org.seldania.ui.layout.crud.CrudDetailsPanel;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class UserDetailsLayout<T extends UserImpl> extends CrudDetailsLayout<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * A single injected instance is reused for every password window this layout opens.
	 */
	@Autowired
	protected PasswordDetailsLayout passwordDetailsLayout;

	@Autowired
	protected LanguageRepository languageRepository;

	@Autowired
	protected RoleService roleService;

	protected TextField usernameField;
	protected TextField nameField;
	protected TextField surnameField;
	protected TextField emailField;
	protected ComboBox<Language> languageCombo;
	protected CheckBox enabledField;
	protected CheckBoxGroup<Role> rolesGroup;
	protected Button editPassword;

	@Override
	public void updateFields(Object user) {
		super.updateFields(user);

		// With no target object the caption is left as it was.
		if (this.targetObject != null) {
			String passwordButtonCaption = null;
			// StringUtils.isEmpty treats null and "" alike, so a user with no stored password gets
			// the "set" caption, while any non-empty value gives "edit".
			if (StringUtils.isEmpty(this.targetObject.getPassword())) {
				passwordButtonCaption = this.messageSource.getMessage("user.password.set");
			} else {
				passwordButtonCaption = this.messageSource.getMessage("user.password.edit");
			}
			this.editPassword.setCaption(passwordButtonCaption);
		}
	}

	@Override
	protected CrudDetailsPanel createMainPanel() {
		final CrudDetailsPanel panel = this.componentFactory.newCrudDetailsPanel();
		panel.setName(this.messageSource.getMessage("form.basic.info"));

		this.usernameField = this.componentBuilderFactory.createTextFieldBuilder().setCaption("user.username", "").setWidth(50f, Sizeable.Unit.PERCENTAGE).build();
		panel.addComponent(this.usernameField);
		// asRequired makes the binder reject an empty username with the validation.emptyField
		// message; the name field below has the same rule, while surname and email have none.
		this.binder.forField(this.usernameField).asRequired(this.messageSource.getMessage("validation.emptyField"))
		.bind((item) -> item.getUsername(), (item, value) -> item.setUsername(value));

		this.nameField = this.componentBuilderFactory.createTextFieldBuilder().setCaption("user.name", "").setWidth(50f, Sizeable.Unit.PERCENTAGE).build();
		panel.addComponent(this.nameField);
		this.binder.forField(this.nameField).asRequired(this.messageSource.getMessage("validation.emptyField"))
		.bind((item) -> item.getName(), (item, value) -> item.setName(value));

		this.surnameField = this.componentBuilderFactory.createTextFieldBuilder().setCaption("user.surname", "").setWidth(50f, Sizeable.Unit.PERCENTAGE).build();
		panel.addComponent(this.surnameField);
		this.binder.bind(this.surnameField, (item) -> item.getSurname(), (item, value) -> item.setSurname(value));

		this.emailField = this.componentBuilderFactory.createTextFieldBuilder().setCaption("user.email", "").setWidth(50f, Sizeable.Unit.PERCENTAGE).build();
		panel.addComponent(this.emailField);
		this.binder.bind(this.emailField, (item) -> item.getEmail(), (item, value) -> item.setEmail(value));

		ComboBox<Language> languageField = this.componentBuilderFactory.createComboBoxBuilder().setCaption("user.language", "").setWidth(25f, Sizeable.Unit.PERCENTAGE).build();
		languageField.setItemCaptionGenerator(item -> item.getName());
		// The language list is read from the repository once, when the panel is built.
		languageField.setItems(this.languageRepository.findAll());
		panel.addComponent(languageField);
		this.binder.bind(languageField, (item) -> item.getLanguage(), (item, value) -> item.setLanguage(value));

		this.enabledField = this.componentBuilderFactory.createCheckBoxBuilder()
			.setCaption("user.active")
			.build();
		panel.addComponent(this.enabledField);
		this.binder.bind(this.enabledField, (item) -> item.getEnabled(), (item, value) -> item.setEnabled(value));

		// Password
		PasswordField passwordField = new PasswordField("user.password");
		this.binder.bind(passwordField, (item) -> item.getPassword(), (item, value) -> item.setPassword(value));

		// Built without a caption; updateFields sets it once a user is loaded.
		this.editPassword = this.componentBuilderFactory.createButtonBuilder().build();
		// Each click builds a new Window but reuses the same passwordDetailsLayout, whose attach
		// clears its inputs.
		this.editPassword.addClickListener((event) -> {
			Window window = this.componentFactory.newWindow();
			window.setCaption(this.messageSource.getMessage("user.password.edit"));
			window.setModal(true);
			window.setWidth(30, Sizeable.Unit.PERCENTAGE);
			window.center();

			// Must come before the window is shown, so that a save in the popup writes into this
			// form's hidden password field.
			this.passwordDetailsLayout.setPasswordField(passwordField);

			window.setContent(this.passwordDetailsLayout);
			UI.getCurrent().addWindow(window);
		});
		panel.addComponent(this.editPassword);

		// Every role is offered as a choice, read once when the panel is built; the binding below
		// checks the roles the user already has.
		Collection<Role> allRoles = (Collection<Role>) this.roleService.findAll();
		this.rolesGroup = this.componentFactory.newCheckBoxGroup("user.roles");
		this.rolesGroup.setItems(allRoles);
		panel.addComponent(this.rolesGroup);
		this.binder.bind(this.rolesGroup, (item) -> item.getRoles(), (item, value) -> item.setRoles(value));

		return panel;
	}

}
