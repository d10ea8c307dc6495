/*
 * The form-building canvas: an ordered column of ClonableComponent fields that can be added,
 * reordered by drag and drop, selected and deleted. Children alternate a drop-gap layout and a
 * field, so the field at index i of clonableComponents sits at child 2i+1 with its gap at 2i.
 * moveComponent and removeSortableField rely on this. Clicking or starting a drag on a field
 * highlights it and loads it into the FormFieldPropertiesLayout, which must be set through
 * setPropertiesLayout before fields are added. An empty canvas shows a placeholder label.
 */
package org.seldania.layout.forms;

import com.vaadin.event.LayoutEvents;
import com.vaadin.shared.ui.dnd.DropEffect;
import com.vaadin.shared.ui.dnd.EffectAllowed;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.dnd.DragSourceExtension;
import com.vaadin.ui.dnd.DropTargetExtension;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.collections.CollectionUtils;
import org.seldania.layout.forms.utils.SourceFieldComponent;
import org.seldania.layout.forms.utils.component.ClonableComponent;
import org.seldania.layout.forms.utils.component.ClonableComponentFactory;
import org.seldania.model.entity.Form;
import org.seldania.model.entity.FormField;
import org.seldania.services.message.LocalizedMessageService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class SortableLayout extends VerticalLayout {

	private static final long serialVersionUID = 1L;

	@Autowired
	protected LocalizedMessageService messageSource;

	private FormFieldPropertiesLayout propertiesLayout;

	@Autowired
	private ClonableComponentFactory clonableComponentFactory;

	private Label emptyFormPlaceholder;

	/**
	 * True while the placeholder label is a child, so the label is only removed when present.
	 */
	private boolean isEmpty;

	private List<ClonableComponent> clonableComponents;

	@PostConstruct
	public void init() {
		setMargin(false);
		setSpacing(false);
		addStyleName("form-fields-definition");
		setSizeFull();
		this.emptyFormPlaceholder = new Label();
		this.emptyFormPlaceholder.setValue(this.messageSource.getMessage("forms.sortableFieldLayout.emptyPlaceholder"));
		this.emptyFormPlaceholder.setStyleName("empty-form-placeholder");

		initLayoutClickListener();
	}

	public void setPropertiesLayout(final FormFieldPropertiesLayout propertiesLayout) {
		this.propertiesLayout = propertiesLayout;
	}

	/**
	 * Rebuilds the canvas from the saved Form's fields in list order. Each append loads the field
	 * into the properties panel, so the last field ends up shown there.
	 */
	public void updateFields(final Object savedItem) {
		final Form form = (Form) savedItem;
		removeAllComponents();
		this.clonableComponents = new ArrayList<>();
		final List<FormField> fields = form.getFieldsList();
		if (CollectionUtils.isEmpty(fields)) {
			showEmptyPlaceholder();
		} else {
			for (final FormField formField : fields) {
				final ClonableComponent component = this.clonableComponentFactory.fromField(formField);
				appendSortableField(component);
			}
		}
	}

	private void showEmptyPlaceholder() {
		addComponent(this.emptyFormPlaceholder);
		this.isEmpty = true;
	}

	private void hideEmptyPlaceholder() {
		if (!this.isEmpty) {
			return;
		}
		removeComponent(this.emptyFormPlaceholder);
		this.isEmpty = false;
	}

	public void appendSourceField(final SourceFieldComponent component) {
		final ClonableComponent newComponent = this.clonableComponentFactory.fromSourceFieldComponent(component);
		appendSortableField(newComponent);
		markActiveComponent(newComponent);
	}

	private void appendSortableField(final ClonableComponent clonableComponent) {
		// The gap above a field is its drop target; a field dropped there is moved to sit directly
		// above this field.
		final HorizontalLayout dropGapLayout = new HorizontalLayout();
		dropGapLayout.setWidth(100, Unit.PERCENTAGE);

		final DropTargetExtension<HorizontalLayout> dropTarget = new DropTargetExtension<HorizontalLayout>(dropGapLayout);
		dropTarget.setDropEffect(DropEffect.MOVE);

		dropTarget.addDropListener(e -> {
			final String componentName = e.getDataTransferText();
			moveComponent(componentName, clonableComponent.getName());
		});
		addComponent(dropGapLayout);

		// The gap is added before the placeholder is removed, so once the placeholder goes the gap
		// falls to an even index and the alternation holds.
		hideEmptyPlaceholder();

		this.clonableComponents.add(clonableComponent);
		addComponent(clonableComponent);
		addDragEffect(clonableComponent);

		loadComponentInPropertiesView(clonableComponent);
	}

	private void loadComponentInPropertiesView(final ClonableComponent component) {
		this.propertiesLayout.loadComponent(component);
	}

	/**
	 * Names identify fields; moving onto itself, or a drag that names no field, is a no-op.
	 */
	public void moveComponent(final String componentName, final String componentDestinationName) {
		if (componentDestinationName.equals(componentName)) {
			return;
		}

		int dropPosition = 0;
		int finalDropGapPosition = 0;
		int finalComponentPosition = 0;

		int initialDropGapPosition = 0;
		int initialComponentPosition = 0;

		ClonableComponent componentToMove = null;
		HorizontalLayout dropGapLayoutToMove = null;

		int i = 0;
		// Example: fields [A,B,C] are children [gA,A,gB,B,gC,C]. Dragging C onto A's gap gives C's
		// gap at 4 and field at 5, with targets 0 and 1, so the result is [gC,C,gA,A,gB,B] and the
		// list becomes [C,A,B].
		for (final ClonableComponent eachClonableComponent : this.clonableComponents) {
			if (eachClonableComponent.getName().equals(componentName)) {
				componentToMove = eachClonableComponent;
				initialDropGapPosition = i * 2;
				initialComponentPosition = initialDropGapPosition + 1;
				dropGapLayoutToMove = (HorizontalLayout) getComponent(initialDropGapPosition);
			} else if (componentDestinationName.equals(eachClonableComponent.getName())) {
				dropPosition = i;
				finalDropGapPosition = dropPosition * 2;
				finalComponentPosition = finalDropGapPosition + 1;
			}
			i++;
		}
		// Text dragged in from elsewhere on the page matches no field.
		if (componentToMove == null) {
			return;
		}

		// Moving forward shifts the targets back, because removing the moved field and its gap
		// first pulls later entries up by two children. Example: in [A,B,C], moving A onto C's gap
		// gives targets 4, 5 and list index 2, adjusted to 2, 3 and 1, which yields [B,A,C].
		if (initialComponentPosition < finalComponentPosition) {
			finalComponentPosition = finalComponentPosition - 2;
			finalDropGapPosition = finalDropGapPosition - 2;
			dropPosition = dropPosition - 1;
		}

		// This also empties the properties panel.
		removeSortableField(componentToMove);
		addComponent(dropGapLayoutToMove, finalDropGapPosition);
		addComponent(componentToMove, finalComponentPosition);
		this.clonableComponents.add(dropPosition, componentToMove);
	}

	public void removeSortableField(final ClonableComponent component) {
		final String componentName = component.getName();
		int i = 0;
		for (final ClonableComponent eachClonableComponent : this.clonableComponents) {
			if (componentName.equals(eachClonableComponent.getName())) {
				// Returning right after this removal keeps the for-each loop from advancing over
				// the changed list. Fields are matched by name, so the first field with that name
				// is removed.
				this.clonableComponents.remove(eachClonableComponent);

				removeComponent(eachClonableComponent);

				// The gap is still at i*2, since only the field after it has been removed.
				removeComponent(getComponent(i * 2));

				this.propertiesLayout.loadComponent(null);
				// With its last field gone, the canvas shows the placeholder again.
				if (this.clonableComponents.isEmpty()) {
					showEmptyPlaceholder();
				}
				return;
			}
			i++;
		}
	}

	public List<ClonableComponent> getClonableComponents() {
		return this.clonableComponents;
	}

	/**
	 * Removes the children only; clonableComponents and the placeholder flag are left unchanged.
	 */
	public void removeClonableComponents() {
		this.removeAllComponents();
	}

	private void addDragEffect(final ClonableComponent component) {
		// Every ClonableComponent must be an AbstractComponent for this cast to succeed.
		final AbstractComponent abstractComponent = (AbstractComponent) component;
		final DragSourceExtension<AbstractComponent> dragSource = new DragSourceExtension<AbstractComponent>(abstractComponent);
		dragSource.setEffectAllowed(EffectAllowed.MOVE);

		dragSource.setDragData(component);

		// The drop listener reads this name back to know which field was dragged; setName keeps it current.
		dragSource.setDataTransferText(component.getName());

		dragSource.addDragStartListener(e -> {
			markActiveComponent(component);
			loadComponentInPropertiesView(component);
		});
	}

	private void initLayoutClickListener() {
		this.addLayoutClickListener((final LayoutEvents.LayoutClickEvent event) -> {
			final com.vaadin.ui.Component component = event.getChildComponent();
			// getChildComponent gives the direct child clicked, so clicks on gaps or on the
			// placeholder are ignored.
			if ((component != null) && (component instanceof ClonableComponent)) {
				final ClonableComponent clonableComponent = (ClonableComponent) component;
				markActiveComponent(clonableComponent);
				loadComponentInPropertiesView(clonableComponent);
			}
		});
	}

	private void markActiveComponent(final ClonableComponent component) {
		final String activeFieldClass = "active-field";
		for (final ClonableComponent eachClonableComponent : this.clonableComponents) {
			// Fields are compared by identity. setStyleName replaces all custom styles on the
			// active field, while the others lose only this one class.
			if (eachClonableComponent != component) {
				eachClonableComponent.removeStyleName(activeFieldClass);
			} else {
				eachClonableComponent.setStyleName(activeFieldClass);
			}
		}
	}
}
