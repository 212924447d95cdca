import com.siemens.mp.game.Light;
import com.siemens.mp.game.MelodyComposer;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game screen. Arrow game actions move the cursor, and FIRE places a stone or a mark. Drawing and
 * the game rules live in GameState. Both quit commands and Back return to parentScreen.
 */
public class GameCanvas extends Canvas implements CommandListener {
     
    /**
     * Loaded once for all instances in one try block. If one load fails, that image and every
     * image after it stay null.
     */
    static Image digitImages;
    static Image letterImages;
    static Image whiteStoneImage;
    static Image blackStoneImage;
    static Image forbiddenImage;
    static Image boardImage;
    static Command saveQuitCommand;  // команда для выхода с сохраненем партии
    static Command quitCommand;      // команда для выхода без сохранения партии
    static Command backCommand;
    static final String SAVE_QUIT_LABEL = "Quit and save";
    static final String QUIT_LABEL = "Quit";
    static final String BACK_LABEL = "Back";
    Displayable parentScreen;
    GameState gameState;
    boolean soundOn;
    boolean lightOn;
    int timeLimit;
     
    static {
        try {
            digitImages = Image.createImage("res/dig.png");
            letterImages = Image.createImage("res/let.png");
            whiteStoneImage = Image.createImage("res/ws.png");
            blackStoneImage = Image.createImage("res/bs.png");
            forbiddenImage = Image.createImage("res/ts.png");
            boardImage = Image.createImage("res/bd.png");
        } catch (Exception ex){
            System.out.println("Excpt:" + ex);
        }
        // In MIDP a lower priority value ranks higher, so saving is offered before plain quitting.
        saveQuitCommand = new Command(SAVE_QUIT_LABEL, Command.EXIT, 0);
        quitCommand = new Command(QUIT_LABEL, Command.EXIT, 1);
        backCommand = new Command(BACK_LABEL, Command.BACK, 2);
    }
     
    /**
     * Building GameState starts its two clock timers at once. Their tasks run every second from
     * then on and skip work while paused or timed out.
     */
    public GameCanvas(Displayable parentScreen, int timeLimit, boolean soundOn, boolean lightOn){
        this.parentScreen = parentScreen;
        this.timeLimit = timeLimit;
        this.soundOn = soundOn;
        this.lightOn = lightOn;
        addCommand(quitCommand);
        addCommand(saveQuitCommand);
        addCommand(backCommand);
        setCommandListener(this);
        gameState = new GameState(this, this.timeLimit);
    }
 
        /** Начало новой игры **/
    public void startNewGame(int timeLimit, boolean soundOn, boolean lightOn) {
        // The canvas is reused between games. reset clears the board, clocks and pause, but the
        // timers keep running.
        this.timeLimit = timeLimit;
        this.soundOn = soundOn;
        this.lightOn = lightOn;
        gameState.reset(this.timeLimit);
    }
     
        /** Загрузка сохраненной игры **/
    public void loadGame(){
        // The saved clocks replace the current ones. timeLimit and the sound and light flags stay
        // as they are.
        gameState.restoreState();
    }
     
        /** Вывод игрового поля **/
    protected void paint(Graphics g) {
        gameState.paintBoard(g);
    }
     
        /**Процедура обработки нажатия клавиши геймпада**/
    protected void keyPressed(int keyCode) {
        // getGameAction maps device key codes to game actions. Keys with no game action only
        // trigger a repaint.
        int action = getGameAction(keyCode);
        switch (action) {
            case Canvas.LEFT:
                gameState.moveCursorLeft();
                break;
            case Canvas.RIGHT:
                gameState.moveCursorRight();
                break;
            case Canvas.UP:
                gameState.moveCursorUp();
                break;
            case Canvas.DOWN:
                gameState.moveCursorDown();
                break;
            case Canvas.FIRE:
                gameState.placeStone();
                break;
        }
        repaint();
    }
     
