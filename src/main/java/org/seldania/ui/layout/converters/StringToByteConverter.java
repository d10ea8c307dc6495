/*
 * A Vaadin Converter that lets a Binder tie a text field to a byte-array property.
 */
package org.seldania.ui.layout.converters;

import com.vaadin.data.Converter;
import com.vaadin.data.Result;
import com.vaadin.data.ValueContext;

import java.nio.charset.StandardCharsets;

/**
 * Edits bytes as text, UTF-8 both ways.
 */
public class StringToByteConverter implements Converter<String, byte[]> {

	private static final long serialVersionUID = 1L;

	@Override
	public Result<byte[]> convertToModel(String value, ValueContext context) {
		// A null text gives a null array; this conversion never fails, so the Result is always ok.
		return Result.ok(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String convertToPresentation(byte[] value, ValueContext context) {
		// A null array shows as an empty text, so saving that field untouched gives an empty
		// array, not null.
		return value == null ? "" : new String(value, StandardCharsets.UTF_8);
	}
}
