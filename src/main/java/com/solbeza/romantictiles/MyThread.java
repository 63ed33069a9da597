package com.solbeza.romantictiles;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The game loop: while running, each canvas the holder gives gets one step() and one frame.
 */
public class MyThread extends Thread {

    private final DrawableView view;
    private volatile boolean running = false;

    public MyThread(DrawableView view) {
        this.view = view;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        SurfaceHolder holder = view.getHolder();
        while (running) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                view.step();
                view.drawSomething(canvas);
                view.drawtextconfig(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