        /** Обработчик команд**/
    public void commandAction(Command c, Displayable d){
        if (c == saveQuitCommand) {// Выход с сохранением игры.
            // Pausing first stops both clock tasks from changing the times while they are copied
            // into the snapshot.
            gameState.pause();
            RecordStoreManager rmgr = new RecordStoreManager();
            // BoardState keeps a reference to board, not a copy; saveBoard serialises it right
            // away.
            BoardState boardState = new BoardState(gameState.board, gameState.moveCount, gameState.blackTime, gameState.whiteTime);
            rmgr.saveBoard(boardState);
            // paintBoard switches the backlight on at every paint when lightOn is set, so leaving
            // the game turns it off explicitly.
            Light.setLightOff();
            Display.getDisplay(RenjuBoard.activeMidlet).setCurrent(parentScreen);
        }
        if (c == quitCommand || c == backCommand) {     // Выход без сохранения игры
            gameState.pause();
            Light.setLightOff();
            Display.getDisplay(RenjuBoard.activeMidlet).setCurrent(parentScreen);
        }
    }
     
    /**
     * Cells hold EMPTY_CELL, FORBIDDEN_MARK or a move number starting at 1. Odd numbers are black
     * stones and even numbers are white. The array is indexed board[x][y], column first, matching
     * cursorX and cursorY. Fields are changed by both timer threads as well as by key handling.
     */
    static class GameState {
         
        /**
         * Must equal BoardState.SIZE, because restoreState copies BoardState.SIZE cells each way
         * into this array.
         */
        final static int BOARD_SIZE = 15;// Размеры игровой доски
        /**
         * Cell to pixel is BOARD_MARGIN + CELL_SIZE * index, so column 14 sits at x = 7 + 70 = 77.
         */
        final static int CELL_SIZE = 5;  // Размер ячейки доски
         
         //***** Поле *****//
        final static int BOARD_MARGIN = 7;         // Отступ сетки поля слева
        final static int BOARD_TOP = 2;            // Отступ поля сетки от верхнего края
        int[][] board;                             // Позиция сетки
         
         //***** Победный экран *****//
        final static int WIN_IMAGE_X = 17;         // Координата X вывода изображения победного экрана
        final static int WIN_IMAGE_Y = 25;         // Координата Y вывода изображения победного экрана
         
         //***** Цвета *****//
        final static int GRID_COLOR = 0x909090;    // Цвет сетки
        final static int LIGHT_BG_COLOR = 0xD8D800;// Цвет фона ячейки
        final static int DARK_TEXT_COLOR = 0x909090;// Цвет текста
        final static int EMPTY_CELL = 0;           // Номер пустой ячейки
        final static int CURSOR_COLOR = 0xFF0000;  // Цвет курсора
         
         //***** Интерфейс игровой доски *****//
        final static int COUNTER_X = 80;           // X координата вывода счетчиков
        /**
         * Together with FORBIDDEN_PHASE 4: when moveCount is 4, two marks are placed instead of a
         * stone. One mark then becomes move 5 and the other is removed.
         */
        final static int MAX_FORBIDDEN_MARKS = 2;  // Количество запретных ходов
        final static int STATUS_ICON_Y = 17;// Y координата вывода иконок на панели статуса
        final static int PANEL_Y_OFFSET = 32;// Отступ от верхнего края панели, для размещения текущих данных
        final static int NOTE_LENGTH = 3;          // Длина ноты
        final static int DIGIT_HEIGHT = 4;         // Высота цифры
        final static int DIGIT_WIDTH = 3;          // Ширина цифры
        final static int FORBIDDEN_PHASE = 4;      // Номер хода, после которого ставятся отметки
        // Две следующих переменных связаны со вспомогательной переменной
        // и используются для выравнивания текста панели статуса
        final static int DIGIT_UNIT = 1;
        final static int ZERO = 0;
        /**
         * 0xE3 is 227, which is above 225, the most moves a 15x15 board holds, so a mark never
         * equals a move number.
         */
        final static int FORBIDDEN_MARK = 0xE3;    // Номер запретной ячейки
         
        boolean soundFlag;                         // Флаг звука
         
         //***** Координаты курсора *****//
        int cursorY;                               // Координата Y курсора
        int cursorX;                               // Координата X курсора
         
         //***** Последний ход *****//
        int moveCount;                             // Номер хода
        int lastX;                                 // Последний ход по координате X
        int lastY;                                 // Последний ход по координате Y
         
