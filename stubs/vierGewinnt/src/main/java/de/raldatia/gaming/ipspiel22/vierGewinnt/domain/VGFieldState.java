// Stands in for the framework's Connect Four module, which is not in this repository.
package de.raldatia.gaming.ipspiel22.vierGewinnt.domain;

/**
 * Zustand eines Feldes: leer oder mit einem roten oder gelben Spielstein belegt.
 */
public enum VGFieldState {
	EMPTY, RED, YELLOW
}
