// Stands in for the framework's Connect Four module, which is not in this repository.
package de.raldatia.gaming.ipspiel22.vierGewinnt.domain;

import de.raldatia.gaming.core.domain.Game;
import de.raldatia.gaming.core.domain.Move;
import de.raldatia.gaming.core.domain.Player;
import de.raldatia.gaming.core.domain.State;

import java.util.Optional;
import java.util.Set;

/**
 * Beobachter eines {@link VGGame}s. Die Methoden werden auf dem Thread des Spiels aufgerufen.
 */
public interface VGObserver {

	void started(Game<?, ?, ?, ?> game, State<?, ?> state) throws InterruptedException;

	void nextPlayersComputed(Game<?, ?, ?, ?> game, State<?, ?> state, Set<? extends Player<?>> players) throws InterruptedException;

	void illegalPlayerRejected(Game<?, ?, ?, ?> game, State<?, ?> state, Player<?> player) throws InterruptedException;

	void legalMoveApplied(Game<?, ?, ?, ?> game, State<?, ?> state, Player<?> player, Move<?, ?> move) throws InterruptedException;

	void illegalMoveRejected(Game<?, ?, ?, ?> game, State<?, ?> state, Player<?> player, Optional<Move<?, ?>> move, String reason)
			throws InterruptedException;

	void overdueMoveRejected(Game<?, ?, ?, ?> game, State<?, ?> state, Player<?> player, Optional<Move<?, ?>> chosenMove)
			throws InterruptedException;

	void playerResigned(Game<?, ?, ?, ?> game, State<?, ?> state, Player<?> player) throws InterruptedException;

	void playerOvertaken(Game<?, ?, ?, ?> game, State<?, ?> state, Player<?> overtakenPlayer, Player<?> overtakingPlayer)
			throws InterruptedException;

	void finished(Game<?, ?, ?, ?> game, State<?, ?> state) throws InterruptedException;
}
