// Stands in for the framework's Connect Four module, which is not in this repository.
package de.raldatia.gaming.ipspiel22.vierGewinnt.domain;

import java.util.Optional;

/**
 * Eine Strategie, die für einen Spieler den nächsten Zug bestimmt.
 */
public interface VGStrategy {

	/**
	 * @return der nächste Zug von {@code player}, oder ein leeres {@link Optional}, womit das Spiel endet
	 */
	Optional<VGMove> computeNextMove(int gameId, VGPlayer player, VGState state);
}
