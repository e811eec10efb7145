package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl;

import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGFieldState;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.util.Duration;

/**
 * Repräsentiert eine einzelne Feldansicht innerhalb des Spielbretts. In diesem Fall wird ein {@link Region} genutzt,
 * in welches ein Canvas eingebettet ist.
 * <p>
 * Das Canvas kann beliebig in der Größe geändert werden und wird bei jeder Größenänderung neu gezeichnet.
 */
public class VierGewinntFieldView extends Region {

	/** 
	 * Anzahl der Frames pro Animation bei einem Change-Token (nicht vom Board abhängig)
	 * Besitzt den Wert 25
	 */
	private static final int FRAMES_PER_ANIMATION = 25;
	/**
	 * Bruch der die Dauer der Token-Change Animation berechnet. Aktuell besitzt der Wert 0.5 
	 */
	private static final double TOKEN_ANIMATION_RATIO = 0.5;
	/** der aktuelle Feldzustand */
	private VGFieldState fieldState;
	/** Canvas zum Zeichnen des Feldes */
	private final Canvas canvas;
	/**
	 * The token animation takes half of this: 500 ms * 0.5 = 250 ms.
	 */
	private final ObjectProperty<Duration> moveDuration;
	/** Diese optionale Variable hält fest, ob aktuell eine sich ändernde Animation aktiv ist. */
	private Optional<Timeline> currentAnimation;
	/**
	 * Only selects the background colour in draw; changes show after the next draw.
	 */
	private boolean highlighted;
	
