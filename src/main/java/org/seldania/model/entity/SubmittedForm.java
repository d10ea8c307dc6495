package org.seldania.model.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One response to a published form. The content is a JSON object from each field's human name to
 * the list of values given for it.
 */
@Entity
public class SubmittedForm extends BaseEntity {

	/**
	 * Every response must point to a form; countByFormId and the specification select responses by
	 * it.
	 */
	@ManyToOne(optional = false)
	private Form form;

	@Lob
	private String formContent;

	/**
	 * Holds both date and time, in the submitted_at column.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "submitted_at")
	private Date timestamp;

	public SubmittedForm() {
	}

	/**
	 * Responses are only created whole; there are no setters.
	 */
	public SubmittedForm(Form form, String formContent, Date timestamp) {
		this.form = form;
		this.formContent = formContent;
		this.timestamp = timestamp;
	}

	public String getFormContent() {
		return this.formContent;
	}

	public Date getTimestamp() {
		return this.timestamp;
	}
}
