// Stands in for the framework's core module, which is not in this repository.
module de.raldatia.gaming.core {
	exports de.raldatia.gaming.core.domain;
}
