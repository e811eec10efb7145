// Stands in for the framework's Connect Four module, which is not in this repository.
package de.raldatia.gaming.ipspiel22.vierGewinnt.domain;

import de.raldatia.gaming.core.domain.State;

/**
 * Spielzustand: das Brett und die beiden Spieler. Jeder Zug erzeugt einen neuen Zustand.
 */
public final class VGState implements State<VGPlayer, VGMove> {

	private final VGBoard board;
	private final VGPlayer redPlayer;
	private final VGPlayer yellowPlayer;

	VGState(final VGBoard board, final VGPlayer redPlayer, final VGPlayer yellowPlayer) {
		this.board = board;
		this.redPlayer = redPlayer;
		this.yellowPlayer = yellowPlayer;
	}

	public VGBoard getBoard() {
		return this.board;
	}

	public VGPlayer getRedPlayer() {
		return this.redPlayer;
	}

	public VGPlayer getYellowPlayer() {
		return this.yellowPlayer;
	}
}
