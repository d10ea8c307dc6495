package org.seldania.ui.layout.crud;

import com.vaadin.data.Binder;
import com.vaadin.data.ValidationException;
import com.vaadin.data.ValidationResult;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.seldania.model.exception.RepositoryForClassNotDefinedException;
import org.seldania.services.DatasourceServices;
import org.seldania.services.message.LocalizedMessageService;
import org.seldania.ui.layout.utils.SeldaniaComponentFactory;
import org.seldania.vaadin.SeldaniaComponentBuilderFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Edits one entity in named panels with OK and Cancel. The fields are read from the item and
 * written back only by OK, so Cancel leaves the item as it was.
 */
public abstract class CrudDetailsLayout<T> extends VerticalLayout {

	/**
	 * The fields bind to targetObject through the binder, and nothing reaches the item until the
	 * binder writes it.
	 */
	private static final long serialVersionUID = 1L;

	@Autowired
	protected SeldaniaComponentFactory componentFactory;

	@Autowired
	protected SeldaniaComponentBuilderFactory componentBuilderFactory;

	@Autowired
	protected LocalizedMessageService messageSource;

	@Autowired
	private DatasourceServices datasourceServices;

	protected Binder<T> binder;

	protected T targetObject;

	/**
	 * Runs after injection, since the subclasses build their panels with their injected beans.
	 */
	@PostConstruct
	protected void init() {
		this.setSizeFull();
		// The binder is made before createPanels runs, so the panels built there can bind their
		// fields to it.
		this.binder = this.componentFactory.newBinder(this.getTargetObjectClass());

		final TabSheet panelsSheet = new TabSheet();
		panelsSheet.setSizeFull();
		for (final CrudDetailsPanel panel : this.createPanels()) {
			panelsSheet.addTab(panel, panel.getName());
		}

		final HorizontalLayout actionsLayout = new HorizontalLayout();
		for (final Button button : this.createActionButtons()) {
			actionsLayout.addComponent(button);
		}

		this.addComponents(panelsSheet, actionsLayout);
		// The tabs take all the spare height, which keeps the action buttons at the bottom at
		// their own height.
		this.setExpandRatio(panelsSheet, 1);
	}

	protected abstract CrudDetailsPanel createMainPanel();

	protected abstract Class<T> getTargetObjectClass();

	/**
	 * Subclasses override this to add panels; each panel becomes one tab, in list order, captioned
	 * with its name.
	 */
	protected List<CrudDetailsPanel> createPanels() {
		final List<CrudDetailsPanel> panels = new ArrayList<>();
		panels.add(this.createMainPanel());
		return panels;
	}

	protected List<Button> createActionButtons() {
		final List<Button> buttons = new ArrayList<>();
		final Button okButton = this.componentFactory.newButton("action.ok");
		okButton.addClickListener(e -> this.doOk());
		buttons.add(okButton);
		final Button cancelButton = this.componentFactory.newButton("action.cancel");
		cancelButton.addClickListener(e -> this.closeWindow());
		buttons.add(cancelButton);
		return buttons;
	}

	/**
	 * The item must be a T. The cast is unchecked, so a wrong type is not caught here.
	 */
	@SuppressWarnings("unchecked")
	public void updateFields(Object item) {
		this.targetObject = (T) item;
		this.binder.readBean(this.targetObject);
	}

	/**
	 * Binder.writeBean changes the bean only when every field validates. Otherwise it throws and
	 * leaves targetObject unchanged.
	 */
	public void updateTargetObject() throws ValidationException {
		this.binder.writeBean(this.targetObject);
	}

	/**
	 * Writes the fields into the item and saves it; the saved item is loaded again and the window
	 * closes. Where a field is not valid, nothing is saved and the messages are shown.
	 */
	public void doOk() {
		try {
			this.updateTargetObject();
			// The saved instance may not be the one that was written, so it is read back before
			// closing. That keeps targetObject and the fields on what was stored.
			this.updateFields(this.datasourceServices.save(this.targetObject));
			this.closeWindow();
		} catch (final ValidationException e) {
			Notification.show(e.getValidationErrors().stream().map(ValidationResult::getErrorMessage).collect(Collectors.joining("\n")),
					Notification.Type.WARNING_MESSAGE);
		} catch (final RepositoryForClassNotDefinedException e) {
			// A class without a repository is a setup error rather than a user error, so it is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * This is true when a field changed since the last readBean or writeBean.
	 */
	public boolean hasChanges() {
		return this.binder.hasChanges();
	}

	/**
	 * The window closes only when this layout is a Window's direct content; anywhere else OK and
	 * Cancel leave it on screen.
	 */
	private void closeWindow() {
		if (this.getParent() instanceof Window) {
			((Window) this.getParent()).close();
		}
	}
}
