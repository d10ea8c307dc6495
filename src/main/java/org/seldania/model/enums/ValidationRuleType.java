package org.seldania.model.enums;

/**
 * The rules a published form applies to an answer, each as the HTML attribute that carries it.
 */
public enum ValidationRuleType {
	/**
	 * The attribute names go into the HTML unescaped, so they must be valid HTML attribute names.
	 */
	MIN_LENGTH("minlength"), MAX_LENGTH("maxlength"), PATTERN("pattern");

	private final String htmlAttribute;

	ValidationRuleType(String htmlAttribute) {
		this.htmlAttribute = htmlAttribute;
	}

	public String getHtmlAttribute() {
		return this.htmlAttribute;
	}
}
