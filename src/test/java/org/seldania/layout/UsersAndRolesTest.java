/*
 * Exercises users, roles and startup seed data through the UI and the repositories. User searches
 * are checked by reading the items behind the users grid. New users are validated before saving,
 * then reopened to see their language and roles. Passwords are set in a second window on top of
 * the user window and reach the database only when the user window's OK is pressed. The last tests
 * rerun the seedData runner to show that it adds nothing twice, and check that entities compare
 * equal by id.
 */
package org.seldania.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBoxGroup;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.Window;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.seldania.model.entity.Language;
import org.seldania.model.entity.Role;
import org.seldania.model.entity.RoleImpl;
import org.seldania.model.entity.UserImpl;
import org.seldania.model.repository.FormTemplateRepository;
import org.seldania.model.repository.LanguageRepository;
import org.seldania.model.repository.RoleRepository;
import org.seldania.model.repository.UserRepository;
import org.seldania.ui.SeldaniaUITestBase;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationRunner;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

class UsersAndRolesTest extends SeldaniaUITestBase {

	@Autowired
	private UserRepository userRepository;

	@Autowired
	private RoleRepository roleRepository;

	@Autowired
	private LanguageRepository languageRepository;

	@Autowired
	private FormTemplateRepository formTemplateRepository;

	/**
	 * Reads the items the users grid currently holds. The cast requires the grid to be filled
	 * through a ListDataProvider; any other provider makes it throw.
	 */
	@SuppressWarnings("unchecked")
	private Collection<String> listedUsernames() {
		return ((ListDataProvider<UserImpl>) this.find(this.ui, Grid.class, null).getDataProvider()).getItems().stream().map(UserImpl::getUsername)
			.collect(Collectors.toList());
	}

	/**
	 * Saves a user straight to the repository with only a username and name, so it has no password
	 * and no roles.
	 */
	private UserImpl saveUser(String username, String name) {
		final UserImpl user = new UserImpl();
		user.setUsername(username);
		user.setName(name);
		return this.userRepository.save(user);
	}

	@Test
	void searchMatchesPartOfUsernameAndNameInAnyCase() {
		this.saveUser("search.ann", "Annabel");
		this.saveUser("search.bob", "Robert");
		this.menu("Users");

		// The uppercase, partial username together with part of the name finds only search.ann, so
		// both filters apply together, each ignoring case.
		this.find(this.ui, TextField.class, "Username").setValue("SEARCH.");
		this.find(this.ui, TextField.class, "Name").setValue("bel");
		this.click(this.ui, "Search");
		assertEquals(Collections.singletonList("search.ann"), this.listedUsernames());

		this.find(this.ui, TextField.class, "Name").setValue("");
		this.click(this.ui, "Search");
		assertTrue(this.listedUsernames().containsAll(Arrays.asList("search.ann", "search.bob")));
		this.find(this.ui, TextField.class, "Username").setValue("");
		this.click(this.ui, "Search");
		// With both filters empty, the grid lists every stored user.
		assertEquals(this.userRepository.count(), this.listedUsernames().size());
	}

	@Test
	@SuppressWarnings("unchecked")
	void newUserIsSavedWithLanguageAndRolesAndReopensWithThem() {
		final RoleImpl role = new RoleImpl();
		role.setRolename("Auditors");
		this.roleRepository.save(role);
		this.menu("Users");
		final long users = this.userRepository.count();

		this.click(this.ui, "New");
		Window window = this.window();
		// Pressing OK on an empty window saves nothing and keeps the same window open, with a
		// required-field error on Username.
		this.click(window, "OK");
		assertEquals(users, this.userRepository.count());
		assertEquals(window, this.window());
		assertTrue(this.find(window, TextField.class, "Username").getErrorMessage().getFormattedHtmlMessage().endsWith("required"));

		this.find(window, TextField.class, "Username").setValue("new.user");
		this.find(window, TextField.class, "Name").setValue("New");
		final ComboBox<Language> languages = this.find(window, ComboBox.class, "Language");
		// The language is taken from the combo box's own items, so the selected object is the one
		// the combo offers.
		final Language spanish = ((ListDataProvider<Language>) languages.getDataProvider()).getItems().stream().filter(l -> l.getName().equals("Español")).findFirst().get();
		languages.setValue(spanish);
		final CheckBoxGroup<Role> roles = this.find(window, CheckBoxGroup.class, "Roles");
		// Roles are matched by their toString, since Role is used here only through that
		// interface.
		final Role auditors = ((ListDataProvider<Role>) roles.getDataProvider()).getItems().stream().filter(r -> "Auditors".equals(r.toString())).findFirst().get();
		roles.select(auditors);
		this.click(window, "OK");

		// After a valid OK the window is closed, and the grid already lists the new user.
		assertNull(this.window());
		assertTrue(this.listedUsernames().contains("new.user"));
		final UserImpl saved = this.userRepository.findAll().stream().filter(u -> u.getUsername().equals("new.user")).findFirst().get();
		this.openRow(saved);
		window = this.window();
		assertEquals(spanish, this.find(window, ComboBox.class, "Language").getValue());
		assertEquals(Collections.singleton(auditors), this.find(window, CheckBoxGroup.class, "Roles").getValue());

		this.find(window, TextField.class, "Name").setValue("Changed");
		// Cancel closes the window without saving, so the stored name stays New.
		this.click(window, "Cancel");
		assertNull(this.window());
		assertEquals("New", this.userRepository.findById(saved.getId()).get().getName());
	}

