/*
 * Holds a six-face cube model and its drawing, used by the key handler on the UI thread and by
 * AnimationTask on the timer thread. Key presses in state 0 call the slice and whole-cube turns
 * directly and repaint, while # starts a Timer that alternates prepare and execute steps through
 * the state, move, period and timer fields. Every turn rewrites the face grids, then paintCube
 * redraws the front grid and the top and right faces as slanted line strips and flushes the
 * off-screen buffer. Graphics are translated once in the constructor, so all drawing coordinates
 * are relative to the cube's top-left corner.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * Draws the front, top and right faces of a 3x3 cube into the GameCanvas buffer and turns slices.
 * Turns come from arrow keys in state 0 or from AnimationTask on its timer thread. Faces are 3x3
 * colour grids indexed [row][column].
 */
public final class CubeCanvas extends GameCanvas implements CommandListener {

	private MIDlet midlet;
	private Display display;
	Graphics graphics;
	private int[][] topFace;
	private int[][] frontFace;
	private int[][] bottomFace;
	private int[][] backFace;
	private int[][] leftFace;
	private int[][] rightFace;
	/**
	 * Scratch grid holding the face a cycle overwrites first, so it can still be written into the
	 * last face.
	 */
	private int[][] tempFace;
	private int width;
	private int height;
	/**
	 * Values 1 to 3 pick the column and the row at that index for the arrow keys, and 4 picks the
	 * whole cube.
	 */
	private int selection; // move selector
	/**
	 * Grows by selection on each down-arrow press; past 16 an alert appears and past 18 the MIDlet
	 * ends.
	 */
	private int demoTime; // demo move counter
	/**
	 * Milliseconds between timer ticks; one move takes two ticks.
	 */
	long period; // move period
	/**
	 * The period the running timer was scheduled with; AnimationTask compares it with period to
	 * notice digit-key changes.
	 */
	long activePeriod;
	int move;
	private int cubeSize;
	private int cellSize;
	private int margin;
	private int inset;
	private int originX;
	private int originY;
	int state; /*
	 * 0: inactive // 1: prepare next cube move // 2: execute move // 3:
	 * switch to inactive branch // 4: restart timer
	 */
	boolean hintsOn;
	Timer timer;
	private Command exitCommand;
	private Command infoCommand;

	public CubeCanvas(MIDlet midlet) {
		super(false);
		this.midlet = midlet;
		this.display = Display.getDisplay(this.midlet);

		this.topFace = new int[3][3];
		this.frontFace = new int[3][3];
		this.bottomFace = new int[3][3];
		this.backFace = new int[3][3];
		this.leftFace = new int[3][3];
		this.rightFace = new int[3][3];
		this.tempFace = new int[3][3];
		this.graphics = this.getGraphics();
		this.hintsOn = true;
		this.width = this.getWidth();
		this.height = this.getHeight();
		// Geometry comes from the shorter side: at 240x320, cubeSize 240 gives cellSize 48, margin
		// 24 and inset 16, then cubeSize becomes 192 (three cells plus three insets of depth), so
		// originX is 24 and originY is 64.
		this.cubeSize = Math.min(this.width, this.height);
		this.cellSize = this.cubeSize / 5;
		this.margin = this.cellSize / 2;
		this.inset = this.cellSize / 3;
		this.cubeSize = 4 * 3 * this.inset;
		this.selection = 1;
		this.period = 1250; // default period for next cube move
		this.state = 0; // initial state: inactive
		this.originX = this.width / 2 - this.cubeSize / 2;
		this.originY = this.height / 2 - this.cubeSize / 2;

		this.exitCommand = new Command("EXIT", Command.EXIT, 0);
		this.infoCommand = new Command("INFO", Command.HELP, 1);
		this.addCommand(this.exitCommand);
		this.addCommand(this.infoCommand);
		this.setCommandListener(this);

		this.initColors();

		this.graphics.setColor(0x00000000); // black
		this.graphics.fillRect(0, 0, this.width, this.height); // clear screen
		// Drawing below uses cube-relative coordinates, which depend on this one translation.
		this.graphics.translate(this.originX, this.originY); // center cube
		this.paintCube(this.graphics);
	}

