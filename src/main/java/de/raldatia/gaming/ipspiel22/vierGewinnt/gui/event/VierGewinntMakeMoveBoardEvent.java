package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.event;

import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGPosition;

/**
 * Stellt ein konktrete Auspackkarte dar, welches ein zu setzendes Feld als Position verpackt. 
 */
public final class VierGewinntMakeMoveBoardEvent implements VierGewinntBoardEvent{

	/**
	 * Stored as given; a null position is not rejected and reaches the visitor unchanged.
	 */
	private final VGPosition fieldposition;
	
	/**
	 * Constructor, in welchem eine neue Position eingesetzt und abgespeichert wird.
	 * @param fieldposition eingesetzte neue Position
	 */
	public VierGewinntMakeMoveBoardEvent(final VGPosition fieldposition) {
		this.fieldposition = fieldposition;
	}
	
	/**
	 * getter für die abgespeicherte Position
	 * @return Position
	 */
	public VGPosition getFieldPosition() {
		return this.fieldposition;
	}

	@Override
	public void accept(VierGewinntBoardEventVisitor visitor) {
		// Double dispatch lets the visitor get the concrete event type without instanceof checks.
		visitor.handleMakeMove(this);	
	}

}
