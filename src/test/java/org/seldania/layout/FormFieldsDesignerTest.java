/*
 * UI tests of the form designer. Most tests open a new form from the Forms menu, add fields by
 * clicking palette entries, and edit the selected field's properties. Many then save with OK and
 * reopen the form, to check that the rebuilt designer and the stored FormField rows agree. Events
 * that need a browser, layout clicks and drops, are raised by calling the registered listeners
 * directly. Two tests switch FormService's advancedMode on by reflection and switch it off again
 * in finally. The last tests call ClonableComponentFactory and Variable without any window.
 */
package org.seldania.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vaadin.data.provider.DataProvider;
import com.vaadin.data.provider.Query;
import com.vaadin.event.LayoutEvents.LayoutClickEvent;
import com.vaadin.event.LayoutEvents.LayoutClickListener;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.shared.ui.dnd.DropEffect;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.Window;
import com.vaadin.ui.dnd.DragSourceExtension;
import com.vaadin.ui.dnd.DropTargetExtension;
import com.vaadin.ui.dnd.event.DropEvent;
import com.vaadin.ui.dnd.event.DropListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.seldania.layout.forms.FieldOptionsLayout;
import org.seldania.layout.forms.FieldValidationRuleLayout;
import org.seldania.layout.forms.SortableLayout;
import org.seldania.layout.forms.utils.SourceFieldComponent;
import org.seldania.layout.forms.utils.Variable;
import org.seldania.layout.forms.utils.component.ClonableBoolean;
import org.seldania.layout.forms.utils.component.ClonableButton;
import org.seldania.layout.forms.utils.component.ClonableCheckBox;
import org.seldania.layout.forms.utils.component.ClonableComboBox;
import org.seldania.layout.forms.utils.component.ClonableComponent;
import org.seldania.layout.forms.utils.component.ClonableComponentFactory;
import org.seldania.layout.forms.utils.component.ClonableLabel;
import org.seldania.layout.forms.utils.component.ClonableTextArea;
import org.seldania.layout.forms.utils.component.ClonableTextField;
import org.seldania.model.entity.Form;
import org.seldania.model.entity.FormField;
import org.seldania.model.entity.FormFieldDependencyRule;
import org.seldania.model.enums.FormFieldType;
import org.seldania.model.enums.ValidationRuleType;
import org.seldania.model.repository.FormRepository;
import org.seldania.services.FormService;
import org.seldania.ui.SeldaniaUITestBase;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

class FormFieldsDesignerTest extends SeldaniaUITestBase {

	/**
	 * Palette labels, in the order paletteAppendsEachFieldTypeSelectedWithItsProperties pairs them
	 * with LABEL, TEXT, TEXT_AREA, CHECK_BOX, BOOLEAN and COMBO_BOX.
	 */
	private static final String[] PALETTE = { "Label", "Text", "Text area", "Check box", "Yes / No", "Combo box" };

	@Autowired
	private FormRepository formRepository;

	@Autowired
	private ClonableComponentFactory clonableComponentFactory;

	@Autowired
	private FormService formService;

	/**
	 * Builds a LayoutClickEvent with the child as both the clicked and the child component, then
	 * calls every LayoutClickListener of the layout with it; a null child is a click on the layout
	 * itself.
	 */
	private static void layoutClick(AbstractOrderedLayout layout, Component child) {
		final LayoutClickEvent event = new LayoutClickEvent(layout, new MouseEventDetails(), child, child);
		layout.getListeners(LayoutClickEvent.class).forEach(listener -> ((LayoutClickListener) listener).layoutClick(event));
	}

	/**
	 * Fields are added in the order given; the name is what saveAndReopen later finds the stored
	 * form by.
	 */
	private void openNewForm(String name, String... fieldTypes) {
		this.menu("Forms");
		this.click(this.ui, "New");
		this.find(this.window(), TextField.class, "Name").setValue(name);
		for (final String fieldType : fieldTypes) {
			this.addField(fieldType);
		}
	}

	/**
	 * Clicks the first child layout of the palette entry whose label reads fieldType, which
	 * appends a field of that type; get() fails the test when no entry matches.
	 */
	private void addField(String fieldType) {
		final SourceFieldComponent source = this.findAll(this.window(), SourceFieldComponent.class).stream()
			.filter(s -> this.findAll(s, Label.class).stream().anyMatch(l -> fieldType.equals(l.getValue()))).findFirst().get();
		layoutClick((AbstractOrderedLayout) source.iterator().next(), null);
	}