	/**
	 * Horizontal 2-pixel bar through front row y (1-based): at cellSize 48 and margin 24, row 1
	 * gives y 71 and spans x 24 to 120, the centres of columns 1 and 3.
	 */
	public final void drawRowBar(int y) {
		this.graphics.fillRect(this.margin, y * this.cellSize + this.margin
				- 1, 2 * this.cellSize, 2);
	}

	/**
	 * Vertical 2-pixel bar through front column x (1-based), from the centre of row 1 (y 72 at
	 * cellSize 48) to the centre of row 3.
	 */
	public final void drawColumnBar(int x) {
		this.graphics.fillRect((x - 1) * this.cellSize + this.margin - 1,
				this.cellSize + this.margin, 2, 2 * this.cellSize);
	}

	/**
	 * Fills the inner square of front cell (column x, row y), both 1-based; at cellSize 48 and
	 * inset 16 it is 15 pixels wide, the same square paintCube outlines for selected cells.
	 */
	public final void fillCell(int x, int y) {
		this.graphics.fillRect((x - 1) * this.cellSize + this.inset, (y - 1)
				* this.cellSize + this.cellSize + this.inset, this.cellSize - 1
				- 2 * this.inset, this.cellSize - 1 - 2 * this.inset);
	}

	/**
	 * All six faces start solid; only the front, top and right faces are ever drawn.
	 */
	private void initColors() {
		int i = 0;
		do {
			for (int j = 0; j <= 2; j++) {
				this.topFace[i][j] = 0x00ffff00; // yellow
				this.frontFace[i][j] = 0x00ff0000; // red
				this.bottomFace[i][j] = 0x0000ff00; // green
				this.backFace[i][j] = 0x00f000f0; // magenta
				this.leftFace[i][j] = 0x00ffffff; // white
				this.rightFace[i][j] = 0x000000ff; // blue
			}
		} while (++i <= 2);
	}

	public final void paintCube(Graphics g) {
		int row = 0;
		do {
			int cellX = 0;
			for (int col = 0; col <= 2; col++) {
				g.setColor(this.frontFace[row][col]);
				g.fillRect(cellX, row * this.cellSize + this.cellSize,
						this.cellSize, this.cellSize);
				g.setColor(0x00000000);
				g.drawRect(cellX, row * this.cellSize + this.cellSize,
						this.cellSize - 1, this.cellSize - 1);
				// Only in state 0, an inner outline marks the selected column and row, or every
				// cell for selection 4, showing what the arrow keys will turn.
				if ((this.state == 0)
						&& ((this.selection == 4)
								|| (col + 1 == this.selection) || (row + 1 == this.selection))) {
					g.drawRect(cellX + this.inset, row * this.cellSize
							+ this.cellSize + this.inset, this.cellSize - 1 - 2
							* this.inset, this.cellSize - 1 - 2 * this.inset);
				}
				cellX += this.cellSize;
			}
		} while (++row <= 2);
		// top face drawn as slanted lines
		for (int topRow = 2; topRow >= 0; topRow--) {
			// Row 2 of the top face touches the front face at y = cellSize; each row further back
			// sits one inset higher and one inset further right.
			int rowY = this.cellSize - (2 - topRow) * this.inset;
			for (int col = 0; col <= 2; col++) {
				int startX = col * this.cellSize + (2 - topRow) * this.inset;
				g.setColor(this.topFace[topRow][col]);
				int lineX = startX;
				int lineY = rowY;
				// Lines step 2 pixels up and right until within 2 pixels of the strip's depth;
				// with inset 16 that is 7 lines, at rowY-2 through rowY-14.
				while (lineY > (rowY - this.inset) + 2) {
					lineX += 2;
					lineY -= 2;
					g.drawLine(lineX, lineY, lineX + this.cellSize - 4, lineY);
				}

			}
		}
		// side face drawn as slanted lines
		for (int layer = 0; layer <= 2; layer++) {
			// Side columns step right by one inset per layer, and column layer of rightFace is
			// drawn here.
			int columnX = layer * this.inset + 3 * this.cellSize - 1;
			for (int sideRow = 0; sideRow <= 2; sideRow++) {
				// Rows of the side strip line up with the front rows at layer 0 and rise one inset
				// per layer further back.
				int startY = this.cellSize + sideRow * this.cellSize - layer * this.inset;
				g.setColor(this.rightFace[sideRow][layer]);
				int lineX = columnX;
				int lineY = startY;
				while (lineX < (columnX + this.inset) - 2) {
					lineX += 2;
					lineY -= 2;
					g.drawLine(lineX, lineY, lineX, lineY + this.cellSize - 4);
				}
			}
		}
		// GameCanvas draws off-screen, so nothing shows until this flush.
		this.flushGraphics();
	}

