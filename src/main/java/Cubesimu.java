/*
 * MIDlet entry point that builds one CubeCanvas at construction and shows it each time the
 * application starts.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Cubesimu extends MIDlet {
	private CubeCanvas canvas;

	public Cubesimu() {
		super();
		canvas = new CubeCanvas(this);
	}

	public void startApp() {
		Display display = Display.getDisplay(this);
		display.setCurrent(canvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
}