	/**
	 * The canvas that holds the form's fields and the gaps between them.
	 */
	private SortableLayout sortable() {
		return this.find(this.window(), SortableLayout.class, null);
	}

	private List<ClonableComponent> fields() {
		return this.sortable().getClonableComponents();
	}

	/**
	 * Selecting is a layout click on the canvas with the field as the child.
	 */
	private void select(ClonableComponent field) {
		layoutClick(this.sortable(), field);
	}

	/**
	 * The editor of a property of the selected field: the second component of its row.
	 */
	@SuppressWarnings("unchecked")
	private <C extends Component> C property(String caption, Class<C> type) {
		// Rows are the HorizontalLayouts styled field-property-view; the caption is matched on
		// component 0, and get() fails when the selected field has no such property.
		return this.findAll(this.window(), HorizontalLayout.class).stream().filter(row -> row.getStyleName().contains("field-property-view"))
			.filter(row -> caption.equals(row.getComponent(0).getCaption())).map(row -> (C) row.getComponent(1)).findFirst().get();
	}

	/**
	 * Later checks read the designer as rebuilt from the database; the form's name must be unique
	 * among stored forms for findFirst to pick this one.
	 */
	private Form saveAndReopen(String name) {
		this.click(this.window(), "OK");
		final Form saved = this.formRepository.findAll().stream().filter(f -> name.equals(f.getName())).findFirst().get();
		this.openRow(saved);
		return saved;
	}

	private List<String> descriptions() {
		return this.fields().stream().map(ClonableComponent::getDescription).collect(Collectors.toList());
	}

	@Test
	void paletteAppendsEachFieldTypeSelectedWithItsProperties() {
		this.openNewForm("Palette form");
		// An empty form shows a hint label on the canvas instead of fields.
		assertTrue(this.findAll(this.sortable(), Label.class).stream().anyMatch(l -> l.getValue().startsWith("This form has no fields yet")));
		final List<FormFieldType> types = Arrays.asList(FormFieldType.LABEL, FormFieldType.TEXT, FormFieldType.TEXT_AREA, FormFieldType.CHECK_BOX,
				FormFieldType.BOOLEAN, FormFieldType.COMBO_BOX);
		// Each field is appended at index i and becomes the only active one.
		for (int i = 0; i < PALETTE.length; i++) {
			this.addField(PALETTE[i]);
			final ClonableComponent added = this.fields().get(i);
			assertEquals(types.get(i), added.getComponentType());
			assertTrue(added.getStyleName().contains("active-field"));
			// JUnit's order is expected, actual, message: the caption must equal the description,
			// and the palette label is only the failure message.
			assertEquals(added.getDescription(), added.getComponent().getCaption(), PALETTE[i]);
			assertEquals(1, this.fields().stream().filter(f -> f.getStyleName().contains("active-field")).count());
			// The Type property shows the palette label as its caption.
			assertEquals(PALETTE[i], this.property("Type", Label.class).getCaption());
		}
		assertEquals(6, this.fields().size());
	}

	@Test
	void editedPropertiesShowAtOnceAndAreKeptInEveryFieldType() {
		// All six palette types are added, so index 1 is the text field and index 3 the check box.
		this.openNewForm("Properties form", PALETTE);
		for (final ClonableComponent field : this.fields()) {
			this.select(field);
			final String description = "Question " + field.getComponentType();
			this.property("Description", TextArea.class).setValue(description);
			// A label has no Required property, which is why the stored flags below read false for
			// it and true for the other five.
			if (field.getComponentType() != FormFieldType.LABEL) {
				this.property("Required", CheckBox.class).setValue(true);
			}
			// The caption follows the description at once, before any save; the type name is only
			// the failure message.
			assertEquals(description, field.getComponent().getCaption(), field.getComponentType().name());
		}
		this.select(this.fields().get(1));
		this.property("Placeholder", TextField.class).setValue("Your name");
		assertEquals("Your name", ((TextField) this.fields().get(1).getComponent()).getPlaceholder());

		// After reopening, the description, caption and editor of each field come from the stored
		// rows.
		final Form saved = this.saveAndReopen("Properties form");
		assertEquals(PALETTE.length, this.fields().size());
		for (final ClonableComponent field : this.fields()) {
			assertEquals("Question " + field.getComponentType(), field.getDescription());
			assertEquals(field.getDescription(), field.getComponent().getCaption(), field.getComponentType().name());
			this.select(field);
			assertEquals("Question " + field.getComponentType(), this.property("Description", TextArea.class).getValue());
		}
		final List<FormField> stored = this.formRepository.findById(saved.getId()).get().getFieldsList();
		assertEquals("Your name", stored.get(1).getPlaceholder());
		assertEquals(Arrays.asList(false, true, true, true, true, true), stored.stream().map(FormField::isRequired).collect(Collectors.toList()));
		// For the check box, the description is stored as the field's value.
		assertEquals("Question CHECK_BOX", stored.get(3).getValue());
	}

