/*
 * Supplies the font glyphs used as icons for form field types, each constant holding its codepoint
 * in the "Sampler-Icons" font. getHtml renders the glyph as an HTML span, e.g. TEXT_FIELD gives
 * class "v-icon-text_field" and the entity "&#xe025;"; the hex digits come out lowercase whatever
 * case the literal uses.
 */
package org.seldania.layout.forms.utils;

import com.vaadin.server.FontIcon;

public enum FormFieldIcon implements FontIcon {
    SCALE(0xe21b),
    NUMERIC(0xe014),
    BOOLEAN(0xe022),
    TEXT_FIELD(0xe025),
    TEXT_AREA(0xe026),
    LABEL(0xe028),
    MULTIPLE(0xe029),
    BUTTON(0xe02c),
    COMBOBOX(0xe030),
    OPTIONS_GROUP(0xe034),
    CHECKBOX(0xe035),
    UPLOAD(0xE037),
    TEXT(0xe03b),
    IMAGE(0xe03c),
    /**
     * DATE and DOMAIN_OBJECT share a codepoint, so they draw the same glyph.
     */
    DATE(0xE02f),
    DOMAIN_OBJECT(0xE02f),
    MATRIX(0xE041),
    RANKING(0XE06A),
    RANKING_IMG(0XE06B),
    VIDEO(0xe03e);

    private static final String fontFamily = "Sampler-Icons";

    private int codepoint;

    private FormFieldIcon(final int codepoint) {
        this.codepoint = codepoint;
    }

    @Override
    public String getMIMEType() {
        throw new UnsupportedOperationException(FontIcon.class.getSimpleName() + " should not be used where a MIME type is needed.");
    }

    @Override
    public String getFontFamily() {
        return fontFamily;
    }

    @Override
    public int getCodepoint() {
        return codepoint;
    }

    @Override
    public String getHtml() {
        return "<span class=\"" + fontFamily + " v-icon v-icon-" + name().toLowerCase() + "\" style=\"font-family: " + fontFamily + ";\">&#x" + Integer.toHexString(codepoint) + ";</span>";
    }
}
