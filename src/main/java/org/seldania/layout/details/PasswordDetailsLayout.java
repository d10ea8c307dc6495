/*
 * Builds a Vaadin form where a new password is typed twice, and checks both entries through a
 * Binder. A successful save encodes the new value with PasswordUtils and writes it into a
 * PasswordField handed in through setPasswordField. It then shows a notification and closes the
 * enclosing Window, if there is one. A failed save joins every validation message into a hidden
 * error label and shows it. setPasswordField must be called before a successful save, and each
 * attach clears the inputs so the same instance can be shown again.
 */
package org.seldania.layout.details;

import com.vaadin.data.Binder;
import com.vaadin.data.BinderValidationStatus;
import com.vaadin.data.ValidationResult;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.seldania.model.util.PasswordUtils;
import org.seldania.services.message.LocalizedMessageService;
import org.seldania.ui.layout.utils.SeldaniaComponentFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class PasswordDetailsLayout extends VerticalLayout {

	private static final long serialVersionUID = 1L;

	@Autowired
	protected SeldaniaComponentFactory componentFactory;

	/**
	 * Supplied by the caller and never added to this layout; it only receives the encoded password
	 * on a successful save.
	 */
	private PasswordField passwordField;
	private PasswordField newPasswordField;
	private PasswordField newPasswordRepeatedField;
	private Label errorLabel;

	@Autowired
	protected LocalizedMessageService messageSource;

	@PostConstruct
	public void init() {
		this.setSpacing(true);
		this.setMargin(true);
		this.setDefaultComponentAlignment(Alignment.MIDDLE_CENTER);

		// The bean is a fresh PasswordChange, and only its newPassword and newPasswordRepeated
		// properties are bound, so password and oldPassword stay null.
		final Binder<PasswordChange> passwordChangeBinder = this.componentFactory.newBinder(PasswordChange.class);
		passwordChangeBinder.setBean(new PasswordChange());

		this.newPasswordField = this.componentFactory.newPasswordField("user.password.new");
		passwordChangeBinder.forField(this.newPasswordField)
			.withValidator((value) -> value != null && !value.isEmpty(), this.messageSource.getMessage("required.password.new"))
			.bind(PasswordChange::getNewPassword, PasswordChange::setNewPassword);

		this.newPasswordRepeatedField = this.componentFactory.newPasswordField("user.password.repeated");
		// The equality check compares with newPasswordField's value at validation time, so typing
		// "abc" and then "abd" fails with the mismatch message.
		passwordChangeBinder.forField(this.newPasswordRepeatedField)
			.withValidator((value) -> value != null && !value.isEmpty(), this.messageSource.getMessage("required.password.repeated"))
			.withValidator((value) -> value.equals(this.newPasswordField.getValue()), this.messageSource.getMessage("error.user.password.repeated"))
			.bind(PasswordChange::getNewPasswordRepeated, PasswordChange::setNewPasswordRepeated);

		// Adds an error message label
		this.errorLabel = this.componentFactory.newLabel();
		// Hidden until a failed validation gives it a caption.
		this.errorLabel.setVisible(false);
		this.errorLabel.setStyleName("error-label");

		Button saveButton = this.componentFactory.newButton("action.save");
		saveButton.addClickListener((event) -> {
			// Hides previous error messages
			this.errorLabel.setVisible(false);

			// Saves the new password, or shows validation errors
			final BinderValidationStatus<PasswordChange> status = passwordChangeBinder.validate();
			if (!status.hasErrors()) {

				// The value is read from newPasswordField itself, not from the bound bean.
				final String encodedNewPassword = PasswordUtils.encodePassword(this.newPasswordField.getValue());
				Notification.show(this.messageSource.getMessage("notification.password.changed"), Notification.Type.TRAY_NOTIFICATION);
				// In UserDetailsLayout this field is bound to the user's password, so the encoded
				// value reaches the edited user through that form's binder.
				this.passwordField.setValue(encodedNewPassword);

				// Closes only when this layout is a Window's direct content, as UserDetailsLayout
				// sets it with setContent.
				if (this.getParent() != null && this.getParent() instanceof Window) {
					((Window) this.getParent()).close();
				}
			} else {
				// Shows the message of every check that failed.
				this.errorLabel.setCaption(status.getValidationErrors().stream().map(ValidationResult::getErrorMessage).collect(Collectors.joining(" ")));
				this.errorLabel.setVisible(true);
			}
		});

		// Adds the components into a form layout
		final FormLayout passwordFieldsLayout = this.componentFactory.newFormLayout();
		passwordFieldsLayout.setSpacing(true);
		passwordFieldsLayout.setMargin(false);
		// With an undefined width the form shrinks to its fields, so the middle-center default
		// alignment can center it.
		passwordFieldsLayout.setWidthUndefined();
		passwordFieldsLayout.addComponents(this.newPasswordField, this.newPasswordRepeatedField);

		this.addComponents(passwordFieldsLayout, this.errorLabel, saveButton);
	}

	@Override
	public void attach() {
		super.attach();

		// Reset on every attach because one instance is reused; UserDetailsLayout puts the same
		// layout into a new window on each click.
		this.newPasswordField.clear();
		this.newPasswordRepeatedField.clear();
		this.errorLabel.setVisible(false);
	}

	/**
	 * Must be set before a successful save, since the save writes into this field; the latest call
	 * wins.
	 */
	public void setPasswordField(PasswordField passwordField) {
		this.passwordField = passwordField;
	}

	/**
	 * Non-static inner class used as the binder bean; init binds only its two new-password
	 * properties.
	 */
	public class PasswordChange {

		private String password;
		private String oldPassword;
		private String newPassword;
		private String newPasswordRepeated;

		public String getPassword() {
			return this.password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getOldPassword() {
			return this.oldPassword;
		}

		public void setOldPassword(String oldPassword) {
			this.oldPassword = oldPassword;
		}

		public String getNewPassword() {
			return this.newPassword;
		}

		public void setNewPassword(String newPassword) {
			this.newPassword = newPassword;
		}

		public String getNewPasswordRepeated() {
			return this.newPasswordRepeated;
		}

		public void setNewPasswordRepeated(String newPasswordRepeated) {
			this.newPasswordRepeated = newPasswordRepeated;
		}
	}
}
