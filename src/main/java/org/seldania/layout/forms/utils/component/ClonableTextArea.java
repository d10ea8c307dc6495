/*
 * Wraps a Vaadin text area as a form field whose description is its caption and whose placeholder
 * is shown inside the box. Instances are built from a caption, from a stored FormField or as a
 * copy. setRequired and updateValue copy the description and placeholder onto the widget only
 * after the parent has stored them, so the parent call must come first. The editor can change
 * description, placeholder, required and validations, and dependency rules see two states.
 */
package org.seldania.layout.forms.utils.component;

import com.vaadin.ui.Component;
import com.vaadin.ui.TextArea;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.seldania.layout.forms.utils.FieldProperty;
import org.seldania.model.entity.FormField;
import org.seldania.model.enums.FormFieldType;

/**
 * Representation of a {@code TextArea} component.
 */
public class ClonableTextArea extends AbstractComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor with no parameters.
     */
    public ClonableTextArea() {
        // An empty string becomes name, description and caption.
        this("");
    }

    public ClonableTextArea(final String caption) {
        super();

        this.setName(caption);
        this.setDescription(caption);
        this.getComponent().setCaption(caption);
    }

    public ClonableTextArea(final FormField formField) {
        super(formField);
        // A null stored value is skipped, which leaves whatever value the parent constructor set.
        if (formField.getValue() != null) {
            this.setValue(formField.getValue());
        }
    }

    /**
     * Create a clone of another {@code ClonableTextArea} component.
     *
     * @param source
     */
    private ClonableTextArea(final ClonableTextArea source) {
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
    public ClonableTextArea clone() {
        final ClonableTextArea clone = new ClonableTextArea(this);
        // The copy gets the source's description as the wrapper's own caption.
        clone.setCaption(this.getDescription());
        return clone;
    }

    @Override
    public FormFieldType getComponentType() {
        return FormFieldType.TEXT_AREA;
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
        final TextArea component = new TextArea();
        component.setCaption(this.getDescription());
        return component;
    }

    private void updateComponent() {
        final TextArea textArea = (TextArea) this.getComponent();
        textArea.setPlaceholder(this.getPlaceholder());
        textArea.setCaption(this.getDescription());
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
        // Property names match in any letter case, so "Placeholder" and "placeholder" both reach
        // the widget; a null property throws NullPointerException here, after the parent has
        // already run.
        switch (property.toLowerCase()) {
        case "description":
            this.getComponent().setCaption(newValue);
            break;
        case "placeholder":
            ((TextArea) this.getComponent()).setPlaceholder(newValue);
            break;
        default:
            break;
        }
    }

}
