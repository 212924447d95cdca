/*
 * Tests the menu screens. Settings edits go through a TimeForm and two toggle entries and reach
 * the next New game. Help and About show their text and then return to the menu, and Exit ends the
 * MIDlet. The tests choose list entries and send commands directly, then check what
 * Emulator.current reports on the display.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
    @Test
    public void settingsAreEditedAndTakenByTheNextGame() throws Exception {
        MainMenu menu = Emulator.menu();
        Emulator.choose(menu, MainMenu.ITEM_SETTINGS);
        SettingsScreen settings = (SettingsScreen) Emulator.current();
        // Before any edit the defaults are 300 seconds, sound on and light on.
        assertEquals("Time is 300s", settings.getString(SettingsScreen.TIME_INDEX));
        assertEquals(SettingsScreen.SOUND_ON_LABEL, settings.getString(SettingsScreen.SOUND_INDEX));
        assertEquals(SettingsScreen.LIGHT_ON_LABEL, settings.getString(SettingsScreen.LIGHT_INDEX));
        Emulator.choose(settings, SettingsScreen.TIME_INDEX);
        // The later edits reuse this same TimeForm object, so the test keeps this reference
        // instead of reading the display again.
        SettingsScreen.TimeForm form = (SettingsScreen.TimeForm) Emulator.current();
        form.timeField.setString("120");
        // Cancel drops the typed 120 and leaves the entry at 300s.
        form.commandAction(form.cancelCommand, form);
        assertEquals("Time is 300s", settings.getString(SettingsScreen.TIME_INDEX));
        Emulator.choose(settings, SettingsScreen.TIME_INDEX);
        form.timeField.setString("120");
        form.commandAction(form.okCommand, form);
        assertSame(settings, Emulator.current());
        assertEquals("Time is 120s", settings.getString(SettingsScreen.TIME_INDEX));
        Emulator.choose(settings, SettingsScreen.TIME_INDEX);
        form.timeField.setString("");
        form.commandAction(form.okCommand, form); // an empty field keeps the time
        assertSame(settings, Emulator.current());
        assertEquals("Time is 120s", settings.getString(SettingsScreen.TIME_INDEX));
        // Choosing the sound or light entry toggles it, so each one goes from on to off.
        Emulator.choose(settings, SettingsScreen.SOUND_INDEX);
        Emulator.choose(settings, SettingsScreen.LIGHT_INDEX);
        assertEquals(SettingsScreen.SOUND_OFF_LABEL, settings.getString(SettingsScreen.SOUND_INDEX));
        assertEquals(SettingsScreen.LIGHT_OFF_LABEL, settings.getString(SettingsScreen.LIGHT_INDEX));
        settings.commandAction(SettingsScreen.backCommand, settings);
        assertSame(menu, Emulator.current());
        GameCanvas canvas = Emulator.newGame();
        // The edited time is the new game's starting white clock, and both toggles reach the
        // canvas as off.
        assertEquals(120, canvas.gameState.whiteTime);
        assertFalse(canvas.soundOn);
        assertFalse(canvas.lightOn);
    }

    @Test
    public void helpAndAboutShowTheirTextThenTheMenu() throws Exception {
        MainMenu menu = Emulator.menu();
        int[] items = {MainMenu.ITEM_HELP, MainMenu.ITEM_ABOUT};
        String[] texts = {MainMenu.HELP_TEXT, MainMenu.ABOUT_TEXT};
        for (int i = 0; i < items.length; i++) {
            Emulator.choose(menu, items[i]);
            Alert alert = (Alert) Emulator.current();
            assertEquals(texts[i], alert.getString());
            // The alert's dismiss command is sent through MicroEmulator's display access, not
            // straight to a listener.
            MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
            assertSame(menu, Emulator.current());
        }
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Emulator.choose(Emulator.menu(), MainMenu.ITEM_EXIT);
        // A destroyed MIDlet has no context left in the MIDlet bridge.
        assertNull(MIDletBridge.getMIDletContext(RenjuBoard.activeMidlet));
        RenjuBoard.activeMidlet = null; // the other tests start it again
    }
}
