/*
 * Checks the public side of forms. MockMvc requests render the HTML page and post answers, and UI
 * steps cover Preview and the Responses tab with its CSV download. savedForm builds its fixture
 * directly through the repositories: a template with styles, header and footer, and one field of
 * each type, where the text field carries a placeholder, a required flag, a custom style and a
 * pattern rule. The rendered page is matched by exact substrings, so escaping, line breaks and
 * attribute order are all part of what is checked. Stored answers are JSON maps from field label
 * to a list of values, read back filtered by form.
 */
package org.seldania.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.StreamResource;
import com.vaadin.ui.BrowserFrame;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.seldania.layout.details.FormSubmittedDetailsLayout;
import org.seldania.model.entity.Form;
import org.seldania.model.entity.FormField;
import org.seldania.model.entity.FormFieldValidationRule;
import org.seldania.model.entity.FormTemplate;
import org.seldania.model.entity.SubmittedForm;
import org.seldania.model.enums.FormFieldType;
import org.seldania.model.enums.ValidationRuleType;
import org.seldania.model.repository.FormRepository;
import org.seldania.model.repository.FormTemplateRepository;
import org.seldania.model.repository.SubmittedFormRepository;
import org.seldania.model.repository.search.SubmittedFormSpecification;
import org.seldania.services.FormService;
import org.seldania.ui.SeldaniaUITestBase;
import org.seldania.vaadin.util.OnDemandFileDownloader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;

class PublishedFormTest extends SeldaniaUITestBase {

	@Autowired
	private MockMvc mockMvc;

	@Autowired
	private FormRepository formRepository;

	@Autowired
	private FormTemplateRepository formTemplateRepository;

	@Autowired
	private SubmittedFormRepository submittedFormRepository;

	@Autowired
	private FormService formService;

	/**
	 * Builds an unsaved field with its type, its technical name and the description used as its
	 * visible label.
	 */
	private static FormField field(FormFieldType type, String name, String description) {
		final FormField field = new FormField();
		field.setType(type);
		field.setName(name);
		field.setDescription(description);
		return field;
	}

	/**
	 * A saved form with a field of each type, a template and rules on its text field.
	 */
	private Form savedForm(String name) {
		final FormTemplate template = new FormTemplate();
		template.setName(name + " template");
		template.setStyles("h1 { color: teal; }".getBytes(StandardCharsets.UTF_8));
		template.setHeader("<header>Company</header>".getBytes(StandardCharsets.UTF_8));
		template.setFooter("<footer>Address</footer>".getBytes(StandardCharsets.UTF_8));
		final Form form = new Form();
		form.setName(name);
		// The angle brackets in the submit text check that the button caption is HTML-escaped.
		form.setSubmitButtonText("Send <now>");
		form.setTemplate(this.formTemplateRepository.save(template));
		final FormField text = field(FormFieldType.TEXT, "name_1", "Your name");
		text.setPlaceholder("Ann");
		text.setRequired(true);
		text.setCustomStyle("wide");
		final FormFieldValidationRule rule = new FormFieldValidationRule();
		rule.setRuleType(ValidationRuleType.PATTERN);
		rule.setRuleValue("[A-Z].*");
		text.setValidationRules(Arrays.asList(rule));
		final FormField combo = field(FormFieldType.COMBO_BOX, "colour_1", "Colour");
		// The ampersand in the second option checks that option text is escaped.
		combo.setOptionsList(Arrays.asList("Red", "Green & blue"));
		final FormField button = field(FormFieldType.BUTTON, "help_1", "Help");
		button.setValue("Help me");
		// The text area's name contains a space and its description is blank. The page must still
		// give it a hyphenated id, and submissions and the CSV store it under its raw name.
		form.setFieldsList(Arrays.asList(field(FormFieldType.LABEL, "intro_1", "Intro"), text, field(FormFieldType.TEXT_AREA, "my comments_1", " "),
				field(FormFieldType.CHECK_BOX, "agree_1", "Agree"), field(FormFieldType.BOOLEAN, "happy_1", "Happy"), combo, button));
		return this.formRepository.save(form);
	}

