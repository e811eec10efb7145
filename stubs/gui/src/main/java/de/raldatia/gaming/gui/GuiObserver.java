// Stands in for the framework's gui module, which is not in this repository.
package de.raldatia.gaming.gui;

import de.raldatia.gaming.core.domain.Game;

import java.util.Optional;

import javafx.scene.Node;

/**
 * Beobachter, den das Hostprogramm über Erzeugen, Pausieren, Fortsetzen und Zerstören eines Spiels unterrichtet.
 */
public interface GuiObserver {

	/**
	 * @param game das erzeugte Spiel
	 * @return die Ansicht des Spiels, oder ein leeres {@link Optional}, falls dieser Beobachter das Spiel nicht darstellt
	 */
	Optional<Node> gameCreated(Game<?, ?, ?, ?> game);

	void gamePaused(Game<?, ?, ?, ?> game);

	void gameResumed(Game<?, ?, ?, ?> game);

	void gameDestroyed(Game<?, ?, ?, ?> game);
}
