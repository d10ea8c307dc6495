/*
 * Builds a form's public page as one HTML string, in document order. The head holds the escaped
 * title and the template styles. The body holds the template header, then the form element, its
 * heading and description, each field, the submit button and finally the template footer. The form
 * element either posts to the form's publish address from FormService or, in preview, cancels its
 * own submission. renderField writes each field through the shared attribute, id and escaping
 * helpers, and it takes the yes and no answers from LocalizedMessageService.
 */
package org.seldania.services.render;

import java.nio.charset.StandardCharsets;

import org.apache.commons.collections4.CollectionUtils;
import org.seldania.model.entity.Form;
import org.seldania.model.entity.FormField;
import org.seldania.model.entity.FormFieldValidationRule;
import org.seldania.model.entity.FormTemplate;
import org.seldania.services.FormService;
import org.seldania.services.message.LocalizedMessageService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.util.HtmlUtils;

/**
 * Renders a form as the HTML page that is published or embedded in other pages.
 */
@Service
public class FormRenderService {

	/**
	 * Gives the form's post address.
	 */
	@Autowired
	private FormService formService;

	/**
	 * Gives the yes and no answers of BOOLEAN fields in the current locale.
	 */
	@Autowired
	private LocalizedMessageService messageSource;

	/**
	 * The template's styles, header and footer are the template's own HTML and go in as they are;
	 * every value of the form and its fields is escaped. A preview submits nothing. A form just
	 * saved may hold no list where it has no items.
	 */
	public String renderHtml(boolean preview, Form form) {
		final FormTemplate template = form.getTemplate();
		final StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n");
		html.append("<title>").append(escape(form.getName())).append("</title>\n");
		if (template != null) {
			html.append("<style>\n").append(text(template.getStyles())).append("\n</style>\n");
		}
		html.append("</head>\n<body>\n");
		if (template != null) {
			html.append(text(template.getHeader())).append('\n');
		}
		if (preview) {
			html.append("<form class=\"seldania-form\" onsubmit=\"return false;\">\n");
		} else {
			html.append("<form class=\"seldania-form\" method=\"post\" action=\"").append(escape(this.formService.getPublishUrl(false, form))).append("\">\n");
		}
		html.append("<h1>").append(escape(form.getName())).append("</h1>\n");
		html.append("<p class=\"form-description\">").append(escape(form.getDescription())).append("</p>\n");
		// Fields are written in the list's order, the order Form stores in field_order.
		for (final FormField field : CollectionUtils.emptyIfNull(form.getFieldsList())) {
			this.renderField(html, field);
		}
		html.append("<button type=\"submit\">").append(escape(form.getSubmitButtonText())).append("</button>\n</form>\n");
		if (template != null) {
			html.append(text(template.getFooter())).append('\n');
		}
		return html.append("</body>\n</html>\n").toString();
	}

	private void renderField(StringBuilder html, FormField field) {
		// Escaped once here and reused by the LABEL, CHECK_BOX and BOOLEAN branches.
		final String description = escape(field.getDescription());
		// A field with no custom style gets just the class form-field, which the Generic template
		// styles.
		html.append("<div class=\"form-field ").append(escape(field.getCustomStyle())).append("\">\n");
		// The type must be set; a null type throws a NullPointerException at this switch.
		switch (field.getType()) {
			case LABEL:
				html.append("<p>").append(description).append("</p>\n");
				break;
			case TEXT:
				appendLabel(html, field);
				html.append("<input type=\"text\"").append(this.attributes(field, true)).append(">\n");
				break;
			case TEXT_AREA:
				appendLabel(html, field);
				// No value attribute, as a text area carries its value as content.
				html.append("<textarea").append(this.attributes(field, false)).append('>').append(escape(field.getValue())).append("</textarea>\n");
				break;
			case CHECK_BOX:
				html.append("<label><input type=\"checkbox\"").append(this.attributes(field, true)).append("> ").append(description).append("</label>\n");
				break;
			case BOOLEAN:
				html.append("<fieldset>\n<legend>").append(description).append("</legend>\n");
				// Both radios share the field's name, so only one answer is sent: the localized
				// yes or no text, which differs with the viewer's locale.
				for (final String answerKey : new String[] { "forms.boolean.yes", "forms.boolean.no" }) {
					final String answer = escape(this.messageSource.getMessage(answerKey));
					html.append("<label><input type=\"radio\" name=\"").append(escape(field.getName())).append("\" value=\"").append(answer).append('"')
						.append(field.isRequired() ? " required" : "").append("> ").append(answer).append("</label>\n");
				}
				html.append("</fieldset>\n");
				break;
			case COMBO_BOX:
				appendLabel(html, field);
				// The empty first option leaves a required select unanswered until a choice is
				// made.
				html.append("<select id=\"").append(id(field)).append("\" name=\"").append(escape(field.getName())).append('"')
					.append(field.isRequired() ? " required" : "").append(">\n<option value=\"\"></option>\n");
				for (final String option : CollectionUtils.emptyIfNull(field.getOptionsList())) {
					html.append("<option>").append(escape(option)).append("</option>\n");
				}
				html.append("</select>\n");
				break;
			case BUTTON:
				// A plain button, so clicking it does not submit the form.
				html.append("<button type=\"button\">").append(escape(field.getValue())).append("</button>\n");
				break;
			default:
				break;
		}
		html.append("</div>\n");
	}

	private static void appendLabel(StringBuilder html, FormField field) {
		html.append("<label for=\"").append(id(field)).append("\">").append(escape(field.getDescription())).append("</label>\n");
	}

	/**
	 * The attributes of an input: its name, placeholder, value, required flag and one attribute a
	 * validation rule.
	 */
	private String attributes(FormField field, boolean withValue) {
		// Example: a required TEXT field named email with a MAX_LENGTH rule of 50 and nothing else
		// set gives ' id="email" name="email" required maxlength="50"'. withValue is false for
		// text areas.
		final StringBuilder attributes = new StringBuilder();
		attributes.append(" id=\"").append(id(field)).append("\" name=\"").append(escape(field.getName())).append('"');
		if (field.getPlaceholder() != null) {
			attributes.append(" placeholder=\"").append(escape(field.getPlaceholder())).append('"');
		}
		if (withValue && field.getValue() != null) {
			attributes.append(" value=\"").append(escape(field.getValue())).append('"');
		}
		if (field.isRequired()) {
			attributes.append(" required");
		}
		for (final FormFieldValidationRule rule : CollectionUtils.emptyIfNull(field.getValidationRules())) {
			attributes.append(' ').append(rule.getRuleType().getHtmlAttribute()).append("=\"").append(escape(rule.getRuleValue())).append('"');
		}
		return attributes.toString();
	}

	/**
	 * The field's name, which the designer may give with spaces; an HTML id holds none.
	 */
	private static String id(FormField field) {
		// Example: "First name" becomes "First-name"; a null name throws a NullPointerException.
		return escape(field.getName().replaceAll("\\s", "-"));
	}

	private static String text(byte[] bytes) {
		// Template parts are stored as UTF-8 and decoded the same way; a missing part renders as
		// nothing.
		return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
	}

	private static String escape(String value) {
		// Null becomes empty text; otherwise characters such as <, >, & and quotes become
		// entities, so "a<b" gives "a&lt;b".
		return value == null ? "" : HtmlUtils.htmlEscape(value, StandardCharsets.UTF_8.name());
	}
}
