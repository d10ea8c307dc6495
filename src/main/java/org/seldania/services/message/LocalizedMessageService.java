/*
 * Looks up the program's texts by key in the current user's locale.
 */
package org.seldania.services.message;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

/**
 * The program's texts, from messages.properties.
 */
@Service
public class LocalizedMessageService {

	@Autowired
	private MessageSource messageSource;

	public String getMessage(String key) {
		return this.getMessage(key, null);
	}

	/**
	 * The locale is the one LocaleContextHolder holds for this thread; arguments fill the text's
	 * {0}, {1} places, and an unknown key throws NoSuchMessageException.
	 */
	public String getMessage(String key, String[] arguments) {
		return this.messageSource.getMessage(key, arguments, LocaleContextHolder.getLocale());
	}
}
