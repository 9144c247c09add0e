/*
 * Plays one audio resource through a Mobile Media API Player, with the MIME type chosen from the
 * file extension. prepare creates, realizes and prefetches the player and must run before play or
 * stop. A failed step is printed and the next step still runs.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {
	private String mimeType;

	private String resourcePath;

	public boolean prepared;

	private Player player = null;

	/**
	 * Any extension other than .amr, .wav or .mid leaves mimeType null.
	 */
	public SoundPlayer(String path) {
		resourcePath = path;
		if (path.endsWith(".amr")) {
			mimeType = "audio/amr";
		} else if (path.endsWith(".wav")) {
			mimeType = "audio/wav";
		} else if (path.endsWith(".mid")) {
			mimeType = "audio/midi";
		}
		prepared = false;
	}

	public final void prepare() {
		InputStream is = getClass().getResourceAsStream(resourcePath);

		try {
			player = Manager.createPlayer(is, mimeType);
		} catch (Exception e) {
			System.out.println("playerME error" + e.toString());
		}

		try {
			player.realize();
		} catch (Exception e) {
			System.out.println("re error " + e.toString());
		}

		try {
			player.prefetch();
		} catch (Exception e) {
			System.out.println("prefe error " + e.toString());
		}

		prepared = true;
	}

	/**
	 * A player that is already started is just started again; otherwise loopCount is set first,
	 * because MMAPI rejects setLoopCount on a started player.
	 */
	public final void play(int loopCount) {
		try {
			if (player.getState() == Player.STARTED) {
				player.start();
				return;
			}
			player.setLoopCount(loopCount);
			player.start();
		} catch (Exception e) {
			System.out.println(e.toString() + " ------marker");
		}
	}

	public final void stop() {
		try {
			if (player.getState() == Player.STARTED) {
				player.stop();
			}
		} catch (Exception e) {}
	}
}
