/*
 * Serves a published form as HTML and stores what is posted back to it. GET renders the form with
 * the given id through FormRenderService, passing the preview flag along. POST copies the request
 * values named after each of the form's fields into an ordered map, writes that map as JSON into a
 * new SubmittedForm stamped with the current time, and answers with a small thank-you page. Both
 * methods look the form up with findForm, so an unknown id gives HTTP 404 for either of them.
 */
package org.seldania.web;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.seldania.model.entity.Form;
import org.seldania.model.entity.FormField;
import org.seldania.model.entity.SubmittedForm;
import org.seldania.model.repository.FormRepository;
import org.seldania.model.repository.SubmittedFormRepository;
import org.seldania.services.FormFieldService;
import org.seldania.services.FormService;
import org.seldania.services.message.LocalizedMessageService;
import org.seldania.services.render.FormRenderService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.util.HtmlUtils;

/**
 * The published form, at the address FormService.getPublishUrl gives: its page, and the storing of
 * what is submitted there.
 */
@RestController
@RequestMapping(path = FormService.PUBLISH_PATH + "{id}", produces = "text/html;charset=UTF-8")
public class PublishedFormController {

	@Autowired
	private FormRepository formRepository;

	@Autowired
	private SubmittedFormRepository submittedFormRepository;

	@Autowired
	private FormRenderService formRenderService;

	@Autowired
	private LocalizedMessageService messageSource;

	/**
	 * One mapper serves every request; it is never reconfigured after construction, which is what
	 * Jackson needs for it to be shared between threads.
	 */
	private final ObjectMapper objectMapper = new ObjectMapper();

	@GetMapping
	public String show(@PathVariable Long id, @RequestParam(defaultValue = "false") boolean preview) {
		return this.formRenderService.renderHtml(preview, this.findForm(id));
	}

	/**
	 * Stores the values given for each field under the field's human name, as the CSV download
	 * reads them.
	 */
	@PostMapping
	public String submit(@PathVariable Long id, @RequestParam MultiValueMap<String, String> parameters) throws JsonProcessingException {
		final Form form = this.findForm(id);
		// A LinkedHashMap keeps the fields in the form's order, so the stored JSON lists them as
		// the form does.
		final Map<String, List<String>> content = new LinkedHashMap<>();
		for (final FormField field : form.getFieldsList()) {
			// Fields with no parameter of their name are left out, not stored as empty, and
			// parameters that match no field are dropped; a name sent twice, as name=a&name=b,
			// keeps both values, giving ["a","b"] under the field's human name.
			final List<String> values = parameters.get(field.getName());
			if (values != null) {
				// Two fields with the same human name share one key, and the later field's values
				// replace the earlier ones.
				content.put(FormFieldService.getHumanFormFieldName(field), values);
			}
		}
		// A JSON writing failure leaves the method before anything is saved.
		this.submittedFormRepository.save(new SubmittedForm(form, this.objectMapper.writeValueAsString(content), new Date()));
		// The thank-you text is HTML-escaped, so any markup in the message shows as text.
		return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n</head>\n<body>\n<p>"
				+ HtmlUtils.htmlEscape(this.messageSource.getMessage("forms.submitted.thanks"), "UTF-8") + "</p>\n</body>\n</html>\n";
	}

	private Form findForm(Long id) {
		// ResponseStatusException makes Spring answer 404 Not Found.
		return this.formRepository.findById(id).orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND));
	}
}
