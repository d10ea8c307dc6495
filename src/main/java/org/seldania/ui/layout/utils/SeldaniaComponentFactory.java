/*
 * A Spring bean that creates the Vaadin components used by the layouts. The captioned ones look
 * their caption up through LocalizedMessageService, so callers pass a message key such as
 * "action.ok" rather than the text. The others (binders, panels, labels, form layouts, windows)
 * are created plain, so there is one place to change how each is made.
 */
package org.seldania.ui.layout.utils;

import com.vaadin.data.Binder;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBoxGroup;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import com.vaadin.ui.Window;

import org.seldania.services.message.LocalizedMessageService;
import org.seldania.ui.layout.crud.CrudDetailsPanel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Creates the program's components; captions are given as message keys.
 */
@Component
public class SeldaniaComponentFactory {

	/**
	 * Resolves every caption key given to this factory.
	 */
	@Autowired
	private LocalizedMessageService messageSource;

	public <T> Binder<T> newBinder(Class<T> beanType) {
		return new Binder<>(beanType);
	}

	/**
	 * Lays the panel's components out in a FormLayout.
	 */
	public CrudDetailsPanel newCrudDetailsPanel() {
		return this.newCrudDetailsPanel(CrudDetailsPanel.Format.Form);
	}

	public CrudDetailsPanel newCrudDetailsPanel(CrudDetailsPanel.Format format) {
		return new CrudDetailsPanel(format);
	}

	public PasswordField newPasswordField(String key) {
		// The key is resolved once, here, so the caption text is fixed when the field is created.
		return new PasswordField(this.messageSource.getMessage(key));
	}

	public TextField newTextField(String key) {
		return new TextField(this.messageSource.getMessage(key));
	}

	public Button newButton(String key) {
		return new Button(this.messageSource.getMessage(key));
	}

	public <T> CheckBoxGroup<T> newCheckBoxGroup(String key) {
		return new CheckBoxGroup<>(this.messageSource.getMessage(key));
	}

	public Label newLabel() {
		return new Label();
	}

	public FormLayout newFormLayout() {
		return new FormLayout();
	}

	public Window newWindow() {
		return new Window();
	}
}
