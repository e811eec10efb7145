// Stands in for the framework's Connect Four module, which is not in this repository.
package de.raldatia.gaming.ipspiel22.vierGewinnt.domain;

import de.raldatia.gaming.core.domain.Game;
import de.raldatia.gaming.core.domain.PlayerState;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ein Vier-Gewinnt-Spiel zweier Spieler, das {@link #run()} auf dem aufrufenden Thread bis zum Ende spielt.
 */
public final class VGGame implements Game<VGState, VGPlayer, VGMove, VGObserver> {

	private static final int[][] DIRECTIONS = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
	private final int id;
	private final Map<String, VGStrategy> strategies;
	private final List<VGObserver> observers;
	private volatile VGState state;
	private boolean paused;

	public VGGame(final int id, final String redName, final VGStrategy redStrategy, final String yellowName,
			final VGStrategy yellowStrategy) {
		this.id = id;
		this.strategies = new LinkedHashMap<>();
		this.strategies.put(redName, redStrategy);
		this.strategies.put(yellowName, yellowStrategy);
		this.observers = new CopyOnWriteArrayList<>();
		this.state = new VGState(new VGBoard(), new VGPlayer(redName, true), new VGPlayer(yellowName, false));
	}

	@Override
	public int getId() {
		return this.id;
	}

	public VGState getState() {
		return this.state;
	}

	/**
	 * @return die Strategien, nach dem Namen ihres Spielers
	 */
	public Map<String, VGStrategy> getStrategies() {
		return Collections.unmodifiableMap(this.strategies);
	}

	public void addObserver(final VGObserver observer) {
		this.observers.add(observer);
	}

	public void removeObserver(final VGObserver observer) {
		this.observers.remove(observer);
	}

	public synchronized void pause() {
		this.paused = true;
	}

	public synchronized void resume() {
		this.paused = false;
		this.notifyAll();
	}

	/**
	 * Spielt das Spiel: Rot beginnt, der Spieler am Zug erhält seinen Zug von seiner Strategie, solange das Spiel nicht
	 * pausiert ist. Vier Steine in einer Reihe gewinnen, ein volles Brett ist unentschieden. Gibt eine Strategie keinen
	 * Zug, endet das Spiel ohne Ergebnis.
	 */
	public void run() throws InterruptedException {
		for(VGObserver observer : this.observers) {
			observer.started(this, this.state);
		}
		VGPlayer player = this.state.getRedPlayer();
		while(true) {
			synchronized(this) {
				while(this.paused) {
					this.wait();
				}
			}
			final Optional<VGMove> move = this.strategies.get(player.getName()).computeNextMove(this.id, player, this.state);
			if(move.isEmpty()) {
				return;
			}
			final VGPosition position = this.drop(move.get().getColumn(), player);
			for(VGObserver observer : this.observers) {
				observer.legalMoveApplied(this, this.state, player, move.get());
			}
			final VGPlayer opponent = player.isUsingRedChips() ? this.state.getYellowPlayer() : this.state.getRedPlayer();
			if(this.isFourInARow(position)) {
				player.setState(PlayerState.WON);
				opponent.setState(PlayerState.LOST);
			} else if(this.state.getBoard().getFieldsBeing(VGFieldState.EMPTY).isEmpty()) {
				player.setState(PlayerState.DRAW);
				opponent.setState(PlayerState.DRAW);
			} else {
				player = opponent;
				continue;
			}
			for(VGObserver observer : this.observers) {
				observer.finished(this, this.state);
			}
			return;
		}
	}

	/**
	 * Lässt den Stein von {@code player} in das unterste leere Feld der Spalte fallen und setzt den neuen Zustand.
	 */
	private VGPosition drop(final int column, final VGPlayer player) {
		final VGBoard board = this.state.getBoard();
		int row = 0;
		while(row < board.getRows() && board.getFieldAt(VGPosition.of(column, row)).getState() != VGFieldState.EMPTY) {
			row++;
		}
		if(row == board.getRows()) {
			throw new IllegalArgumentException(String.format("Column %d is full.", column));
		}
		final VGPosition position = VGPosition.of(column, row);
		final VGFieldState chip = player.isUsingRedChips() ? VGFieldState.RED : VGFieldState.YELLOW;
		this.state = new VGState(board.with(position, chip), this.state.getRedPlayer(), this.state.getYellowPlayer());
		return position;
	}

	private boolean isFourInARow(final VGPosition position) {
		for(int[] direction : DIRECTIONS) {
			if(1 + this.countSame(position, direction[0], direction[1]) + this.countSame(position, -direction[0], -direction[1]) >= 4) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return wie viele Felder hinter {@code from} in Richtung ({@code dColumn}, {@code dRow}) denselben Zustand haben
	 */
	private int countSame(final VGPosition from, final int dColumn, final int dRow) {
		final VGBoard board = this.state.getBoard();
		final VGFieldState chip = board.getFieldAt(from).getState();
		int count = 0;
		int column = from.getColumn() + dColumn;
		int row = from.getRow() + dRow;
		while(column >= 0 && column < board.getColumns() && row >= 0 && row < board.getRows()
				&& board.getFieldAt(VGPosition.of(column, row)).getState() == chip) {
			count++;
			column += dColumn;
			row += dRow;
		}
		return count;
	}
}