	private void nextSelection() {
		this.selection++;
		if (this.selection == 5) {
			this.selection = 1;
		}
		this.paintCube(this.graphics);
	}

	/**
	 * Cycles whole faces top from front, front from bottom, bottom from back; tempFace keeps the
	 * old top until back is written.
	 */
	public final void rotateCubeUp() {
		this.tempFace = copyGrid(this.topFace);
		this.topFace = copyGrid(this.frontFace);
		this.frontFace = copyGrid(this.bottomFace);
		this.bottomFace = copyGrid(this.backFace);
		this.backFace = copyGrid(this.tempFace);
		// The faces beside the turn axis spin in place; because the two rotate helpers undo each
		// other, rotateCubeDown reverses this whole turn.
		this.leftFace = rotateGridClockwise(this.leftFace);
		this.rightFace = rotateGridCounterClockwise(this.rightFace);
	}

	public final void rotateCubeDown() {
		this.tempFace = copyGrid(this.backFace);
		this.backFace = copyGrid(this.bottomFace);
		this.bottomFace = copyGrid(this.frontFace);
		this.frontFace = copyGrid(this.topFace);
		this.topFace = copyGrid(this.tempFace);
		this.leftFace = rotateGridCounterClockwise(this.leftFace);
		this.rightFace = rotateGridClockwise(this.rightFace);
	}

	/**
	 * The back face is turned twice, 180 degrees, both where it enters and where it leaves the
	 * cycle.
	 */
	public final void rotateCubeLeft() {
		this.tempFace = copyGrid(this.leftFace);
		this.leftFace = copyGrid(this.frontFace);
		this.frontFace = copyGrid(this.rightFace);
		this.rightFace = rotateGridClockwise(this.backFace);
		this.rightFace = rotateGridClockwise(this.rightFace);
		this.backFace = rotateGridClockwise(this.tempFace);
		this.backFace = rotateGridClockwise(this.backFace);
		this.topFace = rotateGridCounterClockwise(this.topFace);
		this.bottomFace = rotateGridClockwise(this.bottomFace);
	}

	public final void rotateCubeRight() {
		this.tempFace = copyGrid(this.rightFace);
		this.rightFace = copyGrid(this.frontFace);
		this.frontFace = copyGrid(this.leftFace);
		this.leftFace = rotateGridClockwise(this.backFace);
		this.leftFace = rotateGridClockwise(this.leftFace);
		this.backFace = rotateGridClockwise(this.tempFace);
		this.backFace = rotateGridClockwise(this.backFace);
		this.topFace = rotateGridClockwise(this.topFace);
		this.bottomFace = rotateGridCounterClockwise(this.bottomFace);
	}

	/**
	 * Returns a new array, so after each whole-cube turn no two face fields share one, which the
	 * in-place column and row copies require.
	 */
	private static int[][] copyGrid(int[][] src) {
		int[][] dst = new int[3][3];
		int i = 0;
		do {
			for (int j = 0; j <= 2; j++) {
				dst[i][j] = src[i][j];
			}
		} while (++i <= 2);
		return dst;
	}

	/**
	 * dst[i][j] = src[j][2-i]: source column 2 becomes row 0, and source row 0 [a,b,c] becomes
	 * column 0 read top to bottom as c, b, a.
	 */
	private static int[][] rotateGridClockwise(int[][] src) {
		int[][] dst = new int[3][3];
		int i = 0;
		do {
			for (int j = 0; j <= 2; j++) {
				dst[i][j] = src[j][2 - i];
			}
		} while (++i <= 2);
		return dst;
	}

