/*
 * Renders a Vier Gewinnt match as a JavaFX view and follows the game as a VGObserver, registering
 * itself in the constructor. The constructor builds a bordered board area and a side panel with
 * the red and yellow players, a blinking status label and a delay slider. The board cells, border
 * labels and resize listeners are added only once started delivers the first state. Game callbacks
 * queue their scene changes onto the JavaFX thread with Platform.runLater; started and
 * legalMoveApplied then make the calling thread sleep for the slider's delay, so moves appear at a
 * watchable pace. Sizes and fonts are shared properties derived from the cell size, so the bound
 * controls rescale together when the board pane is resized.
 */
package de.raldatia.gaming.ipspiel22.vierGewinnt.gui.impl;

import de.raldatia.gaming.core.domain.Game;
import de.raldatia.gaming.core.domain.Move;
import de.raldatia.gaming.core.domain.Player;
import de.raldatia.gaming.core.domain.PlayerState;
import de.raldatia.gaming.core.domain.State;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGBoard;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGFieldState;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGGame;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGObserver;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGPlayer;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGPosition;
import de.raldatia.gaming.ipspiel22.vierGewinnt.domain.VGState;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.stage.Screen;
import javafx.util.Duration;

/**
 * Keeps the previous state in lastGameState so that each applied move repaints only the cells
 * whose colour changed. destroy stops the blinking timeline, frees the input semaphore and
 * deregisters the view from the game.
 */
final class VierGewinntBoardView implements VGObserver {

  /**
   * Initial slider position in seconds. It matches the 500 ms that delay starts with, so the
   * slider and the actual pause agree before the user touches the slider.
   */
  private static final double INITIAL_DELAY            = 0.500;
  /**
   * Margin in pixels around the whole state panel, on every side.
   */
  private static final double STATE_PANE_MARGIN        = 40;
  /**
   * Every group is optional, so group 2 holds the name with a leading Othello and a trailing
   * Strategy removed. For example, GreedyStrategy yields Greedy.
   */
  private static final Pattern STRATEGY_NAME_PATTERN   = Pattern.compile("^(Othello)?(.*?)(Strategy)?$");
  /**
   * Converts a pixel size to points: 72 points per inch divided by the screen's dots per inch. At
   * 96 dpi this is 72 / 96 = 0.75.
   */
  private final double         pixelsToPointsFactor;
  /**
   * Cell views keyed by grid position (column, row, with row 0 at the top). The map is filled in
   * row-major order when started runs and is empty until then.
   */
  private final Map<VGPosition, VierGewinntFieldView>              controls;
  private final HBox               rootPane;
  private final VBox               boardPane;
  private final GridPane           fieldPane;

  private Label gameStateDescription;
  private Optional<Timeline> gameStateDescriptionAnimation;

  /**
   * Pause after each shown move, in milliseconds. It is atomic because the slider listener writes
   * it on the JavaFX thread, while delayNextMove reads it on the thread that calls the observer
   * methods.
   */
  private final AtomicInteger delay;

  // size properties
  private final SimpleDoubleProperty    fieldControlSize;
  /**
   * Cell width: the field pane width divided by the column count. It is bound to each cell's
   * preferred width, just as fieldControlSize (pane height divided by rows) is bound to each
   * cell's preferred height.
   */
  private final SimpleDoubleProperty    fieldControlSizeWidth;
  /**
   * Spacing unit, equal to a quarter of fontSizeInPixels. The panes use twice this value as their
   * gaps.
   */
  private final SimpleDoubleProperty    margin;
  private final SimpleObjectProperty<Insets> gridPadding;
  /**
   * Half the cell height in pixels, recomputed on every board resize. Fonts, margins and the
   * colour chips all derive from it.
   */
  private final SimpleDoubleProperty fontSizeInPixels;

  // font properties
  private final SimpleObjectProperty<Font>  borderLabelFont;
  /**
   * All four fonts are replaced together in setBorderAndFieldSize. Labels bind to these properties
   * instead of holding a font, so one resize reaches all of them.
   */
  private final SimpleObjectProperty<Font>  labelTextFont;
  private final SimpleObjectProperty<Font>  labelValueFont;
  private final SimpleObjectProperty<Font>  gameResultFont;

