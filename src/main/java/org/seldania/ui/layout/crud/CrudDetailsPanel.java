package org.seldania.ui.layout.crud;

import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Panel;

/**
 * One named part of a details layout, shown under its name; its components sit in a FormLayout,
 * or in a CssLayout with the Css format.
 */
public class CrudDetailsPanel extends Panel {

	private static final long serialVersionUID = 1L;

	public enum Format {
		Form, Css
	}

	private final AbstractLayout formLayout;

	/**
	 * The name stays null until setName is called. CrudDetailsLayout uses it as the tab caption.
	 */
	private String name;

	public CrudDetailsPanel(Format format) {
		// Any format but Css gives a FormLayout.
		this.formLayout = format == Format.Css ? new CssLayout() : new FormLayout();
		this.formLayout.setWidth(100, Unit.PERCENTAGE);
		this.setSizeFull();
		this.setContent(this.formLayout);
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Components go into the inner layout, not into the panel's single content slot.
	 */
	public void addComponent(Component component) {
		this.formLayout.addComponent(component);
	}

	public AbstractLayout getFormLayout() {
		return this.formLayout;
	}
}
