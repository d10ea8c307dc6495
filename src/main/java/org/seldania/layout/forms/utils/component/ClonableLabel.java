/*
 * Wraps a Vaadin label as a form field that only displays text. Its description becomes the
 * label's caption through setDescription, and it also becomes the label's content when the widget
 * is first built. Apart from what the parent adds, only the description can be edited through
 * getFieldProperties.
 */
package org.seldania.layout.forms.utils.component;

import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import java.util.Map;

import org.seldania.layout.forms.utils.FieldProperty;
import org.seldania.model.entity.FormField;
import org.seldania.model.enums.FormFieldType;

/**
 * Representation of a {@code Label} component.
 */
public class ClonableLabel extends AbstractComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a label with the given name and description.
     */
    public ClonableLabel(final String name, final String description) {
        super();

        // The setDescription override below also sets the label's caption, so after this line the
        // description shows as the caption.
        this.setName(name);
        this.setDescription(description);
    }

    public ClonableLabel(final FormField formField) {
        super(formField);
    }

    /**
     * Copy of other {@code ClonableLabel}.
     *
     * @param source
     */
    public ClonableLabel(final ClonableLabel source) {
        super(source);
    }

    @Override
    public ClonableComponent clone() {
        return new ClonableLabel(this);
    }

    @Override
    public void setDescription(final String description) {
        super.setDescription(description);
        // The cast holds because initComponent always returns a Label.
        final Label label = (Label) this.getComponent();
        label.setCaption(description);
    }

    @Override
    public FormFieldType getComponentType() {
        return FormFieldType.LABEL;
    }

    @Override
    protected Component initComponent() {
        // The description at build time becomes the label's text; later description changes update
        // only the caption.
        return new Label(this.getDescription());
    }

    @Override
    public Map<String, FieldProperty> getFieldProperties(final boolean advancedEditor) {
        final Map<String, FieldProperty> properties = super.getFieldProperties(advancedEditor);
        properties.put("description", new FieldProperty(this, "description", this.getDescription()));
        return properties;
    }

}
