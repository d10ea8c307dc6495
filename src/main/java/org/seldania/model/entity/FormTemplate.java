/*
 * A named, reusable look that forms point to; FormRenderService puts its styles in the head and
 * its header and footer around the form, unescaped.
 */
package org.seldania.model.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;

/**
 * The look of a published form: its CSS and the HTML around it, stored as UTF-8 bytes.
 */
@Entity
public class FormTemplate extends BaseEntity {

	/**
	 * The Generic template is found by this name at start-up.
	 */
	private String name;

	@Column(length = 4000)
	private String description;

	/**
	 * Large objects, so their size is not held to a column length; null renders as nothing.
	 */
	@Lob
	private byte[] styles;

	@Lob
	private byte[] header;

	@Lob
	private byte[] footer;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public byte[] getStyles() {
		return this.styles;
	}

	public void setStyles(byte[] styles) {
		this.styles = styles;
	}

	public byte[] getHeader() {
		return this.header;
	}

	public void setHeader(byte[] header) {
		this.header = header;
	}

	public byte[] getFooter() {
		return this.footer;
	}

	public void setFooter(byte[] footer) {
		this.footer = footer;
	}
}
