/*
 * A form built in the back office: its texts, the template it is shown in, its e-mail settings and
 * its fields in order. FormRenderService turns it into the published page, and each SubmittedForm
 * row points back to one form.
 */
package org.seldania.model.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;

@Entity
public class Form extends BaseEntity {

	private String name;

	/**
	 * Up to 4000 characters; rendered, escaped, under the form's heading.
	 */
	@Column(length = 4000)
	private String description;

	/**
	 * Caption of the page's submit button.
	 */
	private String submitButtonText;

	/**
	 * Shared by many forms; when it is null, the page has no styles, header or footer.
	 */
	@ManyToOne
	private FormTemplate template;

	private String emailFrom;
	private String emailTo;
	private String emailSubject;

	@Column(length = 4000)
	private String emailBody;

	/**
	 * Kept in the order it is set in: the designer sets the whole list in its shown order.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
	@JoinColumn(name = "form_id")
	@OrderColumn(name = "field_order")
	private List<FormField> fieldsList = new ArrayList<>();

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

	public String getSubmitButtonText() {
		return this.submitButtonText;
	}

	public void setSubmitButtonText(String submitButtonText) {
		this.submitButtonText = submitButtonText;
	}

	public FormTemplate getTemplate() {
		return this.template;
	}

	public void setTemplate(FormTemplate template) {
		this.template = template;
	}

	public String getEmailFrom() {
		return this.emailFrom;
	}

	public void setEmailFrom(String emailFrom) {
		this.emailFrom = emailFrom;
	}

	public String getEmailTo() {
		return this.emailTo;
	}

	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}

	public String getEmailSubject() {
		return this.emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getEmailBody() {
		return this.emailBody;
	}

	public void setEmailBody(String emailBody) {
		this.emailBody = emailBody;
	}

	/**
	 * Returns the held list itself, so a change made to it is saved with the form: the cascade
	 * saves new fields and orphan removal deletes dropped ones.
	 */
	public List<FormField> getFieldsList() {
		return this.fieldsList;
	}

	/**
	 * The list's index order becomes field_order when the form is saved.
	 */
	public void setFieldsList(List<FormField> fieldsList) {
		this.fieldsList = fieldsList;
	}
}
