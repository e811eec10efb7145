/*
 * Checks the board view that each test builds through the shared observer. It covers where and
 * when a move is drawn, the result and pause labels, and how destroying the view frees a blocked
 * interactive player and stops drawing. Each game gets its own id, because the observer keys views
 * by id and a repeated id replaces the earlier view.
 */
package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl;

import static de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl.FxSupport.await;
import static de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl.FxSupport.colourAt;
import static de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl.FxSupport.field;
import static de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl.FxSupport.highlighted;
import static de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl.FxSupport.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGGame;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGMove;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGPosition;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGStrategy;
import de.raldatia.gaming.ipspiel22.vierGewinnt.moves.factory.VGMoveFactory;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javafx.scene.Node;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

/** The board view, registered by the observer and driven by the game. */
class VierGewinntBoardViewTest {

	@Test
	void aMoveShowsAtTheMirroredCellAfterTheSliderDelay() throws Exception {
		final List<Long> calls = new CopyOnWriteArrayList<>();
		final VGStrategy strategy = (gameId, player, state) -> {
			calls.add(System.nanoTime());
			// The first call gives column 2 and the second gives none, so run ends after one move
			// with two call times recorded.
			return calls.size() == 1 ? Optional.of(new VGMove(2)) : Optional.empty();
		};
		final VGGame game = new VGGame(20, "Anna", strategy, "Ben", strategy);
		final Node root = FxSupport.show(game, 1.5);
		game.run();

		// With the slider at 1.5, at least 1500 ms pass between the first request and the next.
		assertTrue(calls.get(1) - calls.get(0) >= TimeUnit.MILLISECONDS.toNanos(1500), "the pause between the moves");
		// Board row 0 is drawn at view row 5, so the token shows at the bottom and the top of the
		// column stays white.
		final VierGewinntFieldView bottom = field(root, 2, 5);
		await(() -> Color.RED.equals(colourAt(bottom)), "red token at the bottom of column 3");
		assertEquals(Color.WHITE, colourAt(field(root, 2, 0)));
	}

	@Test
	void finishedShowsTheResult() throws Exception {
		// Red gets four in column 0 on move 7, yellow gets four in column 1 on move 8, and the
		// last script's 42 digits fill all 42 fields.
		final String[][] games = {{"0101010", "RED WINS!"}, {"01010121", "YELLOW WINS!"},
				{"545062455041104565311226266362030334314210", "DRAW GAME!"}};
		for(int i = 0; i < games.length; i++) {
			final VGStrategy strategy = FxSupport.scripted(games[i][0]);
			// Ids 30, 31 and 32 keep the three views apart in the observer.
			final VGGame game = new VGGame(30 + i, "Anna", strategy, "Ben", strategy);
			final Node root = FxSupport.show(game, 0);
			game.run();
			final String result = games[i][1];
			await(() -> shows(root, result), result);
		}
	}

	@Test
	void pausedIsShownAndCleared() throws Exception {
		final VGGame game = new VGGame(40, "Anna", FxSupport.scripted(""), "Ben", FxSupport.scripted(""));
		final Node root = FxSupport.show(game, 0);
		// Only the view is told: the game is never run or paused, so this checks the label alone.
		FxSupport.onFx(() -> {
			FxSupport.OBSERVER.gamePaused(game);
			return null;
		});
		await(() -> shows(root, "P A U S E D"), "paused");
		FxSupport.onFx(() -> {
			FxSupport.OBSERVER.gameResumed(game);
			return null;
		});
		await(() -> !shows(root, "P A U S E D"), "resumed");
	}

	@Test
	void destroyFreesTheWaitingPlayerAndDetachesTheView() throws Exception {
		final VGStrategy interactive = new VierGewinntInteractiveStrategyFactory().create(new VGMoveFactory());
		final AtomicReference<Optional<VGMove>> freed = new AtomicReference<>();
		final CompletableFuture<Void> destroyed = new CompletableFuture<>();
		final VGStrategy red = (gameId, player, state) -> {
			freed.set(interactive.computeNextMove(gameId, player, state));
			// The move comes only once the view has left the game.
			destroyed.join();
			return Optional.of(new VGMove(3));
		};
		final VGGame game = new VGGame(50, "Anna", red, "Ben", FxSupport.scripted(""));
		final Node root = FxSupport.show(game, 0.5);
		final Thread thread = FxSupport.play(game);
		// Red's interactive call is blocked, waiting for a click, once the bottom cell of column 3
		// is highlighted.
		await(() -> highlighted(root).contains(VGPosition.of(3, 5)), "red waits for a click");

		FxSupport.onFx(() -> {
			FxSupport.OBSERVER.gameDestroyed(game);
			return null;
		});
		destroyed.complete(null);
		thread.join(5000);
		assertFalse(thread.isAlive());
		// The destroy ended the interactive wait with no move.
		assertEquals(Optional.empty(), freed.get());
		// Red's column 3 move was applied after the destroy. Half a second gives time for a
		// redraw, which a detached view must not make.
		Thread.sleep(500);
		assertEquals(Color.WHITE, colourAt(field(root, 3, 5)));
	}
}