  /**
   * Border strips around the cell grid. When started runs, top and bottom receive column numbers
   * and left and right receive row letters.
   */
  private HBox topEdge;
  private VBox leftEdge;
  private VBox rightEdge;
  private HBox bottomEdge;

  /**
   * State from the previous callback, which updateFields diffs against. started must set it before
   * any move is applied.
   */
  private Optional<VGState> lastGameState;

  /**
   * Starts with no permits, so acquire blocks until something releases one. destroy releases a
   * single permit.
   */
  private final Semaphore semaphore = new Semaphore(0);

  public VierGewinntBoardView(final VGGame game) {
    pixelsToPointsFactor = 72 / Screen.getPrimary().getDpi();
    // create properties
    {
      // Every font starts at the platform default and is replaced once the first resize reaches
      // setBorderAndFieldSize.
      borderLabelFont = new SimpleObjectProperty<Font>(Font.getDefault());
      labelTextFont = new SimpleObjectProperty<Font>(Font.getDefault());
      labelValueFont = new SimpleObjectProperty<Font>(Font.getDefault());
      gameResultFont = new SimpleObjectProperty<Font>(Font.getDefault());

      // Sizes start at zero and stay zero until the panes are laid out and the resize listeners
      // added in started fire.
      fieldControlSize = new SimpleDoubleProperty(0);
      fieldControlSizeWidth = new SimpleDoubleProperty(0);

      margin = new SimpleDoubleProperty(0);
      gridPadding = new SimpleObjectProperty<Insets>(Insets.EMPTY);

      fontSizeInPixels = new SimpleDoubleProperty(0);
    }

    // create members
    {
      controls = new LinkedHashMap<>();
      // fieldPane has to exist before createFieldWithBorderPane runs, because that method places
      // it in the centre row between the side edges.
      fieldPane = new GridPane();
      boardPane = createFieldWithBorderPane();
      // createStatePane also assigns gameStateDescription, which setGameState depends on.
      final GridPane statePane = createStatePane(game);
      rootPane = new HBox();
      rootPane.getChildren().addAll(boardPane, statePane);
      // Both halves may grow, so extra width is shared between the board and the state panel.
      HBox.setHgrow(boardPane, Priority.ALWAYS);
      HBox.setHgrow(statePane, Priority.ALWAYS);
      HBox.setMargin(statePane, new Insets(STATE_PANE_MARGIN));

      // 500 ms, the same as the slider's INITIAL_DELAY of 0.5 seconds.
      delay = new AtomicInteger(500);

      lastGameState = Optional.empty();
    }

    // configure game
    game.addObserver(this);
    gameStateDescriptionAnimation = Optional.empty();
  }

