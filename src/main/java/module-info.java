/**
 * Module for the Connect Four GUI that exports the provider and event interfaces, keeps their
 * implementations in an opened package, and offers them as services.
 */
module de.raldatia.gaming.ipspiel22.vierGewinnt.gui {
	exports de.raldatia.gaming.ipspiel22.vierGewinnt.gui;
	exports de.raldatia.gaming.ipspiel22.vierGewinnt.gui.event;
	// Opened rather than exported, so the implementation classes are reachable by reflection at
	// runtime but not at compile time.
	opens de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl;
	
	requires transitive de.raldatia.gaming.ipspiel22.vierGewinnt;
	
	requires transitive de.raldatia.gaming.gui;
	
	requires transitive javafx.base;
	requires transitive javafx.controls;
	requires transitive javafx.graphics;
	requires transitive javafx.fxml;
	
	// ServiceLoader finds these factories through these declarations even though their package is
	// not exported.
	provides de.raldatia.gaming.gui.GuiObserverFactory with de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl.VierGewinntGuiObserverFactoryImpl;
	provides de.raldatia.gaming.ipspiel22.vierGewinnt.domain.factory.VGStrategyFactory with de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl.VierGewinntInteractiveStrategyFactory;
}
