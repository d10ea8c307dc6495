package org.seldania.vaadin.ui.builder;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractComponent;

import org.seldania.services.message.LocalizedMessageService;
import org.springframework.context.NoSuchMessageException;

/**
 * Builds a component with a caption read from the program's messages and a width. Each setter
 * returns the concrete builder B, and build() the concrete component C.
 */
public abstract class ComponentBuilder<B extends ComponentBuilder<B, C>, C extends AbstractComponent> {

	/**
	 * The message source is only used when setCaption is called.
	 */
	private final LocalizedMessageService messageSource;

	private String caption;

	/**
	 * A Float so that null can mean "no width set", in which case build leaves the component's own
	 * width.
	 */
	private Float width;

	private Sizeable.Unit widthUnit;

	protected ComponentBuilder(LocalizedMessageService messageSource) {
		this.messageSource = messageSource;
	}

	public B setCaption(String key) {
		this.caption = this.messageSource.getMessage(key);
		return this.self();
	}

	/**
	 * The default caption is shown where the messages hold no text for the key.
	 */
	public B setCaption(String key, String defaultCaption) {
		// When the lookup throws, the assignment in setCaption(key) never happens, so the caption
		// is set to the default here.
		try {
			return this.setCaption(key);
		} catch (final NoSuchMessageException e) {
			this.caption = defaultCaption;
			return this.self();
		}
	}

	public B setWidth(float width, Sizeable.Unit unit) {
		this.width = width;
		this.widthUnit = unit;
		return this.self();
	}

	public C build() {
		final C component = this.newComponent();
		// A null caption keeps whatever caption the new component has by default.
		if (this.caption != null) {
			component.setCaption(this.caption);
		}
		if (this.width != null) {
			component.setWidth(this.width, this.widthUnit);
		}
		return component;
	}

	protected abstract C newComponent();

	@SuppressWarnings("unchecked")
	private B self() {
		return (B) this;
	}
}
