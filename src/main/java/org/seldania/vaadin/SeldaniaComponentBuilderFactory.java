/*
 * A Spring bean that passes its injected LocalizedMessageService into each builder it creates, so
 * the builders need no injection and can be made with new. Each call returns a fresh builder, so a
 * caption or width set on one never carries over to another component.
 */
package org.seldania.vaadin;

import org.seldania.services.message.LocalizedMessageService;
import org.seldania.vaadin.ui.builder.ButtonBuilder;
import org.seldania.vaadin.ui.builder.CheckBoxBuilder;
import org.seldania.vaadin.ui.builder.ComboBoxBuilder;
import org.seldania.vaadin.ui.builder.LabelBuilder;
import org.seldania.vaadin.ui.builder.TextAreaBuilder;
import org.seldania.vaadin.ui.builder.TextFieldBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Hands out a new builder for each component, captioned from the program's messages.
 */
@Component
public class SeldaniaComponentBuilderFactory {

	/**
	 * The only message source the builders get; they read captions through it.
	 */
	@Autowired
	private LocalizedMessageService messageSource;

	public LabelBuilder createLabelBuilder() {
		return new LabelBuilder(this.messageSource);
	}

	public TextFieldBuilder createTextFieldBuilder() {
		return new TextFieldBuilder(this.messageSource);
	}

	public TextAreaBuilder createTextAreaBuilder() {
		return new TextAreaBuilder(this.messageSource);
	}

	public ButtonBuilder createButtonBuilder() {
		return new ButtonBuilder(this.messageSource);
	}

	public CheckBoxBuilder createCheckBoxBuilder() {
		return new CheckBoxBuilder(this.messageSource);
	}

	public ComboBoxBuilder createComboBoxBuilder() {
		return new ComboBoxBuilder(this.messageSource);
	}
}
