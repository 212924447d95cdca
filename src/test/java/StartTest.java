/*
 * Tests the start of the MIDlet: the splash screen, a key that opens the main menu, and a pause
 * and resume that keeps the menu. It also reads a painted pixel to check that a New game draws the
 * first black stone at the board centre.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashThenAnyKeyShowsTheMenuWhichAResumeKeeps() throws Exception {
        if (RenjuBoard.activeMidlet != null) { // started by another test: exit for a fresh start
            Emulator.choose(Emulator.menu(), MainMenu.ITEM_EXIT);
            RenjuBoard.activeMidlet = null;
        }
        Emulator.start();
        assertTrue(Emulator.current() instanceof RenjuBoard.SplashCanvas);
        MainMenu menu = Emulator.menu();
        // The menu has six entries, with New game and Exit at their index constants.
        assertEquals(6, menu.size());
        assertEquals(MainMenu.NEW_GAME_LABEL, menu.getString(MainMenu.ITEM_NEW_GAME));
        assertEquals(MainMenu.EXIT_LABEL, menu.getString(MainMenu.ITEM_EXIT));
        RenjuBoard midlet = (RenjuBoard) RenjuBoard.activeMidlet;
        // Pausing and resuming must keep the menu rather than show the splash again.
        midlet.pauseApp();
        midlet.startApp();
        assertSame(menu, Emulator.current());
    }

    @Test
    public void newGamePaintsTheBoardAndStones() throws Exception {
        GameCanvas canvas = Emulator.newGame();
        Emulator.press(canvas, Canvas.FIRE);
        // the black stone at the centre, cell 7 of 15
        int offset = 7 * GameCanvas.GameState.CELL_SIZE;
        // The pixel is offset from BOARD_MARGIN on the x axis and from BOARD_TOP on the y axis, by
        // 7 cells of CELL_SIZE on each.
        assertEquals(0x000000, Emulator.pixel(canvas, GameCanvas.GameState.BOARD_MARGIN + offset,
                GameCanvas.GameState.BOARD_TOP + offset));
    }
}
