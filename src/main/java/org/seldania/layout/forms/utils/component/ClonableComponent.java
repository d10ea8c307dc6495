package org.seldania.layout.forms.utils.component;

import com.vaadin.ui.Component;

import java.util.List;
import java.util.Map;

import org.seldania.layout.forms.utils.FieldProperty;
import org.seldania.model.entity.FormField;
import org.seldania.model.entity.FormFieldDependencyRule;
import org.seldania.model.entity.FormFieldValidationRule;
import org.seldania.model.enums.FormFieldType;

/**
 * Common representation of form components. This component wraps a UI
 * component and can be converted to and from a {@link FormField}.
 */
public interface ClonableComponent extends Component {

    /**
     * Returns a new component built from this one, used when a palette entry is dropped into a
     * form.
     */
    public ClonableComponent clone();

    public FormField toFormField();

    /**
     * Same as toFormField but with the field's position in the form set.
     */
    public FormField toFormField(int position);

    /**
     * Get a map of different {@link FieldProperty}, each one containing a
     * {@code FormField} property, their label and a component to change its value.
     *
     * @param advancedEditor
     * @return
     */
    public Map<String, FieldProperty> getFieldProperties(boolean advancedEditor);

    public void setPosition(Integer position);

    public Integer getPosition();

    void setName(String name);

    void setDescription(String description);

    String getName();

    /**
     * Get the description of the component (usually the caption).
     *
     * @return
     */
    String getDescription();

    /**
     * Get the type of the {@link ClonableComponent}.
     *
     * @return
     */
    public FormFieldType getComponentType();

    /**
     * Get the list of validations of the {@link ClonableComponent}.
     *
     * @return
     */
    public List<FormFieldValidationRule> getValidations();

    /**
     * Set the list of validations of the {@link ClonableComponent}.
     */
    void setValidations(List<FormFieldValidationRule> validations);

    /**
     * Get the list of dependencies of the {@link ClonableComponent}.
     *
     * @return
     */
    public List<FormFieldDependencyRule> getDependencies();

    /**
     * Set the list of dependencies of the {@link ClonableComponent}.
     */
    void setDependencies(List<FormFieldDependencyRule> dependencies);

    /**
     * Method to update a value of the {@link ClonableComponent}.
     *
     * @param property
     * @param newValue
     */
    void updateValue(String property, String newValue);

    /**
     * Method to update a value of the {@link ClonableComponent}.
     *
     * @param property
     * @param newValue
     */
    void updateValue(String property, boolean newValue);

    /**
     * Method to update a value of the {@link ClonableComponent}.
     *
     * @param property
     * @param newValue
     */
    void updateValue(String property, List<String> newValue);

    /**
     * Labels of the states that dependency rules on this component can check.
     */
    List<String> getDependencyStatus();

    List<String> getDependencyOperators();

    /**
     * Operators valid for the given state, one of getDependencyStatus.
     */
    List<String> getDependencyOperators(String state);

    List<String> getDependencyValues();

    /**
     * Returns true if this component should be considered as a question of a form.
     *
     * @return If this component can be considered to be a question.
     */
    public boolean countAsQuestion();

    /**
     * Values a dependency rule may compare against for the given operator.
     */
    public List<String> getPossibleValues(String operator);

    /**
     * The wrapped UI component; subclasses cast it back to the concrete type they created.
     */
    public Component getComponent();

}
