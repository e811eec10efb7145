// Stands in for the framework's host program, which is not in this repository: a short example host.
package host;

import de.raldatia.gaming.gui.GuiObserver;
import de.raldatia.gaming.gui.GuiObserverFactory;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGGame;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.factory.VGStrategyFactory;
import de.raldatia.gaming.ipspiel22.vierGewinnt.moves.factory.VGMoveFactory;

import java.util.List;
import java.util.ServiceLoader;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

/**
 * Lädt die GUI und die Strategie des Plug-ins als Services und lässt zwei Spieler (Namen aus den Argumenten) durch
 * Klicken gegeneinander spielen.
 */
public final class ExampleHost extends Application {

	/** Strong reference: the plug-in holds its observer only weakly. */
	private GuiObserver observer;

	@Override
	public void start(final Stage stage) {
		final List<String> names = this.getParameters().getUnnamed();
		final VGStrategyFactory strategyFactory = ServiceLoader.load(VGStrategyFactory.class).findFirst().orElseThrow();
		final VGMoveFactory moveFactory = new VGMoveFactory();
		final VGGame game = new VGGame(1, names.size() > 0 ? names.get(0) : "Red", strategyFactory.create(moveFactory),
				names.size() > 1 ? names.get(1) : "Yellow", strategyFactory.create(moveFactory));
		this.observer = ServiceLoader.load(GuiObserverFactory.class).findFirst().orElseThrow().createObserver();

		final Button pause = new Button("Pause");
		pause.setOnAction(event -> {
			game.pause();
			this.observer.gamePaused(game);
		});
		final Button resume = new Button("Resume");
		resume.setOnAction(event -> {
			game.resume();
			this.observer.gameResumed(game);
		});
		final BorderPane root = new BorderPane(this.observer.gameCreated(game).orElseThrow());
		root.setBottom(new HBox(pause, resume));

		stage.setTitle("Vier Gewinnt");
		stage.setScene(new Scene(root, 1200, 700));
		stage.setOnHidden(event -> this.observer.gameDestroyed(game));
		stage.setOnShown(event -> {
			final Thread thread = new Thread(() -> {
				try {
					game.run();
				} catch(@SuppressWarnings("unused") InterruptedException e) {
					// the game ends
				}
			}, "game");
			thread.setDaemon(true);
			thread.start();
		});
		stage.show();
	}

	public static void main(final String[] args) {
		launch(args);
	}
}
