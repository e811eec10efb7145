package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl;

import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGStrategy;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.factory.VGStrategyFactory;
import de.raldatia.gaming.ipspiel22.vierGewinnt.moves.factory.VGMoveFactory;

/**
 * Konkrete Fabrikklasse für die Erzeugung eines {@link VierGewinntInteractiveStrategy}-Objekt, welches direkte Interaktion mit
 * dem User ausführt. Klasse enthält lediglich die create-Methode.
 */
public final class VierGewinntInteractiveStrategyFactory implements VGStrategyFactory{

	/**
	 * Erzeugt eine interaktive Strategie mit der übergebenen Zugfabrik.
	 */
	@Override
	public VGStrategy create(VGMoveFactory moveFactory) {
		// Reached through the provides clause in module-info. The move factory is passed on
		// unchanged, and each call returns a new strategy.
		return new VierGewinntInteractiveStrategy(moveFactory);
	}

}