	/**
	 * Always sends the preview parameter as true or false, requires status 200, and decodes the
	 * body as UTF-8 so that non-ASCII output compares correctly.
	 */
	private String page(Form form, boolean preview) throws Exception {
		return this.mockMvc.perform(get("/forms/" + form.getId()).param("preview", String.valueOf(preview))).andExpect(status().isOk()).andReturn()
			.getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	@Test
	void publishedPageRendersTemplateAndEachFieldByType() throws Exception {
		final Form form = this.savedForm("Rendered form");
		final String html = this.page(form, false);
		// The template styles are wrapped in a style element, with the CSS on its own line.
		assertTrue(html.contains("<style>\nh1 { color: teal; }\n</style>"));
		assertTrue(html.contains("<header>Company</header>") && html.contains("<footer>Address</footer>"));
		assertTrue(html.contains("<form class=\"seldania-form\" method=\"post\" action=\"http://localhost:8080/forms/" + form.getId() + "\">"));
		assertTrue(html.contains("<p>Intro</p>"));
		// The custom style is added as a second class on the field wrapper. required comes from
		// the field flag, and pattern comes from the PATTERN rule's value.
		assertTrue(html.contains("<div class=\"form-field wide\">\n<label for=\"name_1\">Your name</label>\n"
				+ "<input type=\"text\" id=\"name_1\" name=\"name_1\" placeholder=\"Ann\" required pattern=\"[A-Z].*\">"));
		// The id swaps the space for a hyphen, while name keeps the raw field name that the post
		// uses.
		assertTrue(html.contains("<textarea id=\"my-comments_1\" name=\"my comments_1\"></textarea>"));
		assertTrue(html.contains("<label><input type=\"checkbox\" id=\"agree_1\" name=\"agree_1\"> Agree</label>"));
		// A BOOLEAN field is rendered as a legend with Yes/No radio buttons that share the field
		// name.
		assertTrue(html.contains("<legend>Happy</legend>\n<label><input type=\"radio\" name=\"happy_1\" value=\"Yes\"> Yes</label>"));
		// The select always starts with an empty option, so no colour is chosen by default.
		assertTrue(html.contains("<select id=\"colour_1\" name=\"colour_1\">\n<option value=\"\"></option>\n<option>Red</option>\n<option>Green &amp; blue</option>"));
		assertTrue(html.contains("<button type=\"button\">Help me</button>"));
		assertTrue(html.contains("<button type=\"submit\">Send &lt;now&gt;</button>"));

		// In preview the form has no method or action, and it cancels its own submit, so nothing
		// can be posted from it.
		assertTrue(this.page(form, true).contains("<form class=\"seldania-form\" onsubmit=\"return false;\">"));
		// An id with no form behind it gives 404. This request sends no preview parameter at all.
		this.mockMvc.perform(get("/forms/999999")).andExpect(status().isNotFound());
	}

	/**
	 * Loads only the submissions whose form is the given one, by using the form as the
	 * specification's search object.
	 */
	private List<SubmittedForm> submissions(Form form) {
		final SubmittedFormSpecification specification = new SubmittedFormSpecification();
		specification.setSearchObject(form);
		return this.submittedFormRepository.findAll(specification);
	}

	@Test
	@SuppressWarnings("unchecked")
	void submissionIsStoredUnderTheHumanFieldNames() throws Exception {
		final Form form = this.savedForm("Submitted form");
		// The post mixes a field with a description, one with a blank description, the combo box
		// and a name that matches no field.
		final String thanks = this.mockMvc.perform(post("/forms/" + form.getId()).param("name_1", "Ann").param("my comments_1", "Fine, thanks")
			.param("colour_1", "Red").param("unknown", "x")).andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		assertTrue(thanks.contains("Thank you"));

		final List<SubmittedForm> stored = this.submissions(form);
		assertEquals(1, stored.size());
		final Map<String, List<String>> content = new ObjectMapper().readValue(stored.get(0).getFormContent(), Map.class);
		// Fields are stored under their description, except the blank one, which keeps its raw
		// name. The unknown parameter is dropped, and fields that were not posted are left out.
		// Each value is a list, because a parameter can repeat.
		assertEquals(Map.of("Your name", List.of("Ann"), "my comments_1", List.of("Fine, thanks"), "Colour", List.of("Red")), content);
		// The timestamp is set at submit time, so it must be less than one minute (60000 ms) older
		// than now.
		assertTrue(new Date().getTime() - stored.get(0).getTimestamp().getTime() < 60000);
	}

	@Test
	void aPageOpenedBeforeTheFormIsSavedAgainStillStoresItsAnswers() throws Exception {
		final Form form = this.savedForm("Saved again form");
		// Fetching the page first fixes the field names a visitor would post. The form is then
		// saved again through the editor's OK, and a later post of name_1 must still be stored
		// under Your name.
		assertTrue(this.page(form, false).contains("name=\"name_1\""));
		this.menu("Forms");
		this.openRow(form);
		this.click(this.window(), "OK");
		this.mockMvc.perform(post("/forms/" + form.getId()).param("name_1", "Ann")).andExpect(status().isOk());
		assertTrue(this.submissions(form).get(0).getFormContent().contains("\"Your name\":[\"Ann\"]"));
	}

	@Test
	void previewSavesTheFormAndShowsItsLivePageAndInAdvancedModeItsSource() {
		ReflectionTestUtils.setField(this.formService, "advancedMode", true);
		try {
			this.menu("Forms");
			this.click(this.ui, "New");
			this.find(this.window(), TextField.class, "Name").setValue("Previewed form");
			// Preview is pressed on a form that was never saved. The assertions show that it saves
			// the form first, because the preview address needs an id.
			this.click(this.window(), "Preview");
		} finally {
			ReflectionTestUtils.setField(this.formService, "advancedMode", false);
		}
		// advancedMode is already off again here; the preview window and its source area were
		// built while it was on.
		final Form saved = this.formRepository.findAll().stream().filter(f -> "Previewed form".equals(f.getName())).findFirst().get();
		final BrowserFrame frame = this.find(this.window(), BrowserFrame.class, null);
		// The frame loads the live page with preview=true, which is the variant that cannot be
		// submitted.
		assertEquals("http://localhost:8080/forms/" + saved.getId() + "?preview=true", ((ExternalResource) frame.getSource()).getURL());
		// In advanced mode a text area shows the generated page source, which includes the form
		// name as a heading.
		assertTrue(this.find(this.window(), TextArea.class, null).getValue().contains("<h1>Previewed form</h1>"));
	}

	/**
	 * Opens the form's row and returns the responses layout nested in the editor's TabSheet.
	 */
	private FormSubmittedDetailsLayout responses(Form form) {
		this.openRow(form);
		return this.find(this.find(this.window(), TabSheet.class, null), FormSubmittedDetailsLayout.class, null);
	}

	private String responsesTitle(FormSubmittedDetailsLayout layout) {
		// The first label of the layout carries the title whose caption reports the count or the
		// reason there is none.
		return this.findAll(layout, Label.class).get(0).getCaption();
	}

	@Test
	void responsesPanelCountsTheResponsesAndDownloadsThemAsCsv() throws IOException {
		this.menu("Forms");
		this.click(this.ui, "New");
		final FormSubmittedDetailsLayout unsaved = this.find(this.window(), FormSubmittedDetailsLayout.class, null);
		// A new form has no id for submissions to refer to, so the panel asks for it to be saved.
		assertEquals("The form is not published yet: save it first", this.responsesTitle(unsaved));

		final Form form = this.savedForm("Answered form");
		FormSubmittedDetailsLayout layout = this.responses(form);
		assertEquals("No responses yet", this.responsesTitle(layout));
		// With no submissions the Download button is disabled.
		assertFalse(this.find(layout, Button.class, "Download").isEnabled());

		final Date first = Date.from(LocalDateTime.of(2026, 1, 2, 3, 4, 5).atZone(ZoneId.systemDefault()).toInstant());
		// The JSON holds a value with embedded quotes and a field with two values, one of which
		// contains a comma, to test CSV quoting below.
		this.submittedFormRepository.save(new SubmittedForm(form, "{\"Your name\":[\"Ann \\\"A\\\"\"],\"Colour\":[\"Red\",\"Green, blue\"]}", first));
		// The window is closed and the row reopened so the panel is built again after a submission
		// was saved behind the UI's back.
		this.window().close();
		layout = this.responses(form);
		// One submission gives the singular caption, and two give the plural.
		assertEquals("1 response", this.responsesTitle(layout));
		this.submittedFormRepository.save(new SubmittedForm(form, "{\"my comments_1\":[\"Año\"]}", first));
		this.window().close();
		layout = this.responses(form);
		assertEquals("2 responses", this.responsesTitle(layout));

		final Button download = this.find(layout, Button.class, "Download");
		assertTrue(download.isEnabled());
		// The downloader is taken as the first extension of the button, and its stream resource
		// gives both the file name and the content.
		final OnDemandFileDownloader downloader = (OnDemandFileDownloader) download.getExtensions().iterator().next();
		final OnDemandFileDownloader.OnDemandStreamResource resource = (OnDemandFileDownloader.OnDemandStreamResource) ((StreamResource) downloader
			.getFileDownloadResource()).getStreamSource();
		// The file name is the form name with .csv added.
		assertEquals("Answered form.csv", resource.getFilename());
		final String csv = new String(resource.getStream().readAllBytes(), StandardCharsets.UTF_8);
		// Columns follow the order of the form's input fields, each headed by its description or,
		// if blank, its raw name. The label and the plain button get no column, and Timestamp
		// comes last. Embedded quotes are doubled and such cells are quoted. Several values are
		// joined with a comma and quoted. Missing fields stay empty, non-ASCII text is kept as
		// UTF-8, and timestamps use year/month/day hour:minute:second.
		assertEquals("Your name,my comments_1,Agree,Happy,Colour,Timestamp\n"
				+ "\"Ann \"\"A\"\"\",,,,\"Red,Green, blue\",2026/01/02 03:04:05\n"
				+ ",Año,,,,2026/01/02 03:04:05\n", csv);
	}
}