  /**
   * Builds a three-by-three frame: corners and edges bound to half the cell height, with the cell
   * grid in the middle. A cell height of 80 px, for example, gives 40 px thick borders and
   * corners. This method assigns the four edge fields, so it must run before the label methods
   * fill them.
   */
  private VBox createFieldWithBorderPane() {
    final Background background = new Background(new BackgroundFill(Color.LIGHTSLATEGREY, CornerRadii.EMPTY, Insets.EMPTY));

    // create top
    final HBox topLeftCorner = new HBox();
    topLeftCorner.setBackground(background);
    topLeftCorner.minHeightProperty().bind(fieldControlSize.multiply(0.5));
    topLeftCorner.minWidthProperty().bind(fieldControlSize.multiply(0.5));
    topEdge = new HBox();
    topEdge.setBackground(background);
    topEdge.minHeightProperty().bind(fieldControlSize.multiply(0.5));
    topEdge.setAlignment(Pos.CENTER); // for now set to center, labels must be added yet
    final HBox topRightCorner = new HBox();
    topRightCorner.setBackground(background);
    topRightCorner.minHeightProperty().bind(fieldControlSize.multiply(0.5));
    topRightCorner.minWidthProperty().bind(fieldControlSize.multiply(0.5));
    // NEVER keeps the frame pieces from stretching, so their width comes from the preferred widths
    // set in setBorderAndFieldSize.
    HBox.setHgrow(topLeftCorner, Priority.NEVER);
    HBox.setHgrow(topEdge, Priority.NEVER);
    HBox.setHgrow(topRightCorner, Priority.NEVER);

    // create center
    leftEdge = new VBox();
    leftEdge.setBackground(background);
    leftEdge.minWidthProperty().bind(fieldControlSize.multiply(0.5));
    leftEdge.setAlignment(Pos.CENTER);

    rightEdge = new VBox();
    rightEdge.setBackground(background);
    rightEdge.minWidthProperty().bind(fieldControlSize.multiply(0.5));
    rightEdge.setAlignment(Pos.CENTER);

    HBox.setHgrow(leftEdge, Priority.NEVER);
    HBox.setHgrow(fieldPane, Priority.NEVER);
    HBox.setHgrow(rightEdge, Priority.NEVER);

    // create bottom
    final HBox bottomLeftCorner = new HBox();
    bottomLeftCorner.setBackground(background);
    bottomLeftCorner.minHeightProperty().bind(fieldControlSize.multiply(0.5));
    bottomLeftCorner.minWidthProperty().bind(fieldControlSize.multiply(0.5));
    bottomEdge = new HBox();
    bottomEdge.setBackground(background);
    bottomEdge.minHeightProperty().bind(fieldControlSize.multiply(0.5));
    bottomEdge.setAlignment(Pos.CENTER); // for now set to center, labels must be added yet
    final HBox bottomRightCorner = new HBox();
    bottomRightCorner.setBackground(background);
    bottomRightCorner.minHeightProperty().bind(fieldControlSize.multiply(0.5));
    bottomRightCorner.minWidthProperty().bind(fieldControlSize.multiply(0.5));
    HBox.setHgrow(bottomLeftCorner, Priority.NEVER);
    HBox.setHgrow(bottomEdge, Priority.NEVER);
    HBox.setHgrow(bottomRightCorner, Priority.NEVER);

    // add top, centre and bottom to hboxes and vbox
    final HBox top = new HBox();
    top.getChildren().addAll(topLeftCorner, topEdge, topRightCorner);

    final HBox centre = new HBox();
    centre.getChildren().addAll(leftEdge, fieldPane, rightEdge);

    final HBox bottom = new HBox();
    bottom.getChildren().addAll(bottomLeftCorner, bottomEdge, bottomRightCorner);

    VBox.setVgrow(top, Priority.NEVER);
    VBox.setVgrow(centre, Priority.NEVER);
    VBox.setVgrow(bottom, Priority.NEVER);

    final VBox vbox = new VBox();
    vbox.getChildren().addAll(top, centre, bottom);

    return vbox;
  }

  /**
   * Stacks the red player, yellow player, status label and delay slider in rows 0 to 3, with a
   * vertical gap of twice margin.
   */
  private GridPane createStatePane(final VGGame game) {
    final GridPane yellowPlayerPane = createPlayerPane(game,
            game.getState().getYellowPlayer());
    final GridPane redPlayerPane = createPlayerPane(game,
            game.getState().getRedPlayer());

    // State LABEL
    gameStateDescription = new Label();
    gameStateDescription.fontProperty().bind(gameResultFont);
    gameStateDescription.setTextFill(Color.RED);

    // Delay SLIDER
    final Label delayLabel = new Label("Delay in seconds: ");
    
    // The range is 0 to 5 seconds. Major ticks every 0.5 with 4 minor ticks between them give 0.1
    // s steps, and snapping keeps the value on those steps.
    final Slider delaySlider = new Slider(0, 5, INITIAL_DELAY);
    delaySlider.setMajorTickUnit(0.5);
    delaySlider.setMinorTickCount(4);
    delaySlider.setBlockIncrement(0.5);
    delaySlider.setShowTickMarks(true);
    delaySlider.setShowTickLabels(true);
    delaySlider.snapToTicksProperty().set(true);

    // Converts seconds to whole milliseconds by truncation, so 1.5 becomes 1500. The new value
    // applies from the next delayNextMove call.
    delaySlider.valueProperty().addListener((observable, oldValue, newValue) -> {
      this.delay.set((int) (newValue.doubleValue() * 1000));
    });

    final HBox delayBox = new HBox(delayLabel, delaySlider);
    HBox.setHgrow(delayLabel, Priority.NEVER);
    HBox.setHgrow(delaySlider, Priority.ALWAYS);

    final GridPane gridPane = new GridPane();
    gridPane.vgapProperty().bind(margin.multiply(2));

    gridPane.addRow(0, redPlayerPane);
    GridPane.setHalignment(redPlayerPane, HPos.CENTER);
    GridPane.setHgrow(redPlayerPane, Priority.ALWAYS);
    GridPane.setVgrow(redPlayerPane, Priority.NEVER);

    gridPane.addRow(1, yellowPlayerPane);
    GridPane.setHalignment(yellowPlayerPane, HPos.CENTER);
    GridPane.setHgrow(yellowPlayerPane, Priority.ALWAYS);
    GridPane.setVgrow(yellowPlayerPane, Priority.NEVER);

    gridPane.addRow(2, gameStateDescription);
    GridPane.setHalignment(gameStateDescription, HPos.CENTER);
    GridPane.setHgrow(gameStateDescription, Priority.ALWAYS);
    GridPane.setVgrow(gameStateDescription, Priority.NEVER);

    gridPane.addRow(3, delayBox);
    GridPane.setHalignment(delayBox, HPos.CENTER);
    GridPane.setHgrow(delayBox, Priority.ALWAYS);
    GridPane.setVgrow(delayBox, Priority.NEVER);

    return gridPane;
  }