	@Test
	void passwordIsCheckedThenStoredEncodedByOk() {
		final UserImpl user = this.saveUser("password.user", "Pat");
		this.menu("Users");
		this.openRow(user);
		final Window userWindow = this.window();
		this.click(userWindow, "Set password");
		final Window passwordWindow = this.window();
		// The error label is found by its style name, because it has no caption to find it by
		// until an error is shown.
		final Label errorLabel = this.findAll(passwordWindow, Label.class).stream().filter(l -> l.getStyleName().contains("error-label")).findFirst().get();

		this.click(passwordWindow, "Save");
		// Saving with both fields empty reports both missing values in one caption, separated by a
		// space.
		assertEquals("The new password is required The repeated password is required", errorLabel.getCaption());
		this.find(passwordWindow, PasswordField.class, "New password").setValue("secret");
		this.find(passwordWindow, PasswordField.class, "Repeat the new password").setValue("other");
		this.click(passwordWindow, "Save");
		assertEquals("The two passwords are not equal", errorLabel.getCaption());
		// A mismatch keeps the password window open.
		assertEquals(passwordWindow, this.window());

		this.find(passwordWindow, PasswordField.class, "Repeat the new password").setValue("secret");
		this.click(passwordWindow, "Save");
		// Matching passwords return control to the user window. The password is written to the
		// database only by that window's OK.
		assertEquals(userWindow, this.window());
		this.click(userWindow, "OK");

		final UserImpl saved = this.userRepository.findById(user.getId()).get();
		// The stored value is a BCrypt hash that matches the typed password.
		assertTrue(new BCryptPasswordEncoder().matches("secret", saved.getPassword()));
		this.openRow(saved);
		// Once a password is stored, the reopened window must offer a button captioned Change
		// password.
		this.find(this.window(), Button.class, "Change password");
	}

	@Test
	@SuppressWarnings("unchecked")
	void savedRoleIsOfferedToUsers() {
		this.menu("Roles");
		this.click(this.ui, "New");
		final Window window = this.window();
		this.find(window, TextField.class, "Role name").setValue("Reviewers");
		this.find(window, TextArea.class, "Description").setValue("Review the forms");
		this.click(window, "OK");
		assertTrue(this.roleRepository.findAll().stream().anyMatch(r -> r.getRolename().equals("Reviewers") && r.getDescription().equals("Review the forms")));

		this.menu("Users");
		this.click(this.ui, "New");
		final CheckBoxGroup<Role> roles = this.find(this.window(), CheckBoxGroup.class, "Roles");
		// The new role appears among the options of a user window opened after it was saved.
		assertTrue(((ListDataProvider<Role>) roles.getDataProvider()).getItems().stream().anyMatch(r -> r.toString().equals("Reviewers")));
	}

	@Test
	void seedDataIsNotRepeatedOnTheNextStart() throws Exception {
		// The seedData runner is called a second time with no arguments, as if the application had
		// started again.
		this.context.getBean("seedData", ApplicationRunner.class).run(null);
		assertEquals(Arrays.asList("English", "Español", "Français"),
				this.languageRepository.findAll().stream().map(Language::getName).collect(Collectors.toList()));
		assertEquals(1, this.formTemplateRepository.findAll().stream().filter(t -> t.getName().equals("Generic")).count());
	}

	@Test
	void entitiesAreEqualByIdOnlyOnceSaved() {
		final RoleImpl first = this.roleRepository.save(new RoleImpl());
		final RoleImpl loaded = this.roleRepository.findById(first.getId()).get();
		assertEquals(first, loaded);
		assertEquals(first.hashCode(), loaded.hashCode());
		// Two unsaved roles have no id, so they are never equal, even to each other.
		assertNotEquals(new RoleImpl(), new RoleImpl());
		// A role never equals a user, even one with the same id; when no such user exists, the
		// comparison is with null and is also false.
		assertFalse(first.equals(this.userRepository.findAll().stream().filter(u -> first.getId().equals(u.getId())).findFirst().orElse(null)));
	}
}
