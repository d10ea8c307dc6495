/*
 * Edits the option list of a combo-box field as a stack of FieldOptionLayout rows above a "+"
 * button. reload points the editor at a component and rebuilds the rows from its options. After
 * that, each row edit or removal calls updateTargetObject, which re-reads all rows in display
 * order and writes the result to the loaded combo box, if any. init carries no lifecycle
 * annotation, so it must be called before use; it adds the "+" button and one blank row.
 */
package org.seldania.layout.forms;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.ViewScope;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.seldania.layout.forms.utils.component.ClonableComboBox;
import org.seldania.layout.forms.utils.component.ClonableComponent;

@SpringComponent
@ViewScope
public class FieldOptionsLayout extends VerticalLayout {
	
	private static final long serialVersionUID = 1L;
	
	private VerticalLayout optionsLayout = new VerticalLayout();
	
	private List<String> options = new ArrayList<>();
	
	private ClonableComboBox clonableComponent;
	
	public void init() {
		setSpacing(true);
		setWidth("400px");
		
		Button addOptionButton = new Button("+");
		addOptionButton.addClickListener(e -> addNewOption());
		
		addComponents(this.optionsLayout, addOptionButton);
		
		addNewOption();
	}
	
	public void reload(ClonableComponent component) {
		this.optionsLayout.removeAllComponents();
		// This is an exact class match: a subclass of ClonableComboBox takes the else branch and
		// gets no rows.
		if(component.getClass().equals(ClonableComboBox.class)) {
			ClonableComboBox comboBoxComponent = (ClonableComboBox) component;
			this.clonableComponent = comboBoxComponent;
			if(CollectionUtils.isNotEmpty(comboBoxComponent.getOptions())) {
				this.options = comboBoxComponent.getOptions();
				for(String option : this.options) {
					addOption(option);
				}
			} else {
				this.options = new ArrayList<>();
				// A blank row adds nothing to the list, so the combo box receives an empty list
				// until the row is edited.
				addNewOption();
				comboBoxComponent.setOptions(this.options);
			}
		} else {
			// A component with no options leaves no earlier combo box as the target of row edits.
			this.clonableComponent = null;
			this.options = new ArrayList<>();
		}
	}
	
	private void addOption(String option) {
		FieldOptionLayout optionLayout = new FieldOptionLayout(this, option);
		this.optionsLayout.addComponent(optionLayout);
	}
	
	private void addNewOption() {
		FieldOptionLayout optionLayout = new FieldOptionLayout(this, null);
		this.optionsLayout.addComponent(optionLayout);
	}
	
	public void removeOption(FieldOptionLayout optionLayout) {
		this.optionsLayout.removeComponent(optionLayout);
		updateTargetObject();
	}
	
	public void updateTargetObject() {
		// Example: with rows "a" and "b", removing "a" leaves options as ["b"]. Every child of
		// optionsLayout is cast to FieldOptionLayout, so only rows may be added there.
		options.clear();
		for(Iterator<Component> iterator = this.optionsLayout.iterator(); iterator.hasNext();) {
			FieldOptionLayout optionLayout = (FieldOptionLayout) iterator.next();
			options.add(optionLayout.getValue());
		}
		// Rows edited while no combo box is loaded change no field.
		if (this.clonableComponent != null) {
			this.clonableComponent.setOptions(options);
		}
	}

}
