/*
 * Shows the main menu as an implicit list of six icon entries and dispatches on the selected
 * index. New game and Open saved both read settings through RecordStoreManager, build one
 * GameCanvas on first use and reuse it afterwards; New game resets it with startNewGame, while
 * Open saved fills it from the saved board with loadGame. The settings screen is also built once
 * and reused. Help and About appear as alerts that return here when dismissed, and Exit ends the
 * MIDlet through RenjuBoard.exitApp.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

class MainMenu extends List implements CommandListener {

    /* Изображения */
    static Image newIcon;
    static Image openIcon;
    static Image spareIcon;
    static Image settingsIcon;
    static Image helpIcon;
    static Image aboutIcon;
    static Image exitIcon;
    
    static{
        try {
            newIcon = Image.createImage("res/new.png");
            openIcon = Image.createImage("res/opn.png");
            settingsIcon = Image.createImage("res/set.png");
            helpIcon = Image.createImage("res/hlp.png");
            aboutIcon = Image.createImage("res/abt.png");
            exitIcon = Image.createImage("res/ext.png");
        } catch(IOException ex){
            System.out.println("Excpt:" + ex);
        }
    }
    
    /* Константы для пунктов маню */
    final static int ITEM_NEW_GAME = 0;
    final static String NEW_GAME_LABEL = "New game";
    final static int ITEM_OPEN_SAVED = 1;
    final static String OPEN_SAVED_LABEL = "Open saved";
    final static int ITEM_SETTINGS = 2;
    final static String SETTINGS_LABEL = "Settings";
    final static int ITEM_HELP = 3;
    final static String HELP_LABEL = "Help";
    final static int ITEM_ABOUT = 4;
    final static String ABOUT_LABEL = "About";
    final static int ITEM_EXIT = 5;
    final static String EXIT_LABEL = "Exit";
    
    /* Текст окна помощи */
    final static String HELP_TITLE = "Help";
    final static String HELP_TEXT = "This board was designed for plaing two human players. The rules of renju game you can find at the web site of the Renju International Federation\n" +
                                    "www.renju.nu/rifrules.htm";
    final static String ABOUT_TITLE = "About";
    final static String ABOUT_TEXT = "Fighting stones\nThe classic renju\n(c) Sample Team\nboardgames.example";

    /**
     * Resolved when the menu is built, so RenjuBoard.activeMidlet must already be set; startApp
     * sets it before the splash screen can create this menu.
     */
    Display display = Display.getDisplay(RenjuBoard.activeMidlet);
    /**
     * Created on the first New game or Open saved selection and kept, so later games run on the
     * same canvas and GameState.
     */
    GameCanvas gameCanvas;
    SettingsScreen settingsScreen;
 
    /** Конструктор главного меню */
    public MainMenu(String title) {
        super(title, List.IMPLICIT);
        
        // добавляем пункты маню 
        this.append(NEW_GAME_LABEL, newIcon);
        this.append(OPEN_SAVED_LABEL, openIcon);
        this.append(SETTINGS_LABEL, settingsIcon);
        this.append(HELP_LABEL, helpIcon);
        this.append(ABOUT_LABEL, aboutIcon);
        this.append(EXIT_LABEL, exitIcon);
 
        // установка слушателя на произведение выбора
        this.setCommandListener(this);
    }
 
    /** Обработчик пунктов меню */
    public void commandAction(Command c, Displayable d) {
        // An IMPLICIT list reports a selection as List.SELECT_COMMAND, so this branch handles
        // every item choice.
        if (c == List.SELECT_COMMAND) {
            int index = this.getSelectedIndex();
            // A new manager for each selection; each load opens and closes the record store
            // itself.
            RecordStoreManager rmgr = new RecordStoreManager();
 
            // в зависимости от пункта меню
            switch (index) {
                case ITEM_NEW_GAME:// Пункт 0 - новая игра
                        GameSettings settings = rmgr.loadSettings();// Читаем настройки из базы
                       if (gameCanvas == null) // Проверка на null
                           gameCanvas = new GameCanvas(this, settings.timeLimit, settings.soundOn, settings.lightOn);     // Инициализация, если null
                       // Applies the settings just read even when the canvas already exists, and
                       // clears the board and both clocks.
                       gameCanvas.startNewGame(settings.timeLimit, settings.soundOn, settings.lightOn);
                       // Показываем экран с игрой
                       display.setCurrent(gameCanvas);
                    break;
                case ITEM_OPEN_SAVED:// Пункт 1 - загрузка старой игры
                        // These settings reach the canvas only when it is created here; an
                        // existing canvas keeps the time limit, sound and light it already had.
                        settings = rmgr.loadSettings();// Читаем настройки из базы
                        // если еще не инициализирован Canvas
                        if (gameCanvas == null) // Проверка на null
                            gameCanvas = new GameCanvas(this, settings.timeLimit, settings.soundOn, settings.lightOn); // Инициализация
                        // Replaces board, move count and clocks with the saved record, then
                        // unpauses so both clock tasks resume counting.
                        gameCanvas.loadGame();
                        // Показываем экран с игрой
                         display.setCurrent(gameCanvas);
                    break;
                case ITEM_SETTINGS:// пункт 2 - настройки игры
                     if (settingsScreen == null)
                         settingsScreen = new SettingsScreen(this);
                     display.setCurrent(settingsScreen);
                      break;
                case ITEM_HELP:// пункт 3 - помощь
                        // отображение окна помощи
                         Alert helpAlert = new Alert(HELP_TITLE, HELP_TEXT, null, null);
                         helpAlert.setTimeout(Alert.FOREVER);
                         // Alert.FOREVER keeps the alert up until the user dismisses it, and the
                         // second argument makes the display return to this menu afterwards.
                         display.setCurrent(helpAlert, this);
                    break;
                case ITEM_ABOUT:// пункт 4 - о программе
                        Alert aboutAlert = new Alert(ABOUT_TITLE, ABOUT_TEXT, null, null);
                        aboutAlert.setTimeout(Alert.FOREVER);
                        display.setCurrent(aboutAlert, this);
                    break;
                case ITEM_EXIT:// выход из программы
                        RenjuBoard.exitApp();
                    break;
            }
        }
    }
}
