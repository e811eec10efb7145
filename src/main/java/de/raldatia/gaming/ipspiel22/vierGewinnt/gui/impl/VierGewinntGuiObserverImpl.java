package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl;

import de.raldatia.gaming.core.domain.Game;
import de.raldatia.gaming.gui.GuiObserver;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGGame;
import de.raldatia.gaming.ipspiel22.vierGewinnt.gui.VierGewinntBoardEventProvider;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import javafx.scene.Node;

/**
 * Konkrete Implementierung eines {@link GuiObserver}s für Vier Gewinnt, welche die Methoden der Observerschnittstelle
 * implementiert und für jedes Spiel eine {@link VierGewinntBoardView} verwaltet. Die erste erzeugte Instanz wird über eine
 * schwache Referenz statisch abgelegt, sodass über {@link #getEventProvider(int)} darauf zugegriffen werden kann.
 */
final class VierGewinntGuiObserverImpl implements GuiObserver {

	/**
	 * Only the first instance ever constructed is stored. It is held weakly so this holder does
	 * not keep it alive. Once it is collected, the cleared reference stays, so later instances are
	 * never registered.
	 */
	private static final AtomicReference<WeakReference<VierGewinntGuiObserverImpl>> INSTANCE = new AtomicReference<>();
	private final Map<Integer, VierGewinntBoardView> boardViews;
	
	/**
	 * Im Constructor wird über Compare-And-Set eine schwache Referenz auf diese Instanz hinterlegt, sofern noch keine
	 * Referenz gesetzt ist.
	 */
	public VierGewinntGuiObserverImpl() {
		INSTANCE.compareAndSet(null, new WeakReference<>(this));
		this.boardViews = new LinkedHashMap<>();
	}
	
	/**
	 * Liefert für das Spiel mit der übergebenen ID einen neuen {@link VierGewinntBoardEventProviderImpl}, welcher die
	 * zugehörige BoardView nutzt. Ist keine Instanz mehr referenziert oder existiert für das Spiel keine BoardView, wird
	 * ein leeres {@link Optional} zurückgegeben.
	 * @param gameId integer Wert der ID der Instanz
	 * @return der gefüllte {@link Optional}, welcher den {@link VierGewinntBoardEventProviderImpl} enthält.
	 */
	static Optional<VierGewinntBoardEventProvider> getEventProvider(final int gameId) {
		// Each call returns a new provider, but all providers for one game share that board view's
		// semaphore.
		VierGewinntGuiObserverImpl instance = Optional.ofNullable(INSTANCE.get()).map(Reference::get).orElse(null);
		// Ist das instance Objekt leer wird das Optional zurückgegeben, um den weiteren Programmverlauf dennoch zu garantieren
		if(instance == null) return Optional.empty();
		VierGewinntBoardView boardView = instance.boardViews.get(gameId);
		return boardView == null
				// falls keine BoardView für das Spiel existiert, wird ein leeres Optional zurückgegeben
				? Optional.empty()
				// Erzeuge ansonsten neue Instanz des VierGewinntBoardEventProvider Objekts für die BoardView
				: Optional.of(new VierGewinntBoardEventProviderImpl(boardView));
	}
	
	/**
	 * Erstellt für das erhaltene {@link Game}-Objekt ein neues {@link VierGewinntBoardView} und hinterlegt es in {@link #boardViews},
	 * sodass mehrere Spiele gleichzeitig verwaltet werden können. Handelt es sich nicht um ein Vier Gewinnt Spiel, wird
	 * ein leeres {@link Optional} zurückgegeben.
	 * @param game erhaltendes {@link Game}-Objekt
	 * @return erzeugter {@link Optional}
	 */
	public Optional<Node> gameCreated(final Game<?, ?, ?, ?> game) {
		if(game instanceof VGGame) {
			VierGewinntBoardView boardView = new VierGewinntBoardView((VGGame)game);
			// A second game with the same id replaces the earlier view in the map.
			this.boardViews.put(game.getId(), boardView);
			return Optional.of(boardView.getNode());
		} else {
			return Optional.empty();
		}
	}
	
	/**
	 * Leitet das Pausieren des Spiels an die zugehörige BoardView weiter, sofern eine existiert.
	 */
	public void gamePaused(final Game<?, ?, ?, ?> game) {
		if(game instanceof VGGame) {
			VierGewinntBoardView boardView = this.boardViews.get(game.getId());
			// Games without a registered view are ignored silently.
			if(boardView != null) boardView.gamePaused((VGGame)game);
		}
	}
	
	/**
	 * Leitet das Fortsetzen des Spiels an die zugehörige BoardView weiter, sofern eine existiert.
	 */
	public void gameResumed(final Game<?, ?, ?, ?> game) {
		if(game instanceof VGGame) {
			VierGewinntBoardView boardView = this.boardViews.get(game.getId());
			if(boardView != null) boardView.gameResumed((VGGame)game);
		}
	}
	
	/**
	 * Leitet das Zerstören des Spiels an die zugehörige BoardView weiter, sofern eine existiert.
	 */
	public void gameDestroyed(final Game<?, ?, ?, ?> game) {
		if(game instanceof VGGame) {
			VierGewinntBoardView boardView = this.boardViews.get(game.getId());
			// The view stays in boardViews after destroy, so getEventProvider still finds it.
			if(boardView != null) boardView.destroy((VGGame)game);
		}
	}
}
