/*
 * Builds one labelled editor row for a single property of a form field and sends edits back to
 * that field. render puts a caption label beside a value widget that renderValueComponent picks by
 * the property name: a read-only label, a text field, a text area, a checkbox, a button that opens
 * the validation view, or an options layout. Editable widgets report changes through updateValue
 * on the ClonableComponent given to the three-argument constructor, which is the only constructor
 * that sets it.
 */
package org.seldania.layout.forms.utils;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import org.seldania.layout.details.FormFieldsDetailsLayout;
import org.seldania.layout.forms.FieldOptionsLayout;
import org.seldania.layout.forms.utils.component.ClonableComponent;
import org.seldania.model.enums.FormFieldType;
import org.seldania.services.message.LocalizedMessageService;
import org.seldania.vaadin.SeldaniaComponentBuilderFactory;

/**
 * Manage editing of the properties of a form field.
 *
 */
public class FieldProperty {
    private String name;
    private Object value;
    /**
     * Target of every edit listener and of the validations and options widgets; the two-argument
     * constructors leave it null, so properties built that way fit only the read-only cases.
     */
    private ClonableComponent currentComponent;

    public FormFieldsDetailsLayout getFieldsLayout() {
        return this.fieldsLayout;
    }

    public void setFieldsLayout(final FormFieldsDetailsLayout fieldsLayout) {
        this.fieldsLayout = fieldsLayout;
    }

    /**
     * Must be set through setFieldsLayout before the validations button is clicked, since its
     * click listener reads it at click time rather than when the row is built.
     */
    private FormFieldsDetailsLayout fieldsLayout;

    public FieldProperty(final String name) {
        this(name, "");
    }

    public FieldProperty(final String name, final Object value) {
        this.name = name;
        this.value = value;
    }

    public FieldProperty(final ClonableComponent component, final String name, final Object value) {
        this.name = name;
        this.value = value;
        this.currentComponent = component;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public HorizontalLayout render(final SeldaniaComponentBuilderFactory componentBuilderFactory, final LocalizedMessageService messageSource) {

        final Label propertyLabel = componentBuilderFactory.createLabelBuilder()
                .setCaption("forms.fieldProperty." + name)
                .build();
        propertyLabel.addStyleName("field-property-label");

        final Component propertyValue = renderValueComponent(componentBuilderFactory);
        propertyValue.addStyleName("field-property-value");

        final HorizontalLayout propertyLayout = new HorizontalLayout();
        propertyLayout.addStyleName("field-property-view");
        propertyLayout.addComponent(propertyLabel);
        propertyLayout.addComponent(propertyValue);
        propertyLayout.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);

        // Splits the row's spare width 1 to 3, so the value widget grows three times as much as
        // the caption label.
        propertyLayout.setExpandRatio(propertyLabel, 1);
        propertyLayout.setExpandRatio(propertyValue, 3);

        return propertyLayout;
    }

    private Component renderValueComponent(final SeldaniaComponentBuilderFactory componentBuilderFactory) {
        Component component = null;
        // The switch is on the property name, not the map key it is stored under: the custom style
        // property is keyed "Custom Style" but named "custom_style", so it gets a text field.
        switch (name) {
            case "type":
                // The type property carries a FormFieldType, and the caption key is built from the
                // constant's name, e.g. BOOLEAN gives "forms.fieldType.BOOLEAN".
                final FormFieldType type = (FormFieldType) value;
                component = componentBuilderFactory.createLabelBuilder()
                        .setCaption("forms.fieldType." + type.name())
                        .build();
                break;

            case "name":
            case "value":
            case "placeholder":
            case "custom_style":
                final TextField textField = new TextField();
                textField.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
                if (value != null) {
                    // The initial value is set before the listener is added, so building the row
                    // does not call updateValue; for the name property this matters because
                    // setName would otherwise give the field a fresh suffix.
                    textField.setValue((String) value);
                }
                textField.addValueChangeListener(e -> {
                    currentComponent.updateValue(name, e.getValue());
                });
                component = textField;
                break;

            case "description":
                final TextArea textArea = new TextArea();
                if (value != null) {
                    textArea.setValue((String) value);
                }
                textArea.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
                textArea.addValueChangeListener(e -> {
                    if ("description".equals(name)) {
                        currentComponent.updateValue(name, e.getValue());
                    }
                });
                component = textArea;
                break;

            case "required":
                final CheckBox checkBox = new CheckBox();
                // Unlike the text widgets, this listener is added before the initial value is set,
                // so a true value is passed back through updateValue("required", true) when the
                // row is built; the value must be a non-null Boolean to unbox.
                checkBox.addValueChangeListener(e -> {
                    currentComponent.updateValue(name, e.getValue());
                });
                checkBox.setValue((boolean) value);
                component = checkBox;
                break;

            case "entity id":
                component = new Label((String) value);
                break;

            case "validations":
                final Button button = componentBuilderFactory.createButtonBuilder()
                        .setCaption("action.configure")
                        .build();
                button.addClickListener(e -> {
                    // Loads the validation editor with this field before switching the details
                    // layout to show it.
                    fieldsLayout.getFormFieldValidationLayout().reload(this.currentComponent);
                    fieldsLayout.showFieldValidationView();
                });
                component = button;
                break;

            case "options":
                final FieldOptionsLayout fieldOptionsLayout = new FieldOptionsLayout();
                // Each options row gets a new layout, initialised and then filled from the current
                // component.
                fieldOptionsLayout.init();
                fieldOptionsLayout.reload(this.currentComponent);
                component = fieldOptionsLayout;
                break;

            case "application":
                component = new Label((String) value);
                break;

            default:
                break;
        }

        return component;
    }

}
