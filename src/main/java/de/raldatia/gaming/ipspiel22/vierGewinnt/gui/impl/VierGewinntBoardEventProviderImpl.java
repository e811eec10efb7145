package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl;

import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGBoard;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGField;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGFieldState;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGPlayer;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGPosition;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGState;
import de.raldatia.gaming.ipspiel22.vierGewinnt.gui.VierGewinntBoardEventProvider;
import de.raldatia.gaming.ipspiel22.vierGewinnt.gui.event.VierGewinntBoardEvent;
import de.raldatia.gaming.ipspiel22.vierGewinnt.gui.event.VierGewinntMakeMoveBoardEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.scene.Cursor;
import javafx.scene.input.MouseButton;

/**
 * Implementierung des {@link VierGewinntBoardEventProvider}s, welches über die Klasse den {@link VierGewinntBoardEvent}
 * erzeugt. Hierbei macht dieses implementierte Objekt von Semaphoren Gebrauch.
 */
public final class VierGewinntBoardEventProviderImpl implements VierGewinntBoardEventProvider {

	private final VierGewinntBoardView boardView;
	
	/**
	 * Constructor, um eine neue Instanz der Klasse zu erzeugen mit der anzuzeigenden Klasse, von der das
	 * {@link VierGewinntBoardEvent} erzeugt werden soll.
	 * @param boardView auf welcher das {@link VierGewinntBoardEvent} durchgeführt werden soll
	 */
	public VierGewinntBoardEventProviderImpl(final VierGewinntBoardView boardView) {
		this.boardView = boardView;
	}
	
	/**
	 * Aktiviert alle leeren Felder des Boards für eine Eingabe (oder, falls keine leeren Felder vorhanden sind, setzt
	 * alle Felder inaktiv) und blockiert anschließend auf der Semaphore der Board View, bis ein Feld angeklickt oder
	 * das Warten über {@link #cancelWaiting()} abgebrochen wird. Zurückgeliefert wird das erzeugte Ereignis, also die
	 * User-Eingabe, oder {@code null}. In jedem Fall wird das Aufräumen der Felder über Platform angestoßen.
	 */
	@Override
	public VierGewinntBoardEvent waitForEvent(VGPlayer player, VGState state) {
		// Keyed by board position so each click handler knows its field. The view is looked up in view
		// coordinates (board row r is view row 5 - r). orElseThrow fails if the board view lacks a view
		// for an empty position.
		Map<VGPosition, VierGewinntFieldView> emptyFieldViews = new LinkedHashMap<>();
		// Wähle alle leeren Felder aus dem Board aus, um diese nun zu aktivieren (optisch dem Nutzer kenntlich machen)
		for(Map.Entry<VGPosition, ? extends VGField> entry : state.getBoard().getFieldsBeing(VGFieldState.EMPTY).entrySet()) {
			// Füge diese leeren Felder der Map hinzu
			emptyFieldViews.put(entry.getKey(), this.boardView.getFieldView(VGPosition.of(entry.getKey().getColumn(), 5 - entry.getKey().getRow())).orElseThrow());
		}
		
		// Written on the JavaFX thread in the click handler and read here after acquire. The
		// release/acquire pair orders the write before the read.
		AtomicReference<VierGewinntBoardEvent> moveEvent = new AtomicReference<>();
		// Wenn das Board keine Felder enthält, welche freigeschaltet werden können
		final Runnable cleanUp;
		// Board has no empty field: every field gets a closed-hand cursor and no click handler, so
		// only cancelWaiting or an interrupt ends the wait.
		if(emptyFieldViews.isEmpty()) {
			List<VierGewinntFieldView> inactiveFields = this.setupInactiveFields(state.getBoard());
			// Each cleanup captures exactly the views that were changed, so only those are reset.
			cleanUp = () -> this.cleanUpFields(inactiveFields);
		}else {
			this.setupActiveFields(emptyFieldViews, moveEvent);	
			cleanUp = () -> this.cleanUpFields(emptyFieldViews.values());
		}
		try {
			// Blocks until a primary click or cancelWaiting releases a permit. If a permit is
			// already free, this returns at once, with null unless a click set the event.
			this.boardView.getUserInputSemaphore().acquire();
			return moveEvent.get();
		} catch (@SuppressWarnings("unused") InterruptedException e) {
			return null;
		} finally {
			// Runs on every exit path. runLater executes in posting order, so the cleanup runs
			// after the setup runnables posted earlier.
			Platform.runLater(cleanUp);
		}
	}