	/**
	 * dst[i][j] = src[2-j][i]: source column 0 read bottom-up becomes row 0; applied after
	 * rotateGridClockwise it gives back the original grid.
	 */
	private static int[][] rotateGridCounterClockwise(int[][] src) {
		int[][] dst = new int[3][3];
		int i = 0;
		do {
			for (int j = 0; j <= 2; j++) {
				dst[i][j] = src[2 - j][i];
			}
		} while (++i <= 2);
		return dst;
	}

	private static void copyColumn(int[][] dst, int[][] src, int col) {
		int i = 0;
		do {
			dst[i][col] = src[i][col];
		} while (++i <= 2);
	}

	private static void copyRow(int[][] dst, int[][] src, int row) {
		int i = 0;
		do {
			dst[row][i] = src[row][i];
		} while (++i <= 2);
	}

	/**
	 * Row 2 of src, reversed, lands in row 0 of dst: [g,h,i] becomes [i,h,g]. Rows entering or
	 * leaving backFace pass through this, moveTopToBottomReversed or moveMiddleReversed.
	 */
	private static void moveBottomToTopReversed(int[][] dst, int[][] src) {
		int j = 0;
		do {
			dst[0][j] = src[2][2 - j];
		} while (++j <= 2);
	}

	/**
	 * Row 1 stays row 1 but its order flips.
	 */
	private static void moveMiddleReversed(int[][] dst, int[][] src) {
		int i = 0;
		do {
			dst[1][i] = src[1][2 - i];
		} while (++i <= 2);
	}

	private static void moveTopToBottomReversed(int[][] dst, int[][] src) {
		int k = 0;
		do {
			dst[2][k] = src[0][2 - k];
		} while (++k <= 2);
	}

	/**
	 * Column 0 cycles top from front, front from bottom, bottom from back, back from the old
	 * top, and the left face turns with it. Each face is read before it is overwritten.
	 */
	public final void turnLeftColumnUp() {
		this.tempFace = copyGrid(this.topFace);
		copyColumn(this.topFace, this.frontFace, 0);
		copyColumn(this.frontFace, this.bottomFace, 0);
		copyColumn(this.bottomFace, this.backFace, 0);
		copyColumn(this.backFace, this.tempFace, 0);
		this.leftFace = rotateGridClockwise(this.leftFace);
	}

	/**
	 * Exact inverse of turnLeftColumnUp.
	 */
	public final void turnLeftColumnDown() {
		this.tempFace = copyGrid(this.backFace);
		copyColumn(this.backFace, this.bottomFace, 0);
		copyColumn(this.bottomFace, this.frontFace, 0);
		copyColumn(this.frontFace, this.topFace, 0);
		copyColumn(this.topFace, this.tempFace, 0);
		this.leftFace = rotateGridCounterClockwise(this.leftFace);
	}

	/**
	 * Row 0 cycles left from front, front from right, right from back, back from the old left.
	 * Rows taken from or put into backFace switch between row 0 and row 2 and are reversed.
	 */
	public final void turnTopRowLeft() {
		this.tempFace = copyGrid(this.leftFace);
		copyRow(this.leftFace, this.frontFace, 0);
		copyRow(this.frontFace, this.rightFace, 0);
		moveBottomToTopReversed(this.rightFace, this.backFace);
		moveTopToBottomReversed(this.backFace, this.tempFace);
		// The top face spins with the top row; bottom-row turns spin the bottom face instead.
		this.topFace = rotateGridCounterClockwise(this.topFace);
	}

	/**
	 * Reverse of turnTopRowLeft: the row cycle runs the other way and the top face spins with the
	 * other helper.
	 */
	public final void turnTopRowRight() {
		this.tempFace = copyGrid(this.rightFace);
		copyRow(this.rightFace, this.frontFace, 0);
		copyRow(this.frontFace, this.leftFace, 0);
		moveBottomToTopReversed(this.leftFace, this.backFace);
		moveTopToBottomReversed(this.backFace, this.tempFace);
		this.topFace = rotateGridClockwise(this.topFace);
	}

	/**
	 * A middle slice has no face of its own to spin, so only the four-face column cycle runs.
	 */
	public final void turnMiddleColumnUp() {
		this.tempFace = copyGrid(this.topFace);
		copyColumn(this.topFace, this.frontFace, 1);
		copyColumn(this.frontFace, this.bottomFace, 1);
		copyColumn(this.bottomFace, this.backFace, 1);
		copyColumn(this.backFace, this.tempFace, 1);
	}

