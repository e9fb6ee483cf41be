/*
 * Timer task that drives the scramble animation in two steps over CubeCanvas's package-private
 * fields. A tick in state 1 picks a random move and may draw its hint, and the next tick, in state
 * 2, performs that move and repaints. Keys on the UI thread change state, period and hintsOn, and
 * the task reacts on its following tick. A new rate or a stop is handled by cancelling
 * canvas.timer and, for a new rate, scheduling a fresh task on a new Timer.
 */
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

final class AnimationTask extends TimerTask {

	private final CubeCanvas canvas;

	AnimationTask(CubeCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {

		if (canvas.state == 1) { // prepare cube moves
			// A digit key changed period since this timer started, so the timer is replaced and
			// returns at once; the new timer's first run, at delay 0, prepares the move instead.
			if (canvas.period != canvas.activePeriod) {
				if (canvas.timer != null) {
					canvas.timer.cancel();
				}
				canvas.state = 1;
				canvas.activePeriod = canvas.period;
				canvas.timer = new Timer(); // new thread
				canvas.timer.schedule(new AnimationTask(canvas), 0, canvas.period);
				return;
			}
			Random r = new Random();
			// The same 0 to 15 value indexes the hint switch here and the move switch below, so
			// the two switches must keep matching cases.
			canvas.move = Math.abs(r.nextInt()) % 16;
			if (canvas.hintsOn) {
				// Hints are a black bar through each slice that will turn plus a filled square at
				// the end it moves toward; the following paintCube covers them.
				canvas.graphics.setColor(0x00000000);
				switch (canvas.move) {
				case 0:
					canvas.drawColumnBar(1);
					canvas.fillCell(1, 1);
					canvas.drawColumnBar(2);
					canvas.fillCell(2, 1);
					canvas.drawColumnBar(3);
					canvas.fillCell(3, 1);
					break;
				case 1:
					canvas.drawColumnBar(1);
					canvas.fillCell(1, 3);
					canvas.drawColumnBar(2);
					canvas.fillCell(2, 3);
					canvas.drawColumnBar(3);
					canvas.fillCell(3, 3);
					break;
				case 2:
					canvas.drawRowBar(1);
					canvas.fillCell(1, 1);
					canvas.drawRowBar(2);
					canvas.fillCell(1, 2);
					canvas.drawRowBar(3);
					canvas.fillCell(1, 3);
					break;
				case 3:
					canvas.drawRowBar(1);
					canvas.fillCell(3, 1);
					canvas.drawRowBar(2);
					canvas.fillCell(3, 2);
				// Case 3 falls through, drawing rows 1 and 2 and then sharing the row 3 bar and
				// square with case 15.
				case 15:
					canvas.drawRowBar(3);
					canvas.fillCell(3, 3);
					break;
				case 4:
					canvas.drawColumnBar(1);
					canvas.fillCell(1, 1);
					break;
				case 5:
					canvas.drawColumnBar(1);
					canvas.fillCell(1, 3);
					break;
				case 6:
					canvas.drawColumnBar(2);
					canvas.fillCell(2, 1);
					break;
				case 7:
					canvas.drawColumnBar(2);
					canvas.fillCell(2, 3);
					break;
				case 8:
					canvas.drawColumnBar(3);
					canvas.fillCell(3, 1);
					break;
				case 9:
					canvas.drawColumnBar(3);
					canvas.fillCell(3, 3);
					break;
				case 10:
					canvas.drawRowBar(1);
					canvas.fillCell(1, 1);
					break;
				case 11:
					canvas.drawRowBar(1);
					canvas.fillCell(3, 1);
					break;
				case 12:
					canvas.drawRowBar(2);
					canvas.fillCell(1, 2);
					break;
				case 13:
					canvas.drawRowBar(2);
					canvas.fillCell(3, 2);
					break;
				case 14:
					canvas.drawRowBar(3);
					canvas.fillCell(1, 3);
					break;
				default:
					break;
				}
				canvas.flushGraphics();
			}
			// Reached with hints off too, so the move still runs on the next tick.
			canvas.state = 2;
			return;
		}

		if (canvas.state > 1) { // execute the prepared move
			switch (canvas.move) {
			case 0:
				canvas.rotateCubeUp();
				break;
			case 1:
				canvas.rotateCubeDown();
				break;
			case 2:
				canvas.rotateCubeLeft();
				break;
			case 3:
				canvas.rotateCubeRight();
				break;
			case 4:
				canvas.turnLeftColumnUp();
				break;
			case 5:
				canvas.turnLeftColumnDown();
				break;
			case 6:
				canvas.turnMiddleColumnUp();
				break;
			case 7:
				canvas.turnMiddleColumnDown();
				break;
			case 8:
				canvas.turnRightColumnUp();
				break;
			case 9:
				canvas.turnRightColumnDown();
				break;
			case 10:
				canvas.turnTopRowLeft();
				break;
			case 11:
				canvas.turnTopRowRight();
				break;
			case 12:
				canvas.turnMiddleRowLeft();
				break;
			case 13:
				canvas.turnMiddleRowRight();
				break;
			case 14:
				canvas.turnBottomRowLeft();
				break;
			case 15:
				canvas.turnBottomRowRight();
				break;
			default:
				break;
			}
			canvas.paintCube(canvas.graphics);
			
			// # was pressed while animating: the timer stops, and the repaint in state 0 restores
			// the selection outlines.
			if (canvas.state == 3) { // switch to inactive branch
				if (canvas.timer != null) {
					canvas.timer.cancel();
				}
				canvas.state = 0;
				canvas.hintsOn = true;
				canvas.paintCube(canvas.graphics);
				return;
			}

			if (canvas.state == 4) { // restart the timer with the current period
				if (canvas.timer != null) {
					canvas.timer.cancel();
				}
				if (canvas.timer != null) {
					canvas.timer.cancel();
					canvas.state = 1;
					canvas.timer = new Timer();
					canvas.timer
							.schedule(new AnimationTask(canvas), 0, canvas.period);
				}
				canvas.paintCube(canvas.graphics);
				return;
			}

			canvas.state = 1;
			return;
		}
	}
}
