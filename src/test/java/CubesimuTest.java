/*
 * Checks the Cubesimu MIDlet end to end through the emulator's display. Each test starts it
 * afresh, then feeds key codes or soft key commands and reads the result. It paints the canvas
 * into an off-screen image and samples pixels at spots worked out from the canvas size. Key
 * presses and screen changes are handled on the emulator's own thread, so every step waits, by a
 * queued marker or by polling with an 8-second limit, before it reads anything. The shared screen
 * field holds the latest snapshot, and the cell readers below all sample from it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts Cubesimu headless in MicroEmulator, as its host does, drives it by key codes and soft keys
 * and reads the painted screen.
 */
public class CubesimuTest {

	/**
	 * Plain RGB values without alpha, matching what at() returns once it masks the alpha byte.
	 */
	private static final int RED = 0xff0000, YELLOW = 0xffff00, BLUE = 0x0000ff, GREEN = 0x00ff00,
			MAGENTA = 0xf000f0, WHITE = 0xffffff, BLACK = 0;

	/**
	 * Kept from start so tests can see when the emulator has moved on to no MIDlet or another one.
	 */
	private MIDlet midlet;
	private DisplayAccess host;
	private CubeCanvas canvas;
	/**
	 * Cube geometry in pixels, and the canvas point where the cube's grid starts.
	 */
	private int cell, inset, originX, originY;
	/**
	 * Latest snapshot; front, marked, top and side read from this, so it must be refreshed after
	 * each key press before they are used.
	 */
	private int[] screen;

	@Before
	public void start() throws Exception {
		// Loads the app with the system class loader, so the canvas it shows has the same
		// CubeCanvas class that the cast below uses.
		Headless.main(new String[] { "--appclassloader", "system", "Cubesimu" });
		midlet = MIDletBridge.getCurrentMIDlet();
		host = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		canvas = (CubeCanvas) waitFor(CubeCanvas.class);
		// The cube's place on the screen, worked out as CubeCanvas does.
		cell = Math.min(canvas.getWidth(), canvas.getHeight()) / 5;
		// For a 240x320 canvas: cell = 48, inset = 16, originX = 120 - 96 = 24 and originY = 160 -
		// 96 = 64.
		inset = cell / 3;
		originX = canvas.getWidth() / 2 - 6 * inset;
		originY = canvas.getHeight() / 2 - 6 * inset;
	}

	@After
	public void stopTimer() {
		// The timer only exists once scrambling has started; cancelling it keeps its thread and
		// tasks from running into later tests.
		if (canvas.timer != null) {
			canvas.timer.cancel();
		}
	}

