/*
 * Wraps a Vaadin text field as a form field whose description is its caption and whose placeholder
 * is shown inside the field. Instances are built from a caption, from a stored FormField or as a
 * copy. setRequired and updateValue copy the description and placeholder onto the widget only
 * after the parent has stored them. The editor can change description, placeholder, required and
 * validations, and dependency rules see two states.
 */
package org.seldania.layout.forms.utils.component;

import com.vaadin.ui.Component;
import com.vaadin.ui.TextField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.seldania.layout.forms.utils.FieldProperty;
import org.seldania.model.entity.FormField;
import org.seldania.model.enums.FormFieldType;

/**
 * Representation of a {@code TextField} component.
 */
public class ClonableTextField extends AbstractComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor with no parameters.
     */
    public ClonableTextField() {
        // The default caption is the literal "TextField", which becomes name, description and
        // caption alike.
        this("TextField");
    }

    public ClonableTextField(final String caption) {
        super();
        this.setName(caption);
        this.setDescription(caption);
        // initComponent builds the field with no caption, so the caption has to be set here, after
        // the name and description.
        this.getComponent().setCaption(caption);
    }

    public ClonableTextField(final FormField formField) {
        super(formField);
        // A null stored value is skipped, which leaves whatever value the parent constructor set.
        if (formField.getValue() != null) {
            this.setValue(formField.getValue());
        }
    }

    /**
     * Create a clone of another {@code ClonableTextField}.
     *
     * @param source
     */
    private ClonableTextField(final ClonableTextField source) {
        super(source);
    }

    @Override
    public void setRequired(final boolean required) {
        // Once the parent has stored the flag, the placeholder and caption are reapplied to the
        // widget from the model.
        super.setRequired(required);
        this.updateComponent();
    }

    @Override
    public ClonableTextField clone() {
        return new ClonableTextField(this);
    }

    @Override
    public FormFieldType getComponentType() {
        return FormFieldType.TEXT;
    }

    @Override
    public Map<String, FieldProperty> getFieldProperties(final boolean advancedEditor) {
        final Map<String, FieldProperty> properties = super.getFieldProperties(advancedEditor);
        properties.put("description", new FieldProperty(this, "description", this.getDescription()));
        properties.put("placeholder", new FieldProperty(this, "placeholder", this.getPlaceholder()));
        properties.put("required", new FieldProperty(this, "required", this.isRequired()));
        properties.put("validations", new FieldProperty(this, "validations", this.getValidations()));
        return properties;
    }

    @Override
    protected Component initComponent() {
        return new TextField();
    }

    private void updateComponent() {
        final TextField textField = (TextField) this.getComponent();
        textField.setPlaceholder(this.getPlaceholder());
        textField.setCaption(this.getDescription());
    }

    @Override
    public List<String> getDependencyStatus() {
        final List<String> status = new ArrayList<>();
        status.add("Empty");
        status.add("Fullfilled");

        return status;
    }

    @Override
    public void updateValue(final String property, final String newValue) {
        super.updateValue(property, newValue);
        // Property names match in any letter case; a null property throws NullPointerException
        // here, after the parent has already stored the value.
        switch (property.toLowerCase()) {
        case "description":
            this.getComponent().setCaption(newValue);
            break;
        case "placeholder":
            ((TextField) this.getComponent()).setPlaceholder(newValue);
            break;
        default:
            break;
        }
    }

}
