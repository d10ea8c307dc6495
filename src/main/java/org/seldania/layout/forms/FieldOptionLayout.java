/*
 * One editable row of a combo-box option list: a text field holding the option text and a "-"
 * button. Edits make the owning FieldOptionsLayout rebuild its list from every row. The button
 * asks that parent to drop this row.
 */
package org.seldania.layout.forms;

import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

import org.apache.commons.lang.StringUtils;

public class FieldOptionLayout extends HorizontalLayout{
	
	private static final long serialVersionUID = 1L;
	
	private FieldOptionsLayout parentOptionsLayout;
	private TextField optionTextField;
	
	public String getValue() {
		return this.optionTextField.getValue();
	}
	
	public FieldOptionLayout(FieldOptionsLayout parentOptionsLayout, String optionValue) {
		this.parentOptionsLayout = parentOptionsLayout;
		
		setSpacing(true);
		
		this.optionTextField = new TextField();
		this.optionTextField.addStyleName("option-value");
		if(StringUtils.isNotEmpty(optionValue)) {
			this.optionTextField.setValue(optionValue);
		}
		// The value is set before this listener is attached, so filling a row while loading
		// triggers no rebuild of the parent's list.
		this.optionTextField.addValueChangeListener(e -> {
			this.parentOptionsLayout.updateTargetObject();
		});
		
		Button removeOptionButton = new Button("-");
		removeOptionButton.addClickListener(e -> doRemoveOption());
		
		addComponents(this.optionTextField, removeOptionButton);
	}
	
	private void doRemoveOption() {
		this.parentOptionsLayout.removeOption(this);
	}

}
