import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Entry point. The first startApp shows the splash screen, and any key on it opens the main menu; a
 * resume after pauseApp keeps the screen shown before. exitApp
 * needs startApp to have run first, since it ends the MIDlet through the static activeMidlet.
 */
public class RenjuBoard extends MIDlet{
 
    // Переменные
    final static String menuTitle = "Menu";
    /**
     * Set in startApp. The splash canvas switches screens through it via its owner reference.
     */
    private Display display;
 
    // Статическая переменная для хранения ссылки на рабочий MIDlet
    static MIDlet activeMidlet;
    
    /** Вызывается при запуске приложения */
    public void startApp() {
        // Возобновление после паузы: остается прежний экран
        if (display != null)
            return;
        // Сохранить указатель на рабочий MIDlet
        activeMidlet = this;
        // инициализация
        display = Display.getDisplay(this);
        // создание экрана заставки
        SplashCanvas splash = new SplashCanvas(this);
        // Устанавлиываем на экран заставку
        display.setCurrent(splash);
    }
 
    /** Вызывается при паузе приложения */
    public void pauseApp() {
    }
 
    /** Процедура уничтожения приложения */
    public void destroyApp(boolean unconditional) {
        // убираем с экрана все
        display.setCurrent(null);
        // сообщаем о завершении MIDlet'а
        this.notifyDestroyed();
    }
 
    /** Функция для уничтожения приложения, вызываемая из программы */
    public static void exitApp() {
        // Завершаем приложение
        activeMidlet.notifyDestroyed();
    }
 
    /*----------------------------------------------------------
     Внутренний класс SplashCanvas для создания splash-экрана
     ----------------------------------------------------------*/
    static class SplashCanvas extends Canvas {
 
        // ссылка на MIDlet
        private final RenjuBoard owner;
        // изображение заставки
        Image splashImage;
 
        /** Конструктор для создания splash'a */
        SplashCanvas(RenjuBoard owner) {
            this.owner = owner;
            // If the image is missing or unreadable, the exception is dropped and splashImage
            // stays null, so paint falls back to drawing the text.
            try {
                // загрузим изображение
                splashImage = Image.createImage("res/splash.png");
            } catch (IOException ex) {
            }
        }
 
        /** Процедура отрисовки графики на канве */
        protected void paint(Graphics g) {
            // Проверим загрузку изображения
            if (splashImage != null) {
                // выводим изображение
                g.drawImage(splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            } else {
                // BASELINE with HCENTER puts the text's baseline at the vertical middle, centred
                // horizontally.
                g.drawString("Renju Board", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER );
            }
        }
 
        /** Функция обработки нажатия клавиш - аналог обработчика событий */
        protected void keyPressed(int keyCode) {
        // создание главного меню
            MainMenu menu = new MainMenu(RenjuBoard.menuTitle);
        // и установка его на экран
            owner.display.setCurrent(menu);
        }
    }
}
