/**
 * Snapshot written to and read from record 2. The constructor keeps the given array, not a copy.
 * SIZE must match GameState.BOARD_SIZE.
 */
public class BoardState {
        /**
     * Размер доски (ширина и высота - в одной и той же длине).
     */
    final static int SIZE = 15;
     
        /**
     * Значения расположения клеток на доске для всех ходов.
     */
    int[][] cells = new int[SIZE][SIZE];
     
        /**
     * Номер хода.
     */
    int moveCount;
     
        /**
     * Оставшееся время первого игрока.
     */
    int blackTime;
     
        /**
     * Оставшееся время второго игрока.
     */
    int whiteTime;
 
    public BoardState(int[][] cells, int moveCount, int blackTime, int whiteTime){
              this.cells = cells;
              this.moveCount = moveCount;
              this.blackTime = blackTime;
              this.whiteTime = whiteTime;
          }
 
}
