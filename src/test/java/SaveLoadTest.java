/*
 * Tests Quit and save, then Open saved, using the in-memory record store that Emulator starts
 * with. Each test saves one game and changes a second New game. It then opens the save and checks
 * the moves, the clocks, the last-move cell, the time-out flag and the mark count. The game
 * reference taken before saving stays valid, because New game and Open saved both reuse the same
 * GameCanvas and GameState.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SaveLoadTest {
    static void openSaved() throws Exception {
        Emulator.choose(Emulator.menu(), MainMenu.ITEM_OPEN_SAVED);
    }

    /** New game with a row of count stones or marks, Quit and save, then another New game. */
    static GameCanvas saveThenNewGame(int count) throws Exception {
        GameCanvas canvas = Emulator.newGame();
        Emulator.placeInRow(canvas, count);
        Emulator.command(canvas, GameCanvas.saveQuitCommand);
        return Emulator.newGame();
    }

    @Test
    public void quitAndSaveThenOpenSavedBringsTheGameBack() throws Exception {
        GameCanvas canvas = Emulator.newGame();
        GameCanvas.GameState game = canvas.gameState;
        Emulator.placeInRow(canvas, 3);
        Emulator.command(canvas, GameCanvas.saveQuitCommand);
        // Quit and save returns to the screen the game came from.
        assertSame(canvas.parentScreen, Emulator.current());
        int black = game.blackTime, white = game.whiteTime;
        Emulator.newGame();
        // New game clears the same GameState that Open saved later loads into.
        assertEquals(0, game.board[7][7]);
        openSaved();
        Emulator.command(canvas, GameCanvas.quitCommand); // stops the clocks to read them
        assertEquals(3, game.moveCount);
        assertEquals(1, game.board[7][7]);
        // Moves 1 to 3 sit in columns 7 to 9 of row 7, so the last move restored is the third, at
        // (9,7).
        assertEquals(3, game.board[9][7]);
        assertEquals(black, game.blackTime);
        assertEquals(white, game.whiteTime);
        assertEquals(9, game.lastX);
        assertEquals(7, game.lastY);
    }

    @Test
    public void quitStopsTheClocksAndKeepsTheEarlierSave() throws Exception {
        // The save holds one stone. This game adds two stones and is quit without saving, so Open
        // saved gives one move and an empty column 8.
        GameCanvas canvas = saveThenNewGame(1);
        GameCanvas.GameState game = canvas.gameState;
        Emulator.placeInRow(canvas, 2);
        Emulator.command(canvas, GameCanvas.quitCommand);
        assertSame(canvas.parentScreen, Emulator.current());
        int black = game.blackTime;
        new GameCanvas.GameState.BlackClockTask(game).run();
        assertEquals(black, game.blackTime);
        openSaved();
        assertEquals(1, game.moveCount);
        assertEquals(0, game.board[8][7]);
    }

    @Test
    public void lastMoveIsTheHighestMoveNumberNotAMark() throws Exception {
        GameCanvas canvas = Emulator.newGame();
        GameCanvas.GameState game = canvas.gameState;
        Emulator.press(canvas, Canvas.RIGHT);
        Emulator.placeInRow(canvas, 2); // moves 1, 2 in columns 8, 9
        for (int i = 0; i < 3; i++)
            Emulator.press(canvas, Canvas.LEFT);
        Emulator.placeInRow(canvas, 1); // move 3 in column 7
        Emulator.press(canvas, Canvas.DOWN);
        Emulator.placeInRow(canvas, 1); // move 4 in column 8, row 8
        Emulator.placeInRow(canvas, 1); // a mark in column 9, row 8
        Emulator.command(canvas, GameCanvas.saveQuitCommand);
        openSaved();
        // Move 4 at (8,8) counts as the last move over the later mark at (9,8).
        assertEquals(8, game.lastX);
        assertEquals(8, game.lastY);
    }

    @Test
    public void openSavedAfterATimeOutTakesMoves() throws Exception {
        GameCanvas canvas = saveThenNewGame(1);
        GameCanvas.GameState game = canvas.gameState;
        // White times out in the unsaved game. Loading the one-stone save clears timedOut, so FIRE
        // places move 2.
        Emulator.placeInRow(canvas, 3);
        game.whiteTime = 0;
        new GameCanvas.GameState.WhiteClockTask(game).run();
        openSaved();
        assertFalse(game.timedOut);
        Emulator.placeInRow(canvas, 1);
        assertEquals(2, game.moveCount);
    }

    @Test
    public void openSavedCountsTheMarksOfTheLoadedGame() throws Exception {
        // The saved game has moves in columns 7 to 10 and one mark at column 11.
        GameCanvas canvas = saveThenNewGame(4 + 1); // one mark in column 11
        GameCanvas.GameState game = canvas.gameState;
        // Both marks are placed in this game. One step left from 13 to 12, then FIRE, makes move 5
        // there, and the cursor stays on column 12 for the loaded game.
        Emulator.placeInRow(canvas, 4 + 2);
        Emulator.press(canvas, Canvas.LEFT);
        Emulator.press(canvas, Canvas.FIRE); // move 5
        openSaved();
        Emulator.press(canvas, Canvas.FIRE); // the second mark, column 12
        assertEquals(GameCanvas.GameState.FORBIDDEN_MARK, game.board[12][7]);
        // The mark loaded from the save plus this new one reach the limit, so the count comes from
        // the loaded game.
        assertEquals(GameCanvas.GameState.MAX_FORBIDDEN_MARKS, game.forbiddenUsed);

        Emulator.press(canvas, Canvas.FIRE); // move 5
        Emulator.command(canvas, GameCanvas.saveQuitCommand);
        Emulator.newGame();
        openSaved();
        // After move 5 is saved and loaded again, the count still stands at the limit.
        assertEquals(GameCanvas.GameState.MAX_FORBIDDEN_MARKS, game.forbiddenUsed);
    }
}
