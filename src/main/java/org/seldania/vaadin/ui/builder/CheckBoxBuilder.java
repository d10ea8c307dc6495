/*
 * Builds a new CheckBox; the ComponentBuilder base then applies any caption and width set before
 * build.
 */
package org.seldania.vaadin.ui.builder;

import com.vaadin.ui.CheckBox;

import org.seldania.services.message.LocalizedMessageService;

public class CheckBoxBuilder extends ComponentBuilder<CheckBoxBuilder, CheckBox> {

	public CheckBoxBuilder(LocalizedMessageService messageSource) {
		super(messageSource);
	}

	@Override
	protected CheckBox newComponent() {
		return new CheckBox();
	}
}