  /**
   * Root node for embedding the view in a scene, holding the board and the state panel side by
   * side.
   */
  HBox getNode() {
    return rootPane;
  }

  /**
   * Returns the same semaphore instance on every call. The only release of it in this class is in
   * destroy.
   */
  Semaphore getUserInputSemaphore() {
    return semaphore;
  }

  /**
   * Empty for positions that have no cell, which includes every position until started's runnable
   * has executed on the JavaFX thread.
   */
  Optional<VierGewinntFieldView> getFieldView(final VGPosition position) {
    return Optional.ofNullable(controls.get(position));
  }

  /**
   * Touches the label and timelines, so it must run on the JavaFX thread; callers wrap it in
   * Platform.runLater. Non-empty text blinks: hidden at 0.5 s and shown again at 1 s, repeating
   * every second until the next call stops it.
   */
  private void setGameState(final String text) {
    // if an animation is active, stop it
    gameStateDescriptionAnimation.ifPresent(timeline -> timeline.stop());
    // now set text
    gameStateDescription.setText(text);
    // if not empty set new animation
    if (!text.isEmpty()) {
      gameStateDescriptionAnimation = Optional.of(
              new Timeline(
                      new KeyFrame(
                              Duration.seconds(0.5), evt -> gameStateDescription.setVisible(false)
                      ),
                      new KeyFrame(
                              Duration.seconds(1), evt -> gameStateDescription.setVisible(true)
                      )
              )
      );
      gameStateDescriptionAnimation.get().setCycleCount(Animation.INDEFINITE);
      gameStateDescriptionAnimation.get().play();
    }
  }

  /**
   * Pause and resume only post label changes. They neither block nor use the delay.
   */
  void gamePaused(final VGGame game) {
    Platform.runLater(() -> setGameState("P A U S E D"));
  }

  /**
   * Empty text stops the blinking and clears the label without starting a new timeline.
   */
  void gameResumed(final VGGame game) {
    Platform.runLater(() -> setGameState(""));
  }

