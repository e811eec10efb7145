// Stands in for the framework's Connect Four module, which is not in this repository.
package de.raldatia.gaming.ipspiel22.vierGewinnt.domain.factory;

import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGStrategy;
import de.raldatia.gaming.ipspiel22.vierGewinnt.moves.factory.VGMoveFactory;

/**
 * Service, über den das Hostprogramm Strategien erzeugt.
 */
public interface VGStrategyFactory {

	VGStrategy create(VGMoveFactory moveFactory);
}
