/*
 * Plays a game in which both colours share one interactive strategy, driven by synthetic clicks on
 * the field views. It checks which fields are highlighted, what the game state holds and how the
 * game thread ends. Highlight and click coordinates are view coordinates, and view row 5 shows
 * board row 0.
 */
package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl;

import static de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl.FxSupport.await;
import static de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl.FxSupport.click;
import static de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl.FxSupport.field;
import static de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl.FxSupport.highlighted;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGFieldState;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGGame;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGPosition;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGStrategy;
import de.raldatia.gaming.ipspiel22.vierGewinnt.moves.factory.VGMoveFactory;

import java.util.HashSet;
import java.util.Set;

import javafx.scene.Node;
import javafx.scene.input.MouseButton;

import org.junit.jupiter.api.Test;

/** Two people play by clicking through the interactive strategy. */
class VierGewinntBoardEventProviderImplTest {

	@Test
	void emptyFieldsAreHighlightedAndAPrimaryClickMovesIntoTheirColumn() throws Exception {
		final VGStrategy strategy = new VierGewinntInteractiveStrategyFactory().create(new VGMoveFactory());
		// Id 60 differs from the ids in the other tests, since all of them register views in the
		// one shared observer.
		final VGGame game = new VGGame(60, "Anna", strategy, "Ben", strategy);
		final Node root = FxSupport.show(game, 0.5);
		final Thread thread = FxSupport.play(game);

		final Set<VGPosition> expected = new HashSet<>();
		for(int column = 0; column < 7; column++) {
			for(int viewRow = 0; viewRow < 6; viewRow++) {
				expected.add(VGPosition.of(column, viewRow));
			}
		}
		// Seven columns by six view rows: at the start, all 42 fields are empty and highlighted
		// for red.
		await(() -> highlighted(root).equals(expected), "all fields highlighted for red");
		// A double-click makes one move; its second click must not end yellow's wait.
		click(field(root, 2, 5), MouseButton.PRIMARY, 2);
		expected.remove(VGPosition.of(2, 5));
		await(() -> highlighted(root).equals(expected), "the empty fields, in view coordinates, highlighted for yellow");

		// A secondary click makes no move. The 42 fields minus red's one token leave 41 empty.
		click(field(root, 4, 5), MouseButton.SECONDARY);
		Thread.sleep(300);
		assertEquals(41, game.getState().getBoard().getFieldsBeing(VGFieldState.EMPTY).size());

		// Only the clicked field's column counts. Clicking the top cell of column 2 drops yellow's
		// token to board row 1, just above red's.
		click(field(root, 2, 0), MouseButton.PRIMARY);
		await(() -> game.getState().getBoard().getFieldAt(VGPosition.of(2, 1)).getState() == VGFieldState.YELLOW,
				"yellow's token dropped into column 2");

		// Ending red's wait makes the interactive strategy return no move. Run then returns, and
		// the thread stops with 40 empty fields.
		VierGewinntGuiObserverImpl.getEventProvider(60).orElseThrow().cancelWaiting();
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertEquals(40, game.getState().getBoard().getFieldsBeing(VGFieldState.EMPTY).size());
	}
}
