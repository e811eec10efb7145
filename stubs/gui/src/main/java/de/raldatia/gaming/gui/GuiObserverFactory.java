// Stands in for the framework's gui module, which is not in this repository.
package de.raldatia.gaming.gui;

/**
 * Service, über den das Hostprogramm {@link GuiObserver} erzeugt.
 */
public interface GuiObserverFactory {

	GuiObserver createObserver();
}
