/*
 * Starts the game as a MIDlet and loads its text tables. The first startApp builds the display and
 * GameCanvas, and every lifecycle call after that goes to the canvas. The static instance lets
 * static loaders open resources. readLines turns a text resource into a list whose index is a STR_
 * id, which the loaders copy into Text.texts.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Chicktris extends MIDlet {

	public Display display; 
	/**
	 * Stays null until the first startApp, so pauseApp or destroyApp before that would dereference
	 * null.
	 */
	private GameCanvas canvas;

	public static final String RS_NAME = "Chicktris";
	/**
	 * Set by the constructor; loadLanguages and loadLanguage use it to reach getResourceAsStream.
	 */
	public static Chicktris instance; 

	public Chicktris()
	{
		instance = this;
	}
	public final void startApp() throws MIDletStateChangeException {

		// The platform can call startApp again after a pause; this guard makes sure only the first
		// call builds the canvas, and later calls only resume.
		if (canvas == null) {
			display = Display.getDisplay(this);
			canvas = new GameCanvas(display, this);
			display.setCurrent(canvas);
		}
		canvas.resumeGame();
	}

	public final void pauseApp() {
		canvas.pauseGame();
	}

	public final void destroyApp(boolean unconditional)	throws MIDletStateChangeException {
		canvas.exitGame();
		notifyDestroyed();
	}

	/**
	 * Each id is an index into Text.texts; readLines puts two placeholders at 0 and 1, so the
	 * first kept line of a file is id 2.
	 */
	public final static int STR_NONE = 0;
	public final static int STR_NEWGAME = 2;
	public final static int STR_CONTINUE = 3;
	public final static int STR_LEVEL = 4;
	public final static int STR_ABOUT = 5;
	public final static int STR_HISCORES = 6;
	public final static int STR_SETTINGS = 7;
	public final static int STR_HELP = 8;
	public final static int STR_LASTGAME = 9;
	public final static int STR_HELPTEXT = 10;
	public final static int STR_ABOUTTEXT = 11;
	public final static int STR_EXIT = 12;
	public final static int STR_SELECT = 13;
	public final static int STR_BACK = 14;
	public final static int STR_MENU = 15;
	public final static int STR_RESUME = 16;
	public final static int STR_PAUSE = 17;
	public final static int STR_DONE = 18;
	public final static int STR_YES = 19;
	public final static int STR_NO = 20;
	public final static int STR_CHANGE = 21;
	public final static int STR_ON = 22;
	public final static int STR_OFF = 23;
	public final static int STR_RESET = 24;
	public final static int STR_CONGRATULATIONS = 25;
	public final static int STR_TRYAGAIN = 26;
	public final static int STR_YOURSCOREIS = 27;
	public final static int STR_SOUNDTEXT = 28;
	public final static int STR_LOADING = 29;
	public final static int STR_SCORES = 30;
	public final static int STR_NEXT = 31;
	public final static int STR_LEVELCOMPLETE = 32;
	public final static int STR_GAMECOMPLETE = 33;
	public final static int STR_GAMEOVER = 34;
	public final static int STR_LINES = 35;
	public final static int STR_RESETHITEXT = 36;
	public final static int STR_EXITTEXT = 37;
	public final static int STR_PRESSANYKEY = 38;
	public final static int STR_SOUND = 39;
	public final static int STR_LANG = 40;

	/**
	 * Reads the language list from /textes/LANG.txt.
	 */
	public static void loadLanguages() {
		try 
		{ 
			Vector lines = readLines(instance.getClass().getResourceAsStream("/textes/LANG.txt"));
			// The three leading entries are the two placeholders and the first kept line of
			// LANG.txt, so a file with 4 kept lines gives 6 entries and 3 languages.
			Text.languageCount = (byte)(lines.size() - 3);
			String [] lang = new String[Text.languageCount];
			for(int i = 3; i < lines.size(); ++i)
				lang[i-3] = lines.elementAt(i).toString();
			Text.languageNames = lang;

			// Until setLanguage replaces it, Text.texts holds the LANG.txt lines, with language
			// names from index 3.
			lines.copyInto(Text.texts = new String[lines.capacity()]); 
		}
		catch(Exception err) { err.printStackTrace(); } 
		// Resets the text clip to the full screen.
		Text.setClip(0, 0, GameCanvas.screenWidth , GameCanvas.screenHeight);
	}

	public static void loadLanguage(String fileName) {
		try 
		{ 
			Vector lines = readLines(instance.getClass().getResourceAsStream(fileName));
			lines.copyInto(Text.texts = new String[lines.capacity()]); 
			System.gc();
		}
		catch(Exception err) { err.printStackTrace(); } 

	}
	public final static void setLanguage(int lang) {
		Text.currentLanguage = (byte)lang;
		// The first two characters of the chosen name form the file name, so a name starting with
		// XY loads /textes/XY.txt.
		loadLanguage("/textes/" + Text.languageNames[lang].substring(0, 2) + ".txt");
		GameData.language = lang;
		System.gc();
	}

	/**
	 * Reads lines of text from stream after two placeholder entries; lines starting with '/' are skipped.
	 */
	private static Vector readLines(InputStream stream) throws IOException {
		StringBuffer line = new StringBuffer(); 
		Vector lines = new Vector(); 
		lines.addElement(""); 
		lines.addElement(" ");
		int ch;
		while ((ch = stream.read()) != -1){ 
			if(ch == '\n'){ 

				// Drops the last character before the newline, which is the carriage return in
				// CRLF text; an empty line stays empty.
				line.delete(Math.max(line.length() - 1, 0), line.length()); 
				// The length check keeps empty lines as entries, so they still take up an id.
				if (line.length() == 0 || line.charAt(0) != '/')
					lines.addElement(line.toString()); 
				line.delete(0, line.length()); 
			} 
			else { 

				line.append( (char)ch); 
			} 
		} 
		// Characters after the last newline are never added as a line.
		stream.close(); 
		return lines; 
	} 
}
