/*
 * Assembles the form editor out of panels. A main panel holds the name, the description, the
 * submit button text, an optional template chooser and the published URL, followed by panels for
 * the field designer, the email destination settings and the submitted entries. Loading an item
 * fans out through updateFields to every child layout. Saving goes through updateTargetObject,
 * where the base class writes the bound values before the field designer replaces the Form's field
 * list. A preview button opens the rendered form in a modal window.
 */
package org.seldania.layout.details;

import com.vaadin.data.ValidationException;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.util.List;

import org.seldania.model.entity.Form;
import org.seldania.model.entity.FormTemplate;
import org.seldania.model.repository.FormTemplateRepository;
import org.seldania.services.FormService;
import org.seldania.ui.layout.crud.CrudDetailsLayout;
import org.seldania.ui.layout.crud.CrudDetailsPanel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FormDetailsLayout extends CrudDetailsLayout<Form> {
	private static final long serialVersionUID = 1L;

	@Autowired
	private FormTemplateRepository formTemplateRepository;

	@Autowired
	private FormFieldsDetailsLayout fieldsLayout;
	@Autowired
	private FormDestinationDetailsLayout destinationLayout;
	@Autowired
	private FormSubmittedDetailsLayout submittedFormsLayout;
	@Autowired
	private FormSourceCodeLayout sourceCodeLayout;
	@Autowired
	private FormService formService;

	/**
	 * Created once and refilled by updateFields with the public address of the current form.
	 */
	private Label publicUrlLabel = new Label();

	@Override
	protected List<CrudDetailsPanel> createPanels() {
		// The base class panels come first, and the three extra panels are appended after them in
		// this order.
		final List<CrudDetailsPanel> panels = super.createPanels();
		panels.add(this.createFieldsPanel());
		panels.add(this.createDestinationPanel());
		panels.add(this.createSubmittedPanel());
		return panels;
	}

	@Override
	protected CrudDetailsPanel createMainPanel() {
		final CrudDetailsPanel panel = this.componentFactory.newCrudDetailsPanel();
		panel.setName(this.messageSource.getMessage("form.basic.info"));

		TextField nameField = componentBuilderFactory.createTextFieldBuilder()
				.setCaption("generic.entity.name")
				.setWidth(50, Sizeable.Unit.PERCENTAGE)
				.build();

		panel.addComponent(nameField);
		this.binder.bind(nameField, (Form form) -> form.getName(), (Form form, String value) -> form.setName(value));

		TextArea descriptionField = componentBuilderFactory.createTextAreaBuilder()
				.setCaption("generic.entity.description")
				.setWidth(100, Sizeable.Unit.PERCENTAGE)
				.build();

		panel.addComponent(descriptionField);
		this.binder.bind(descriptionField, (Form form) -> form.getDescription(), (Form form, String value) -> form.setDescription(value));

		TextField submitTextField = componentBuilderFactory.createTextFieldBuilder()
				.setCaption("forms.submitButtonText")
				.setWidth(50, Sizeable.Unit.PERCENTAGE)
				.build();

		panel.addComponent(submitTextField);
		this.binder.bind(submitTextField, (Form form) -> form.getSubmitButtonText(), (Form form, String value) -> form.setSubmitButtonText(value));

		// Advanced mode is read when the panel is built, so the template chooser exists only if
		// the mode was on at that moment; without it, updateFields assigns a default template.
		if (formService.isAdvancedModeEnabled()) {
			final ComboBox<FormTemplate> templateComboBox = new ComboBox<FormTemplate>();
			templateComboBox.setCaption(this.messageSource.getMessage("forms.template"));
			templateComboBox.setItemCaptionGenerator((FormTemplate template) -> template.getName());
			templateComboBox.setItems(this.formTemplateRepository.findAll());
			panel.addComponent(templateComboBox);
			this.binder.bind(templateComboBox, (Form form) -> form.getTemplate(), (Form form, FormTemplate template) -> form.setTemplate(template));
		}

		this.publicUrlLabel.setCaption(this.messageSource.getMessage("forms.published.url"));
		panel.addComponent(this.publicUrlLabel);

		return panel;
	}

	private CrudDetailsPanel createFieldsPanel() {
		final CrudDetailsPanel panel = this.componentFactory.newCrudDetailsPanel();

		panel.setName(this.messageSource.getMessage("forms.fieldsLayout.name"));

		panel.addComponent(this.fieldsLayout);

		return panel;
	}

	private CrudDetailsPanel createDestinationPanel() {
		final CrudDetailsPanel panel = this.componentFactory.newCrudDetailsPanel();

		panel.setName(this.messageSource.getMessage("forms.destinationLayout.name"));

		panel.addComponent(this.destinationLayout);
		// Hands over the shared binder so the email inputs are bound to the same Form as the main
		// panel; the binder must therefore already exist when createPanels runs.
		this.destinationLayout.createFields(this.binder);

		return panel;
	}

	private CrudDetailsPanel createSubmittedPanel() {
		final CrudDetailsPanel panel = this.componentFactory.newCrudDetailsPanel();

		panel.setName(this.messageSource.getMessage("forms.submittedLayout.name"));

		panel.addComponent(this.submittedFormsLayout);

		return panel;
	}

	@Override
	protected List<Button> createActionButtons() {
		List<Button> buttons = super.createActionButtons();

		Button previewButton = componentBuilderFactory.createButtonBuilder()
				.setCaption("forms.action.preview")
				.build();
		
		previewButton.addClickListener(e -> this.showPreview());

		buttons.add(previewButton);
		return buttons;
	}

	/**
	 * Show preview screen with the source code of the final form to be
	 * displayed/embed in other pages.
	 *
	 */
	public void showPreview() {
		// Validation comes first: if updateTargetObject throws, doOk and the preview are skipped
		// and the exception is only printed, so the user stays in the editor. On success, doOk
		// runs before rendering, and the preview is built from the updated target object.
		try {
			this.updateTargetObject();
			this.doOk();

			this.sourceCodeLayout.updateFields(this.targetObject);
			this.showPreviewLayout();
		} catch (final ValidationException e) {
			// not valid, continue
			e.printStackTrace();
		}

	}

	/**
	 * show preview layout
	 */
	public void showPreviewLayout() {
		// Each call opens a new modal window sized to 80% of the browser in both directions, and
		// every window reuses the same source code layout instance.
		final Window window = new Window();
		window.setWidth("80%");
		window.setHeight("80%");
		window.setModal(true);

		window.setContent(this.sourceCodeLayout);
		UI.getCurrent().addWindow(window);
		window.center();
	}

	@Override
	public boolean hasChanges() {
		if (super.hasChanges()) {
			return true;
		}
		if (this.fieldsLayout.hasChanges()) {
			return true;
		}
		return false;
	}

	@Override
	public void updateTargetObject() throws ValidationException {
		super.updateTargetObject();
		this.fieldsLayout.updateTargetObject();
	}

	@Override
	public void updateFields(Object savedItem) {
		// Every child layout receives the same item, so the submitted entries and the preview are
		// refreshed as well as the editable parts.
		super.updateFields(savedItem);
		this.fieldsLayout.updateFields(savedItem);
		this.sourceCodeLayout.updateFields(savedItem);
		this.submittedFormsLayout.updateFields(savedItem);
		final Form form = (Form) savedItem;
		// Outside advanced mode there is no template chooser, so a form without a template gets
		// the one stored under the name Generic before the published URL is computed.
		if (!formService.isAdvancedModeEnabled() && form.getTemplate() == null) {
			FormTemplate genericTemplate = this.formTemplateRepository.findByName("Generic");
			this.targetObject.setTemplate(genericTemplate);
		}
		this.publicUrlLabel.setValue(this.formService.getPublishUrl(false, this.targetObject));
	}

	@Override
	protected Class<Form> getTargetObjectClass() {
		return Form.class;
	}
}
