/*
 * Drives a simulated phone through the first start, the settings screen and a reload of saved
 * settings, and checks that the language and sound choices change the live texts and persist in
 * the "Chicktris_Settings" record store. The tests run in name order because they share one phone.
 * Each test resets a GameData field before calling loadSavedSettings, so the value read back can
 * only have come from storage.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One phone: the language list and the sound prompt of the first start come first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {
	/**
	 * Opens the store without creating it, so this throws if nothing was saved. Record 1 is parsed
	 * by GameData.readState, which overwrites the GameData fields.
	 */
	private static void loadSavedSettings() throws Exception {
		RecordStore store = RecordStore.openRecordStore("Chicktris_Settings", false);
		GameData.readState(new DataInputStream(new ByteArrayInputStream(store.getRecord(1))));
		store.closeRecordStore();
	}

	@Test
	public void languageChosenInTheListThenSwitchedInSettings() throws Exception {
		Phone.start();
		Phone.afterSplash();
		assertEquals(0x15, Phone.menuState());
		// DOWN then FIRE picks the second list entry, which the next assertions show is language 1
		// with German texts.
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals(1, GameData.language);
		assertEquals("Neues Spiel", Text.texts[Chicktris.STR_NEWGAME]);
		assertEquals("the sound prompt", 0x14, Phone.menuState());
		Phone.press(Phone.LEFT_SOFT);
		Phone.select(1);
		// FIRE opens the settings on the row above Language, so DOWN is needed to reach the
		// Language row.
		Phone.press(Phone.FIRE, Phone.DOWN);
		assertEquals("settings, on the Language row", 0xC, Phone.menuState());
		// RIGHT moves from language 1 to 0, and LEFT moves back, which the German Language label
		// confirms.
		Phone.press(Phone.RIGHT);
		assertEquals(0, GameData.language);
		assertEquals("New game", Text.texts[Chicktris.STR_NEWGAME]);
		Phone.press(Phone.LEFT);
		assertEquals("Sprache", Text.texts[Chicktris.STR_LANG]);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0x12, Phone.menuState());
		// Setting 0 here means that reading 1 back proves the saved record holds the choice.
		GameData.language = 0;
		loadSavedSettings();
		assertEquals("remembered", 1, GameData.language);
		assertTrue("the list is skipped at the next start", ((Boolean)Phone.get(MenuScreen.class, "skipLanguage")).booleanValue());
	}

	@Test
	public void languageFileWithEmptyLinesLoadsEveryLine() throws Exception {
		Phone.start();
		String[] texts = Text.texts;
		Chicktris.loadLanguage("/empty_lines.txt");
		String[] loaded = Text.texts;
		Text.texts = texts;
		assertEquals("One", loaded[2]);
		assertEquals("", loaded[3]);
		assertEquals("Two", loaded[4]);
		assertEquals("", loaded[5]);
		assertEquals("Three", loaded[6]);
	}

	@Test
	public void soundPromptYesThenTheSettingsRowTurnsItOffAndItIsRemembered() throws Exception {
		Phone.start();
		Phone.toMainMenu();
		assertTrue("Yes at the sound prompt", GameData.soundOn);
		assertTrue(MenuScreen.themeMusic.prepared);
		Phone.select(1);
		// As in the first test, option 1 and FIRE open the settings. The second FIRE toggles sound
		// on the row they open on.
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		assertFalse(GameData.soundOn);
		Phone.press(Phone.RIGHT_SOFT);
		// Setting true here means that reading false back can only come from the record saved when
		// the settings were left.
		GameData.soundOn = true;
		loadSavedSettings();
		assertFalse("saved when the settings are done", GameData.soundOn);
	}
}