	@Test
	void advancedModeEditsNameAndCustomStyle() {
		// advancedMode is set straight into the bean so that the designer shows the Name and
		// Custom style properties; finally switches it off even when an assertion fails.
		ReflectionTestUtils.setField(this.formService, "advancedMode", true);
		try {
			this.openNewForm("Advanced fields form", "Check box");
			this.property("Name", TextField.class).setValue("accept");
			this.property("Custom style", TextField.class).setValue("wide");
			// The typed name gets a suffix after an underscore, so only the prefix is checked.
			assertTrue(this.fields().get(0).getName().startsWith("accept_"));
			this.click(this.window(), "OK");
		} finally {
			ReflectionTestUtils.setField(this.formService, "advancedMode", false);
		}
		// The form is read back by name after advancedMode is off again.
		final FormField stored = this.formRepository.findAll().stream().filter(f -> "Advanced fields form".equals(f.getName())).findFirst().get()
			.getFieldsList().get(0);
		assertTrue(stored.getName().startsWith("accept_"));
		assertEquals("wide", stored.getCustomStyle());
	}

	@Test
	void droppingARenamedFieldOnAnotherFieldsGapPlacesItBeforeAndTheOrderIsKept() {
		ReflectionTestUtils.setField(this.formService, "advancedMode", true);
		try {
			this.openNewForm("Move form", "Text", "Text area", "Check box");
			final List<ClonableComponent> fields = this.fields();
			for (int i = 0; i < 3; i++) {
				this.select(fields.get(i));
				this.property("Description", TextArea.class).setValue("field " + i);
			}
			// The field selected last in the loop, field 2, is the one named moved.
			this.property("Name", TextField.class).setValue("moved");
		} finally {
			ReflectionTestUtils.setField(this.formService, "advancedMode", false);
		}
		// The field's first extension is taken as its drag source, and the text it sends is what
		// the drop carries.
		final DragSourceExtension<?> source = (DragSourceExtension<?>) ((AbstractComponent) this.fields().get(2)).getExtensions().iterator().next();
		this.dropOnFirstGap(source.getDataTransferText());

		// Dropped on gap 0, field 2 moves before field 0, and the others keep their order.
		assertEquals(Arrays.asList("field 2", "field 0", "field 1"), this.descriptions());
		// A text naming no field leaves the order unchanged.
		this.dropOnFirstGap("some words");
		assertEquals(Arrays.asList("field 2", "field 0", "field 1"), this.descriptions());
		this.saveAndReopen("Move form");
		assertEquals(Arrays.asList("field 2", "field 0", "field 1"), this.descriptions());
	}

	/**
	 * Drops the given drag text on the canvas's first gap, as the browser sends it.
	 */
	@SuppressWarnings("unchecked")
	private void dropOnFirstGap(String text) {
		// The canvas alternates gap and field, so child 0 is the gap before the first field.
		final HorizontalLayout firstGap = (HorizontalLayout) this.sortable().getComponent(0);
		final DropTargetExtension<HorizontalLayout> target = (DropTargetExtension<HorizontalLayout>) firstGap.getExtensions().iterator().next();
		// The data sits under the "text" key, and the drag source is left null, so the listener
		// has only the text to go on.
		final DropEvent<HorizontalLayout> drop = new DropEvent<>(firstGap, Collections.singletonMap("text", text), DropEffect.MOVE, null, new MouseEventDetails());
		target.getListeners(DropEvent.class).forEach(listener -> ((DropListener<HorizontalLayout>) listener).drop(drop));
	}

