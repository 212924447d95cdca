import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

/** Starts the MIDlet once in headless MicroEmulator and drives the screens its display shows. */
class Emulator {
    static void start() {
        if (RenjuBoard.activeMidlet != null)
            return;
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "RenjuBoard"});
        while (RenjuBoard.activeMidlet == null)
            Thread.yield();
    }

    /** What the display shows once the screen changes asked for so far are made. */
    static Displayable current() throws InterruptedException {
        Display display = Display.getDisplay(RenjuBoard.activeMidlet);
        final CountDownLatch done = new CountDownLatch(1);
        display.callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        done.await();
        return display.getCurrent();
    }

    /** The main menu, leaving the splash with a key or a game with Quit. */
    static MainMenu menu() throws InterruptedException {
        start();
        if (current() instanceof RenjuBoard.SplashCanvas)
            ((RenjuBoard.SplashCanvas) current()).keyPressed(Canvas.KEY_NUM5);
        if (current() instanceof GameCanvas)
            command((GameCanvas) current(), GameCanvas.quitCommand);
        return (MainMenu) current();
    }

    /** Chooses an entry of an implicit list, as the centre key does. */
    static void choose(List list, int index) {
        list.setSelectedIndex(index, true);
        ((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
    }

    static GameCanvas newGame() throws InterruptedException {
        choose(menu(), MainMenu.ITEM_NEW_GAME);
        return (GameCanvas) current();
    }

    static void press(GameCanvas canvas, int gameAction) {
        canvas.keyPressed(canvas.getKeyCode(gameAction));
    }

    /** Presses FIRE, then RIGHT, count times: from the centre, a row of stones or marks. */
    static void placeInRow(GameCanvas canvas, int count) {
        for (int i = 0; i < count; i++) {
            press(canvas, Canvas.FIRE);
            press(canvas, Canvas.RIGHT);
        }
    }

    static void command(GameCanvas canvas, Command command) {
        canvas.commandAction(command, canvas);
    }

    /** One pixel of the game screen painted into an Image. */
    static int pixel(GameCanvas canvas, int x, int y) {
        Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
