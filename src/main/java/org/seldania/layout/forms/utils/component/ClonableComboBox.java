/*
 * Wraps a Vaadin string combo box as a form field whose options list is the item list shown and
 * whose description is its caption. Instances are built from a caption, from a stored FormField or
 * as a copy of another instance. The setDescription and setOptions overrides push each change
 * straight to the widget, so the model and the box stay in step. The editor reads description,
 * options, required and validations through getFieldProperties, and dependency rules are offered
 * the options as the values they can compare against.
 */
package org.seldania.layout.forms.utils.component;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.seldania.layout.forms.utils.FieldProperty;
import org.seldania.model.entity.FormField;
import org.seldania.model.enums.FormFieldType;

public class ClonableComboBox extends AbstractComponentWithOptions {

    private static final long serialVersionUID = 1L;

    /**
     * The default caption is the literal "ComboBox", which becomes name, description and caption
     * alike.
     */
    public ClonableComboBox() {
        this("ComboBox");
    }

    /**
     * Protected so subclasses can pass their own caption; the one string becomes name, description
     * and caption.
     */
    protected ClonableComboBox(final String caption) {
        super();
        this.setName(caption);
        this.setDescription(caption);
        this.getComponent().setCaption(caption);
    }

    /**
     * Creates a clone of another {@code ClonableComboBox}.
     *
     * @param source
     */
    protected ClonableComboBox(final ClonableComboBox source) {
        super(source);
    }

    public ClonableComboBox(final FormField formField) {
        super(formField);
    }

    @Override
    protected Component initComponent() {
        final ComboBox<String> component = new ComboBox<>();
        // The box takes half its container's width, and with empty selection turned off the user
        // is offered no blank entry to pick.
        component.setWidth(50, Sizeable.Unit.PERCENTAGE);
        component.setEmptySelectionAllowed(false);
        return component;
    }

    /**
     * Keeps the combo box caption in step with the description, as loaded or edited.
     */
    @Override
    public void setDescription(final String description) {
        super.setDescription(description);
        this.getComponent().setCaption(description);
    }

    /**
     * The shown items follow every new options list, as loaded, cloned or edited.
     */
    @Override
    public void setOptions(final List<String> options) {
        super.setOptions(options);
        this.updateComponentItems();
    }

    protected void updateComponentItems() {
        // This unchecked cast holds only while initComponent returns a ComboBox<String>, so a
        // subclass that overrides initComponent must keep that type.
        final ComboBox<String> comboBox = (ComboBox<String>) this.getComponent();
        comboBox.setItems(this.getOptions());
    }

    @Override
    public FormFieldType getComponentType() {
        return FormFieldType.COMBO_BOX;
    }

    @Override
    public ClonableComponent clone() {
        return new ClonableComboBox(this);
    }

    @Override
    public Map<String, FieldProperty> getFieldProperties(final boolean advancedEditor) {
        final Map<String, FieldProperty> properties = super.getFieldProperties(advancedEditor);
        properties.put("description", new FieldProperty(this, "description", this.getDescription()));
        properties.put("options", new FieldProperty(this, "options", this.getOptions()));
        properties.put("required", new FieldProperty(this, "required", this.isRequired()));
        properties.put("validations", new FieldProperty(this, "validations", this.getValidations()));

        return properties;
    }

    /**
     * Three states are offered to dependency rules, always in this order.
     */
    @Override
    public List<String> getDependencyStatus() {
        final List<String> status = new ArrayList<>();
        status.add("Empty");
        status.add("Selected Value");
        status.add("On Change");

        return status;
    }

    /**
     * The operator is ignored, so every operator gets the same list: with options A and B, any
     * operator yields A, B.
     */
    @Override
    public List<String> getPossibleValues(final String operator) {
        return this.getOptions();
    }

}
