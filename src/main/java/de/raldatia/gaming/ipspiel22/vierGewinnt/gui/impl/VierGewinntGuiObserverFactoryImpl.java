package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl;

import de.raldatia.gaming.gui.GuiObserver;
import de.raldatia.gaming.gui.GuiObserverFactory;

/**
 * Klasse, welche {@link GuiObserverFactory} implementiert und hierbei im Endeffekt die Methode zum Erzeugen eines
 * {@link GuiObserver}-Objekts umsetzt.
 */
public final class VierGewinntGuiObserverFactoryImpl implements GuiObserverFactory {

	/**
	 * Erzeugung eines neuen {@link VierGewinntGuiObserverImpl}s
	 */
	@Override
	public GuiObserver createObserver() {
		// Each call builds a new observer; only the first one built is reachable through
		// getEventProvider.
		return new VierGewinntGuiObserverImpl();
	}
}
