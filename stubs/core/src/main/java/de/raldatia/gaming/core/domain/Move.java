// Stands in for the framework's core module, which is not in this repository.
package de.raldatia.gaming.core.domain;

/**
 * Ein Zug eines Spielers.
 *
 * @param <S> Typ des Spielzustands
 * @param <P> Typ der Spieler
 */
public interface Move<S, P> {
}
