package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.raldatia.gaming.gui.GuiObserver;
import de.raldatia.gaming.gui.GuiObserverFactory;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGGame;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGMove;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGPosition;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGStrategy;

import java.util.Optional;
import java.util.PrimitiveIterator;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

/**
 * Joins the plug-in as the host does: JavaFX started once, and one observer from the factory service, held strongly,
 * since only the first observer built is reachable through {@link VierGewinntGuiObserverImpl#getEventProvider(int)}.
 */
final class FxSupport {

	static final GuiObserver OBSERVER;

	static {
		Platform.startup(() -> {});
		FxSupport.class.getModule().addUses(GuiObserverFactory.class);
		OBSERVER = ServiceLoader.load(GuiObserverFactory.class).findFirst().orElseThrow().createObserver();
	}

	private FxSupport() {}

	static <T> T onFx(final Callable<T> task) throws Exception {
		final CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(task.call());
			} catch(Exception e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(10, TimeUnit.SECONDS);
	}

	/**
	 * Creates the game's view through the observer, shows it in a window and sets the delay slider.
	 */
	static Node show(final VGGame game, final double delay) throws Exception {
		return onFx(() -> {
			final Node node = OBSERVER.gameCreated(game).orElseThrow();
			final Stage stage = new Stage();
			stage.setScene(new Scene((Parent)node, 1200, 700));
			stage.show();
			((Slider)node.lookup(".slider")).setValue(delay);
			return node;
		});
	}

	/** Runs the game on a thread of its own, as the host does. */
	static Thread play(final VGGame game) {
		final Thread thread = new Thread(() -> {
			try {
				game.run();
			} catch(@SuppressWarnings("unused") InterruptedException e) {
				// the game ends
			}
		});
		thread.start();
		return thread;
	}

	/** Both players take their columns, in turn, from {@code columns}; then they give no move. */
	static VGStrategy scripted(final String columns) {
		final PrimitiveIterator.OfInt next = columns.chars().map(c -> c - '0').iterator();
		return (gameId, player, state) -> next.hasNext() ? Optional.of(new VGMove(next.nextInt())) : Optional.empty();
	}

	static VierGewinntFieldView field(final Node root, final int column, final int viewRow) throws Exception {
		return onFx(() -> root.lookupAll("*").stream()
				.filter(node -> node instanceof VierGewinntFieldView
						&& GridPane.getColumnIndex(node) == column && GridPane.getRowIndex(node) == viewRow)
				.map(VierGewinntFieldView.class::cast).findFirst().orElseThrow());
	}

	/** The colour at the centre of the field, where a token is drawn. */
	static Color colourAt(final VierGewinntFieldView field) throws Exception {
		return onFx(() -> field.snapshot(null, null).getPixelReader().getColor((int)field.getWidth() / 2, (int)field.getHeight() / 2));
	}

	static void click(final VierGewinntFieldView field, final MouseButton button) throws Exception {
		click(field, button, 1);
	}

	/** Fires {@code times} clicks in one pass of the JavaFX thread, so nothing posted meanwhile runs between them. */
	static void click(final VierGewinntFieldView field, final MouseButton button, final int times) throws Exception {
		onFx(() -> {
			for(int count = 1; count <= times; count++) {
				field.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, button, count, false, false, false, false,
						button == MouseButton.PRIMARY, false, button == MouseButton.SECONDARY, false, false, true, null));
			}
			return null;
		});
	}

	static boolean shows(final Node root, final String text) throws Exception {
		return onFx(() -> root.lookupAll(".label").stream().anyMatch(label -> text.equals(((Label)label).getText())));
	}

	static void await(final Callable<Boolean> condition, final String what) throws Exception {
		final long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while(!condition.call() && System.nanoTime() < end) {
			Thread.sleep(20);
		}
		assertTrue(condition.call(), what);
	}

	/** The view coordinates of the fields with a crosshair cursor. */
	static Set<VGPosition> highlighted(final Node root) throws Exception {
		return FxSupport.onFx(() -> root.lookupAll("*").stream()
				.filter(node -> node instanceof VierGewinntFieldView && node.getCursor() == Cursor.CROSSHAIR)
				.map(node -> VGPosition.of(GridPane.getColumnIndex(node), GridPane.getRowIndex(node)))
				.collect(Collectors.toSet()));
	}
}
