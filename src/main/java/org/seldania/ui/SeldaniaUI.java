/*
 * The Vaadin back-office screen. init builds the menu and shows the Users list. Each menu entry
 * calls showList, which swaps the body for a grid of one entity class with a New button, and for
 * users it also adds a search layout. Clicking a row or New calls showDetails, which opens a modal
 * window holding a details layout bean. Closing that window runs the list's refresh again.
 * Entities are read through DatasourceServices, or through the search layout where one is given.
 */
package org.seldania.ui;

import com.vaadin.annotations.StyleSheet;
import com.vaadin.annotations.Theme;
import com.vaadin.annotations.Title;
import com.vaadin.server.VaadinRequest;
import com.vaadin.spring.annotation.SpringUI;
import com.vaadin.ui.Button;
import com.vaadin.ui.Grid;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.List;

import org.seldania.layout.details.FormDetailsLayout;
import org.seldania.layout.details.FormTemplateDetailsLayout;
import org.seldania.layout.details.RoleDetailsLayout;
import org.seldania.layout.details.UserImplDetailsLayout;
import org.seldania.layout.search.UserSearchLayout;
import org.seldania.model.entity.Form;
import org.seldania.model.entity.FormTemplate;
import org.seldania.model.entity.RoleImpl;
import org.seldania.model.entity.UserImpl;
import org.seldania.model.exception.RepositoryForClassNotDefinedException;
import org.seldania.services.DatasourceServices;
import org.seldania.services.message.LocalizedMessageService;
import org.seldania.ui.layout.crud.CrudDetailsLayout;
import org.seldania.ui.layout.crud.CrudSearchLayout;
import org.seldania.ui.layout.utils.SeldaniaComponentFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * The back office: a menu of Users, Roles, Forms and Form templates, each a list of its entities
 * with a New button; a chosen row is edited in a window holding the entity's details layout.
 */
@SpringUI
@Theme("valo")
@StyleSheet("vaadin://seldania.css")
@Title("Seldania")
public class SeldaniaUI extends UI {

	private static final long serialVersionUID = 1L;

	/**
	 * Source of the details and search layout beans.
	 */
	@Autowired
	private ApplicationContext applicationContext;

	@Autowired
	private LocalizedMessageService messageSource;

	@Autowired
	private SeldaniaComponentFactory componentFactory;

	/**
	 * Loads the lists that have no search layout.
	 */
	@Autowired
	private DatasourceServices datasourceServices;

	/**
	 * The area below the menu; showList empties and refills it each time a list is shown.
	 */
	private final VerticalLayout body = new VerticalLayout();

	@Override
	protected void init(VaadinRequest request) {
		final MenuBar menu = new MenuBar();
		menu.addItem(this.messageSource.getMessage("menu.users"), item -> this.showUsers());
		menu.addItem(this.messageSource.getMessage("menu.roles"),
				item -> this.showList(RoleImpl.class, RoleDetailsLayout.class, null, "rolename", "role.name", "description", "role.description"));
		menu.addItem(this.messageSource.getMessage("menu.forms"), item -> this.showList(Form.class, FormDetailsLayout.class, null, "name",
				"generic.entity.name", "description", "generic.entity.description"));
		menu.addItem(this.messageSource.getMessage("menu.formTemplates"), item -> this.showList(FormTemplate.class, FormTemplateDetailsLayout.class,
				null, "name", "generic.entity.name", "description", "generic.entity.description"));

		this.body.setMargin(false);
		this.setContent(new VerticalLayout(menu, this.body));
		// The Users list is the first screen.
		this.showUsers();
	}

	private void showUsers() {
		// Users alone are listed through a search layout, so their grid shows its results rather
		// than every user.
		this.showList(UserImpl.class, UserImplDetailsLayout.class, this.applicationContext.getBean(UserSearchLayout.class), "username", "user.username",
				"name", "user.name", "surname", "user.surname", "email", "user.email");
	}

	/**
	 * Columns are given as pairs of a property name and the message key of its caption.
	 */
	private <T> void showList(Class<T> type, Class<? extends CrudDetailsLayout<T>> detailsLayoutClass, CrudSearchLayout<T, ?> searchLayout,
			String... columns) {
		final Grid<T> grid = new Grid<>(type);
		grid.setWidth(100, Unit.PERCENTAGE);
		// Grid(type) makes a column for each bean property; they are dropped so only the listed
		// ones show.
		grid.removeAllColumns();
		// Columns must come in pairs: "username", "user.username" adds the username column
		// captioned with the text of user.username.
		for (int i = 0; i < columns.length; i += 2) {
			grid.addColumn(columns[i]).setCaption(this.messageSource.getMessage(columns[i + 1]));
		}
		// Shared by the first load and every window close, so the grid is read again after each
		// edit.
		final Runnable refresh = () -> grid.setItems(searchLayout == null ? this.findAll(type) : searchLayout.search());
		grid.addItemClickListener(event -> this.showDetails(detailsLayoutClass, event.getItem(), refresh));

		final Button newButton = this.componentFactory.newButton("action.new");
		// The new entity is made through the class's no-argument constructor and is only in memory
		// at this point.
		newButton.addClickListener(event -> this.showDetails(detailsLayoutClass, BeanUtils.instantiateClass(type), refresh));

		this.body.removeAllComponents();
		if (searchLayout != null) {
			// Search results go straight into the grid.
			searchLayout.setResultListener(grid::setItems);
			this.body.addComponent(searchLayout);
		}
		this.body.addComponents(newButton, grid);
		refresh.run();
	}

	private <T> void showDetails(Class<? extends CrudDetailsLayout<T>> detailsLayoutClass, T item, Runnable refresh) {
		// A new bean on each call for prototype-scoped layouts such as UserImplDetailsLayout, so
		// each window has its own layout.
		final CrudDetailsLayout<T> detailsLayout = this.applicationContext.getBean(detailsLayoutClass);
		detailsLayout.updateFields(item);
		final Window window = this.componentFactory.newWindow();
		window.setWidth(90, Unit.PERCENTAGE);
		window.setHeight(90, Unit.PERCENTAGE);
		window.setModal(true);
		window.setContent(detailsLayout);
		// However the window is closed, the list is read again so that saved changes show.
		window.addCloseListener(event -> refresh.run());
		this.addWindow(window);
		window.center();
	}

	/**
	 * Turns the checked exception into an unchecked one, as the refresh Runnable cannot throw
	 * checked exceptions.
	 */
	private <T> List<T> findAll(Class<T> type) {
		try {
			return this.datasourceServices.findAll(type);
		} catch (final RepositoryForClassNotDefinedException e) {
			throw new IllegalStateException(e);
		}
	}
}
