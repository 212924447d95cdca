/*
 * Stores game settings and one saved board in a single record store as two records: record 1 holds
 * the settings and record 2 the board. Each public method serializes or parses the data with Data
 * streams, opens the store, writes or reads its fixed record id, then closes the store again. When
 * the store does not exist yet, opening creates it and adds default settings and an empty board in
 * that order, so both record ids exist before any read or write. I/O errors are printed and
 * swallowed, and the two load methods return null when the bytes cannot be parsed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class RecordStoreManager {
 
    static final String storeName = "Renju";// Название base record store
    /**
     * Set by openStore and used by the read, write and close helpers.
     */
    RecordStore recordStore;// база данных
     
        /** Процедура сохранения данных о настройках игры */
    public void saveSettings(GameSettings settings){
        // byte array для сохранения данных
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bas);
        try {
            // Settings layout is one int and two booleans, 4 + 1 + 1 = 6 bytes; loadSettings and
            // initDefaultRecords must use the same order.
            ds.writeInt(settings.timeLimit);
            ds.writeBoolean(settings.soundOn);
            ds.writeBoolean(settings.lightOn);
        } catch(IOException ex){
            System.out.println("Excpt write:" + ex);
        }
        byte[] recData = bas.toByteArray();
        openStore();
        // setRecord overwrites record 1 in place; on a newly created store openStore has already
        // added it.
        writeRecord(1, recData);
        closeStore();
    }
     
        /** Процедура загрузки данных о настройках игры */
    public GameSettings loadSettings() {
        GameSettings settings;
        openStore();
        // преобразуем полученные байты данных в данные о настройках игры
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(readRecord(1)));
        try {
            // Java evaluates arguments left to right, so the int and the two booleans are read in
            // the order they were written.
            settings = new GameSettings(dis.readInt(), dis.readBoolean(), dis.readBoolean());
            closeStore();
            return settings;
        } catch (IOException ex) {
            closeStore();
            System.out.println("Excpt:" + ex);
            // Reached when record 1 is shorter than 6 bytes or cannot be read; callers get null
            // instead of settings.
            return null;
        }
    }
     
        /** Процедура сохранения данных о состоянии доски */
    public void saveBoard(BoardState boardState){
        // byte array для сохранения данных
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        // Board layout is moveCount, blackTime and whiteTime as ints, then SIZE*SIZE shorts row by
        // row. For SIZE 15 that is 12 + 225*2 = 462 bytes. Cell values are narrowed to short, so
        // they must fit in 16 bits.
        DataOutputStream ds = new DataOutputStream(bas);
        try {
            ds.writeInt(boardState.moveCount);
            ds.writeInt(boardState.blackTime);
            ds.writeInt(boardState.whiteTime);
            for(int i = 0; i < BoardState.SIZE; i++)
                for(int j = 0; j < BoardState.SIZE; j++)
                    ds.writeShort(boardState.cells[i][j]);
        } catch(IOException ex){
            System.out.println("Excpt write:" + ex);
        }
        byte[] recData = bas.toByteArray();
        openStore();
        // Record 2 always holds the single saved game, so each save replaces the previous one.
        writeRecord(2, recData);
        closeStore();
    }
     
        /** Процедура чтения данных о состоянии доски */
    public BoardState loadBoard() {
        int[][] buf = new int[BoardState.SIZE][BoardState.SIZE];
        openStore();
        // преобразуем полученные байты данных в данные о состоянии игры
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(readRecord(2)));
        try {
            int moveCount = dis.readInt();
            int blackTime = dis.readInt();
            int whiteTime = dis.readInt();
            for(int i = 0; i < BoardState.SIZE; i++)
                for(int j = 0; j < BoardState.SIZE; j++)
                    buf[i][j] = dis.readShort();
            closeStore();
            // buf is a new array, so the returned BoardState shares no cells with any earlier
            // board.
            return new BoardState(buf, moveCount, blackTime, whiteTime);
        } catch (IOException ex) {
            closeStore();
            System.out.println("Excpt:" + ex);
            return null;
        }
    }
     
        /** Процедура открытия record store */
    private void openStore() {
        try {
            try {
                // Пытаемся открыть существующую базу
                recordStore = RecordStore.openRecordStore(storeName, false);
            } catch (RecordStoreNotFoundException ex) {
                // Если она не существует, создаем новую
                recordStore = RecordStore.openRecordStore(storeName, true);
                // Runs only when the store was just created, so saved settings and boards are
                // never replaced by defaults on later opens.
                initDefaultRecords();
            }
        } catch (Exception ex) {
            // Any other failure is only printed; recordStore keeps whatever value it had before.
            System.out.println("Excpt: openRecordStore()" + ex);
        }
    }
 
        /** Процедура закрытия record store */
    private void closeStore() {
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch (Exception ex) {
                System.out.println("Excpt: closeRecordStore()" + ex);
            }
        }
    }
 
        /** Процедура первичного заполнения базы */
    private void initDefaultRecords(){
         // Defaults are 300 seconds per player, which the clocks show as 5:00, with sound and
         // backlight on.
         GameSettings settings = new GameSettings(300, true, true);
         ByteArrayOutputStream bas = new ByteArrayOutputStream();
         DataOutputStream ds = new DataOutputStream(bas);
         try {
             ds.writeInt(settings.timeLimit);
             ds.writeBoolean(settings.soundOn);
             ds.writeBoolean(settings.lightOn);
         } catch(IOException ex){
             System.out.println("Excpt write:" + ex);
         }
         byte[] recData = bas.toByteArray();
         try {
            // On a new store RMS hands out record ids starting at 1, so this first addRecord
            // yields id 1 and the board below yields id 2, which the fixed indices in the other
            // methods rely on.
            recordStore.addRecord(recData, 0, recData.length); // запись данных в базу
        } catch (Exception ex) {
            System.out.println("Excpt: addRecord()" + ex);
        }
        // The default board has every cell empty, move count 0 and both clocks at 0, written in
        // the same 462-byte layout as saveBoard.
        BoardState boardState = new BoardState(new int[BoardState.SIZE][BoardState.SIZE], 0, 0, 0);
        ByteArrayOutputStream bas2 = new ByteArrayOutputStream();
        DataOutputStream ds2 = new DataOutputStream(bas2);
        try {
            ds2.writeInt(boardState.moveCount);
            ds2.writeInt(boardState.blackTime);
            ds2.writeInt(boardState.whiteTime);
            for(int i = 0; i < BoardState.SIZE; i++)
                for(int j = 0; j < BoardState.SIZE; j++)
                    ds2.writeShort(boardState.cells[i][j]);
        } catch(IOException ex){
            System.out.println("Excpt write:" + ex);
        }
        byte[] recData2 = bas2.toByteArray();
        try {
            recordStore.addRecord(recData2, 0, recData2.length); // запись данных в базу
        } catch (Exception ex) {
            System.out.println("Excpt: addRecord()" + ex);
        }
    }
     
    /**
     * Returns null when the record cannot be read; getRecord returns the record's bytes as a new
     * array.
     */
    private byte[] readRecord(int index) {
        byte[] rec = null;
        try {
            if (recordStore == null)
                openStore();
            // получаем запись по ключу
            rec = recordStore.getRecord(index);
        } catch (Exception ex) {
            System.out.println("Excpt: getRecord()" + ex);
        }
        return rec;
    }
 
    /**
     * Writes the whole array over the existing record with this id; setRecord fails if the id was
     * never added.
     */
    private void writeRecord(int index, byte[] rec) {
        try {
            if (recordStore == null)
                openStore();
            recordStore.setRecord(index, rec, 0, rec.length);
        } catch (Exception ex) {
            System.out.println("Excpt: setRecord()" + ex);
        }
    }
}