  /**
   * The board setup is queued to the JavaFX thread. The calling thread then sleeps for the current
   * delay before returning to the game.
   */
  @Override
  public void started(final Game<?, ?, ?, ?> game, final State<?, ?> state) throws InterruptedException {
    Platform.runLater(() -> {
      // Stored first, so that legalMoveApplied runnables, queued after this one, find a previous
      // state to diff against.
      lastGameState = Optional.of((VGState) state);

      final VGBoard board = lastGameState.get().getBoard();
      final int numRows = board.getRows();
      final int numColumns = board.getColumns();

      // add labels
      addLabelsToTopAndBottom(numColumns);
      addLabelsToRightAndLeft(numRows);

      // add listeners for size changes
      boardPane.widthProperty().addListener((observable, oldValue, newValue) -> {
        final double width = Math.min(newValue.doubleValue(), boardPane.getWidth());
        setBorderAndFieldSize(numRows, numColumns, width);
      });
      boardPane.heightProperty().addListener((observable, oldValue, newValue) -> {
        final double width = Math.min(newValue.doubleValue(), boardPane.getWidth());
        setBorderAndFieldSize(numRows, numColumns, width);
      });
      // Cell width is grid width divided by columns: 700 px over 7 columns gives 100 px per cell.
      fieldPane.widthProperty().addListener((observable, oldValue, newValue) -> {
        final double size = Math.min(newValue.doubleValue(), fieldPane.getWidth());
        fieldControlSizeWidth.set(size / numColumns);
      });
      // Cell height is grid height divided by rows: 600 px over 6 rows gives 100 px. This value
      // drives the border thickness and all fonts.
      fieldPane.heightProperty().addListener((observable, oldValue, newValue) -> {
        final double size = Math.min(newValue.doubleValue(), fieldPane.getHeight());
        fieldControlSize.set(size / numRows);
      });

      // add fields
      IntStream.range(0, numRows).forEachOrdered(row -> IntStream.range(0, numColumns).forEachOrdered(column -> {
        System.out.println(row);
        System.out.println(column);
        final VGPosition position = VGPosition.of(column, row);
        final VGFieldState fieldState = board.getFieldAt(position).getState();
        final VierGewinntFieldView fieldControl = new VierGewinntFieldView(fieldState);
        fieldPane.add(fieldControl, column, row);
        controls.put(position, fieldControl);
        fieldControl.prefWidthProperty().bind(fieldControlSizeWidth);
        fieldControl.prefHeightProperty().bind(fieldControlSize);
      }));
    });
    delayNextMove();
  }

  /**
   * Column headers count up from '1' by adding the index to the character code: index 0 gives '1'
   * and index 6 gives '7'. Identical labels go above and below the grid.
   */
  private void addLabelsToTopAndBottom(final int numColumns) {
    for (char i = 0; i < numColumns; i++) {
      // top label
      final Label topLabel = new Label(String.valueOf((char)(i + '1')));
      topLabel.fontProperty().bind(borderLabelFont);
      // An unbounded maximum width combined with ALWAYS grow spreads the labels evenly, so each
      // one sits over its column.
      topLabel.setMaxWidth(Double.MAX_VALUE);
      topLabel.setAlignment(Pos.CENTER);
      topEdge.getChildren().add(topLabel);
      HBox.setHgrow(topLabel, Priority.ALWAYS);
      // bottom label
      final Label bottomLabel = new Label(String.valueOf((char)(i + '1')));
      bottomLabel.fontProperty().bind(borderLabelFont);
      bottomLabel.setMaxWidth(Double.MAX_VALUE);
      bottomLabel.setAlignment(Pos.CENTER);
      bottomEdge.getChildren().add(bottomLabel);
      HBox.setHgrow(bottomLabel, Priority.ALWAYS);
    }
  }

  /**
   * Row labels count down from 'F', so index 0 (the top row) is 'F' and index 5 is 'A'. Each label
   * grows vertically to line up with its row.
   */
  private void addLabelsToRightAndLeft(final int numRows) {
    for (char i = 0; i < numRows; i++) {
      // left label
      final Label leftLabel = new Label(String.valueOf((char)('F' - i)));
      leftLabel.fontProperty().bind(borderLabelFont);
      leftLabel.setMaxHeight(Double.MAX_VALUE);
      leftLabel.setAlignment(Pos.CENTER);
      leftEdge.getChildren().add(leftLabel);
      VBox.setVgrow(leftLabel, Priority.ALWAYS);
      // right label
      final Label rightLabel = new Label(String.valueOf((char)('F' - i)));
      rightLabel.fontProperty().bind(borderLabelFont);
      rightLabel.setMaxHeight(Double.MAX_VALUE);
      rightLabel.setAlignment(Pos.CENTER);
      rightEdge.getChildren().add(rightLabel);
      VBox.setVgrow(rightLabel, Priority.ALWAYS);
    }
  }

