/*
 * Drives the form and form-template editors through the UI helpers of SeldaniaUITestBase, then
 * checks what the repositories hold and reopens rows to see the values come back. Most tests
 * follow the same order: open a menu, press New or open a row, fill fields in the current window,
 * press OK, then load the entity by name from its repository. Template texts are kept as byte
 * arrays, so one test calls StringToByteConverter directly in both directions. The advanced-mode
 * test sets FormService's advancedMode field by reflection and turns it back off in a finally
 * block, so a failing step cannot leave it on.
 */
package org.seldania.layout;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vaadin.data.ValueContext;
import com.vaadin.ui.Button;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.Window;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.seldania.model.entity.Form;
import org.seldania.model.entity.FormTemplate;
import org.seldania.model.repository.FormRepository;
import org.seldania.model.repository.FormTemplateRepository;
import org.seldania.services.FormService;
import org.seldania.ui.SeldaniaUITestBase;
import org.seldania.ui.layout.converters.StringToByteConverter;
import org.seldania.ui.layout.crud.CrudDetailsPanel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

class FormSettingsTest extends SeldaniaUITestBase {

	@Autowired
	private FormRepository formRepository;

	@Autowired
	private FormTemplateRepository formTemplateRepository;

	@Autowired
	private FormService formService;

	/**
	 * Picks the CrudDetailsPanel with the given name, and get() fails the test when there is none.
	 * The text area is then searched inside that panel only, so the Header and CSS areas are told
	 * apart by their panel and not by a caption.
	 */
	private TextArea textArea(Window window, String panelName) {
		final CrudDetailsPanel panel = this.findAll(window, CrudDetailsPanel.class).stream().filter(p -> p.getName().equals(panelName)).findFirst().get();
		return this.find(panel, TextArea.class, null);
	}

	/**
	 * Creates a form that has only a name, using the UI. It returns the stored entity by scanning
	 * every form for that name; if two forms share the name, the first one found is returned.
	 */
	private Form saveForm(String name) {
		this.menu("Forms");
		this.click(this.ui, "New");
		this.find(this.window(), TextField.class, "Name").setValue(name);
		this.click(this.window(), "OK");
		return this.formRepository.findAll().stream().filter(f -> name.equals(f.getName())).findFirst().get();
	}

	@Test
	void templateKeepsItsTextsAsUtf8Bytes() {
		this.menu("Form templates");
		this.click(this.ui, "New");
		Window window = this.window();
		// The name and header contain a non-ASCII character, so the byte check below can only pass
		// if the text is encoded as UTF-8 and not as a single-byte charset.
		this.find(window, TextField.class, "Name").setValue("Señorial");
		this.textArea(window, "Header").setValue("<h2>Año</h2>");
		this.click(window, "OK");

		final FormTemplate saved = this.formTemplateRepository.findByName("Señorial");
		assertArrayEquals("<h2>Año</h2>".getBytes(StandardCharsets.UTF_8), saved.getHeader());
		// The CSS area was never touched, but it is still stored as an empty array and not as
		// null.
		assertArrayEquals(new byte[0], saved.getStyles());
		// Reopening must turn the stored bytes back into the same text, and the empty styles back
		// into an empty string.
		this.openRow(saved);
		window = this.window();
		assertEquals("<h2>Año</h2>", this.textArea(window, "Header").getValue());
		assertEquals("", this.textArea(window, "CSS").getValue());
	}

	@Test
	void converterMapsTextAndBytesBothWays() {
		final StringToByteConverter converter = new StringToByteConverter();
		final ValueContext context = new ValueContext();
		// A single character becomes two bytes here. getOrThrow turns a conversion error into an
		// IllegalStateException, so a failed conversion fails the test instead of yielding null.
		assertArrayEquals(new byte[] { (byte) 0xc3, (byte) 0xb1 }, converter.convertToModel("ñ", context).getOrThrow(IllegalStateException::new));
		assertArrayEquals(new byte[0], converter.convertToModel("", context).getOrThrow(IllegalStateException::new));
		assertEquals("ñ", converter.convertToPresentation(new byte[] { (byte) 0xc3, (byte) 0xb1 }, context));
		// A null model value is shown as an empty string, which lets a template with no stored
		// text open without error.
		assertEquals("", converter.convertToPresentation(null, context));
	}

