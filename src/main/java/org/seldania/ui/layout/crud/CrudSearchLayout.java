/*
 * Builds a search form above a search button and hands the matching entities to a listener. init
 * binds a Binder to a new instance of the entity class, and the subclass's panel edits that
 * instance. The button runs search, which turns the instance into a query-by-example through
 * DatasourceServices and passes the list it gets to the result listener. setResultListener has to
 * be called before the first click.
 */
package org.seldania.ui.layout.crud;

import com.vaadin.data.Binder;
import com.vaadin.ui.Button;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;

import org.seldania.model.exception.RepositoryForClassNotDefinedException;
import org.seldania.services.DatasourceServices;
import org.seldania.services.message.LocalizedMessageService;
import org.seldania.ui.layout.utils.SeldaniaComponentFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;

/**
 * Search criteria over a fresh search object, bound to the fields of createPanel. The search lists
 * the entities whose texts contain every filled criterion, in any case; empty criteria match all.
 */
public abstract class CrudSearchLayout<T, S> extends VerticalLayout {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every search: text properties match when they contain the typed text, ignoring
	 * case.
	 */
	private static final ExampleMatcher MATCHER = ExampleMatcher.matching().withIgnoreCase().withStringMatcher(ExampleMatcher.StringMatcher.CONTAINING);

	@Autowired
	protected SeldaniaComponentFactory componentFactory;

	@Autowired
	protected LocalizedMessageService messageSource;

	@Autowired
	private DatasourceServices datasourceServices;

	protected Binder<S> binder;

	/**
	 * Receives each search's result list; it is not set by init.
	 */
	private Consumer<List<T>> resultListener;

	/**
	 * The search object is of the listed entities' class.
	 */
	@PostConstruct
	@SuppressWarnings("unchecked")
	protected void init() {
		this.setMargin(false);
		// newBinder is given T's class, so the unchecked cast to S only works where S is that
		// class or a supertype of it.
		this.binder = (Binder<S>) this.componentFactory.newBinder(this.getTargetObjectClass());
		// setBean binds the fields straight to this instance, so each edit changes the criteria at
		// once, with no write step; instantiateClass uses the class's no-argument constructor.
		this.binder.setBean((S) BeanUtils.instantiateClass(this.getTargetObjectClass()));

		final Button searchButton = this.componentFactory.newButton("action.search");
		// The listener is read at click time, so it may be set after init, but a click before
		// setResultListener throws NullPointerException.
		searchButton.addClickListener(e -> this.resultListener.accept(this.search()));
		final CrudDetailsPanel panel = this.createPanel();
		// The CrudDetailsPanel constructor made the panel full size; an undefined height makes it
		// only as tall as its fields, with the button right below.
		panel.setHeightUndefined();
		this.addComponents(panel, searchButton);
	}

	protected abstract CrudDetailsPanel createPanel();

	protected abstract Class<T> getTargetObjectClass();

	public void setResultListener(Consumer<List<T>> resultListener) {
		this.resultListener = resultListener;
	}

	@SuppressWarnings("unchecked")
	public List<T> search() {
		try {
			// The bound bean's filled properties become the query; a missing repository for the
			// class is rethrown unchecked.
			return this.datasourceServices.findAll(Example.of((T) this.binder.getBean(), MATCHER));
		} catch (final RepositoryForClassNotDefinedException e) {
			throw new IllegalStateException(e);
		}
	}
}
