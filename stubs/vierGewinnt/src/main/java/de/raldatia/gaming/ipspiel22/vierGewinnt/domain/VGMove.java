// Stands in for the framework's Connect Four module, which is not in this repository.
package de.raldatia.gaming.ipspiel22.vierGewinnt.domain;

import de.raldatia.gaming.core.domain.Move;

/**
 * Ein Zug: der Spielstein fällt in das unterste leere Feld der Spalte.
 */
public final class VGMove implements Move<VGState, VGPlayer> {

	private final int column;

	public VGMove(final int column) {
		this.column = column;
	}

	public int getColumn() {
		return this.column;
	}
}
