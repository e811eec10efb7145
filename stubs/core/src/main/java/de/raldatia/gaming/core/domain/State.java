// Stands in for the framework's core module, which is not in this repository.
package de.raldatia.gaming.core.domain;

/**
 * Der Zustand eines Spiels.
 *
 * @param <P> Typ der Spieler
 * @param <M> Typ der Züge
 */
public interface State<P, M> {
}
