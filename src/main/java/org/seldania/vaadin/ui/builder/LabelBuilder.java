/*
 * Builds an empty Label, to which the ComponentBuilder base applies the caption and width set
 * beforehand.
 */
package org.seldania.vaadin.ui.builder;

import com.vaadin.ui.Label;

import org.seldania.services.message.LocalizedMessageService;

public class LabelBuilder extends ComponentBuilder<LabelBuilder, Label> {

	public LabelBuilder(LocalizedMessageService messageSource) {
		super(messageSource);
	}

	@Override
	protected Label newComponent() {
		return new Label();
	}
}
