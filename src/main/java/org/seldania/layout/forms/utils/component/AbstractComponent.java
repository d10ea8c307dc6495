/*
 * Base for the draggable field widgets of the form editor: each subclass supplies the visible
 * Vaadin widget through initComponent, and this class keeps the field's editable state (name,
 * description, value, placeholder, required flag, custom style, validation and dependency rules)
 * and turns it into a FormField entity. A field is built from scratch, from a stored FormField, or
 * as a copy of another field. Property editors change it through the updateValue overloads, and
 * toFormField writes the state back. Names stay unique across instances through one shared
 * counter.
 */
package org.seldania.layout.forms.utils.component;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.dnd.DragSourceExtension;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.seldania.layout.forms.utils.FieldProperty;
import org.seldania.model.entity.FormField;
import org.seldania.model.entity.FormFieldDependencyRule;
import org.seldania.model.entity.FormFieldValidationRule;
import org.springframework.util.StringUtils;

public abstract class AbstractComponent extends CustomComponent implements ClonableComponent {
    private static final long serialVersionUID = 1L;
    /**
     * Shared by every instance; holds the last suffix handed out by setName, so successive names
     * keep rising even within the same millisecond.
     */
    private static final AtomicLong LAST_EPOCH = new AtomicLong();
    private VerticalLayout layout;
    /**
     * Only stored here; toFormField(int) takes its position from its argument instead of this
     * field.
     */
    private Integer position;
    private Label nameLabel;
    private Label descriptionLabel;

    /**
     * Database field: value
     */
    private String value;

    /**
     * Database field: custom_style
     */
    private String customStyle;

    /**
     * Database field: placeholder
     */
    private String placeholder;

    /**
     * Database field: required
     */
    private boolean required = false;

    private Component component;

    /**
     * Set only when the field is loaded from a stored entity or copied from one; toFormField then
     * updates this object in place instead of creating a new one.
     */
    private FormField formField;

    private List<FormFieldValidationRule> validations;
    private List<FormFieldDependencyRule> dependencies;

    public AbstractComponent() {
        // The labels are created before initComponent runs because subclass implementations read
        // them, e.g. ClonableBoolean sets its caption from getDescription.
        this.nameLabel = new Label();
        this.descriptionLabel = new Label();
        this.descriptionLabel.setVisible(false);
        // Called from this constructor, so it runs before the subclass's own field initialisers
        // and constructor body.
        this.component = initComponent();
        this.component.setStyleName("sortable-field");
        this.layout = new VerticalLayout();
        this.layout.setStyleName("sortable-field-wrapper");
        this.layout.addComponent(this.component);
        this.layout.setComponentAlignment(this.component, Alignment.MIDDLE_CENTER);
        this.setCompositionRoot(this.layout);
    }

    public AbstractComponent(final FormField field) {
        this();
        // A loaded field keeps its stored name, so pages published before a re-save still match.
        this.nameLabel.setValue(field.getName());
        // These setters go through subclass overrides, which already work because this() built the
        // widget, e.g. ClonableBoolean.setDescription refreshes its radio caption.
        this.setDescription(field.getDescription());
        this.setPlaceholder(field.getPlaceholder());
        this.setRequired(field.isRequired());
        this.setValue(field.getValue());
        this.setValidations(field.getValidationRules());
        this.setDependencies(field.getDependencyRules());
        this.setCustomStyle(field.getCustomStyle());
        this.formField = field;
    }

    protected AbstractComponent(final AbstractComponent source) {
        this();
        // Unlike the loading constructor, the copy goes through setName, so it gets a fresh suffix
        // and does not share the source's name; validations, dependencies and position are not
        // copied.
        this.setName(source.getName());
        this.setPlaceholder(source.getPlaceholder());
        this.setDescription(source.getDescription());
        this.setValue(source.getValue());
        this.setRequired(source.isRequired());
        this.setCustomStyle(source.getCustomStyle());
        // The copy keeps the source's FormField reference, so toFormField on either one writes
        // into that same object.
        this.formField = source.formField;
    }

    protected abstract Component initComponent();

    @Override
    public Integer getPosition() {
        return this.position;
    }

    @Override
    public void setPosition(final Integer position) {
        this.position = position;
    }

    @Override
    public String getName() {
        return this.nameLabel.getValue();
    }

    @Override
    public void setName(final String name) {
        // Keeps the part before the first "_" and appends the current millis, e.g. "age_1" becomes
        // "age_1700000000000", or one more than the last name given where that is not smaller, so
        // no two fields share a name; a null name throws.
        final String mainName = name.split("_")[0];
        final String epoch = String.valueOf(LAST_EPOCH.updateAndGet(last -> Math.max(last + 1, Calendar.getInstance().getTimeInMillis())));
        final String uniqueName = mainName + "_" + epoch;
        this.nameLabel.setValue(uniqueName);
        // A moved field is found by its drag text, so the text follows the name.
        this.getExtensions().stream().filter(DragSourceExtension.class::isInstance).forEach(e -> ((DragSourceExtension<?>) e).setDataTransferText(uniqueName));
    }

