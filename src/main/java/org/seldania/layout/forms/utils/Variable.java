package org.seldania.layout.forms.utils;

import java.util.ArrayList;
import java.util.List;

import org.seldania.model.entity.FormFieldDependencyRule;

/**
 * A field that other fields' show conditions can depend on; options, when present, are addressed
 * by 1-based position.
 */
public class Variable {
    private String id;
    private String name;

    public Variable(final String id, final String name) {
        this(id, name, null);
    }

    public Variable(final String id, final String name, final List<String> dependencyValues) {
        this.id = id;
        this.name = name;
        this.dependencyValues = dependencyValues;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getDependencyStatus() {
        final List<String> list = new ArrayList<>();
        list.add("getVal");
        return list;
    }

    public List<String> getDependencyOperators() {
        final List<String> operators = new ArrayList<>();

        // Valid operators when there are options.
        operators.add("eq");
        operators.add("ne");

        // If there are no options, this is a free-text field and unrestricted operators are also
        // available.
        if (this.dependencyValues == null) {
            operators.add("lt");
            operators.add("le");
            operators.add("ge");
            operators.add("gt");
        }

        return operators;
    }

    /**
     * The status argument is ignored; operators depend only on whether options exist.
     */
    public List<String> getDependencyOperators(final String status) {
        return getDependencyOperators();
    }

    public List<String> getDependencyValues() {
        return dependencyValues;
    }

    private List<String> dependencyValues;

    public String getShowConditionValue(final FormFieldDependencyRule dependency) {
        final String value = dependency.getSourceValue();
        // If there are no options, get the value as it is.
        if (getDependencyValues() == null) {
            return value;
        } else {
            // Otherwise, get the position of the value in the options list.
            final int index = getDependencyValues().indexOf(value);
            return Integer.toString(index + 1);
        }
    }

    public String getDependencyValue(final String value) {
        // If there are no options, return the value as it is.
        if (getDependencyValues() == null) {
            return value;
        } else {
            // Otherwise, get the item in the position given by "value".
            final int index = Integer.parseInt(value) - 1;
            return getDependencyValues().get(index);
        }
    }
}
