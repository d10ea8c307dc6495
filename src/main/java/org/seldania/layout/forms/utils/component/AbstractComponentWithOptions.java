/*
 * Extends the base field with an ordered list of option strings. A loaded field takes the list
 * from the stored FormField, and toFormField writes the list back after the base state has been
 * copied.
 */
package org.seldania.layout.forms.utils.component;

import java.util.ArrayList;
import java.util.List;

import org.seldania.model.entity.FormField;

public abstract class AbstractComponentWithOptions extends AbstractComponent {
    private static final long serialVersionUID = 1L;

    /**
     * Starts empty for a new field; the loading constructor replaces it with the list the
     * FormField returns.
     */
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
        // The clone gets its own copy of the options, so editing one leaves the other as it is.
        this.setOptions(new ArrayList<>(source.getOptions()));
    }

    @Override
    public FormField toFormField() {
        final FormField formField = super.toFormField();
        formField.setOptionsList(this.getOptions());
        return formField;
    }
}