    @Override
    public String getDescription() {
        return this.descriptionLabel.getValue();
    }

    @Override
    public void setDescription(final String description) {
        this.descriptionLabel.setValue(description);
        // Hides the label when the description is null or empty.
        this.descriptionLabel.setVisible(!StringUtils.isEmpty(description));
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public boolean isRequired() {
        return this.required;
    }

    public void setRequired(final boolean required) {
        this.required = required;
    }

    public String getCustomStyle() {
        return this.customStyle;
    }

    public void setCustomStyle(final String customStyle) {
        this.customStyle = customStyle;
    }

    public String getPlaceholder() {
        return this.placeholder;
    }

    public void setPlaceholder(final String placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public Component getComponent() {
        return this.component;
    }

    @Override
    public List<FormFieldValidationRule> getValidations() {
        return this.validations;
    }

    @Override
    public void setValidations(final List<FormFieldValidationRule> validations) {
        this.validations = validations;
    }

    @Override
    public List<FormFieldDependencyRule> getDependencies() {
        return this.dependencies;
    }

    @Override
    public void setDependencies(final List<FormFieldDependencyRule> dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public Map<String, FieldProperty> getFieldProperties(final boolean advancedEditor) {
        final Map<String, FieldProperty> properties = new LinkedHashMap<>();
        // A LinkedHashMap keeps insertion order, so the type row comes first and rows added by
        // subclasses follow.
        properties.put("type", new FieldProperty(this, "type", this.getComponentType()));

        if (advancedEditor) {
            properties.put("name", new FieldProperty(this, "name", this.getName()));
            // The key differs from the property name; FieldProperty picks its widget, and
            // updateValue its setter, by the name.
            properties.put("Custom Style", new FieldProperty(this, "custom_style", this.getCustomStyle()));
        }

        return properties;
    }

    @Override
    public void updateValue(final String property, final String newValue) {
        // Property names are matched ignoring case, and unknown ones are ignored; an edited name
        // goes through setName, so the stored name gets a new suffix on each edit.
        if ("name".equalsIgnoreCase(property)) {
            this.setName(newValue);
        } else if ("description".equalsIgnoreCase(property)) {
            this.setDescription(newValue);
        } else if ("value".equalsIgnoreCase(property)) {
            this.setValue(newValue);
        } else if ("custom_style".equalsIgnoreCase(property)) {
            this.setCustomStyle(newValue);
        } else if ("placeholder".equalsIgnoreCase(property)) {
            this.setPlaceholder(newValue);
        }
    }

    @Override
    public void updateValue(final String property, final boolean newValue) {
        if ("required".equalsIgnoreCase(property)) {
            this.setRequired(newValue);
        }
    }

    @Override
    public void updateValue(final String property, final List<String> newValues) {
    }

    @Override
    public abstract ClonableComponent clone();

    @Override
    public FormField toFormField() {
        FormField formField = this.formField;
        // The type is set only on a new entity; a loaded one keeps its stored type.
        if (formField == null) {
            formField = new FormField();
            formField.setType(this.getComponentType());
        }
        formField.setName(this.getName());
        formField.setDescription(this.getDescription());
        formField.setValue(this.getValue());
        formField.setRequired(this.isRequired());
        formField.setCustomStyle(this.getCustomStyle());
        formField.setValidationRules(this.getValidations());
        formField.setDependencyRules(this.getDependencies());
        formField.setPlaceholder(this.getPlaceholder());
        return formField;
    }

    @Override
    public FormField toFormField(final int position) {
        // Same as toFormField, plus the position, which toFormField otherwise leaves as the entity
        // had it.
        final FormField formField = this.toFormField();
        formField.setPosition(position);
        return formField;
    }

    @Override
    public List<String> getDependencyStatus() {
        // The dependency queries return null at this level; ClonableBoolean overrides
        // getDependencyStatus with its own list.
        return null;
    }

    @Override
    public List<String> getDependencyOperators() {
        return null;
    }

    @Override
    public List<String> getDependencyValues() {
        return null;
    }

    @Override
    public boolean countAsQuestion() {
        return true;
    }

    @Override
    public List<String> getDependencyOperators(final String state) {
        final List<String> dependencyOperators = new ArrayList<>();
        // Only the "Selected Value" state offers operators, EQUALS and IS NOT; any other state,
        // null included, gives null.
        if ("Selected Value".equals(state)) {
            dependencyOperators.add("EQUALS");
            dependencyOperators.add("IS NOT");
        } else {
            return null;
        }
        return dependencyOperators;
    }

    @Override
    public List<String> getPossibleValues(final String operator) {
        return null;
    }
}
