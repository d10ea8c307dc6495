/*
 * A form field shown as a button whose caption is the field's value, so setValue is overridden to
 * store the value and relabel the button in one step. New buttons start with the text "Button".
 * Loaded and copied ones take their stored value; the copy gets it from the base copy constructor,
 * whose setValue call reaches this override.
 */
package org.seldania.layout.forms.utils.component;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;

import java.util.Map;

import org.seldania.layout.forms.utils.FieldProperty;
import org.seldania.model.entity.FormField;
import org.seldania.model.enums.FormFieldType;

public class ClonableButton extends AbstractComponent {
    private static final long serialVersionUID = 1L;

    private static final String DEFAULT_TEXT = "Button";

    @Override
    public void setValue(final String value) {
        super.setValue(value);
        final Button button = (Button) this.getComponent();
        button.setCaption(value);
    }

    public ClonableButton() {
        // setName adds a suffix, giving "ButtonField_" followed by the current millis.
        this("ButtonField");
    }

    private ClonableButton(final ClonableButton source) {
        super(source);
    }

    @Override
    public ClonableButton clone() {
        return new ClonableButton(this);
    }

    public ClonableButton(final String name) {
        super();
        this.setName(name);
        this.setValue(DEFAULT_TEXT);
    }

    public ClonableButton(final FormField formField) {
        super(formField);
        this.setValue(formField.getValue());
    }

    @Override
    public FormFieldType getComponentType() {
        return FormFieldType.BUTTON;
    }

    @Override
    public FormField toFormField(final int position) {
        final FormField formField = this.toFormField();
        formField.setPosition(position);
        return formField;
    }

    @Override
    public Map<String, FieldProperty> getFieldProperties(final boolean advancedEditor) {
        final Map<String, FieldProperty> propertiesMap = super.getFieldProperties(advancedEditor);
        propertiesMap.put("description", new FieldProperty(this, "description", this.getDescription()));
        propertiesMap.put("value", new FieldProperty(this, "value", this.getValue()));
        return propertiesMap;
    }

    @Override
    protected Component initComponent() {
        final Button component = new Button();
        // Runs inside the base constructor while the value is still unset, so the caption is
        // filled in later by setValue.
        component.setCaption(this.getValue());
        return component;
    }
}