	@Test
	void formWithoutTemplateGetsGenericAndShowsWhereItIsPublished() {
		this.menu("Forms");
		this.click(this.ui, "New");
		// A new form has no id yet, so the Public URL label starts empty.
		assertEquals("", this.find(this.window(), Label.class, "Public URL").getValue());
		this.find(this.window(), TextArea.class, "Description").setValue("Tell us");
		this.find(this.window(), TextField.class, "Submit button text").setValue("Send");
		this.find(this.window(), TextField.class, "Name").setValue("Basic form");
		this.click(this.window(), "OK");

		final Form saved = this.formRepository.findAll().stream().filter(f -> "Basic form".equals(f.getName())).findFirst().get();
		// No template was picked in the window, so saving attaches the template named Generic.
		assertEquals("Generic", saved.getTemplate().getName());
		assertEquals("Tell us", saved.getDescription());
		assertEquals("Send", saved.getSubmitButtonText());
		this.openRow(saved);
		// Once saved, the label shows the public forms address followed by the generated id.
		assertEquals("http://localhost:8080/forms/" + saved.getId(), this.find(this.window(), Label.class, "Public URL").getValue());
	}

	@Test
	@SuppressWarnings("unchecked")
	void advancedModeOffersTheTemplatesAndKeepsTheChosenOne() {
		final FormTemplate chosen = new FormTemplate();
		chosen.setName("Chosen");
		this.formTemplateRepository.save(chosen);
		ReflectionTestUtils.setField(this.formService, "advancedMode", true);
		try {
			this.menu("Forms");
			this.click(this.ui, "New");
			this.find(this.window(), TextField.class, "Name").setValue("Advanced form");
			// The raw ComboBox class is cast to a typed one; this cast is the reason for the
			// unchecked suppression above.
			final ComboBox<FormTemplate> templates = this.find(this.window(), ComboBox.class, "Template");
			// Even with templates on offer, a new form starts with no template selected.
			assertEquals(null, templates.getValue());
			// A freshly loaded entity is selected. The assertion afterwards checks by name, so it
			// does not depend on object identity.
			templates.setValue(this.formTemplateRepository.findByName("Chosen"));
			this.click(this.window(), "OK");
		} finally {
			ReflectionTestUtils.setField(this.formService, "advancedMode", false);
		}
		final Form saved = this.formRepository.findAll().stream().filter(f -> "Advanced form".equals(f.getName())).findFirst().get();
		assertEquals("Chosen", saved.getTemplate().getName());
	}

	@Test
	void destinationIsSavedWithTheFormAndShownAgain() {
		final Form form = this.saveForm("Destination form");
		this.openRow(form);
		final Window window = this.window();
		this.find(window, TextField.class, "From").setValue("web@example.com");
		this.find(window, TextField.class, "To").setValue("office@example.com");
		this.find(window, TextField.class, "Subject").setValue("New response");
		this.find(window, TextArea.class, "Body").setValue("See the responses");
		this.click(window, "OK");

		// The row is reopened from a fresh load by id and not from the stale form object, so the
		// four values shown must come from the database.
		this.openRow(this.formRepository.findById(form.getId()).get());
		assertEquals("web@example.com", this.find(this.window(), TextField.class, "From").getValue());
		assertEquals("office@example.com", this.find(this.window(), TextField.class, "To").getValue());
		assertEquals("New response", this.find(this.window(), TextField.class, "Subject").getValue());
		assertEquals("See the responses", this.find(this.window(), TextArea.class, "Body").getValue());
	}

	@Test
	void formShowsItsPanelsByNameAndPreviewBesideOkAndCancel() {
		this.menu("Forms");
		this.click(this.ui, "New");
		final TabSheet panels = this.find(this.window(), TabSheet.class, null);
		// Reads the caption of each tab in index order. getComponentCount gives the number of
		// tabs, so the list below checks both the tab names and their order.
		final List<String> names = IntStream.range(0, panels.getComponentCount()).mapToObj(i -> panels.getTab(i).getCaption()).collect(Collectors.toList());
		assertEquals(List.of("Basic information", "Fields", "Destination", "Responses"), names);
		final List<String> buttons = this.findAll(this.window(), Button.class).stream().map(Component::getCaption).collect(Collectors.toList());
		// containsAll checks only that these three buttons exist. Their order, and any other
		// buttons, are not checked.
		assertTrue(buttons.containsAll(List.of("OK", "Cancel", "Preview")));
	}
}