         //***** Таймеры *****//
        Timer blackClock;                          // Таймер первого игрока
        int blackTime;                             // Оставшееся время первого игрока
        int whiteTime;// Оставшееся время второго игрока
        Timer whiteClock;// Таймер второго игрока
         
         //***** Конец игры *****//
        boolean timedOut;                          // Флаг окончания времени
        boolean paused;                            // Состояние паузы
         
         //***** Запрещенные ходы *****//
        int forbiddenUsed;                         // Переменная, содержащая количество заблокированных клеток
         
        private final GameCanvas owner;            // Ссылка на холст
   
        /**
         * Cleared only by reset and restoreState.
         */
        public void pause(){ paused = true; }      // При сохранении игры ставит ее на паузу
 
            /** Вывод победного экрана с указанием цвета победителя **/
        private void drawWinScreen(Graphics g, boolean black) {
            // Runs on every paint while timedOut is set, so the win tune plays again with each
            // repaint.
            if (owner.soundOn)
            playWinSound();
            try {
                // The result image is loaded on every call. A load failure is printed and also
                // skips drawing the winner stone.
                g.drawImage(Image.createImage("res/vic.png"), WIN_IMAGE_X, WIN_IMAGE_Y, Graphics.TOP | Graphics.LEFT);
                drawStone(g, black, WIN_IMAGE_X + 6, WIN_IMAGE_Y + 12);
            } catch (Exception ex) {
                System.out.println("Excpt:" + ex);
            }
        }
     
            /** Конструктор класса игры **/
        public GameState(GameCanvas owner, int timeLimit) {
            this.owner = owner;    // Получаем ссылку на холст
            soundFlag = true;      // Включаем звук
            timedOut = false;      // Время не истекло
            paused = false;        // Пауза выключена
            forbiddenUsed = 0;     // Число заблокированных клеток
            board = new int[BOARD_SIZE][BOARD_SIZE];// Инициализация сетки
            cursorY = BOARD_SIZE / 2;// Изначальное постоение курсора
            cursorX = BOARD_SIZE / 2;
             
            blackClock = new Timer();// Таймер первого игрока
            // Fixed rate: first tick after 1 s, then every 1 s. Each task removes at most one
            // second from its own clock per tick.
            blackClock.scheduleAtFixedRate(new BlackClockTask(this),// Вызов таймера
                    1 * 1000,// Начало отсчета - через 1 сек.
                    1 * 1000);// Обновление через каждые 1 сек.
            whiteClock = new Timer();// Таймер второго игрока
            whiteClock.scheduleAtFixedRate(new WhiteClockTask(this),// Вызов таймера
                    1 * 1000,// Начало отсчета - через 1 сек.
                    1 * 1000);// Обновление через каждые 1 сек.
            blackTime = timeLimit;    // Время первого игрока
            whiteTime = timeLimit;    // Время второго игрока
        }
 
            /** Процедура сброса игрового состояния для новой игры
             * @param timeLimit время на игру в секундах*/
            public void reset(int timeLimit){
                // lastX, lastY and the timers are left alone. The board, clocks, cursor, marks
                // and move count start over.
                for (int i = 0; i < BOARD_SIZE; i++)
                    for (int j = 0; j < BOARD_SIZE; j++)
                        board[i][j] = EMPTY_CELL;
                cursorY = BOARD_SIZE / 2;// Пооложение курсора
                cursorX = BOARD_SIZE / 2;
                blackTime = timeLimit; // Обновляем счетчик времени
                whiteTime = timeLimit;
                timedOut = false;      // Время изначально не истекло
                paused = false;        // Изначально пауза выключена
                forbiddenUsed = 0;
                moveCount = 0;         // Хода изначально нет
            }
     
