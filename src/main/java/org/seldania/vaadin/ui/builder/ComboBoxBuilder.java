/*
 * Builds a raw-typed ComboBox with no items, captioned and sized by ComponentBuilder; the caller
 * sets the item type.
 */
package org.seldania.vaadin.ui.builder;

import com.vaadin.ui.ComboBox;

import org.seldania.services.message.LocalizedMessageService;

@SuppressWarnings("rawtypes")
public class ComboBoxBuilder extends ComponentBuilder<ComboBoxBuilder, ComboBox> {

	public ComboBoxBuilder(LocalizedMessageService messageSource) {
		super(messageSource);
	}

	@Override
	protected ComboBox newComponent() {
		return new ComboBox<>();
	}
}
