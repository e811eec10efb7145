// Stands in for the framework's Connect Four module, which is not in this repository.
package de.raldatia.gaming.ipspiel22.vierGewinnt.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unveränderliches Brett mit 6 Zeilen und 7 Spalten; Zeile 0 ist die unterste Zeile.
 */
public final class VGBoard {

	private static final int ROWS = 6;
	private static final int COLUMNS = 7;
	/** Feldzustände nach Spalte und Zeile. */
	private final VGFieldState[][] fields;

	VGBoard() {
		this.fields = new VGFieldState[COLUMNS][ROWS];
		for(VGFieldState[] column : this.fields) {
			Arrays.fill(column, VGFieldState.EMPTY);
		}
	}

	private VGBoard(final VGFieldState[][] fields) {
		this.fields = fields;
	}

	/**
	 * @return ein neues Brett, das diesem gleicht bis auf das Feld an {@code position}, das {@code state} erhält
	 */
	VGBoard with(final VGPosition position, final VGFieldState state) {
		final VGFieldState[][] copy = new VGFieldState[COLUMNS][];
		for(int column = 0; column < COLUMNS; column++) {
			copy[column] = this.fields[column].clone();
		}
		copy[position.getColumn()][position.getRow()] = state;
		return new VGBoard(copy);
	}

	public int getRows() {
		return ROWS;
	}

	public int getColumns() {
		return COLUMNS;
	}

	public VGField getFieldAt(final VGPosition position) {
		return new VGField(position, this.fields[position.getColumn()][position.getRow()]);
	}

	/**
	 * @return die Felder Zeile für Zeile, von unten nach oben
	 */
	public List<List<VGField>> getFields() {
		final List<List<VGField>> rows = new ArrayList<>();
		for(int row = 0; row < ROWS; row++) {
			final List<VGField> fieldsOfRow = new ArrayList<>();
			for(int column = 0; column < COLUMNS; column++) {
				fieldsOfRow.add(this.getFieldAt(VGPosition.of(column, row)));
			}
			rows.add(fieldsOfRow);
		}
		return rows;
	}

	public Map<VGPosition, VGField> getFieldsBeing(final VGFieldState state) {
		final Map<VGPosition, VGField> result = new LinkedHashMap<>();
		this.getFields().forEach(fieldsOfRow -> fieldsOfRow.stream()
				.filter(field -> field.getState() == state)
				.forEach(field -> result.put(field.getPosition(), field)));
		return result;
	}
}
