// Stands in for the framework's core module, which is not in this repository.
package de.raldatia.gaming.core.domain;

/**
 * Der Zustand eines Spielers: noch im Spiel, gewonnen, verloren oder unentschieden.
 */
public enum PlayerState {
	PLAYING, WON, LOST, DRAW
}
