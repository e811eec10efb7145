package de.raldatia.gaming.ipspiel22.vierGewinnt.gui;

import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGPlayer;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGState;
import de.raldatia.gaming.ipspiel22.vierGewinnt.gui.event.VierGewinntBoardEvent;

/**
 * Schnittstelle für einen {@link VierGewinntBoardEventProvider} der es ermöglicht blockierend auf Eingaben des Benutzers
 * zu warten. Als Eingabe nutzt der {@link VierGewinntBoardEventProvider} die eigentliche Board View über deren Felder
 * die entsprechenden {@link VierGewinntBoardEvent}s produziert werden.
 */
public interface VierGewinntBoardEventProvider {
	
	/**
	 * Blockierende Methode, die auf Eingaben des Benutzers durch Interaktion mit der Bedienoberfläche wartet. Die
	 * übergebenen Argumente bestimmen, welche Eingaben berücksichtigt werden (d.h. auf welche Felder geklickt werden
	 * kann).
	 * <p>
	 * Diese Methode sollte <b>nicht</b> aus dem JavaFX Thread heraus aufgerufen werden.
	 * 
	 * @param player Akteur, der den {@link VierGewinntMakeMoveBoardEvent} provozieren soll.
	 * @param state Spielzustand der als Grundlage für die generierten {@link VierGewinntMakeMoveBoardEvent}s herangezogen
	 * werden soll.
	 * @return {@link VierGewinntBoardEvent}, welches durch Interaktion von {@code player} mit der
	 * BordView erzeugt wurde oder {@code null}, falls auf das Warten auf Eingaben vorzeitig beendet wurde, das heißt das
	 * blockierende Warten entlockt wurde durch {@link #cancelWaiting()}.
	 */
	VierGewinntBoardEvent waitForEvent(VGPlayer player, VGState state);
	
	/**
	 * Bricht das Warten in der blockierenden Operation {@link #waitForEvent(VGPlayer, VGState)} ab. Diese kehrt
	 * anschließend {@code null} statt eines {@link VierGewinntBoardEvent}s zurück.
	 * 
	 * @implNote Es wird dringend <b>empfohlen</b>, dass sich die Mutationsmethoden in dieser Klasse mit dem selben Lock
	 * synchronisieren, sodass diese nicht zeitgleich ausgeführt werden.
	 */
	void cancelWaiting();
}