            /** Процедура восстановления игрового состояния на основе сохраненных данных */
        public void restoreState(){
            RecordStoreManager rmgr = new RecordStoreManager();
            BoardState boardState = rmgr.loadBoard();
            moveCount = boardState.moveCount;
            blackTime = boardState.blackTime;
            whiteTime = boardState.whiteTime;
            int lastMove = 0;
            // После пятого хода обе отметки уже использованы, иначе считаем отметки на доске
            forbiddenUsed = moveCount > FORBIDDEN_PHASE ? MAX_FORBIDDEN_MARKS : 0;
            for(int i = 0; i < BoardState.SIZE; i++)
                for(int j = 0; j < BoardState.SIZE; j++){
                    board[i][j] = boardState.cells[i][j];
                    if(board[i][j] == FORBIDDEN_MARK)
                        forbiddenUsed++;
                    else if(board[i][j] > lastMove){
                       lastMove = board[i][j];
                       lastX = i;
                       lastY = j;
                    }
                }
            // Clearing paused and timedOut lets both clock tasks count again.
            paused = false; // Пауза после загрузки игры отключена
            timedOut = false;
        }
     
        //***** Звуки и мелодии для игры *****//
            /** Звук установки обычной фигуры **/
         private void playMoveSound() {
                // appendNote may throw. The exception is dropped, and any notes already added
                // still play.
                MelodyComposer melody = new MelodyComposer();
                try {
                    melody.appendNote(36, NOTE_LENGTH);
                    melody.appendNote(43, NOTE_LENGTH);
                } catch(Exception ex){ }
                melody.setBPM(180);
                melody.getMelody().play();
         }
     
             /** Звук ошибки **/
         private void playErrorSound() {
                MelodyComposer melody = new MelodyComposer();
                try {
                    melody.appendNote(31, NOTE_LENGTH);
                    melody.appendNote(24, NOTE_LENGTH);
                } catch(Exception ex){}
                melody.setBPM(180);
                melody.getMelody().play();
        }
     
            /** Звук победы **/
        private void playWinSound() {
            MelodyComposer melody = new MelodyComposer();
            try {
                melody.appendNote(40, NOTE_LENGTH);
                melody.appendNote(43, NOTE_LENGTH);
                melody.appendNote(47, NOTE_LENGTH);
                melody.appendNote(48, NOTE_LENGTH-1);
            } catch(Exception ex){}
            melody.setBPM(180);
            melody.getMelody().play();
        }
     
