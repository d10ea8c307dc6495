/*
 * Builds a new TextField; the ComponentBuilder base then applies any caption and width set before
 * build.
 */
package org.seldania.vaadin.ui.builder;

import com.vaadin.ui.TextField;

import org.seldania.services.message.LocalizedMessageService;

public class TextFieldBuilder extends ComponentBuilder<TextFieldBuilder, TextField> {

	public TextFieldBuilder(LocalizedMessageService messageSource) {
		super(messageSource);
	}

	@Override
	protected TextField newComponent() {
		return new TextField();
	}
}
