// Stands in for the framework's Connect Four module, which is not in this repository.
package de.raldatia.gaming.ipspiel22.vierGewinnt.domain;

/**
 * Position eines Feldes; Zeile 0 ist die unterste Zeile des Bretts.
 */
public record VGPosition(int column, int row) {

	public static VGPosition of(final int column, final int row) {
		return new VGPosition(column, row);
	}

	public int getColumn() {
		return this.column;
	}

	public int getRow() {
		return this.row;
	}
}
