package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl;

import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGMove;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGPlayer;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGState;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGStrategy;
import de.raldatia.gaming.ipspiel22.vierGewinnt.gui.VierGewinntBoardEventProvider;
import de.raldatia.gaming.ipspiel22.vierGewinnt.gui.event.VierGewinntBoardEvent;
import de.raldatia.gaming.ipspiel22.vierGewinnt.gui.event.VierGewinntBoardEventVisitor;
import de.raldatia.gaming.ipspiel22.vierGewinnt.gui.event.VierGewinntMakeMoveBoardEvent;
import de.raldatia.gaming.ipspiel22.vierGewinnt.moves.factory.VGMoveFactory;

import java.util.Optional;

/**
 * Interaktive Strategie: wartet über den {@link VierGewinntBoardEventProvider} der BoardView des Spiels auf einen Klick
 * des Benutzers und macht daraus über die Zugfabrik einen Zug.
 */
final class VierGewinntInteractiveStrategy implements VGStrategy, VierGewinntBoardEventVisitor {

	private final VGMoveFactory moveFactory;
	/** Der Zug, den {@link #handleMakeMove(VierGewinntMakeMoveBoardEvent)} aus dem letzten Ereignis erzeugt hat. */
	private Optional<VGMove> move;

	VierGewinntInteractiveStrategy(final VGMoveFactory moveFactory) {
		this.moveFactory = moveFactory;
		this.move = Optional.empty();
	}

	/**
	 * Wartet blockierend auf die Eingabe des Benutzers. Gibt es für das Spiel keine BoardView oder wird das Warten
	 * abgebrochen, wird kein Zug zurückgegeben.
	 */
	@Override
	public Optional<VGMove> computeNextMove(final int gameId, final VGPlayer player, final VGState state) {
		this.move = Optional.empty();
		final Optional<VierGewinntBoardEventProvider> provider = VierGewinntGuiObserverImpl.getEventProvider(gameId);
		if(provider.isEmpty()) return Optional.empty();
		final VierGewinntBoardEvent event = provider.get().waitForEvent(player, state);
		if(event != null) event.accept(this);
		return this.move;
	}

	/**
	 * Erzeugt den Zug in die Spalte des angeklickten Feldes.
	 */
	@Override
	public void handleMakeMove(final VierGewinntMakeMoveBoardEvent event) {
		this.move = Optional.of(this.moveFactory.createMove(event.getFieldPosition().getColumn()));
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}
}