  /**
   * Fixes the grid to the board's aspect ratio from the given width: width 700 with 6 rows and 7
   * columns gives height 600. It then derives fonts and margins from the current cell height.
   */
  private void setBorderAndFieldSize(final int numRows, final int numColumns, final double boardWidth) {
    final double boardHeight = boardWidth * ((double) numRows / (double) numColumns);
    fieldPane.setPrefSize(boardWidth, boardHeight);
    topEdge.setPrefWidth(boardWidth);
    leftEdge.setPrefHeight(boardHeight);
    rightEdge.setPrefHeight(boardHeight);
    bottomEdge.setPrefWidth(boardWidth);

    // Reads fieldControlSize as maintained by the field pane's height listener. A cell height of
    // 80 px gives 40 px text, which is 30 points at 96 dpi.
    fontSizeInPixels.set(fieldControlSize.get() * 0.5);
    final double fontSize = fontSizeInPixels.get() * pixelsToPointsFactor;
    final Font fontRegular = Font.font(null, FontWeight.NORMAL, FontPosture.REGULAR, fontSize);
    final Font fontBold = Font.font(null, FontWeight.BOLD, FontPosture.REGULAR, fontSize);
    borderLabelFont.set(fontRegular);
    labelTextFont.set(fontBold);
    labelValueFont.set(fontRegular);
    gameResultFont.set(fontBold);

    // Margin is a quarter of the text size, so 40 px text gives 10 px padding and 20 px gaps in
    // the panes.
    margin.set(fontSizeInPixels.get() * 0.25);
    gridPadding.set(new Insets(margin.get()));

  }

  /**
   * Events that have no visual effect in this view are ignored and return without delaying.
   */
  @Override
  public void nextPlayersComputed(final Game<?, ?, ?, ?> game, final State<?, ?> state, final Set<? extends Player<?>> players) throws InterruptedException {}

  @Override
  public void illegalPlayerRejected(final Game<?, ?, ?, ?> game, final State<?, ?> state, final Player<?> player) throws InterruptedException {}

  /**
   * Both colours are diffed before lastGameState is replaced; updating it first would make each
   * diff empty. The calling thread then sleeps for the delay.
   */
  @Override
  public void legalMoveApplied(final Game<?, ?, ?, ?> game, final State<?, ?> state, final Player<?> player, final Move<?, ?> move) throws InterruptedException {
    Platform.runLater(() -> {
        final VGState vierGewinntState = (VGState) state;
        updateFields(vierGewinntState, VGFieldState.RED);
        updateFields(vierGewinntState, VGFieldState.YELLOW);
        lastGameState = Optional.of(vierGewinntState);
      });
      delayNextMove();
  }

  /**
   * Finds positions that have the given colour now but did not in the previous state, that is, the
   * chips placed since then, and recolours only those cells.
   */
  private void updateFields(final VGState vierGewinntState, final VGFieldState fieldState) {
    final Set<VGPosition> currentFieldsInDesiredState = new LinkedHashSet<>(vierGewinntState.getBoard().getFieldsBeing(fieldState).keySet());
    currentFieldsInDesiredState.removeAll(lastGameState.get().getBoard().getFieldsBeing(fieldState).keySet());
    currentFieldsInDesiredState.forEach(position -> {
            // State rows are mapped to grid rows by 5 - row, so state row 0 lands in grid row 5
            // and state row 5 in grid row 0.
            controls.get(VGPosition.of(position.getColumn(), 5 - position.getRow())).setFieldState(fieldState);
        });
  }

  @Override
  public void illegalMoveRejected(final Game<?, ?, ?, ?> game, final State<?, ?> state, final Player<?> player,
    final Optional<Move<?, ?>> move, final String reason) throws InterruptedException {}

  @Override
  public void overdueMoveRejected(final Game<?, ?, ?, ?> game, final State<?, ?> state, final Player<?> player,
    final Optional<Move<?, ?>> chosenMove) throws InterruptedException {}

  @Override
  public void playerResigned(final Game<?, ?, ?, ?> game, final State<?, ?> state, final Player<?> player) throws InterruptedException {}

  @Override
  public void playerOvertaken(final Game<?, ?, ?, ?> game, final State<?, ?> state, final Player<?> overtakenPlayer,
    final Player<?> overtakingPlayer) throws InterruptedException {}

  /**
   * Checks for a red win, then a yellow win, then a red draw; if none of these holds, the label is
   * left unchanged. Unlike started and legalMoveApplied, this method does not sleep.
   */
  @Override
  public void finished(final Game<?, ?, ?, ?> game, final State<?, ?> state) throws InterruptedException {
    Platform.runLater(() -> {
        final VGState vierGewinntState = (VGState) state;
        if (vierGewinntState.getRedPlayer().getState().equals(PlayerState.WON)) {
          setGameState("RED WINS!");
        } else {
          if (vierGewinntState.getYellowPlayer().getState().equals(PlayerState.WON)) {
            setGameState("YELLOW WINS!");
          } else {
            if (vierGewinntState.getRedPlayer().getState().equals(PlayerState.DRAW)) {
              setGameState("DRAW GAME!");
            }
          }
        }
      });
  }

