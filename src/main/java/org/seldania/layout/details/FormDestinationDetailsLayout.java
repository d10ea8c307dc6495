/*
 * Builds the panel where a form's outgoing email is set up: a title label added at
 * post-construction, then sender, recipient, subject and body inputs added by createFields. The
 * caller passes in the Form binder it owns, and each input is bound to the matching email
 * property, so the binder copies values between the inputs and the Form being edited. createFields
 * must follow init, because init places the title first and the inputs are appended below it.
 */
package org.seldania.layout.details;

import com.vaadin.data.Binder;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import javax.annotation.PostConstruct;

import org.seldania.model.entity.Form;
import org.seldania.services.message.LocalizedMessageService;
import org.seldania.vaadin.SeldaniaComponentBuilderFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * This Layout allows to define the fields of the output email to be sent.
 */
@Component
@Scope("prototype")
public class FormDestinationDetailsLayout extends VerticalLayout {
	private static final long serialVersionUID = 1L;
	public static final String VIEW_NAME = "FormDestinationView";
	public static final String LABEL = "Destination Settings";

	/**
	 * Binder supplied by the owning details layout and kept here, so these bindings act on the
	 * same Form as the rest of the editor.
	 */
	private Binder<Form> binder;

	private Label pageTitleLabel;
	private Label pageTitleLabelHelp;
	private TextField fromField;
	private TextField toField;
	private TextField subjectField;
	private TextArea bodyField;

	@Autowired
	protected LocalizedMessageService messageSource;

	@Autowired
	private SeldaniaComponentBuilderFactory componentBuilderFactory;

	/**
	 * Runs after injection, which is why the builder factory can be used here and not in a
	 * constructor.
	 */
	@PostConstruct
	public void init() {
		setWidth(100, Sizeable.Unit.PERCENTAGE);
		setSpacing(true);
		setMargin(true);

		pageTitleLabel = componentBuilderFactory.createLabelBuilder()
				.setCaption("forms.destinationLayout.title")
				.build();
		
		addComponent(pageTitleLabel);
	}

	/**
	 * Each call builds and binds a new set of four inputs, so calling it twice on one instance
	 * adds a second set below the first.
	 */
	public void createFields(final Binder<Form> binder) {
		this.binder = binder;

		fromField = componentBuilderFactory.createTextFieldBuilder()
				.setCaption("email.from")
				.setWidth(50, Sizeable.Unit.PERCENTAGE)
				.build();
		
		addComponent(fromField);
		this.binder.bind(fromField, (Form form) -> form.getEmailFrom(), (Form form, String value) -> form.setEmailFrom(value));

		toField = componentBuilderFactory.createTextFieldBuilder()
				.setCaption("email.to")
				.setWidth(50, Sizeable.Unit.PERCENTAGE)
				.build();
		
		addComponent(toField);
		this.binder.bind(toField, (Form form) -> form.getEmailTo(), (Form form, String value) -> form.setEmailTo(value));

		subjectField = componentBuilderFactory.createTextFieldBuilder()
				.setCaption("email.subject")
				.setWidth(50, Sizeable.Unit.PERCENTAGE)
				.build();
		
		addComponent(subjectField);
		this.binder.bind(subjectField, (Form form) -> form.getEmailSubject(), (Form form, String value) -> form.setEmailSubject(value));

		bodyField = componentBuilderFactory.createTextAreaBuilder()
				.setCaption("email.body")
				.setWidth(100, Sizeable.Unit.PERCENTAGE)
				.build();
		
		addComponent(bodyField);
		this.binder.bind(bodyField, (Form form) -> form.getEmailBody(), (Form form, String value) -> form.setEmailBody(value));
	}
}
