/*
 * Shows a form's rendered output: a frame that loads the form's publish address and, in advanced
 * mode only, a disabled text area holding the generated HTML. updateFields refreshes both from a
 * Form, and the details editor calls it when an item is loaded and before each preview.
 */
package org.seldania.layout.details;

import com.vaadin.navigator.View;
import com.vaadin.server.ExternalResource;
import com.vaadin.ui.BrowserFrame;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;

import javax.annotation.PostConstruct;

import org.seldania.model.entity.Form;
import org.seldania.services.FormService;
import org.seldania.services.render.FormRenderService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FormSourceCodeLayout extends VerticalLayout implements View {
	private static final long serialVersionUID = 1L;
	@Autowired
	FormRenderService formRenderService;
	@Autowired
	FormService formService;
	String formSourceHtmlCode;

	protected TextArea sourceCodeArea = new TextArea();
	protected BrowserFrame previewLayout = new BrowserFrame();

	@PostConstruct
	void init() {
		this.setSpacing(true);
		this.setMargin(true);
		this.setSizeFull();
		final HorizontalLayout sourceLayout = new HorizontalLayout();
		sourceLayout.setSpacing(true);
		sourceLayout.setMargin(true);
		sourceLayout.setSizeFull();
		sourceLayout.setHeight(100, Unit.PERCENTAGE);

		// Advanced mode is checked once, at construction; the text area is disabled so the
		// generated code can be read but not edited.
		if (formService.isAdvancedModeEnabled()) {
			this.sourceCodeArea.setHeight("100%");
			this.sourceCodeArea.setWidth("100%");

			this.sourceCodeArea.setEnabled(false);
			sourceLayout.addComponent(this.sourceCodeArea);
		}

		this.previewLayout.setHeight("100%");
		this.previewLayout.setWidth("100%");
		sourceLayout.addComponent(this.previewLayout);

		this.addComponents(sourceLayout);
		this.setExpandRatio(sourceLayout, 1);
	}

	public void updateFields(Object savedItem) {
		final Form form = (Form) savedItem;
		// renderHtml and getPublishUrl get different boolean flags: false for the stored source,
		// true for the frame's address. The text area is filled even when it was never added to
		// the layout.
		final String formSourceHtml = this.formRenderService.renderHtml(false, form);
		this.formSourceHtmlCode = formSourceHtml;

		this.previewLayout.setSource(new ExternalResource(this.formService.getPublishUrl(true, form)));
		this.sourceCodeArea.setValue(formSourceHtml);
	}
}
