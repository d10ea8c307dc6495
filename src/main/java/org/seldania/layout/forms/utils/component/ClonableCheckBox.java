package org.seldania.layout.forms.utils.component;

import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.seldania.layout.forms.utils.FieldProperty;
import org.seldania.model.entity.FormField;
import org.seldania.model.enums.FormFieldType;

/**
 * Representation of a {@code CheckBox} component.
 */
public class ClonableCheckBox extends AbstractComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a check box with the given name and value; the value is shown as
     * its caption.
     */
    public ClonableCheckBox(final String name, final String value) {
        // The check box shows its value as caption, so the description starts from value too.
        super();
        this.setName(name);
        this.setValue(value);
        this.setDescription(value);
        this.getComponent().setCaption(value);
    }

    /**
     * Create a clone of another {@code ClonableCheckBox} component.
     *
     * @param source
     */
    private ClonableCheckBox(final ClonableCheckBox source) {
        super(source);
    }

    /**
     * Restores the stored value so the caption matches the saved field.
     */
    public ClonableCheckBox(final FormField formField) {
        super(formField);
        this.setValue(formField.getValue());
    }

    @Override
    public ClonableCheckBox clone() {
        return new ClonableCheckBox(this);
    }

    /**
     * Keeps the visible caption in step with the value on every change.
     */
    @Override
    public void setValue(final String value) {
        super.setValue(value);
        this.updateComponent();
    }

    @Override
    public void setRequired(final boolean required) {
        super.setRequired(required);
        this.updateComponent();
    }

    @Override
    public FormFieldType getComponentType() {
        return FormFieldType.CHECK_BOX;
    }

    @Override
    public Map<String, FieldProperty> getFieldProperties(final boolean advancedEditor) {
        final Map<String, FieldProperty> propertiesMap = super.getFieldProperties(advancedEditor);
        propertiesMap.put("description", new FieldProperty(this, "description", this.getDescription()));
        propertiesMap.put("required", new FieldProperty(this, "required", this.isRequired()));
        return propertiesMap;
    }

    @Override
    protected Component initComponent() {
        return new CheckBox(this.getValue());
    }

    /**
     * The component is always the CheckBox built by initComponent, so the cast holds.
     */
    private void updateComponent() {
        final CheckBox checkBox = (CheckBox) this.getComponent();
        checkBox.setCaption(this.getValue());
    }

    /**
     * The states other fields' dependency rules can test against this check box.
     */
    @Override
    public List<String> getDependencyStatus() {
        final List<String> status = new ArrayList<>();
        status.add("Checked");
        status.add("Unchecked");

        return status;
    }

    /**
     * The parent keeps the property; "description", in any letter case, also sets the value, which
     * is the caption and what a ticked box answers.
     */
    @Override
    public void updateValue(final String property, final String newValue) {
        super.updateValue(property, newValue);
        if ("description".equalsIgnoreCase(property)) {
            this.setValue(newValue);
        }
    }

}
