// Stands in for the framework's core module, which is not in this repository.
package de.raldatia.gaming.core.domain;

/**
 * Ein Spieler eines Spiels.
 *
 * @param <S> Typ des Spielzustands
 */
public interface Player<S> {
}
