import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashThenAnyKeyShowsTheMenu() throws Exception {
        Emulator.start();
        ((RenjuBoard) RenjuBoard.activeMidlet).startApp();
        assertTrue(Emulator.current() instanceof RenjuBoard.SplashCanvas);
        MainMenu menu = Emulator.menu();
        assertEquals(6, menu.size());
        assertEquals(MainMenu.NEW_GAME_LABEL, menu.getString(MainMenu.ITEM_NEW_GAME));
        assertEquals(MainMenu.EXIT_LABEL, menu.getString(MainMenu.ITEM_EXIT));
    }

    @Test
    public void newGamePaintsTheBoardAndStones() throws Exception {
        GameCanvas canvas = Emulator.newGame();
        Emulator.press(canvas, Canvas.FIRE);
        // the black stone at the centre, cell 7 of 15
        int offset = 7 * GameCanvas.GameState.CELL_SIZE;
        assertEquals(0x000000, Emulator.pixel(canvas, GameCanvas.GameState.BOARD_MARGIN + offset,
                GameCanvas.GameState.BOARD_TOP + offset));
    }
}
