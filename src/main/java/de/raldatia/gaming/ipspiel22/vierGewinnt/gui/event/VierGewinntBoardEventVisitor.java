package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.event;

/**
 * Repräsentiert ein {@link VierGewinntBoardEventVisitor}, für welches alle vorhandene {@link VierGewinntBoardEvent}s
 * das {@link VierGewinntBoardEvent#accept(VierGewinntBoardEventVisitor)} des {@link VierGewinntBoardEvent}s besuchen
 * dürfen.
 */
public interface VierGewinntBoardEventVisitor {

	/**
	 * Verarbeitungsmethode, welches das übergebene {@link VierGewinntMakeMoveBoardEvent} verarbeiten soll
	 * @param event {@link VierGewinntMakeMoveBoardEvent}, welches ausgepackt werden soll
	 */
	void handleMakeMove(VierGewinntMakeMoveBoardEvent event);
}
