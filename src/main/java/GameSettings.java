/**
 * Stored in record 1. timeLimit is in seconds and sets both player clocks.
 */
public class GameSettings {
    /**
     * Время на партию в секундах
     */
    int timeLimit;
     
    /**Флаг звука **/
    boolean soundOn;
     
    /**Флаг подсветки **/
    boolean lightOn;
     
    public GameSettings(int timeLimit, boolean soundOn, boolean lightOn) {
        this.timeLimit = timeLimit;
        this.soundOn = soundOn;
        this.lightOn = lightOn;
    }
}
