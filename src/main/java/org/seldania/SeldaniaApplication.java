/*
 * Starts the Spring Boot program and, once the context is up, seeds the reference data: three
 * languages and the Generic form template with its base styles.
 */
package org.seldania;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.seldania.model.entity.FormTemplate;
import org.seldania.model.entity.Language;
import org.seldania.model.repository.FormTemplateRepository;
import org.seldania.model.repository.LanguageRepository;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class SeldaniaApplication {

	/**
	 * The template a form gets where no template is chosen.
	 */
	public static final String GENERIC_TEMPLATE = "Generic";

	/**
	 * The Generic template's CSS; .form-field matches the class FormRenderService puts on the div
	 * around each field.
	 */
	private static final String GENERIC_STYLES = "body { font-family: sans-serif; margin: 2em; }\n"
			+ ".form-field { margin-bottom: 1em; }\n"
			+ ".form-field label, .form-field legend { display: block; font-weight: bold; }";

	public static void main(String[] args) {
		SpringApplication.run(SeldaniaApplication.class, args);
	}

	/**
	 * The data the screens need, written on the first start; a restart finds it and adds nothing.
	 */
	@Bean
	public ApplicationRunner seedData(LanguageRepository languageRepository, FormTemplateRepository formTemplateRepository) {
		return arguments -> {
			// Counts the whole table, so any stored language, even one, stops all three from being
			// added.
			if (languageRepository.count() == 0) {
				languageRepository.saveAll(Arrays.asList(new Language("English"), new Language("Español"), new Language("Français")));
			}
			// Looked up by name, so a Generic template that was renamed or deleted is written
			// again on the next start.
			if (formTemplateRepository.findByName(GENERIC_TEMPLATE) == null) {
				final FormTemplate generic = new FormTemplate();
				generic.setName(GENERIC_TEMPLATE);
				// Stored as UTF-8, the charset FormRenderService decodes template bytes with.
				generic.setStyles(GENERIC_STYLES.getBytes(StandardCharsets.UTF_8));
				formTemplateRepository.save(generic);
			}
		};
	}
}
