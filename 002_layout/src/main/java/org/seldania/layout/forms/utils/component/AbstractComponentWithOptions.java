package org.seldania.layout.forms.utils.component;

import java.util.ArrayList;
import java.util.List;

import org.seldania.model.entity.FormField;

/**
 * Editor for fields with a list of options, saved as the entity options list.
 */
public abstract class AbstractComponentWithOptions extends AbstractComponent {
    private static final long serialVersionUID = 1L;

    private List<String> options = new ArrayList<>();

    public List<String> getOptions() {
        return this.options;
    }

    public void setOptions(final List<String> options) {
        this.options = options;
    }

    public AbstractComponentWithOptions() {
        super();
    }

    public AbstractComponentWithOptions(final FormField field) {
        super(field);
        this.setOptions(field.getOptionsList());
    }

    public AbstractComponentWithOptions(final AbstractComponentWithOptions source) {
        super(source);
        // The options list is shared with the source, so edits in a clone show in the source too.
        this.setOptions(source.getOptions());
    }

    @Override
    public FormField toFormField() {
        final FormField formField = super.toFormField();
        formField.setOptionsList(this.getOptions());
        return formField;
    }
}