	/**
	 * Same middle row as turnMiddleRowRight, moved in the opposite direction.
	 */
	public final void turnMiddleRowLeft() {
		this.tempFace = copyGrid(this.leftFace);
		copyRow(this.leftFace, this.frontFace, 1);
		copyRow(this.frontFace, this.rightFace, 1);
		moveMiddleReversed(this.rightFace, this.backFace);
		moveMiddleReversed(this.backFace, this.tempFace);
	}

	public final void turnMiddleColumnDown() {
		this.tempFace = copyGrid(this.backFace);
		copyColumn(this.backFace, this.bottomFace, 1);
		copyColumn(this.bottomFace, this.frontFace, 1);
		copyColumn(this.frontFace, this.topFace, 1);
		copyColumn(this.topFace, this.tempFace, 1);
	}

	/**
	 * Back row 0 feeds right row 2 reversed, and the old left row 2 lands reversed in back row 0,
	 * mirroring the top-row case.
	 */
	public final void turnBottomRowLeft() {
		this.tempFace = copyGrid(this.leftFace);
		copyRow(this.leftFace, this.frontFace, 2);
		copyRow(this.frontFace, this.rightFace, 2);
		moveTopToBottomReversed(this.rightFace, this.backFace);
		moveBottomToTopReversed(this.backFace, this.tempFace);
		this.bottomFace = rotateGridClockwise(this.bottomFace);
	}

	public final void turnRightColumnUp() {
		this.tempFace = copyGrid(this.topFace);
		copyColumn(this.topFace, this.frontFace, 2);
		copyColumn(this.frontFace, this.bottomFace, 2);
		copyColumn(this.bottomFace, this.backFace, 2);
		copyColumn(this.backFace, this.tempFace, 2);
		this.rightFace = rotateGridCounterClockwise(this.rightFace);
	}

	public final void turnMiddleRowRight() {
		this.tempFace = copyGrid(this.rightFace);
		copyRow(this.rightFace, this.frontFace, 1);
		copyRow(this.frontFace, this.leftFace, 1);
		moveMiddleReversed(this.leftFace, this.backFace);
		moveMiddleReversed(this.backFace, this.tempFace);
	}

	public final void turnRightColumnDown() {
		this.tempFace = copyGrid(this.backFace);
		copyColumn(this.backFace, this.bottomFace, 2);
		copyColumn(this.bottomFace, this.frontFace, 2);
		copyColumn(this.frontFace, this.topFace, 2);
		copyColumn(this.topFace, this.tempFace, 2);
		this.rightFace = rotateGridClockwise(this.rightFace);
	}