	@Test
	public void startShowsTheCubeWithMarkersOnColumnAndRow1AndSoftKeys() throws Exception {
		screen = snapshot();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				assertEquals(RED, front(i, j));
				assertEquals(i == 0 || j == 0, marked(i, j));
			}
			assertEquals(YELLOW, top(i));
			assertEquals(BLUE, side(i));
		}
		softKey("EXIT");
		softKey("INFO");
	}

	@Test
	public void fireCyclesTheSelectionAndTheMarkersFollow() throws Exception {
		// Selection k marks column k-1 and row k-1, and 4 marks everything; starting at 1, FIRE
		// steps to 2, 3, 4 and back to 1.
		for (int selection : new int[] { 2, 3, 4, 1 }) {
			arrow(Canvas.FIRE);
			screen = snapshot();
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					assertEquals(selection == 4 || i == selection - 1 || j == selection - 1, marked(i, j));
				}
			}
		}
	}

	@Test
	public void arrowsTurnTheSelectedSlicesOntoTheRightFaces() throws Exception {
		// Every assertTurn starts from a solved cube: three more UPs complete a full turn, and
		// each other turn is undone by its opposite key before the next check.
		for (int selection = 1; selection <= 4; selection++) {
			assertTurn(Canvas.UP, selection, GREEN, RED);
			arrows(Canvas.UP, 3);
			assertTurn(Canvas.DOWN, selection, YELLOW, MAGENTA);
			arrow(Canvas.UP);
			assertTurn(Canvas.LEFT, selection, BLUE, MAGENTA);
			arrow(Canvas.RIGHT);
			assertTurn(Canvas.RIGHT, selection, WHITE, RED);
			arrow(Canvas.LEFT);
			arrow(Canvas.FIRE);
		}
	}

	@Test
	public void eachTurnIsUndoneByTheOppositeKeyAndByFourOfItself() throws Exception {
		// Mixes all six faces without DOWN, which counts towards the demo limit; ends at selection 1.
		for (int action : new int[] { Canvas.UP, Canvas.RIGHT, Canvas.FIRE, Canvas.UP, Canvas.LEFT, Canvas.FIRE,
				Canvas.RIGHT, Canvas.UP, Canvas.FIRE, Canvas.LEFT, Canvas.UP, Canvas.FIRE }) {
			arrow(action);
		}
		// Starts at selection 1, where the mixing sequence above leaves it; FIRE at the end of the
		// loop moves on.
		for (int selection = 1; selection <= 4; selection++) {
			int[] before = snapshot();
			arrow(Canvas.UP);
			arrow(Canvas.DOWN);
			assertArrayEquals(before, snapshot());
			arrow(Canvas.RIGHT);
			arrow(Canvas.LEFT);
			assertArrayEquals(before, snapshot());
			arrows(Canvas.UP, 4);
			assertArrayEquals(before, snapshot());
			arrows(Canvas.LEFT, 4);
			assertArrayEquals(before, snapshot());
			arrow(Canvas.FIRE);
		}
	}

	@Test
	public void poundScramblesAndStopsAfterThePendingMoveWhileArrowsDoNothing() throws Exception {
		// A digit first, then # starts scrambling; state 2 is the hint step, when arrows must
		// leave the screen unchanged.
		press(Canvas.KEY_NUM4);
		press(Canvas.KEY_POUND);
		await(() -> canvas.state == 2); // a hint shows, its move is pending
		int[] hinted = snapshot();
		arrow(Canvas.UP);
		assertArrayEquals(hinted, snapshot());
		press(Canvas.KEY_POUND);
		await(() -> canvas.state == 0);
		screen = snapshot();
		assertTrue("markers back", marked(0, 0));
		boolean moved = false;
		// i % 3 is the column and i / 3 the row, so this covers all nine front cells.
		for (int i = 0; i < 9; i++) {
			moved |= front(i % 3, i / 3) != RED;
		}
		assertTrue("the pending move was made", moved);
	}

	@Test
	public void starTogglesHintsOnlyWhileScramblingAndStoppingTurnsThemOn() throws Exception {
		// Star before scrambling must not switch hints off, so the first scramble still shows
		// them.
		press(Canvas.KEY_STAR);
		press(Canvas.KEY_NUM2);
		press(Canvas.KEY_POUND);
		assertTrue(nextHintShown());
		press(Canvas.KEY_STAR);
		assertFalse(nextHintShown());
		press(Canvas.KEY_POUND);
		await(() -> canvas.state == 0);
		press(Canvas.KEY_POUND);
		assertTrue(nextHintShown());
	}

	@Test
	public void digitSetsThePeriodThatTheNextPrepareStepRestartsTheTimerWith() throws Exception {
		press(Canvas.KEY_POUND);
		await(() -> canvas.state == 2);
		// Kept so the wait below can notice when the prepare step swaps in a new timer.
		Timer first = canvas.timer;
		press(Canvas.KEY_NUM0); // 1 ms
		await(() -> canvas.timer != first);
		for (int i = 0; i < 3; i++) { // one move each 2 ms now, not each 2.5 s
			int[] shown = snapshot();
			// At one move every 2 ms, 30 ms covers several moves, so the picture must change.
			Thread.sleep(30);
			assertFalse(Arrays.equals(shown, snapshot()));
		}
	}

	@Test
	public void infoShowsTheHelpInGermanOrEnglishAndReturnsToTheCube() throws Exception {
		try {
			// A null entry clears the property so the default English text is checked.
			for (String locale : new String[] { "de-DE", null }) {
				if (locale != null) {
					System.setProperty("microedition.locale", locale);
				} else {
					System.clearProperty("microedition.locale");
				}
				select("INFO");
				Alert info = (Alert) waitFor(Alert.class);
				assertEquals("Cubesimu 2.0 (demo)", info.getTitle());
				assertNotNull(info.getImage());
				assertTrue(info.getString().startsWith(locale != null ? "# Mischen ein\n" : "# scrambling on\n"));
				dismiss(info);
			}
		} finally {
			// Restores the default locale even when an assertion fails, so later tests are not
			// affected.
			System.clearProperty("microedition.locale");
		}
	}

	@Test
	public void exitCancelsTheTimerAndEndsTheMidlet() throws Exception {
		// # starts the timer, so EXIT has a live timer to cancel.
		press(Canvas.KEY_POUND);
		select("EXIT");
		await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
		try {
			// A cancelled java.util.Timer throws IllegalStateException on schedule, which proves
			// EXIT cancelled it.
			canvas.timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			fail("timer still running");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void demoShowsItsEndPast16AndEndsTheMidletPast18() throws Exception {
		// Sixteen DOWN turns stay under the limit; the sleep gives any late Alert time to appear
		// before the check.
		arrows(Canvas.DOWN, 16);
		Thread.sleep(200);
		assertSame(canvas, host.getCurrent());
		arrow(Canvas.DOWN);
		Alert end = (Alert) waitFor(Alert.class);
		assertEquals("End of demo", end.getString());
		dismiss(end);
		// The 18th DOWN shows one more alert, and the MIDlet is still running after it is
		// dismissed.
		arrow(Canvas.DOWN);
		dismiss((Alert) waitFor(Alert.class));
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());
		// Not press(): the ending MIDlet's event thread runs no more calls to wait on.
		host.keyPressed(canvas.getKeyCode(Canvas.DOWN));
		await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	/** Presses UP, DOWN, LEFT or RIGHT and checks what reaches the front and the top or side from a solved cube. */
	private void assertTurn(int action, int selection, int toFront, int toTopOrSide)
			throws InterruptedException {
		arrow(action);
		screen = snapshot();
		// UP and DOWN turn columns, which moves cells onto the top face; LEFT and RIGHT turn rows,
		// which moves cells onto the side face.
		boolean column = action == Canvas.UP || action == Canvas.DOWN;
		for (int i = 0; i < 3; i++) {
			boolean moved = selection == 4 || i == selection - 1;
			for (int j = 0; j < 3; j++) {
				// A column turn moves cells by column index i, a row turn by row index j, and
				// selection 4 moves every cell.
				boolean cellMoved = selection == 4 || (column ? i : j) == selection - 1;
				assertEquals(cellMoved ? toFront : RED, front(i, j));
			}
			assertEquals(column && moved ? toTopOrSide : YELLOW, top(i));
			assertEquals(!column && moved ? toTopOrSide : BLUE, side(i));
		}
	}

	/** Key events are handled on the emulator's event thread: waits until this one has been. */
	private void press(int keyCode) throws InterruptedException {
		host.keyPressed(keyCode);
		// The latch is counted down by a call queued after the key event, so it runs only once the
		// event has been handled.
		CountDownLatch handled = new CountDownLatch(1);
		host.getDisplay().callSerially(handled::countDown);
		assertTrue("key handled", handled.await(8, TimeUnit.SECONDS));
	}

	private void arrow(int action) throws InterruptedException {
		press(canvas.getKeyCode(action));
	}

	private void arrows(int action, int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			arrow(action);
		}
	}

	private Command softKey(String label) {
		// Soft keys are read from the UI of the current screen, so this finds only commands on the
		// displayable showing now.
		for (Object ui : host.getCurrentUI().getCommandsUI()) {
			Command command = ((CommandUI) ui).getCommand();
			if (command.getLabel().equals(label)) {
				return command;
			}
		}
		throw new AssertionError("no soft key " + label);
	}

	private void select(String label) {
		// Fires the command at the current displayable, as a user's menu choice would.
		host.commandAction(softKey(label), host.getCurrent());
	}

	private void dismiss(Alert alert) throws InterruptedException {
		host.commandAction(Alert.DISMISS_COMMAND, alert);
		// Dismissing returns to the canvas later, on the emulator thread, so this waits for that.
		waitFor(CubeCanvas.class);
	}

	/** Display.setCurrent takes effect later, on the emulator's thread. */
	private Displayable waitFor(Class<?> type) throws InterruptedException {
		await(() -> type.isInstance(host.getCurrent()));
		return host.getCurrent();
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 2 ms and fails the test by assertion once 8 seconds have passed.
		long end = System.currentTimeMillis() + 8000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(2);
		}
	}

	private int[] snapshot() {
		int width = canvas.getWidth(), height = canvas.getHeight();
		Image image = Image.createImage(width, height);
		// Paints straight into a mutable image instead of reading the emulator's display, so the
		// result does not depend on repaint timing.
		canvas.paint(image.getGraphics());
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, 0, 0, width, height);
		return rgb;
	}

	private int at(int x, int y) {
		// Pixels are stored row-major with scan length width; the mask drops alpha so values
		// compare to the colour constants.
		return screen[(originY + y) * canvas.getWidth() + originX + x] & 0xffffff;
	}

	/** Centre of front cell (column i, row j), 0-based. */
	private int front(int i, int j) {
		// Front rows start one cell down, below the top face; with cell 48, front(0, 0) samples
		// (24, 72) from the origin.
		return at(i * cell + cell / 2, (j + 1) * cell + cell / 2);
	}

	private boolean marked(int i, int j) {
		// Samples inset pixels in from the cell's top-left corner, where a selection marker is
		// painted black.
		return at(i * cell + inset, (j + 1) * cell + inset) == BLACK;
	}

	/** The top face's row next to the front. */
	private int top(int i) {
		// Two pixels above the front's top edge, so inside the top face.
		return at(i * cell + cell / 2, cell - 2);
	}

	/** The side face's column next to the front. */
	private int side(int j) {
		// One pixel right of the front's right edge, so inside the side face.
		return at(3 * cell + 1, (j + 1) * cell + cell / 2);
	}

	/** Waits for a hint step that follows a move: the first one can race the # key's own repaint. */
	private boolean nextHintShown() throws InterruptedException {
		// A 2, then 1, then 2 state sequence guarantees a fresh hint after a move; a black centre
		// in any front cell counts as that hint being shown.
		await(() -> canvas.state == 2);
		await(() -> canvas.state == 1);
		await(() -> canvas.state == 2);
		screen = snapshot();
		for (int i = 0; i < 9; i++) {
			if (front(i % 3, i / 3) == BLACK) {
				return true;
			}
		}
		return false;
	}
}
