/*
 * A yes/no form field shown as a two-choice radio group whose caption is the field description.
 * Its description and required setters refresh that caption after storing the state. The property
 * editor adds description and required rows, and the dependency status offers one choice per
 * answer.
 */
package org.seldania.layout.forms.utils.component;

import com.vaadin.ui.Component;
import com.vaadin.ui.RadioButtonGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.seldania.layout.forms.utils.FieldProperty;
import org.seldania.model.entity.FormField;
import org.seldania.model.enums.FormFieldType;

public class ClonableBoolean extends AbstractComponent {
    private static final long serialVersionUID = 1L;

    public ClonableBoolean(final String name, final String description) {
        super();
        // setName adds the unique suffix, e.g. "q1" becomes "q1_" followed by the current millis.
        this.setName(name);
        this.setDescription(description);
    }

    public ClonableBoolean(final FormField formField) {
        super(formField);
        this.setValue(formField.getValue());
    }

    @Override
    public void setRequired(final boolean required) {
        super.setRequired(required);
        this.updateComponent();
    }

    @Override
    public void setDescription(final String description) {
        super.setDescription(description);
        this.updateComponent();
    }

    @Override
    public FormFieldType getComponentType() {
        return FormFieldType.BOOLEAN;
    }

    private ClonableBoolean(final ClonableBoolean source) {
        super(source);
    }

    @Override
    public ClonableBoolean clone() {
        return new ClonableBoolean(this);
    }

    @Override
    protected Component initComponent() {
        final RadioButtonGroup<String> component = new RadioButtonGroup<>();
        component.setItems(new String[] { "Sí", "No" });
        // This class has not yet given the description label a value here; the shown caption comes
        // from updateComponent once setDescription runs.
        component.setCaption(this.getDescription());
        return component;
    }

    @Override
    public Map<String, FieldProperty> getFieldProperties(final boolean advancedEditor) {
        final Map<String, FieldProperty> propertiesMap = super.getFieldProperties(advancedEditor);
        propertiesMap.put("description", new FieldProperty(this, "description", this.getDescription()));
        propertiesMap.put("required", new FieldProperty(this, "required", this.isRequired()));
        return propertiesMap;
    }

    private void updateComponent() {
        // The cast holds because getComponent returns the radio group built by initComponent.
        final RadioButtonGroup<String> radioButtonGroup = (RadioButtonGroup<String>) this.getComponent();
        radioButtonGroup.setCaption(this.getDescription());
    }

    @Override
    public List<String> getDependencyStatus() {
        final List<String> status = new ArrayList<>();
        // Two status strings, one per radio item, where the base class returns null.
        status.add("\"Sí\" selected");
        status.add("\"No\" selected");
        return status;
    }
}
