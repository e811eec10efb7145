// Stands in for the framework's Connect Four module, which is not in this repository.
package de.raldatia.gaming.ipspiel22.vierGewinnt.domain;

/**
 * Ein Feld des Bretts mit seiner Position und seinem Zustand.
 */
public final class VGField {

	private final VGPosition position;
	private final VGFieldState state;

	VGField(final VGPosition position, final VGFieldState state) {
		this.position = position;
		this.state = state;
	}

	public VGPosition getPosition() {
		return this.position;
	}

	public VGFieldState getState() {
		return this.state;
	}
}
