// Stands in for the framework's host program, which is not in this repository: a short example host.
module host {
	requires de.raldatia.gaming.gui;
	requires de.raldatia.gaming.ipspiel22.vierGewinnt;
	requires javafx.controls;

	exports host to javafx.graphics;

	uses de.raldatia.gaming.gui.GuiObserverFactory;
	uses de.raldatia.gaming.ipspiel22.vierGewinnt.domain.factory.VGStrategyFactory;
}