	public final void turnBottomRowRight() {
		this.tempFace = copyGrid(this.rightFace);
		copyRow(this.rightFace, this.frontFace, 2);
		copyRow(this.frontFace, this.leftFace, 2);
		moveTopToBottomReversed(this.leftFace, this.backFace);
		moveBottomToTopReversed(this.backFace, this.tempFace);
		this.bottomFace = rotateGridCounterClockwise(this.bottomFace);
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command.getCommandType() == Command.EXIT) {
			// The timer is cancelled before the MIDlet asks to be destroyed, so no further tick
			// reaches the canvas after that.
			if (this.timer != null) {
				this.timer.cancel();
			}
			this.midlet.notifyDestroyed();
		}
		if (command.getCommandType() == Command.HELP) { // INFO
			String imageFile = "/info.png";
			String title = "Cubesimu 2.0 (demo)";

			Alert dialog = new Alert(title);
			// The alert stays until dismissed, then the canvas returns.
			dialog.setTimeout(Alert.FOREVER);
			try {
				// If the image cannot be read, the alert shows text only.
				dialog.setImage(Image.createImage(imageFile));
			} catch (IOException e) {
			}
			// Locales starting with de get the German text; a null property falls back to English.
			String locale = System.getProperty("microedition.locale");
			if (locale != null && locale.startsWith("de")) {
				dialog.setString("# Mischen ein\n0-9 Pausenl\u00e4nge in 0,5 Sek.\n"
						+ "* Hinweis ein/aus\n\n# Mischen aus\nZentrum schaltet Selektion um\n"
						+ "Mit Pfeiltasten selektierte\nScheiben drehen\n\n"
						+ "www.cubesimu.example\nmail@cubesimu.example\n(c) 2010 Max Mustermann");
			} else {
				dialog.setString("# scrambling on\n0-9 delay in 0.5 sec."
						+ "\n* hint on/off\n\n# srambling off\ncenter switches selection"
						+ "\nuse arrow keys to move\nselected slices"
						+ "\n\nwww.cubesimu.example\nmail@cubesimu.example"
						+ "\n(c) 2010 Max Mustermann");
			}
			this.display.setCurrent(dialog);
		}
	}

	/**
	 * #, * and digits work in any state; arrow and fire keys act only in state 0, while no
	 * animation runs.
	 */
	public final void keyPressed(int keyCode) {

		if (keyCode == KEY_POUND) { //  #
			if (this.state == 0) {
				// Recording the period lets AnimationTask notice later digit changes, and the
				// repaint in state 1 drops the selection outlines.
				this.activePeriod = this.period;
				this.timer = new Timer();
				this.timer.schedule(new AnimationTask(this), 0, this.period);
				this.state = 1;
				this.paintCube(this.graphics);
				return;
			}
			// Stopping is deferred: AnimationTask sees state 3 on a later tick, cancels the timer
			// and returns to state 0.
			this.state = 3; // switch to inactive branch
			return;
		}

		if (keyCode == KEY_STAR) { //  *
			if (this.state != 0) {
				// Hints toggle only while animating; stopping turns them back on.
				this.hintsOn = !this.hintsOn;
			}
			return;
		}

		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) { // delay between moves
			// Digit d gives d*250+1 ms per tick, so two ticks per move give about d half-seconds
			// per move: 4 gives 1001 ms, 0 gives 1 ms.
			this.period = (keyCode - KEY_NUM0) * 250 + 1;
			return;
		}

		if (this.state == 0) { // else return (animation)
			switch (this.getGameAction(keyCode)) {

			case Canvas.UP: // arrow key up
				switch (this.selection) {
				case 1:
					turnLeftColumnUp();
					break;
				case 2:
					turnMiddleColumnUp();
					break;
				case 3:
					turnRightColumnUp();
					break;
				case 4:
					rotateCubeUp();
					break;
				}
				break;

			case Canvas.FIRE:
				nextSelection();
				break;

			case Canvas.RIGHT: // arrow key right
				switch (this.selection) {
				case 1:
					turnTopRowRight();
					break;
				case 2:
					turnMiddleRowRight();
					break;
				case 3:
					turnBottomRowRight();
					break;
				case 4:
					rotateCubeRight();
					break;
				}
				break;

			case Canvas.DOWN: // arrow key down
				// With selection 4 the fifth press brings demoTime to 20, which both shows the
				// alert and ends the MIDlet; with selection 1 the alert first shows at the 17th
				// press and the end comes at the 19th.
				this.demoTime += this.selection;
				if (this.demoTime > 16) {
					Display display = this.display;
					String title = "Demo";

					Display display1 = display;
					Alert dialog = new Alert(title);
					// -2 is Alert.FOREVER, so this alert stays until dismissed.
					dialog.setTimeout(-2);
					dialog.setString("End of demo");
					display1.setCurrent(dialog);
				}
				if (this.demoTime > 18) {
					if (this.timer != null) {
						this.timer.cancel();
					}
					this.midlet.notifyDestroyed();
				}
				switch (this.selection) {
				case 1:
					turnLeftColumnDown();
					break;
				case 2:
					turnMiddleColumnDown();
					break;
				case 3:
					turnRightColumnDown();
					break;
				case 4:
					rotateCubeDown();
					break;
				}
				break;

			case Canvas.LEFT: // arrow key left
				switch (this.selection) {
				case 1:
					turnTopRowLeft();
					break;
				case 2:
					turnMiddleRowLeft();
					break;
				case 3:
					turnBottomRowLeft();
					break;
				case 4:
					rotateCubeLeft();
					break;
				}
				break;
			}

			// One repaint here covers every turn made by the arrow keys.
			this.paintCube(this.graphics);
		}
	}
}
