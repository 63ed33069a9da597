package com.solbeza.romantictiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * The rows of four tiles on the board, bottom row first. Each row has one black tile, in the
 * column the pattern gives next.
 */
public class RowGenerator {

    public ArrayList<Block[]> BlocksOnScreen = new ArrayList<Block[]>();
    public int speedy;
    int w, h, next = 0;
    int[] pattern;

    public RowGenerator(int _w, int _h, int[] _pattern, int speed) {
        w = _w;
        h = _h;
        pattern = _pattern;
        speedy = speed;
        restart();
    }

    public void setPattern(int[] _pattern) {
        pattern = _pattern;
    }

    /**
     * Four rows from the start of the pattern: the bottom one rests on the board's bottom edge and
     * the top one lies just above the board.
     */
    public void restart() {
        BlocksOnScreen.clear();
        next = 0;
        for (int row = 1; row <= 4; row++)
            addRow(h - row * (h / 3));
    }

    private void addRow(float y) {
        int black = pattern[next++ % pattern.length];
        Block[] row = new Block[4];
        for (int i = 0; i < 4; i++)
            row[i] = new Block(i * (w / 4), y, w, h, i == black ? Block.Black : Block.White);
        BlocksOnScreen.add(row);
    }

    public void moveDownStep() {
        for (Block[] row : BlocksOnScreen)
            for (Block block : row) {
                block.speedy = speedy;
                block.Update();
            }
    }

    // Once the bottom row is wholly below the board, it gives way to a new row above the top one.
    public void RowDown() {
        if (getLastRowY() >= h) {
            float top = BlocksOnScreen.get(BlocksOnScreen.size() - 1)[0].y;
            BlocksOnScreen.remove(0);
            addRow(top - h / 3);
        }
    }

    public void RowUp() {
        for (Block[] row : BlocksOnScreen)
            for (Block block : row)
                block.y -= speedy;
    }

    public float getLastRowY() {
        return BlocksOnScreen.get(0)[0].y;
    }

    public void draw(Canvas canvas, Bitmap tiles) {
        for (Block[] row : BlocksOnScreen)
            for (Block block : row)
                block.draw(canvas, tiles);
    }
}
