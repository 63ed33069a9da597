package com.solbeza.romantictiles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The paints of the board and the order of the black tiles. Text is red, so it reads on the light
 * board and on black tiles alike.
 */
public class Pattern {

    Context context;
    public Paint Line_paint, Score_Paint, Instruction_Paint, Instruction_Paint2, paintconfig;

    // For each mode (classic, arcade, zen), the column 0 to 3 of each new row's black tile, in turn.
    public int[][] classic_arcade_zen_pattern = {
            {0, 2, 1, 3, 1, 0, 2, 3, 2, 1, 3, 0},
            {1, 3, 0, 2, 0, 3, 1, 2, 3, 0, 2, 1},
            {2, 0, 3, 1, 3, 2, 0, 1, 0, 3, 1, 2}};

    public Pattern(Context _context) {
        context = _context;
        Line_paint = paint(Color.GRAY, 1);
        Score_Paint = paint(Color.RED, 40);
        Instruction_Paint = paint(Color.RED, 16);
        Instruction_Paint2 = paint(Color.RED, 24);
        paintconfig = paint(Color.RED, 24);
    }

    private Paint paint(int color, int textSizeDp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(textSizeDp));
        return paint;
    }

    public int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
