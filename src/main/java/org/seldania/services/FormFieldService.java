package org.seldania.services;

import org.apache.commons.lang.StringUtils;
import org.seldania.model.entity.FormField;

public final class FormFieldService {

	private FormFieldService() {
	}

	/**
	 * The name a person reads for a field: its description, or its name where that is blank.
	 */
	public static String getHumanFormFieldName(FormField formField) {
		// isBlank treats null, empty and whitespace-only descriptions alike, so each of them falls
		// back to the name.
		return StringUtils.isBlank(formField.getDescription()) ? formField.getName() : formField.getDescription();
	}
}
