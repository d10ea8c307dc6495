/*
 * Gives each UI test a fresh SeldaniaUI that the Spring bean factory builds, sets as the current
 * Vaadin UI and initialises, then clears after the test. Helpers act on it without a browser.
 * menu, click and openRow find a component by walking the component tree, then call its menu
 * command, click or item-click listeners directly. window returns the last entry of the UI's
 * window list, or null when there is none.
 */
package org.seldania.ui;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import com.vaadin.ui.components.grid.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

/**
 * Starts the program with an H2 database in memory and its UI, as a browser would, and finds and
 * uses the components on the screen; its web pages answer through MockMvc.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:seldania;DB_CLOSE_DELAY=-1")
@AutoConfigureMockMvc
public abstract class SeldaniaUITestBase {

	@Autowired
	protected ApplicationContext context;

	protected SeldaniaUI ui;

	@BeforeEach
	void startUi() {
		// createBean lets Spring inject the UI's dependencies, which a plain constructor call
		// would leave unset.
		this.ui = this.context.getAutowireCapableBeanFactory().createBean(SeldaniaUI.class);
		UI.setCurrent(this.ui);
		this.ui.init(null);
	}

	@AfterEach
	void stopUi() {
		// Clears the thread's current UI so no later test sees this one.
		UI.setCurrent(null);
	}

	protected void menu(String caption) {
		// Only the top-level items of the first MenuBar are searched, and get() throws if no
		// caption matches.
		final MenuBar.MenuItem item = this.find(this.ui, MenuBar.class, null).getItems().stream().filter(i -> i.getText().equals(caption)).findFirst().get();
		item.getCommand().menuSelected(item);
	}

	protected Window window() {
		final List<Window> windows = new ArrayList<>(this.ui.getWindows());
		return windows.isEmpty() ? null : windows.get(windows.size() - 1);
	}

	protected void click(Component root, String caption) {
		this.find(root, Button.class, caption).click();
	}

	@SuppressWarnings("unchecked")
	protected <T> void openRow(T item) {
		final Grid<T> grid = this.find(this.ui, Grid.class, null);
		// Each registered listener receives a made-up click with null column and mouse details, so
		// a listener must not read them.
		grid.getListeners(Grid.ItemClick.class).forEach(listener -> ((ItemClickListener<T>) listener).itemClick(new Grid.ItemClick<>(grid, null, item, null, 0)));
	}

	protected <C extends Component> C find(Component root, Class<C> type, String caption) {
		// A null caption matches the first component of the type, in pre-order.
		return this.findAll(root, type).stream().filter(c -> caption == null || caption.equals(c.getCaption())).findFirst()
			.orElseThrow(() -> new AssertionError("no " + type.getSimpleName() + " " + caption));
	}

	protected <C extends Component> List<C> findAll(Component root, Class<C> type) {
		return components(root).filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	private static Stream<Component> components(Component root) {
		if (root instanceof HasComponents) {
			final List<Component> children = new ArrayList<>();
			((HasComponents) root).forEach(children::add);
			// Open windows are added here, so a search from the UI also reaches their contents.
			if (root instanceof UI) {
				children.addAll(((UI) root).getWindows());
			}
			return Stream.concat(Stream.of(root), children.stream().filter(Objects::nonNull).flatMap(SeldaniaUITestBase::components));
		}
		return Stream.of(root);
	}
}
