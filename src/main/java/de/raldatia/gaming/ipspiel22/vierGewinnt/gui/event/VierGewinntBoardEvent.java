package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.event;

/**
 * Repräsentiert ein Ereignis auf dem Spielbrett. Es definiert lediglich die
 * {@link #accept(VierGewinntBoardEventVisitor)} Methode für das Visitormuster.
 */
public interface VierGewinntBoardEvent {
	
	/**
	 * Verpackt das {@link VierGewinntBoardEvent} über das übergebene {@link VierGewinntBoardEventVisitor}.
	 * 
	 * @param visitor {@link VierGewinntBoardEventVisitor} das das Paket von diesem {@link VierGewinntBoardEvent} auspacken
	 * darf. Hierbei sollte die entsprechende Methode des Besuchers aufrufen werden, um das {@link VierGewinntBoardEvent} zu
	 * verarbeiten.
	 */
	void accept(VierGewinntBoardEventVisitor visitor);
}