	/**
	 * Richtet die übergebenen leeren Felder über Platform als aktive Felder ein: Cursor wird zum Fadenkreuz, das Feld
	 * wird hervorgehoben und ein Klick mit der primären Maustaste setzt das Ereignis und gibt die Semaphore frei.
	 * @param emptyFieldViews die Map mit den entsprechenden Positionen + Darstellungen der aktiven Felder
	 * @param event das gespeicherte Ereignis, welches später entpackt und erzeugt wird.
	 */
	private void setupActiveFields(final Map<VGPosition, VierGewinntFieldView> emptyFieldViews, final AtomicReference<VierGewinntBoardEvent> event) {
		for(Map.Entry<VGPosition, VierGewinntFieldView> entry : emptyFieldViews.entrySet()) {
			// Befülle erneut Objekt um das Verwenden einer lambda-fähigen Variable zu garantieren
			final VGPosition position = entry.getKey();
			final VierGewinntFieldView fieldView = entry.getValue();
			// Posted to the JavaFX thread; this method returns before the fields are actually
			// activated.
			Platform.runLater(() -> {
				fieldView.setCursor(Cursor.CROSSHAIR);
				fieldView.setHighlighted(true);
				fieldView.setOnMouseClicked(mouseEvent -> {
					// Other mouse buttons are ignored and do not end the wait.
					if(mouseEvent.getButton() == MouseButton.PRIMARY) { // Prüfe, ob Mensch Primary Mouse Button verwendet hat (LMB), um Zug an Spiel durchzuführen
						// The event must be set before release, or the waiting thread could read
						// null. Only the first click of this wait releases, so a double-click leaves no spare permit.
						if(event.compareAndSet(null, new VierGewinntMakeMoveBoardEvent(position))) {
							this.boardView.getUserInputSemaphore().release();
						}
					}
				});
			});
		}
	}

	/**
	 * Methode zum Aufbauen der Felder bei Inaktivität. Hierbei wird für alle Felder des Boards über Platform der Cursor
	 * auf eine geschlossene Hand gesetzt und die Klickbehandlung entfernt. Die zugehörigen Feldansichten werden in einer
	 * java.util.List festgehalten und schließlich zurückgegeben.
	 * @param board das Game-Board für das Spiel
	 * @return java.util.List mit den Ansichten aller Felder des Boards
	 */
	private List<VierGewinntFieldView> setupInactiveFields(VGBoard board) {
		List<VGField> inactiveFields = new ArrayList<>();
		// Befülle inactiveFields mit allen Feldern aus den einzelnen Listen des Boards
		board.getFields().forEach(fields -> inactiveFields.addAll(fields));
		
		List<VierGewinntFieldView> fieldViews = new ArrayList<>();
		for(VGField field : inactiveFields) {
			VierGewinntFieldView fieldView = this.boardView.getFieldView(field.getPosition()).orElseThrow();
			fieldViews.add(fieldView);
			Platform.runLater(() -> {
				fieldView.setCursor(Cursor.CLOSED_HAND);	
				// Without a handler, no click can release the semaphore.
				fieldView.setOnMouseClicked(null);
			});
		}
		return fieldViews;
	}

	/**
	 * Methode zum Aufräumen der Felder, welche in {@link #waitForEvent(VGPlayer, VGState)} über Platform.runLater(Runnable)
	 * im JavaFX-Thread ausgeführt wird. Hierbei iteriert die Methode über alle übergebenen Felder und setzt diese in den
	 * Ursprungskontext zurück, sprich der Cursor ist standardisiert, die Hervorhebung wird entfernt und die Klickbehandlung
	 * wird entfernt (.setOnMouseClicked(null)).
	 * @param fieldViews Liste mit allen ansprechbaren Feldern
	 */
	private void cleanUpFields(final Collection<? extends VierGewinntFieldView> fieldViews) {
		for(VierGewinntFieldView fieldView :  fieldViews) {
			fieldView.setCursor(Cursor.DEFAULT);
			fieldView.setHighlighted(false);
			fieldView.setOnMouseClicked(null);
		}
	}

	/**
	 * Entblockt die Semaphor, welches die Instanz mit der Klasse verknüpft
	 */
	@Override
	public void cancelWaiting() {
		// Releases one permit. If nobody is waiting, it stays available and ends the next
		// waitForEvent immediately.
		this.boardView.getUserInputSemaphore().release();
	}

}
