// Stands in for the framework's Connect Four module, which is not in this repository.
package de.raldatia.gaming.ipspiel22.vierGewinnt.domain;

import de.raldatia.gaming.core.domain.Player;
import de.raldatia.gaming.core.domain.PlayerState;

/**
 * Ein Spieler mit Namen und Farbe; sein Zustand wird vom {@link VGGame} gesetzt.
 */
public final class VGPlayer implements Player<VGState> {

	private final String name;
	private final boolean usingRedChips;
	private volatile PlayerState state;

	VGPlayer(final String name, final boolean usingRedChips) {
		this.name = name;
		this.usingRedChips = usingRedChips;
		this.state = PlayerState.PLAYING;
	}

	public String getName() {
		return this.name;
	}

	public boolean isUsingRedChips() {
		return this.usingRedChips;
	}

	public PlayerState getState() {
		return this.state;
	}

	void setState(final PlayerState state) {
		this.state = state;
	}
}
