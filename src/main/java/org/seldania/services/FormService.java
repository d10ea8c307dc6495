package org.seldania.services;

import org.seldania.model.entity.Form;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * The forms' settings: the advanced editing mode and the address where forms are published.
 */
@Service
public class FormService {

	/**
	 * The path, below the public base URL, where the program answers a published form.
	 */
	public static final String PUBLISH_PATH = "/forms/";

	@Value("${forms.advancedMode:false}")
	private boolean advancedMode;

	/**
	 * Defaults to localhost on server.port, or on 8080 when server.port is unset; set it so the
	 * links work from other machines.
	 */
	@Value("${forms.publicBaseUrl:http://localhost:${server.port:8080}}")
	private String publicBaseUrl;

	public boolean isAdvancedModeEnabled() {
		return this.advancedMode;
	}

	/**
	 * An empty address for a form not saved yet, as it is not published.
	 */
	public String getPublishUrl(boolean preview, Form form) {
		if (form == null || form.getId() == null) {
			return "";
		}
		return this.publicBaseUrl + PUBLISH_PATH + form.getId() + (preview ? "?preview=true" : "");
	}
}