	@Test
	void moveKeepsGapsAndFieldsPairedForwardAndBackward() {
		this.openNewForm("Move rules form", "Label", "Text", "Text area", "Check box");
		final List<ClonableComponent> fields = this.fields();
		final ClonableComponent first = fields.get(0);
		final ClonableComponent last = fields.get(3);
		// Moving a field onto another one's name places it just before that field: Label, Text,
		// Text area, Check box becomes Text, Text area, Label, Check box.
		this.sortable().moveComponent(first.getName(), last.getName());
		assertEquals(Arrays.asList(FormFieldType.TEXT, FormFieldType.TEXT_AREA, FormFieldType.LABEL, FormFieldType.CHECK_BOX),
				this.fields().stream().map(ClonableComponent::getComponentType).collect(Collectors.toList()));
		// Moving the check box before the new first field brings it to the front, which checks the
		// backward direction.
		this.sortable().moveComponent(last.getName(), this.fields().get(0).getName());
		assertEquals(Arrays.asList(FormFieldType.CHECK_BOX, FormFieldType.TEXT, FormFieldType.TEXT_AREA, FormFieldType.LABEL),
				this.fields().stream().map(ClonableComponent::getComponentType).collect(Collectors.toList()));
		// Even indexes hold gaps, and index 2i+1 holds field i, after moves in both directions.
		for (int i = 0; i < 4; i++) {
			assertTrue(this.sortable().getComponent(2 * i) instanceof HorizontalLayout);
			assertEquals(this.fields().get(i), this.sortable().getComponent(2 * i + 1));
		}
	}

	@Test
	void deleteRemovesOnlyTheSelectedFieldAlsoAfterReopening() {
		this.openNewForm("Delete form", "Text", "Text");
		this.select(this.fields().get(0));
		this.property("Description", TextArea.class).setValue("first");
		this.select(this.fields().get(1));
		this.property("Description", TextArea.class).setValue("second");
		this.saveAndReopen("Delete form");
		// Two fields of one type still get different names.
		assertFalse(this.fields().get(0).getName().equals(this.fields().get(1).getName()));

		this.select(this.fields().get(1));
		// Deleting removes the selected field with its gap, leaving one gap and one field, so two
		// children.
		this.click(this.window(), "Delete field");
		assertEquals(Collections.singletonList("first"), this.descriptions());
		assertEquals(2, this.sortable().getComponentCount());
		this.saveAndReopen("Delete form");
		assertEquals(Collections.singletonList("first"), this.descriptions());
	}

	@Test
	void comboOptionsAreAddedTypedRemovedAndKept() {
		this.openNewForm("Options form", "Combo box");
		// The combo box starts with one option row; two clicks on + make three.
		this.click(this.window(), "+");
		this.click(this.window(), "+");
		List<TextField> options = this.findAll(this.window(), TextField.class).stream().filter(t -> t.getStyleName().contains("option-value"))
			.collect(Collectors.toList());
		assertEquals(3, options.size());
		options.get(0).setValue("Red");
		options.get(1).setValue("Green");
		options.get(2).setValue("Blue");
		((Button) ((HorizontalLayout) options.get(1).getParent()).getComponent(1)).click();
		assertEquals(Arrays.asList("Red", "Blue"), ((ClonableComboBox) this.fields().get(0)).getOptions());
		// The options reach both the field and the items of its combo box.
		assertEquals(Arrays.asList("Red", "Blue"), this.comboItems());

		this.saveAndReopen("Options form");
		this.select(this.fields().get(0));
		options = this.findAll(this.window(), TextField.class).stream().filter(t -> t.getStyleName().contains("option-value")).collect(Collectors.toList());
		assertEquals(Arrays.asList("Red", "Blue"), options.stream().map(TextField::getValue).collect(Collectors.toList()));
		assertEquals(Arrays.asList("Red", "Blue"), this.comboItems());

		// A clone edits its own options; an editor reloaded with another field type edits no combo box.
		final ClonableComboBox clone = (ClonableComboBox) this.clonableComponentFactory.cloneFromComponent(this.fields().get(0));
		// A standalone editor, initialised by hand, whose first text field edits the clone's first
		// option.
		final FieldOptionsLayout editor = new FieldOptionsLayout();
		editor.init();
		editor.reload(clone);
		this.findAll(editor, TextField.class).get(0).setValue("Pink");
		// Once reloaded with a text field, + and typing change neither combo box.
		editor.reload(new ClonableTextField());
		this.click(editor, "+");
		this.findAll(editor, TextField.class).get(0).setValue("Grey");
		assertEquals(Arrays.asList("Red", "Blue"), ((ClonableComboBox) this.fields().get(0)).getOptions());
		assertEquals(Arrays.asList("Pink", "Blue"), clone.getOptions());
	}

	@SuppressWarnings("unchecked")
	private List<String> comboItems() {
		// Fetches every item from the canvas combo box's data provider with an empty Query.
		return ((DataProvider<String, Object>) ((ComboBox<String>) this.fields().get(0).getComponent()).getDataProvider()).fetch(new Query<>())
			.collect(Collectors.toList());
	}

