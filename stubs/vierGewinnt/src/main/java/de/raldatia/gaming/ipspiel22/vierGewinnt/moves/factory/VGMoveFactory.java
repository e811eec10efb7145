// Stands in for the framework's Connect Four module, which is not in this repository.
package de.raldatia.gaming.ipspiel22.vierGewinnt.moves.factory;

import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGMove;

/**
 * Erzeugt die Züge, die Strategien dem Spiel zurückgeben.
 */
public final class VGMoveFactory {

	public VGMove createMove(final int column) {
		return new VGMove(column);
	}
}
