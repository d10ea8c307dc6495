/*
 * Spring service that makes disabled form-field components in three ways: copying a live component
 * chosen by its exact class, rebuilding one from a stored FormField chosen by its type, or
 * creating a fresh one from a palette icon with a localized default description.
 * fromSourceFieldComponent reads the icon off a source entry and passes it to fromIcon. Each path
 * ends with setEnabled(false), so every result stays inert until a caller enables it. Each path
 * covers seven kinds only; for any other input the result stays null and the setEnabled call then
 * throws NullPointerException.
 */
package org.seldania.layout.forms.utils.component;

import com.vaadin.server.Resource;
import com.vaadin.ui.Component;

import org.seldania.layout.forms.utils.FormFieldIcon;
import org.seldania.layout.forms.utils.SourceFieldComponent;
import org.seldania.model.entity.FormField;
import org.seldania.services.message.LocalizedMessageService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service used to generate {@link ClonableComponent} from existing components,
 * fields or icons.
 */
@Service
public class ClonableComponentFactory {

    /**
     * Supplies the default description text given to new components in fromIcon.
     */
    @Autowired
    protected LocalizedMessageService messageSource;

    public ClonableComponent cloneFromComponent(final Component component) {
        ClonableComponent newComponent = null;
        // This is an exact class comparison, not instanceof, so a subclass of one of these seven
        // types matches no branch and ends in a NullPointerException at setEnabled below.
        if (ClonableButton.class == component.getClass()) {
            newComponent = ((ClonableButton) component).clone();
        } else if (ClonableLabel.class == component.getClass()) {
            newComponent = ((ClonableLabel) component).clone();
        } else if (ClonableTextField.class == component.getClass()) {
            newComponent = ((ClonableTextField) component).clone();
        } else if (ClonableTextArea.class == component.getClass()) {
            newComponent = ((ClonableTextArea) component).clone();
        } else if (ClonableCheckBox.class == component.getClass()) {
            newComponent = ((ClonableCheckBox) component).clone();
        } else if (ClonableBoolean.class == component.getClass()) {
            newComponent = ((ClonableBoolean) component).clone();
        } else if (ClonableComboBox.class == component.getClass()) {
            newComponent = ((ClonableComboBox) component).clone();
        }

        newComponent.setEnabled(false);

        return newComponent;
    }

    public ClonableComponent fromField(final FormField formField) {
        ClonableComponent component = null;
        // A null field type throws NullPointerException here, since a switch on a null enum does.
        switch (formField.getType()) {
        case BUTTON:
            component = new ClonableButton(formField);
            break;

        case LABEL:
            component = new ClonableLabel(formField);
            break;

        case TEXT:
            component = new ClonableTextField(formField);
            break;

        case TEXT_AREA:
            component = new ClonableTextArea(formField);
            break;

        case CHECK_BOX:
            component = new ClonableCheckBox(formField);
            break;

        case BOOLEAN:
            component = new ClonableBoolean(formField);
            break;

        case COMBO_BOX:
            component = new ClonableComboBox(formField);
            break;

        default:
            break;

        }
        component.setEnabled(false);
        return component;
    }

    public ClonableComponent fromSourceFieldComponent(final SourceFieldComponent sourceFieldComponent) {
        // The cast throws ClassCastException if the source entry carries an icon that is not a
        // FormFieldIcon.
        final FormFieldIcon resourceIcon = (FormFieldIcon) sourceFieldComponent.getIcon();

        final ClonableComponent component = this.fromIcon(resourceIcon);
        component.setEnabled(false);

        return component;
    }

    public ClonableComponent fromIcon(final Resource icon) {
        ClonableComponent component = null;

        if (FormFieldIcon.LABEL.equals(icon)) {
            // Labels, check boxes and booleans get a fixed name plus the localized description,
            // while text fields, text areas and combo boxes take the localized text as name,
            // description and caption at once.
            component = new ClonableLabel("LabelField", this.messageSource.getMessage("forms.fieldProperty.description.default"));

        } else if (FormFieldIcon.TEXT_FIELD.equals(icon)) {
            component = new ClonableTextField(this.messageSource.getMessage("forms.fieldProperty.description.default"));

        } else if (FormFieldIcon.TEXT_AREA.equals(icon)) {
            component = new ClonableTextArea(this.messageSource.getMessage("forms.fieldProperty.description.default"));

        } else if (FormFieldIcon.BUTTON.equals(icon)) {
            // The button keeps its own no-argument defaults and gets no localized text.
            component = new ClonableButton();

        } else if (FormFieldIcon.CHECKBOX.equals(icon)) {
            component = new ClonableCheckBox("CheckboxField", this.messageSource.getMessage("forms.fieldProperty.description.default"));

        } else if (FormFieldIcon.BOOLEAN.equals(icon)) {
            component = new ClonableBoolean("BooleanField", this.messageSource.getMessage("forms.fieldProperty.description.default"));

        } else if (FormFieldIcon.COMBOBOX.equals(icon)) {
            component = new ClonableComboBox(this.messageSource.getMessage("forms.fieldProperty.description.default"));

        }

        component.setEnabled(false);

        return component;
    }

}