	@Test
	@SuppressWarnings("unchecked")
	void completeValidationRulesAreKeptOnClosingAndSaved() {
		this.openNewForm("Rules form", "Text");
		this.click(this.window(), "Configure");
		Window rulesWindow = this.window();
		this.click(rulesWindow, "+");
		this.click(rulesWindow, "+");
		// Row 0 gets a type and a value, row 1 a type with no value, and row 2 a value with no
		// type.
		final List<FieldValidationRuleLayout> rows = this.findAll(rulesWindow, FieldValidationRuleLayout.class);
		((ComboBox<ValidationRuleType>) rows.get(0).getComponent(0)).setValue(ValidationRuleType.MAX_LENGTH);
		((TextField) rows.get(0).getComponent(1)).setValue("20");
		((ComboBox<ValidationRuleType>) rows.get(1).getComponent(0)).setValue(ValidationRuleType.PATTERN);
		((TextField) rows.get(2).getComponent(1)).setValue("5");
		rulesWindow.close();
		// Closing keeps only the complete rule, so one validation remains.
		assertEquals(1, this.fields().get(0).getValidations().size());

		final Form saved = this.saveAndReopen("Rules form");
		// The kept rule reaches the stored field.
		assertEquals(ValidationRuleType.MAX_LENGTH, this.formRepository.findById(saved.getId()).get().getFieldsList().get(0).getValidationRules().get(0).getRuleType());
		this.select(this.fields().get(0));
		this.click(this.window(), "Configure");
		rulesWindow = this.window();
		// Reopened, the rules window shows only the stored rule, with its value.
		final List<FieldValidationRuleLayout> shown = this.findAll(rulesWindow, FieldValidationRuleLayout.class);
		assertEquals(1, shown.size());
		assertEquals(ValidationRuleType.MAX_LENGTH, ((ComboBox<ValidationRuleType>) shown.get(0).getComponent(0)).getValue());
		assertEquals("20", ((TextField) shown.get(0).getComponent(1)).getValue());
	}

	/**
	 * Each FormFieldType, BUTTON included, maps to its own Clonable class, converts back to the
	 * same type, and is created disabled.
	 */
	@Test
	void eachStoredTypeGetsItsComponent() {
		final List<Class<?>> expected = Arrays.asList(ClonableLabel.class, ClonableTextField.class, ClonableTextArea.class, ClonableCheckBox.class,
				ClonableBoolean.class, ClonableComboBox.class, ClonableButton.class);
		final List<FormFieldType> types = Arrays.asList(FormFieldType.LABEL, FormFieldType.TEXT, FormFieldType.TEXT_AREA, FormFieldType.CHECK_BOX,
				FormFieldType.BOOLEAN, FormFieldType.COMBO_BOX, FormFieldType.BUTTON);
		for (int i = 0; i < types.size(); i++) {
			final FormField field = new FormField();
			field.setName("field");
			field.setType(types.get(i));
			final ClonableComponent component = this.clonableComponentFactory.fromField(field);
			assertEquals(expected.get(i), component.getClass());
			assertEquals(types.get(i), component.toFormField().getType());
			assertFalse(component.isEnabled());
		}
	}

	@Test
	void variableAddressesOptionsByOneBasedPosition() {
		final FormFieldDependencyRule rule = new FormFieldDependencyRule();
		rule.setSourceValue("Green");
		final Variable withOptions = new Variable("colour", "Colour", Arrays.asList("Red", "Green"));
		// With options, getVal offers only eq and ne.
		assertEquals(Arrays.asList("eq", "ne"), withOptions.getDependencyOperators("getVal"));
		// Green is option 2 of Red, Green, so the condition holds the one-based position "2", and
		// getDependencyValue("1") maps back to Red.
		assertEquals("2", withOptions.getShowConditionValue(rule));
		assertEquals("Red", withOptions.getDependencyValue("1"));

		final Variable freeText = new Variable("name", "Name");
		// Free text offers six comparison operators, passes values through unchanged and has no
		// option list, so getDependencyValues is null.
		assertEquals(Arrays.asList("eq", "ne", "lt", "le", "ge", "gt"), freeText.getDependencyOperators());
		assertEquals("Green", freeText.getShowConditionValue(rule));
		assertEquals("7", freeText.getDependencyValue("7"));
		assertNull(freeText.getDependencyValues());
	}
}
