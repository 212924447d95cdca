import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GameTest {
    @Test
    public void backLeavesTheGameForTheMenu() throws Exception {
        GameCanvas canvas = Emulator.newGame();
        canvas.commandAction(GameCanvas.backCmd, canvas);
        assertSame(canvas.parentScreen, Emulator.current());
        int total = canvas.gameState.totalTime;
        new GameCanvas.GameState.TotalClockTask(canvas.gameState).run();
        assertEquals(total, canvas.gameState.totalTime);
    }
}