            /**Вывод цифры или числа на панели статуса*/
        private void drawNumber(Graphics g, int num, int x, int y, boolean haveZeros) {
            // Draws num right-aligned, with its last digit ending at x and each digit in a 3-pixel
            // clip. digitImages is a strip of glyphs 0 to 9, each 3 pixels wide, shifted so the
            // wanted glyph falls inside the clip. Example: num 47 at x 100 draws 7 at 97..99 and 4
            // at 94..96.
            int n = num;
            int i = 1;
            do {
                int digit = n % 10;
                g.setClip(x - DIGIT_WIDTH * i, y, DIGIT_WIDTH, DIGIT_HEIGHT);// Отметка для текущей цифры числа
                 // Вывод цифры 0-9 на поле (раскадровка)
                  g.drawImage(digitImages, x - i * DIGIT_WIDTH - digit * DIGIT_WIDTH, y, Graphics.TOP | Graphics.LEFT);
                n /= 10;
                if(n == 0){
                    // With haveZeros, a one-digit value gets a leading 0, so 5 prints as 05 and 0
                    // prints as 00.
                    if(i == DIGIT_UNIT && haveZeros){
                        // Устанавливаем секции в положение 0
                        g.setClip(x - 2 * DIGIT_WIDTH, y, DIGIT_WIDTH, DIGIT_HEIGHT);
                        // Выводим изображение 0 на экран
                        g.drawImage(digitImages, x - 2 * DIGIT_WIDTH, y, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                } i++;
            } while (true);
            // Restores the full clip so later drawing is not confined to the last digit cell.
            g.setClip(ZERO, ZERO, owner.getWidth(), owner.getHeight());
        }
        /** Вывод курсора */
        private void drawCursor(Graphics g) {
            g.setColor(CURSOR_COLOR);// Цвет курсора
            // A 7x7 square (drawRect adds one pixel to width and height) centred on the
            // intersection where stones are drawn.
            g.drawRect(BOARD_MARGIN + cursorX * CELL_SIZE - 3, BOARD_TOP + cursorY * CELL_SIZE - 3, 6, 6);
        }
         
            /** Перемещение курсора влево. Если за границей игрового поля, переносит с левой стороны на правую. **/
            public void moveCursorLeft() {
                if (--cursorX < 0)
                    cursorX = BOARD_SIZE - 1;
            }
     
            /** Перемещение курсора вправо. Если за границей игрового поля, переносит с права на лево. */
             public void moveCursorRight() {
                 if (++cursorX >= BOARD_SIZE)
                     cursorX = 0;
             }
     
            /**Перемещение курсора вверх. Если за границей игрового поля, переносит c верхней части поля в нижнюю. */
        public void moveCursorUp() {
            if (--cursorY < 0)
                cursorY = BOARD_SIZE - 1;
        }
     
            /** Перемещение курсора вниз. Если за границей игрового поля, переносит с нижней части поля в верхнюю. */
        public void moveCursorDown() {
            if (++cursorY >= BOARD_SIZE)
                cursorY = 0;
        }
     
            /** Выводит на экран изображение фишки для любого из игроков. */
        private void drawStone(Graphics g, boolean black, int x, int y) {
            Image stone;
            // true draws black, which paintBoard passes for odd move numbers.
            if (black) {
                stone = blackStoneImage;
            } else {
                stone = whiteStoneImage;
            }
            g.drawImage(stone, x, y, Graphics.HCENTER | Graphics.VCENTER); // Вывод изображения
        }
 
            /** Выводит на экран изображение для ячейки запрещенного хода. */
        private void drawForbiddenMark(Graphics g, int x, int y) {
            g.drawImage(forbiddenImage, x, y, Graphics.HCENTER | Graphics.VCENTER);// Вывод изображения
        }
     
         /** Вывод сведений о последнем ходе **/
         private void drawCounters(Graphics g) {
             // lastX picks a 5-pixel letter from letterImages. lastY becomes a number counted
             // from the bottom: lastY 0 shows 15 and lastY 14 shows 1.
             if (moveCount > 0) {
                 // Изображение игрока, совершившего последний ход
                 drawStone(g, moveCount % 2 != 0, COUNTER_X + 5, STATUS_ICON_Y - 7);// Вывод изображения
                 g.setClip(COUNTER_X + 9, STATUS_ICON_Y - 8, 5, DIGIT_HEIGHT);// Отметка для буквы
                 g.drawImage(letterImages, COUNTER_X + 9 - lastX * 5, STATUS_ICON_Y - 8, Graphics.TOP | Graphics.LEFT);// Вывод изображения буквы на поле
                 // Координата последнего хода по Y
                 drawNumber(g, BOARD_SIZE - lastY, COUNTER_X + 19, STATUS_ICON_Y - 8, false);
             }
         }
 
            /** Вывод иконки со счетчиком хода на панель статуса. */
        private void drawMoveCounter(Graphics g) {
            boolean firstPlayerMove;
            // Black stays on the indicator for moveCount 0 to 2, and at move 4 while marks are
            // still being placed. Once both marks are down it shows white. Otherwise an even count
            // means black moves next.
            if(moveCount >= MAX_FORBIDDEN_MARKS + 1 && (moveCount != FORBIDDEN_PHASE || forbiddenUsed >= MAX_FORBIDDEN_MARKS)){
                if(moveCount == FORBIDDEN_PHASE && forbiddenUsed == MAX_FORBIDDEN_MARKS) firstPlayerMove = false;
                else firstPlayerMove = moveCount % 2 == 0;
            } else {
                firstPlayerMove = true;
            }
            // Вывод счетчика с номером хода на экран
            drawNumber(g,// Объект Graphics
                    moveCount + 1,// Номер хода сейчас + 1
                    COUNTER_X + 11,// X коодината вывода
                    STATUS_ICON_Y + 7,// Y коодината вывода
                    false);
            drawStone(g,// Объект Graphics
                    firstPlayerMove,// Указатель на чей ход
                    COUNTER_X + 14,// X координата изображение
                    STATUS_ICON_Y + 8);// Y координата изображения
        }
     
            /** Вывод оставшегося времени игрока, который сейчас ходит, в нижнюю часть панели статуса. */
         private void drawClocks(Graphics g) {
             // Minutes and seconds are printed with leading zeros, so 125 seconds shows as 02 and
             // 05.
             int timeLeft;
             // Chooses the clock with the same rules as drawMoveCounter. blackTime is shown on
             // black's turn and for moves 0 to 2. whiteTime is shown on white's turn, and at move 4
             // once both marks are placed.
             if(this.moveCount >= MAX_FORBIDDEN_MARKS + 1 && (this.moveCount != FORBIDDEN_PHASE || this.forbiddenUsed >= MAX_FORBIDDEN_MARKS)){
                 if(this.moveCount == FORBIDDEN_PHASE && this.forbiddenUsed == MAX_FORBIDDEN_MARKS) timeLeft = whiteTime;
                 else timeLeft = this.moveCount % 2 != 0 ? whiteTime : blackTime;
             } else {
                 timeLeft = blackTime;
             }
              // Вывод на экран минут оставшимихся до конца игры
             drawNumber(g,// Объект Graphics
                     timeLeft / 60,// Число оставшихся минут
                     COUNTER_X + 10,// X координата вывода
                     STATUS_ICON_Y + 22,// Y координата вывода
                     true);
             // Выводим счетчик секунд на экран
             drawNumber(g,// Объект Graphics
                     timeLeft % 60,// Число оставшихся секунд
                     COUNTER_X + 11 + 8,// X координата вывода
                     STATUS_ICON_Y + 22,// Y координата вывода
                     true);
         }
     
            /** Обработчик нажатия определенной клавиши. Выставляет фишку игрока или запретную отметку; выбор одной из отметок превращает ее в ход, а другую убирает. */
        public void placeStone() {
            // Если время истекло, ничего не делаем.
            if (timedOut) {
                return;
            } if (board[cursorX][cursorY] == EMPTY_CELL) {// Текущая клетка пуста.
                // At moveCount 4, an empty cell takes a mark until two are placed. Further clicks
                // only play the error sound, and the move count does not advance.
                if (moveCount == FORBIDDEN_PHASE){// После 4-го хода выставляются отметки для пятого хода.
                    if (forbiddenUsed < MAX_FORBIDDEN_MARKS){// Еще не все отметки выставлены.
                        board[cursorX][cursorY] = FORBIDDEN_MARK;
                        forbiddenUsed++;
                        if(owner.soundOn)
                            playMoveSound();
                    } else if(owner.soundOn) {
                       playErrorSound();
                    }
                } else {// Обычный ход игрока.
                    // Pre-increment stores the first stone as 1, so a cell value gives both move
                    // order and colour by parity.
                    board[cursorX][cursorY] = ++moveCount;
                    lastX = cursorX;
                    lastY = cursorY;
                    if(owner.soundOn)
                        playMoveSound();
                }
            } else {// Фишка уже находится на клетке
                // A mark can become a stone only after both marks are placed. It then becomes move
                // 5 and the loop removes the other mark. forbiddenUsed stays at 2, and the clock
                // tasks and status panel read it together with moveCount.
                if (forbiddenUsed == MAX_FORBIDDEN_MARKS
                    && board[cursorX][cursorY] == FORBIDDEN_MARK) {
                    board[cursorX][cursorY] = ++moveCount;
                    lastX = cursorX;
                    lastY = cursorY;
                    if(owner.soundOn)
                        playMoveSound();
                     
                    // break leaves only the inner loop. Since just one mark remains, the scan
                    // still clears only that one.
                    for (int i = 0; i < BOARD_SIZE; i++)
                        for (int j = 0; j < BOARD_SIZE; j++)
                            if (board[i][j] == FORBIDDEN_MARK){
                                board[i][j] = EMPTY_CELL;
                                break;
                            }
                    return;
                } else {
                    if(owner.soundOn)
                        playErrorSound();
                }
            }
        }
     
            /** Процедура вывода игровой доски на экран */
        public void paintBoard(Graphics g){
            // Drawn into an off-screen image of canvas size, then copied in one call, so the
            // screen never shows a partial frame.
            Image screen = Image.createImage(owner.getWidth(), owner.getHeight());
            Graphics buff = screen.getGraphics();
            buff.drawImage(boardImage, 0, 0, Graphics.TOP | Graphics.LEFT); // Вывод изображения игрового поля
             // Вывод фишек игроков
            for (int i = 0; i < BOARD_SIZE; i++)
                for (int j = 0; j < BOARD_SIZE; j++){
                    int cell = board[i][j];// Текущая фишка
                    if(cell == EMPTY_CELL)// Если текущая фишка пустая то переходим к следующей
                        continue;
                     
                    if(cell == FORBIDDEN_MARK) {// Если текущая клетка отмечена указателем
                       drawForbiddenMark(buff,// Объект Graphics
                                BOARD_MARGIN + CELL_SIZE * i,// X координата вывода изображения
                                BOARD_TOP + CELL_SIZE * j);// Y координата вывода изображения
                    } else {
                       drawStone(buff,// Объект Graphics
                               cell % 2 != 0,// Чей ход
                               BOARD_MARGIN + CELL_SIZE * i,// X координата вывода
                               BOARD_TOP + CELL_SIZE * j);// Y координата вывода
                    }
                }
             
            drawCounters(buff);// Вывод данных о последнем ходе
            drawMoveCounter(buff);// Вывод данных о ходе игры с указанием текущей фишки
            drawClocks(buff);// Вывод данных по таймеру на панель статуса
            drawCursor(buff);// Вывод курсора
            if (timedOut) {
                // The winner is the player not on move: white in the opening (moves 1 to 3) and
                // while black places the marks, black while white chooses move 5, else by parity.
                drawWinScreen(buff, moveCount % 2 != 0 && moveCount >= MAX_FORBIDDEN_MARKS + 1
                        || moveCount == FORBIDDEN_PHASE && forbiddenUsed == MAX_FORBIDDEN_MARKS);// Вывод победного экрана с указанием цвета победителя
            }
            g.drawImage(screen, 0, 0, Graphics.TOP | Graphics.LEFT);// Вывод сформированного экрана
           // The backlight is switched on again at every paint; the quit commands switch it off.
           if(owner.lightOn)
            Light.setLightOn();
        }
  
            /** Обработчик отсчета времени второго игрока **/
         static class WhiteClockTask extends TimerTask {
             private final GameState gameState;
            
             WhiteClockTask(GameState gameState) {
                 this.gameState = gameState;
             }
            
             public void run() {
                 // Counts whiteTime only from moveCount 3 on: when moveCount is odd, or at move 4
                 // once both marks are placed. At 0 it sets timedOut, which blocks placeStone and
                 // brings up the win screen with the repaint.
                 if(this.gameState.timedOut || this.gameState.paused || this.gameState.moveCount < MAX_FORBIDDEN_MARKS + 1);
                 else if(this.gameState.moveCount % 2 == 0 && (this.gameState.forbiddenUsed != MAX_FORBIDDEN_MARKS || this.gameState.moveCount != FORBIDDEN_PHASE))
                 ;else{
                     if(this.gameState.whiteTime == 0)
                         this.gameState.timedOut = true;
                     else
                         this.gameState.whiteTime--;
                     this.gameState.owner.repaint();
                 }
             }
         }
     
             /** Обработчик отсчета времени первого игрока **/
        static class BlackClockTask extends TimerTask {
            private final GameState gameState;
              
             BlackClockTask(GameState gameState) {
                 this.gameState = gameState;
             }
           
             public void run() {
                 // Counts blackTime only while not paused or timed out, and sets timedOut at 0.
                 // For moveCount 0 to 2 it counts on every tick. From move 3 on it counts only
                 // on even move counts. It skips move 4 once both marks
                 // are placed, while white chooses move 5.
                 if(this.gameState.timedOut || this.gameState.paused);
                 else 
                     if(this.gameState.forbiddenUsed == MAX_FORBIDDEN_MARKS && this.gameState.moveCount == FORBIDDEN_PHASE);
                     else if(this.gameState.moveCount < MAX_FORBIDDEN_MARKS + 1){
                         if(this.gameState.blackTime == 0)
                             this.gameState.timedOut = true;
                         else
                             this.gameState.blackTime--;
                         this.gameState.owner.repaint();
                     } else{
                          if(this.gameState.moveCount % 2 == 0){
                             if(this.gameState.blackTime == 0)
                                 this.gameState.timedOut = true;
                             else
                                 this.gameState.blackTime--;
                             this.gameState.owner.repaint();
                          }
                     }
             }
         }
    }
}
