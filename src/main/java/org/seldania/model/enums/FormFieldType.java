/*
 * The kinds of form field; each picks the markup FormRenderService writes.
 */
package org.seldania.model.enums;

public enum FormFieldType {
	LABEL, TEXT, TEXT_AREA, CHECK_BOX, BOOLEAN, COMBO_BOX, BUTTON
}