	/**
	 * Constructor für eine neue Instanz des jeweiligen Feldes (Es handelt sich um VierGewinntFieldView).
	 * Legt ein größenveränderbares Canvas an, koppelt dessen Größe an die Region und zeichnet das Feld bei jeder
	 * Änderung von Breite oder Höhe neu.
	 * @param fieldState Zustand des Feldes (rot,gelb,leer)
	 */
	VierGewinntFieldView(final VGFieldState fieldState) {
		this.fieldState = fieldState;
		this.moveDuration = new SimpleObjectProperty<>(Duration.millis(500));
		this.currentAnimation = Optional.empty();
		this.highlighted = false;
		
		// Erstelle ein Canvas, welches in der Größe beliebig veränderbar ist
		this.canvas = new Canvas() {
			// Preferred size 0 and unbounded max let the Region's layout, not the canvas, decide
			// the size. The bindings below then follow the Region.
			@Override
			public boolean isResizable() {
				return true;
			}
			
			@Override
			public double prefWidth(final double height){
				return 0;
			}
			
			@Override
			public double prefHeight(final double width){
				return 0;
			}
			
			@Override
			public double maxWidth(final double height) {
				return Double.POSITIVE_INFINITY;
			}
			
			@Override
			public double maxHeight(final double width) {
				return Double.POSITIVE_INFINITY;
			}
		};
		
		// Kopple die Weite + Höhe des Canvas an die Region
		this.canvas.widthProperty().bind(this.widthProperty());
		this.canvas.heightProperty().bind(this.heightProperty());
		// Füge das Canvas der ursprünglichen Region hinzu
		this.getChildren().add(this.canvas);
		
		// Zeichne bei Größenänderungen neu
		this.widthProperty().addListener((observable, oldValue, newValue) -> this.draw());
		// Every resize redraws, which restarts the token animation of a filled field.
		this.heightProperty().addListener((observable, oldValue, newValue) -> this.draw());
		
		// Setze die minimale und maximale Größe (theoretisch und praktisch)
		this.setMinSize(50, 50);
		// At least 50 px, giving a token oval of at least 40 px.
		this.setMaxSize(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
	}
	
	/**
	 * Getter für die Animationsdauer
	 * @return ObjectProperty<Duration> für die Animation des Boards
	 */
	ObjectProperty<Duration> moveDurationProperty(){
		return this.moveDuration;
	}
	
	/**
	 * Setter zum Ändern des aktuellen Feld Zustand (zum Neuzeichnen auf dem Feld)
	 * @param fieldState neuer Zustand des Feldes (rot,gelb,leer)
	 */
	void setFieldState(final VGFieldState fieldState) {
		this.fieldState = fieldState;
		// Redraws immediately, so a RED or YELLOW state replays the growing animation.
		this.draw();
	}

	/**
	 * Setter zum Ändern des aktuellen Board-Highlight-States, welches das Feld determiniert (selektiert oder nicht)
	 * @param highlighted boolscher Wert für den Highlightstate (true für highlighted)
	 */
	void setHighlighted(final boolean highlighted) {
		this.highlighted = highlighted;
		this.draw();
	}
	
	/**
	 * Methode zum Zeichnen des Feldes anhand des aktuellen FieldStates. Eine laufende Animation wird zuvor gestoppt.
	 * Für unbekannte Feldzustände wird eine {@link UnsupportedOperationException} geworfen.
	 */
	private void draw() {
		// The keyframes paint with the context's current fill. An old timeline left running would
		// paint over the new drawing.
		this.currentAnimation.ifPresent(timeline -> timeline.stop());
		
		// Only the width is used: the field is drawn as a square with this side, whatever the
		// height.
		final double size = this.getWidth();
		final GraphicsContext gc = this.canvas.getGraphicsContext2D();
		
		// Fülle das Innere des erstellten Quadrats
		gc.setFill(this.highlighted ? Color.ROYALBLUE : Color.LIGHTSKYBLUE);
		gc.fillRect(0.0, 0.0, size, size);
		
		// Zeichne eine Umrandung für die Felder
		gc.setFill(Color.BLACK);
		gc.beginPath();
		gc.moveTo(0.0, 0.0);
		gc.lineTo(size, 0.0);
		gc.lineTo(size, size);
		gc.lineTo(0.0, size);
		gc.lineTo(0.0, 0.0);
		gc.closePath();
		gc.stroke();
				
		// 10 % margin on each side, e.g. size 50 gives margin 5 and a 40 x 40 oval.
		final double margin = size * 0.1;
		
		switch(this.fieldState) {
			case EMPTY:
				// Fülle oval mit Weiß als Hintergrundfarbe
				gc.setFill(Color.WHITE);
				gc.fillOval(margin, margin, size - (2 * margin), size - (2 * margin));
				break;
			case RED:
				// The white circle is drawn first so the coloured oval grows over an empty slot.
				// The fill colour must be set before the animation starts.
				gc.setFill(Color.WHITE);
				gc.fillOval(margin, margin, size - (2 * margin), size - (2 * margin));
				gc.setFill(Color.RED);
				this.animateTokenChange(gc, new Rectangle2D(margin, margin, size - (2 * margin), size - (2 * margin)));
				break;
			case YELLOW:
				gc.setFill(Color.WHITE);
				gc.fillOval(margin, margin, size - (2 * margin), size - (2 * margin));
				gc.setFill(Color.YELLOW);
				this.animateTokenChange(gc, new Rectangle2D(margin, margin, size - (2 * margin), size - (2 * margin)));
				break;
			// A null fieldState fails earlier, with a NullPointerException from the switch.
			default:
				// Runtime Exception
				throw new UnsupportedOperationException(String.format("Unknown Connect 4 field state '%s'.", this.fieldState));
		}
	}

	/**
	 * Führt für einen Tokenwechsel eine Animation durch, bei der ein Oval vom Mittelpunkt des Rechtecks aus schrittweise
	 * wächst, bis es das gesamte Rechteck ausfüllt.
	 * @param gc GraphicsContext vom Canvas, über den gezeichnet wird
	 * @param area Rechteck vom Feld, auf dem ein Animationswechsel durchgeführt werden soll.
	 */
	private void animateTokenChange(final GraphicsContext gc, final Rectangle2D area) {
		// Berechne das Zentrum eines Rektangles
		Point2D centre = new Point2D(area.getMinX() + (area.getWidth() / 2), area.getMinY() + (area.getHeight() / 2));
		// Lege Liste der Keyframes an (Indizes 1 bis 24, der letzte Frame folgt separat)
		List<KeyFrame> keyFrames = new ArrayList<>();
		// Frames 1 to 24 here; frame 25 is the separate final keyframe. With 500 ms, frame k fires
		// at 250 * k / 25 ms, e.g. frame 1 at 10 ms and frame 24 at 240 ms.
		for(int keyFrameIndex = 1; keyFrameIndex < FRAMES_PER_ANIMATION; ++keyFrameIndex) {
			// Berechne diffX als halbe aktuelle Breite und diffY als halbe aktuelle Höhe des Ovals
			final double diffX = ((area.getWidth() * keyFrameIndex) / FRAMES_PER_ANIMATION) / 2;
			final double diffY = ((area.getHeight() * keyFrameIndex) / FRAMES_PER_ANIMATION) / 2;

			KeyFrame keyFrame = new KeyFrame(
				// Animationsdauer * TOKEN_ANIMATION_RATIO * Index des Keyframes / Anzahl der Frames
				this.moveDuration.get().multiply(TOKEN_ANIMATION_RATIO).multiply(keyFrameIndex).divide(FRAMES_PER_ANIMATION),
				// Zeichne das Oval mit den neuen Koordinaten
				event -> gc.fillOval(
					centre.getX() - diffX,
					centre.getY() - diffY,
					diffX * 2,
					diffY * 2
				)
			);
			// Füge den keyFrame der Liste hinzu
			keyFrames.add(keyFrame);
		}
		
		// Dies ist der Finale Übergang (unmittelbar beim letzten fillOval zeichnen)
		KeyFrame finalKeyFrame = new KeyFrame(
			// Der Zeitpunkt des letzten Frames ist die Animationsdauer * TOKEN_ANIMATION_RATIO
			this.moveDuration.get().multiply(TOKEN_ANIMATION_RATIO),
			event -> {
				// Fülle das Oval über das gesamte Rechteck
				gc.fillOval(area.getMinX(), area.getMinY(), area.getWidth(), area.getHeight());
			}
		);
		// Füge den Endframe schließlich der Liste hinzu
		keyFrames.add(finalKeyFrame);
		
		// Befülle schlussendlich die optionale Variable mit der Timeline (neue Instanz)
		this.currentAnimation = Optional.of(new Timeline(keyFrames.toArray(new KeyFrame[] {})));
		// Starte die Animation
		this.currentAnimation.get().play();
	}
	
}
