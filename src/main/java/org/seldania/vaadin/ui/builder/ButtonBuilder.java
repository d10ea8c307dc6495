/*
 * Builds a new Button, to which the ComponentBuilder base applies the caption and width set
 * beforehand.
 */
package org.seldania.vaadin.ui.builder;

import com.vaadin.ui.Button;

import org.seldania.services.message.LocalizedMessageService;

public class ButtonBuilder extends ComponentBuilder<ButtonBuilder, Button> {

	public ButtonBuilder(LocalizedMessageService messageSource) {
		super(messageSource);
	}

	@Override
	protected Button newComponent() {
		return new Button();
	}
}
