import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

/**
 * Implicit list of the game settings; toggles and time edits stay in fields until Back saves them.
 */
public class SettingsScreen extends List implements CommandListener {
    //The screen to show when we're done with this one
    Displayable previousScreen;

    //Images that represent the various settings
    static Image timeIcon, soundIcon, lightIcon;

    //Time in seconds previously chosen
    int timeSeconds;

    //A form where the user can enter a time manually
    TimeForm timeForm;

    //If Sound and or light are on in the game or not
    boolean soundOn, lightOn;

    //Indexes and labels of the various items
    static final int TIME_INDEX = 0;
    static final String TIME_LABEL = "Time is";
    static final String TIME_HINT = "Time setting in seconds";
    static final String SECONDS_SUFFIX = "s";

    static final int SOUND_INDEX = 1;
    static final String SOUND_ON_LABEL = "Sound is on";
    static final String SOUND_OFF_LABEL = "No sound";

    static final int LIGHT_INDEX = 2;
    static final String LIGHT_ON_LABEL = "Light is on";
    static final String LIGHT_OFF_LABEL = "No Light";

    static final String TITLE = "Settings";
    static final String BACK_LABEL = "Back";
    static final String CANCEL_LABEL = "Cancel";

    //Maximum amount of chars in enterable time
    static final int MAX_TIME_LENGTH = 4;

    //Commands
    static Command backCommand = new Command(BACK_LABEL, Command.BACK, 0);


    static {
        // If loading fails, the icons stay null and the items show text only.
        try {
            timeIcon = Image.createImage("res/tme.png");
            soundIcon = Image.createImage("res/snd.png");
            lightIcon = Image.createImage("res/ill.png");
        }catch (IOException e) {
        }
    }

    private void updateTimeItem() {
        // For example, 30 seconds shows as "Time is 30s".
        this.set(TIME_INDEX, TIME_LABEL + " " + String.valueOf(timeSeconds) + SECONDS_SUFFIX, timeIcon);
    }

    public SettingsScreen(Displayable previousScreen) {
        //Implicit list with the settings title
        super(TITLE, List.IMPLICIT);

        //Previous screen
        this.previousScreen = previousScreen;

        //Load the saved settings
        RecordStoreManager recordStoreManager = new RecordStoreManager();
        GameSettings settings = recordStoreManager.loadSettings();
        timeSeconds = settings.timeLimit;
        soundOn = settings.soundOn;
        lightOn = settings.lightOn;

        // Append order must match TIME_INDEX, SOUND_INDEX and LIGHT_INDEX, since selection and
        // set() go by position.
        this.append(TIME_LABEL + " " + String.valueOf(timeSeconds) + SECONDS_SUFFIX, timeIcon);
        this.append(soundOn ? SOUND_ON_LABEL : SOUND_OFF_LABEL, soundIcon);
        this.append(lightOn ? LIGHT_ON_LABEL : LIGHT_OFF_LABEL, lightIcon);

        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        // Selecting an item in an implicit list fires SELECT_COMMAND; the selected index picks the
        // setting.
        if (c == List.SELECT_COMMAND) {
            switch (this.getSelectedIndex()) {
                case TIME_INDEX:
                    // The form is built once and reused; showWithValue resets its text each time,
                    // so a cancelled edit is not shown again.
                    if (timeForm == null)
                        timeForm = new TimeForm(this, timeSeconds);
                    timeForm.showWithValue(timeSeconds);
                    break;

                case SOUND_INDEX :
                    soundOn = !soundOn;
                    this.set(SOUND_INDEX, soundOn ? SOUND_ON_LABEL : SOUND_OFF_LABEL, soundIcon);
                    break;

                case LIGHT_INDEX:
                    lightOn = !lightOn;
                    this.set(LIGHT_INDEX, lightOn ? LIGHT_ON_LABEL : LIGHT_OFF_LABEL, lightIcon);
                    break;
            }
        }

        // Settings are written to the record store only here, so leaving any other way keeps the
        // old saved values.
        if (c == backCommand) {
            //Save our new settings
            GameSettings settings = new GameSettings(timeSeconds, soundOn, lightOn);
            RecordStoreManager recordStoreManager = new RecordStoreManager();
            recordStoreManager.saveSettings(settings);

            //Go back to the previous screen
            Display.getDisplay(RenjuBoard.activeMidlet).setCurrent(previousScreen);
        }
    }

    static class TimeForm extends Form implements CommandListener {
        SettingsScreen settingsScreen;

        TextField timeField;

        Command okCommand, cancelCommand;

        public TimeForm(SettingsScreen settingsScreen, int initialValue) {
            super(TIME_LABEL);

            // Labelled Back but a separate object, so the form's handler never mistakes it for the
            // list's backCommand.
            okCommand = new Command(BACK_LABEL, Command.BACK, 0);
            cancelCommand = new Command(CANCEL_LABEL, Command.CANCEL, 1);

            this.settingsScreen = settingsScreen;
            timeField = new TextField(TIME_HINT, "" + initialValue, MAX_TIME_LENGTH, TextField.NUMERIC);

            this.append(timeField);

            this.addCommand(okCommand);
            this.addCommand(cancelCommand);
            this.setCommandListener(this);

        }

        public void showWithValue(int value) {
            timeField.setString("" + value);
            Display.getDisplay(RenjuBoard.activeMidlet).setCurrent(this);
        }

        public void commandAction(Command c, Displayable d) {
            if (c == okCommand) {
                // The field holds at most 4 characters, so the value stays within 9999 (or -999
                // with a sign) and fits an int. An empty field or a lone sign keeps the old time.
                try {
                    settingsScreen.timeSeconds = Integer.parseInt(timeField.getString());
                } catch (NumberFormatException ex) {
                }
                settingsScreen.updateTimeItem();
                Display.getDisplay(RenjuBoard.activeMidlet).setCurrent(settingsScreen);
            }
            if (c == cancelCommand)
                Display.getDisplay(RenjuBoard.activeMidlet).setCurrent(settingsScreen);
        }
    }
}
