/*
 * Tests the game screen by driving Emulator key presses and commands: the cursor wraps at the
 * board edges, stones alternate, move 5 is chosen from marks, the clocks run by turn and stop on a
 * time-out, and Back leaves the game. Each test opens a New game through Emulator.newGame, which
 * reuses the one running MIDlet. The tests then read fields of the canvas's GameState directly.
 * The clocks are tested by calling the run method of BlackClockTask or WhiteClockTask, with one
 * call per tick.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameTest {
    /**
     * A board cell holds a move number, such as 1 for the first black stone and 2 for the next
     * white one, or this value for a candidate mark for move 5.
     */
    static final int MARK = GameCanvas.GameState.FORBIDDEN_MARK;

    @Test
    public void arrowsWrapAndFirePlacesAlternatingStones() throws Exception {
        GameCanvas canvas = Emulator.newGame();
        GameCanvas.GameState game = canvas.gameState;
        // The cursor starts at the centre, 7, so eight steps left or up reach -1, which wraps to
        // 14 on the 15-line board.
        for (int i = 0; i < 8; i++) {
            Emulator.press(canvas, Canvas.LEFT);
            Emulator.press(canvas, Canvas.UP);
        }
        assertEquals(14, game.cursorX);
        assertEquals(14, game.cursorY);
        // One more step on each axis wraps 14 to 0, so the two stones land at (0,0) and (1,0),
        // indexed as board[x][y].
        Emulator.press(canvas, Canvas.RIGHT);
        Emulator.press(canvas, Canvas.DOWN);
        Emulator.placeInRow(canvas, 2);
        assertEquals(1, game.board[0][0]); // black
        assertEquals(2, game.board[1][0]); // white
        // FIRE on the occupied cell (1,0) is ignored: no third move is made and the white stone
        // stays.
        Emulator.press(canvas, Canvas.LEFT);
        Emulator.press(canvas, Canvas.FIRE);
        assertEquals(2, game.moveCount);
        assertEquals(2, game.board[1][0]);
    }

    @Test
    public void fourthMoveTakesTwoMarksAndOneBecomesMoveFive() throws Exception {
        GameCanvas canvas = Emulator.newGame();
        GameCanvas.GameState game = canvas.gameState;
        Emulator.placeInRow(canvas, 4 + 3); // stones in columns 7-10, marks in 11-12, 13 refused
        assertEquals(4, game.moveCount);
        assertEquals(MARK, game.board[11][7]);
        assertEquals(MARK, game.board[12][7]);
        assertEquals(0, game.board[13][7]);
        // The refused press leaves the cursor on column 14. Three steps left bring it to the mark
        // at 11, which becomes move 5, and the other mark is cleared.
        Emulator.press(canvas, Canvas.LEFT);
        Emulator.press(canvas, Canvas.LEFT);
        Emulator.press(canvas, Canvas.LEFT);
        Emulator.press(canvas, Canvas.FIRE);
        assertEquals(5, game.board[11][7]);
        assertEquals(0, game.board[12][7]);
        assertEquals(11, game.lastX);
    }

    @Test
    public void eachClockRunsOnItsTurnAndTimeOutEndsTheGame() throws Exception {
        GameCanvas canvas = Emulator.newGame();
        GameCanvas.GameState game = canvas.gameState;
        Runnable black = new GameCanvas.GameState.BlackClockTask(game);
        Runnable white = new GameCanvas.GameState.WhiteClockTask(game);
        // Black moves first. White moves after move 3. Black moves again after move 4, to lay the
        // marks, and then white moves while choosing among them.
        assertClocks(game, black, white, true);
        Emulator.placeInRow(canvas, 3);
        assertClocks(game, black, white, false);
        Emulator.placeInRow(canvas, 1);
        assertClocks(game, black, white, true);
        Emulator.placeInRow(canvas, 2); // both marks: white chooses move 5
        assertClocks(game, black, white, false);

        // A pixel just inside the win image area is read before and after the time-out, so the
        // test can see that the image gets drawn.
        int winX = GameCanvas.GameState.WIN_IMAGE_X + 3, winY = GameCanvas.GameState.WIN_IMAGE_Y + 3;
        int board = Emulator.pixel(canvas, winX, winY);
        game.whiteTime = 0;
        white.run();
        assertTrue(game.timedOut);
        // The cursor is on the mark at column 12. After the time-out, FIRE no longer turns that
        // mark into move 5.
        Emulator.press(canvas, Canvas.LEFT);
        Emulator.press(canvas, Canvas.FIRE);
        assertEquals(MARK, game.board[12][7]);
        assertTrue(board != Emulator.pixel(canvas, winX, winY));
        // white ran out choosing move 5, so the winner stone is black
        assertEquals(0x000000, Emulator.pixel(canvas, GameCanvas.GameState.WIN_IMAGE_X + 6,
                GameCanvas.GameState.WIN_IMAGE_Y + 12));
    }

    /** One tick of each clock task: only the clock of the player to move goes down. */
    private static void assertClocks(GameCanvas.GameState game, Runnable black, Runnable white, boolean blackTurn) {
        int blackBefore = game.blackTime, whiteBefore = game.whiteTime;
        black.run();
        white.run();
        assertEquals(blackTurn, game.blackTime < blackBefore);
        assertEquals(!blackTurn, game.whiteTime < whiteBefore);
    }

    @Test
    public void backLeavesTheGameForTheMenu() throws Exception {
        GameCanvas canvas = Emulator.newGame();
        Emulator.command(canvas, GameCanvas.backCommand);
        // Back shows the screen the game was opened from. After that, the black clock task no
        // longer takes time off.
        assertSame(canvas.parentScreen, Emulator.current());
        int black = canvas.gameState.blackTime;
        new GameCanvas.GameState.BlackClockTask(canvas.gameState).run();
        assertEquals(black, canvas.gameState.blackTime);
    }
}
