/*
 * Builds a new TextArea; the ComponentBuilder base then applies any caption and width set before
 * build.
 */
package org.seldania.vaadin.ui.builder;

import com.vaadin.ui.TextArea;

import org.seldania.services.message.LocalizedMessageService;

public class TextAreaBuilder extends ComponentBuilder<TextAreaBuilder, TextArea> {

	public TextAreaBuilder(LocalizedMessageService messageSource) {
		super(messageSource);
	}

	@Override
	protected TextArea newComponent() {
		return new TextArea();
	}
}
