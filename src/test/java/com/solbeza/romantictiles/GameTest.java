/*
 * Runs the game through MainActivity under Robolectric: before each test it registers the song
 * files as fake media, builds the activity and brings its DrawableView surface up at 480x800, as
 * the host would. Helpers send a press and release at a button's corner or a tile's centre, find
 * the bottom row and count SoundPool playbacks. The tests cover the menu, scrolling and scoring,
 * both ways a game ends, the OverActivity launch, stored best scores and loss of the surface. They
 * read DrawableView fields directly, so renaming those fields breaks them.
 */
package com.solbeza.romantictiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player's jobs, from MainActivity with its surface brought up as the host does. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    static final int W = 480, H = 800;
    ActivityController<MainActivity> controller;
    DrawableView view;

    @Before
    public void startMainActivity() {
        // ShadowMediaPlayer can prepare only data sources registered with media info; each song
        // gets a 100 ms duration and no preparation delay.
        for (int song : new int[] {R.raw.myheart, R.raw.kissrain, R.raw.righthere, R.raw.hungarian})
            ShadowMediaPlayer.addMediaInfo(source(song), new ShadowMediaPlayer.MediaInfo(100, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        view = bringUp();
    }

    DrawableView bringUp() {
        DrawableView board = controller.get().findViewById(R.id.board);
        // Firing surfaceChanged with W and H gives the view its board size, as the host does once
        // the surface exists.
        shadowOf(board).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, W, H);
        return board;
    }

    static DataSource source(int resId) {
        // The URI has the same form that MediaPlayer.create gives a raw resource, so
        // getDataSource() on a player can be compared with it.
        return DataSource.toDataSource("android.resource://com.solbeza.romantictiles/" + resId);
    }

    void touch(int action, float x, float y) {
        // The event goes straight to onTouchEvent, without the view dispatch path.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void tap(Button button) {
        // One pixel in from the top-left corner lands inside the button, away from the right and
        // bottom edges, which count as outside.
        tap(button.x + 1, button.y + 1);
    }

    void tap(Block tile) {
        tap(tile.x + tile.getWidth() / 2f, tile.y + tile.getHeight() / 2f);
    }

    Block[] bottomRow() {
        // Index 0 holds the bottom row.
        return view.BlockGenerator.BlocksOnScreen.get(0);
    }

    Block tileOf(Block[] row, int type) {
        for (Block tile : row)
            if (tile.type == type)
                return tile;
        // Returns null when no tile in the row has that type.
        return null;
    }

    int played(int resId) {
        // Playbacks are counted by resource id through the shadow of the view's SoundPool.
        return shadowOf(view.sm.pool).getResourcePlaybacks(resId).size();
    }

    // Picks Classic on the menu and taps the bottom row's black tile: the song starts, score 1.
    MediaPlayer startPlaying() {
        tap(view.btn_Classic);
        tap(tileOf(bottomRow(), Block.Black));
        // The player is returned so a test can still check its state after the view has released
        // it.
        return view.smusic.player;
    }

    void wrongTapAndWaitForGameOver() {
        tap(tileOf(bottomRow(), Block.White));
        // 101 steps are expected to be enough for the game-over screen to follow a wrong tap.
        for (int i = 0; i <= 100; i++)
            view.step();
    }

    @Test
    public void startShowsMenuAndSurfaceLossEndsLoopAndMusic() {
        // A new activity is built here, so surfaceCreated can be fired before any surfaceChanged
        // gives the view a size.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        view = controller.get().findViewById(R.id.board);
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(holder);
        Canvas canvas = new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
        // Drawing before the size is known is expected not to throw.
        view.drawSomething(canvas);
        view = bringUp();
        Thread loop = null;
        // The game loop is found among live threads by its type.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof MyThread)
                loop = thread;
        assertTrue(loop.isAlive());
        assertEquals(view.MENU, view.state);
        assertNotNull(view.btn_Classic);
        assertNotNull(view.btn_Arcade);
        assertNotNull(view.btn_Zen);
        assertNotNull(view.btn_Bomb);
        view.drawSomething(canvas);
        // The background is expected to be stretched over the whole 480x800 board.
        assertTrue(shadowOf(canvas).getDescription().contains("drawable/bg at (0.0,0.0) with height=800.0 and width=480.0"));

        MediaPlayer song = startPlaying();
        // Losing the surface is expected to end the loop thread and to release the song, which
        // ShadowMediaPlayer reports as END.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceDestroyed(holder);
        assertFalse(loop.isAlive());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());

        // Coming back brings a new surface, and a new loop runs on it.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(holder);
        loop = null;
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof MyThread && thread.isAlive())
                loop = thread;
        assertNotNull(loop);
        // The surface is destroyed again so the second loop does not outlive the test.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceDestroyed(holder);
    }

    @Test
    public void menuPressHighlightsAndReleaseOnAButtonStartsItsSong() {
        // A tap at the top centre hits no button: the state stays MENU and no click sounds.
        tap(W / 2f, 10);
        assertEquals(view.MENU, view.state);
        assertEquals(0, played(R.raw.click));

        // A press inside Arcade highlights only that button; the release on it clears the
        // highlight, starts play and clicks once.
        touch(MotionEvent.ACTION_DOWN, 10, view.btn_Arcade.y + 10);
        assertTrue(view.btn_Arcade.highlighted);
        assertFalse(view.btn_Classic.highlighted);
        touch(MotionEvent.ACTION_UP, 10, view.btn_Arcade.y + 10);
        assertFalse(view.btn_Arcade.highlighted);
        assertEquals(view.GAMEPLAY, view.state);
        assertEquals(1, played(R.raw.click));
        tap(tileOf(bottomRow(), Block.Black));
        // The first black tap in Arcade starts its song, kissrain.
        assertEquals(source(R.raw.kissrain), shadowOf(view.smusic.player).getDataSource());
    }

    @Test
    public void newGameShowsBoardAndFirstTapStartsSongAndScrolling() {
        // Bomb is expected to open a board of four rows, each with exactly one black tile.
        tap(view.btn_Bomb);
        assertEquals(4, view.BlockGenerator.BlocksOnScreen.size());
        for (Block[] row : view.BlockGenerator.BlocksOnScreen) {
            int black = 0;
            for (Block tile : row)
                black += tile.type == Block.Black ? 1 : 0;
            assertEquals(1, black);
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
        view.drawSomething(canvas);
        ShadowCanvas board = shadowOf(canvas);
        // Before the first tap the board is expected to draw four lines, four rectangles, then the
        // score "0", "Tap to start" and the Classic instruction text, in that order.
        assertEquals(4, board.getLinePaintHistoryCount());
        assertEquals(4, board.getRectPaintHistoryCount());
        assertEquals("0", board.getDrawnTextEvent(0).text);
        assertEquals("Tap to start", board.getDrawnTextEvent(1).text);
        assertEquals(view.getResources().getString(R.string.classic_instruction), board.getDrawnTextEvent(2).text);

        float y = view.BlockGenerator.getLastRowY();
        view.step();
        // Steps before the first tap leave the rows where they are; after it each step moves them
        // down by speedy.
        assertEquals(y, view.BlockGenerator.getLastRowY(), 0);
        tap(tileOf(bottomRow(), Block.Black));
        assertTrue(view.smusic.player.isPlaying());
        assertEquals(source(R.raw.hungarian), shadowOf(view.smusic.player).getDataSource());
        view.step();
        assertEquals(y + view.BlockGenerator.speedy, view.BlockGenerator.getLastRowY(), 0);
    }

    @Test
    public void tappedBlackTilesVanishAndScoreWhileRowsKeepComingFromThePattern() {
        tap(view.btn_Classic);
        Block first = tileOf(bottomRow(), Block.Black);
        tap(first);
        // A tapped black tile turns white and adds one to the score.
        assertEquals(Block.White, first.type);
        assertEquals(1, view.score_black_tapped);
        Canvas canvas = new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
        view.drawtextconfig(canvas);
        // The praise text after a correct tap is expected to be one of these four words.
        assertTrue(shadowOf(canvas).getDrawnTextEvent(0).text.matches("GOOD|GREAT|PERFECT|COOL"));

        int[] pattern = view.pat.classic_arcade_zen_pattern[0];
        // rows starts at 1 because the first row, pattern entry 0, has already been tapped; each
        // later bottom row's black tile should sit at pattern[rows % 12] * 120, so the second row,
        // entry 2, is at x 240.
        int rows = 1;
        for (int i = 0; i < 300; i++) {
            Block black = tileOf(bottomRow(), Block.Black);
            // null means the bottom row's black tile was already tapped and the row has not yet
            // left the board.
            if (black != null) {
                assertEquals(pattern[rows++ % pattern.length] * (W / 4), (int) black.x);
                tap(black);
            }
            view.step();
        }
        assertFalse(view.game_over);
        assertTrue(rows > 10);
        // Each row's black tile was tapped once, so the score equals the number of rows.
        assertEquals(rows, view.score_black_tapped);
    }

    @Test
    public void wrongTapTurnsTileRedStopsSongAndScrollingWithOneFailSound() {
        MediaPlayer song = startPlaying();
        // The first Classic row has its black tile in column 0, which startPlaying has already
        // turned white, so this tap counts as wrong and is expected to turn the tile red.
        Block tapped = bottomRow()[view.pat.classic_arcade_zen_pattern[0][0]];
        tap(tapped);
        assertEquals(Block.Red, tapped.type);
        assertTrue(view.game_over);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
        // Taps after the game ends are expected to play no more fail sounds, score nothing and
        // leave the rows still.
        tap(tileOf(bottomRow(), Block.White));
        assertEquals(1, played(R.raw.fail));
        tap(tileOf(view.BlockGenerator.BlocksOnScreen.get(1), Block.Black));
        assertEquals(1, view.score_black_tapped);
        float y = view.BlockGenerator.getLastRowY();
        view.step();
        assertEquals(y, view.BlockGenerator.getLastRowY(), 0);
    }

    @Test
    public void blackTileLeftPastTheBottomQuarterEndsTheGameRed() {
        MediaPlayer song = startPlaying();
        // With no further taps, the untouched black tile is expected to end the game within 100
        // steps.
        for (int i = 0; i < 100 && !view.game_over; i++)
            view.step();
        assertTrue(view.game_over);
        // The bottom row is then expected past 800 - 200 = 600, the bottom quarter.
        assertTrue(view.BlockGenerator.getLastRowY() > H - H / 4);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
        view.step();
        // One more step is expected to turn the missed tile, at column blockoutscreen of the
        // bottom row, red.
        assertEquals(Block.Red, bottomRow()[view.blockoutscreen].type);
        assertEquals(1, played(R.raw.fail));
    }

    @Test
    public void gameOverSavesTheBestOpensOverActivityOnceAndBackOpensTheMenu() {
        startPlaying();
        wrongTapAndWaitForGameOver();
        // The score and best go to OverActivity as strings; a second step must not start it again.
        Intent over = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(OverActivity.class.getName(), over.getComponent().getClassName());
        assertEquals("1", over.getStringExtra("scores"));
        assertEquals("1", over.getStringExtra("topscores"));
        view.step();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Replaying and tapping a wrong tile at once scores 0, while the stored best stays 1.
        tap(view.btn_Replay);
        tap(tileOf(bottomRow(), Block.White));
        for (int i = 0; i <= 100; i++)
            view.step();
        over = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("0", over.getStringExtra("scores"));
        assertEquals("1", over.getStringExtra("topscores"));

        OverActivity screen = Robolectric.buildActivity(OverActivity.class, over).setup().get();
        assertEquals("Score: 0", ((TextView) screen.findViewById(R.id.score)).getText().toString());
        assertEquals("Best: 1", ((TextView) screen.findViewById(R.id.best)).getText().toString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Restarting the activity runs onRestart, which sets the layout again, so a new
        // DrawableView comes up on the menu.
        controller.pause().stop().restart().start().resume();
        DrawableView old = view;
        view = bringUp();
        assertNotSame(old, view);
        assertEquals(view.MENU, view.state);
        tap(view.btn_Zen);
        assertEquals(view.GAMEPLAY, view.state);
    }

    @Test
    public void gameOverStateHomeReplayAndShare() {
        startPlaying();
        wrongTapAndWaitForGameOver();
        assertEquals(view.GAMEOVER, view.state);
        tap(view.btn_share);
        assertEquals(view.GAMEOVER, view.state);
        // Share is expected to keep the GAMEOVER state and give the second click, the first being
        // Classic.
        assertEquals(2, played(R.raw.click));
        tap(view.btn_Replay);
        assertEquals(view.GAMEPLAY, view.state);
        assertEquals(0, view.score_black_tapped);
        // Replay is expected to reset the score and wait for a first tap again.
        assertTrue(view.notstarted);
        startPlaying();
        wrongTapAndWaitForGameOver();
        tap(view.btn_Home);
        assertEquals(view.MENU, view.state);
    }

    @Test
    public void updateScoreKeepsTheBestEitherWay() {
        SingleScore scores = new SingleScore(controller.get());
        // With the flag true a higher score is kept as the best (5 beats 3); with it false a lower
        // one is kept (7 does not replace 5, but 3 does).
        view.updateScore(5, true, "", "big");
        view.updateScore(3, true, "", "big");
        assertEquals(5, scores.load_localscore_simple("big"));
        view.updateScore(5, false, "", "small");
        view.updateScore(7, false, "", "small");
        assertEquals(5, scores.load_localscore_simple("small"));
        view.updateScore(3, false, "", "small");
        assertEquals(3, scores.load_localscore_simple("small"));
    }

    @Test
    public void stepoverPushesRowsUpAndTurnsTheBottomRowRedWithOneFailSound() {
        tap(view.btn_Classic);
        float y = view.BlockGenerator.getLastRowY();
        // A single stepover is expected to lift the rows by 80 times speedy, turn every bottom
        // tile red and play the fail sound once.
        view.stepover();
        assertEquals(y - 80 * view.BlockGenerator.speedy, view.BlockGenerator.getLastRowY(), 0);
        for (Block tile : bottomRow())
            assertEquals(Block.Red, tile.type);
        assertEquals(1, played(R.raw.fail));
    }
}
