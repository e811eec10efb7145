// Stands in for the framework's Connect Four module, which is not in this repository.
module de.raldatia.gaming.ipspiel22.vierGewinnt {
	exports de.raldatia.gaming.ipspiel22.vierGewinnt.domain;
	exports de.raldatia.gaming.ipspiel22.vierGewinnt.domain.factory;
	exports de.raldatia.gaming.ipspiel22.vierGewinnt.moves.factory;

	requires transitive de.raldatia.gaming.core;
}
