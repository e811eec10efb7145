// Stands in for the framework's gui module, which is not in this repository.
module de.raldatia.gaming.gui {
	exports de.raldatia.gaming.gui;

	requires transitive de.raldatia.gaming.core;
	requires transitive javafx.graphics;
}