  /**
   * Stops the blinking and releases one permit, so a thread blocked on the input semaphore can
   * continue. It then deregisters this view from the game.
   */
  public void destroy(final VGGame game) {
    gameStateDescriptionAnimation.ifPresent(timeline -> timeline.stop());
    semaphore.release();
    game.removeObserver(this);
  }

  /**
   * Blocks the calling thread rather than the JavaFX thread, because it runs outside the runLater
   * blocks. An interrupt propagates to the caller as InterruptedException.
   */
  private void delayNextMove() throws InterruptedException {
    Thread.sleep(delay.get());
  }

  /**
   * Builds a bordered two-column table of name, chip colour and strategy. Labels bind to the
   * shared fonts, and the chip radius to a quarter of fontSizeInPixels: 40 px text gives a 10 px
   * radius.
   */
  private GridPane createPlayerPane(final VGGame game, final VGPlayer player) {
    // setup labels
    final Label nameLabel = new Label("Name:");
    nameLabel.fontProperty().bind(labelTextFont);
    final Label nameText = new Label(player.getName());
    nameText.fontProperty().bind(labelValueFont);

    final Label colourLabel = new Label("Colour:");
    colourLabel.fontProperty().bind(labelTextFont);
    final Label colourText = new Label();
    colourText.fontProperty().bind(labelValueFont);
    // The colour is shown as a filled circle graphic. Players who do not use red chips are shown
    // in yellow.
    if (player.isUsingRedChips()) {
      final Circle circle = new Circle();
      circle.radiusProperty().bind(fontSizeInPixels.multiply(0.25));
      circle.setFill(Color.RED);
      circle.setStroke(Color.BLACK);
      colourText.setGraphic(circle);
    } else {
      final Circle circle = new Circle();
      circle.radiusProperty().bind(fontSizeInPixels.multiply(0.25));
      circle.setFill(Color.YELLOW);
      circle.setStroke(Color.BLACK);
      colourText.setGraphic(circle);
    }

    final Label strategyLabel = new Label("Strategy:");
    strategyLabel.fontProperty().bind(labelTextFont);
    // Looks up the strategy by player name in the game's strategy map and displays its toString
    // text.
    final String rawName = game.getStrategies().get(player.getName()).toString();
    final Matcher nameMatcher = STRATEGY_NAME_PATTERN.matcher(rawName);
    final Label strategyText;
    // If the pattern does not match, the raw text is shown unchanged.
    if (nameMatcher.matches()) {
      strategyText = new Label(nameMatcher.group(2));
    } else {
      strategyText = new Label(rawName);
    }
    strategyText.fontProperty().bind(labelValueFont);

    // build pane
    final GridPane gridPane = new GridPane();

    // Captions align right against the values, which align left and take any spare width.
    final ColumnConstraints labelColumnConstraints = new ColumnConstraints();
    labelColumnConstraints.setHalignment(HPos.RIGHT);
    labelColumnConstraints.setHgrow(Priority.NEVER);

    final ColumnConstraints textColumnConstraints = new ColumnConstraints();
    textColumnConstraints.setHalignment(HPos.LEFT);
    textColumnConstraints.setHgrow(Priority.ALWAYS);
    textColumnConstraints.setMaxWidth(Double.MAX_VALUE);

    gridPane.getColumnConstraints().addAll(labelColumnConstraints, textColumnConstraints);

    final RowConstraints rowConstraints = new RowConstraints();
    rowConstraints.setValignment(VPos.TOP);

    gridPane.getRowConstraints().addAll(rowConstraints, rowConstraints, rowConstraints, rowConstraints);

    gridPane.addRow(0, nameLabel, nameText);
    gridPane.addRow(1, colourLabel, colourText);
    gridPane.addRow(2, strategyLabel, strategyText);

    gridPane.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, CornerRadii.EMPTY, BorderStroke.THICK)));

    // Gaps and padding follow margin, so the panel's spacing scales with the board.
    gridPane.hgapProperty().bind(margin.multiply(2));
    gridPane.paddingProperty().bind(gridPadding);

    return gridPane;
  }

}
