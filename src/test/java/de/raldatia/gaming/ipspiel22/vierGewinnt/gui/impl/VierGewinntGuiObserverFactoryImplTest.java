/*
 * Loads the strategy service and checks that it yields the interactive strategy, and that the
 * shared observer shows and registers VGGame instances only.
 */
package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGGame;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGStrategy;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.factory.VGStrategyFactory;
import de.raldatia.gaming.ipspiel22.vierGewinnt.moves.factory.VGMoveFactory;

import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;

/** The host finds both services; the observer shows Connect Four games only. */
class VierGewinntGuiObserverFactoryImplTest {

	@Test
	void servicesGiveTheBoardViewForConnectFourGamesAndTheInteractiveStrategy() throws Exception {
		// addUses lets this module look up VGStrategyFactory through ServiceLoader at run time.
		this.getClass().getModule().addUses(VGStrategyFactory.class);
		final VGStrategy strategy = ServiceLoader.load(VGStrategyFactory.class).findFirst().orElseThrow().create(new VGMoveFactory());
		assertEquals(VierGewinntInteractiveStrategy.class, strategy.getClass());

		final VGGame game = new VGGame(1, "Anna", strategy, "Ben", strategy);
		assertTrue(FxSupport.onFx(() -> FxSupport.OBSERVER.gameCreated(game)).isPresent());
		// getEventProvider reaches views only through the first observer built, which FxSupport
		// holds strongly.
		assertTrue(VierGewinntGuiObserverImpl.getEventProvider(1).isPresent());
		// A lambda game with id 2 is no VGGame, so it gets no node and no view is registered for
		// id 2.
		assertTrue(FxSupport.onFx(() -> FxSupport.OBSERVER.gameCreated(() -> 2)).isEmpty());
		assertTrue(VierGewinntGuiObserverImpl.getEventProvider(2).isEmpty());
	}
}
