import javax.microedition.midlet.MIDlet;

/** A MIDlet that does nothing, so that rule tests have the emulator's device to themselves. */
public final class BlankMidlet extends MIDlet {
	/**
	 * Nothing starts, so each test drives its boards by hand.
	 */
	protected void startApp() {
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
