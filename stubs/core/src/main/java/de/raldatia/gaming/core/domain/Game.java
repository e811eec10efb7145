// Stands in for the framework's core module, which is not in this repository.
package de.raldatia.gaming.core.domain;

/**
 * Ein Spiel mit seinem Zustand, seinen Spielern, Zügen und Beobachtern.
 *
 * @param <S> Typ des Spielzustands
 * @param <P> Typ der Spieler
 * @param <M> Typ der Züge
 * @param <O> Typ der Beobachter
 */
public interface Game<S, P, M, O> {

	/**
	 * @return die ID dieses Spiels
	 */
	int getId();
}
