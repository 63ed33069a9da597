/*
 * Runs a tile-tapping game on a transparent SurfaceView, with three screens kept in state: MENU,
 * GAMEPLAY and GAMEOVER. Menu touches record a song choice and call StartGame, and touches during
 * play are checked against the tiles of BlockGenerator. step scrolls the rows and ends the game
 * when a black tile is missed. Once game_over has held for more than 100 steps, GameOver saves the
 * best score and opens OverActivity. surfaceChanged builds BlockGenerator and the buttons from the
 * surface size, so touches and drawing rely on it having run, and drawSomething rebuilds missing
 * menu objects.
 */
package com.solbeza.romantictiles;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

/**
 * The very minimum logic a screen would need to provide some physics, player control and rendering
 */


public class DrawableView extends SurfaceView {
	private SurfaceHolder surfaceHolder;
	private MyThread myThread;
	private Random rand;
	Bitmap bitmap;
	Button btn_Classic, btn_Arcade, btn_Zen, btn_Bomb,btn_share,btn_Home,btn_Replay;
	int w = 0, h = 0, gameover_counter = 0;
	boolean game_over = false, success = true;
	int gameover_delay = 20;
	/**
	 * The values of state; each touch and each step branches on it.
	 */
	final int MENU = 0, GAMEPLAY = 1, GAMEOVER = 2;
	int state = MENU;
	Pattern pat;
	RectF rectf;
	int score_black_tapped = 0;
	int x = 0, y = 200;
	RowGenerator BlockGenerator;
	Paint paint;
	boolean kbhit = true;
	Bitmap bhand,wallpaper;
	double M_PI = Math.PI;
	int n = 1,alpha = 255,dx;
	int topscores[] = new int[4];
	int t1;
	SoundboardManager sm;
	Soundmusic smusic;
	MyThread mythread;
	boolean notstarted = true;
	int indexpattern = 0 ,sound_gameover;
	
	public int idmusic = 0; 
	MediaPlayer music;
	Boolean startmusic = false;
	Context context;
	 SoundPool sp;

	int flagtoast= 0;
	int rowup = 0,temp1 = 0;
	 private String[] compliments = new String[20];
	 float touched_x, touched_y;
	/**
	 * sizeconfig and tempconfig animate the compliment text; stopscroll, blockmissed and
	 * blockoutscreen record how a game ended.
	 */
	int sizeconfig = 70, tempconfig = 0, z, stopscroll = 0, blockmissed = 0, blockoutscreen = 0;

	public DrawableView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	public DrawableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public DrawableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	private void init() {
		// Sound effects go through SoundboardManager and the chosen song through Soundmusic; the
		// thread is created here but is started only in surfaceCreated.
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		 sm = new SoundboardManager(context);
		 smusic = new Soundmusic(context);
		myThread = new MyThread(this);
		surfaceHolder = getHolder();
		// The surface sits above the window and uses a transparent format, so every frame must
		// clear it to transparent.
		setZOrderOnTop(true);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		wallpaper= BitmapFactory.decodeResource(context.getResources(), R.drawable.sc);
	    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg);
		rand  = new Random();
		paint = new Paint();
		pat = new Pattern(context);
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Stops the loop and silences the song, then retries join until it succeeds, so
				// the thread has finished before the surface goes away.
				boolean retry = true;
				myThread.setRunning(false);	
				smusic.cancelSound();
				while (retry) {
					try {
						myThread.join();
						retry = false;
					} catch (InterruptedException e) {}
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {

				// A Thread can be started only once, so a thread that has ended with the last
				// surface is replaced, and only a thread that has never started is started here.
				if (myThread.getState() == Thread.State.TERMINATED)
					myThread = new MyThread(DrawableView.this);
				if (myThread.getState() == Thread.State.NEW) {
					myThread.setRunning(true);
					myThread.start();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

					// Everything sized from the surface is rebuilt here: a RowGenerator using
					// pattern 1, and the buttons. createbutton reads w and h, so those must be
					// stored first.
					rectf = new RectF(0, 0, width, height);
					w = width;
					h = height;
					BlockGenerator = new RowGenerator(w,h,pat.classic_arcade_zen_pattern[1],30);
					createbutton();

			}
		});
	}

	/**
	 * Only records which song resource to use; playback starts on the first tap of a game. Indexes
	 * 1 to 4 map to the four menu songs, and any other index gives 0.
	 */
	public void playmusic(int index)
	 {
		 int temp = 0;
			if(index == 1)
			temp = R.raw.myheart;
			else if(index == 2)
				temp= R.raw.kissrain;
			else if(index == 3)
				temp= R.raw.righthere;
			else if(index == 4)
				temp = R.raw.hungarian;
			idmusic = temp;
	 }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the SoundPool created in init when the view leaves its window.
		sp.release();
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		touched_x = event.getX();
		touched_y = event.getY();
		int action = event.getAction();
		// In the menu, a press highlights the button under the finger. A release clears every
		// highlight, then starts the game for the button under the finger.
		if (state == MENU) {
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					if (btn_Classic.isTouched(event))
						btn_Classic.Highlight(getResources().getColor(R.color.black));
					if (btn_Arcade.isTouched(event))
						btn_Arcade.Highlight(getResources().getColor(R.color.black));
					if (btn_Zen.isTouched(event))
						btn_Zen.Highlight(getResources().getColor(R.color.black));
					if (btn_Bomb.isTouched(event))
						btn_Bomb.Highlight(getResources().getColor(R.color.black));
					break;
				case MotionEvent.ACTION_UP:
					btn_Classic.LowLight();
					btn_Arcade.LowLight();
					btn_Bomb.LowLight();
					btn_Zen.LowLight();

					// StartGame resets the board before playmusic picks the song, which works
					// because the song starts only with the first tap.
					if (btn_Classic.isTouched(event)) {
						indexpattern = 0;
						StartGame();
						sm.playSound(R.raw.click);
						playmusic(1);
					}
					if (btn_Arcade.isTouched(event)) {
						indexpattern = 1;
						StartGame();
						sm.playSound(R.raw.click);
						playmusic(2);
					}
					if (btn_Zen.isTouched(event)) {
						indexpattern = 2;
						StartGame();
						sm.playSound(R.raw.click);
						playmusic(3);
					}
					if (btn_Bomb.isTouched(event)) {
						indexpattern = 3;
						StartGame();
						sm.playSound(R.raw.click);
						playmusic(4);
					}
					break;
				default: break;
			}
		}
		else if (state == GAMEOVER)
		{
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					if (btn_Home.isTouched(event))
						btn_Home.Highlight(getResources().getColor(R.color.black));
					if (btn_share.isTouched(event))
						btn_share.Highlight(getResources().getColor(R.color.black));
					if (btn_Replay.isTouched(event))
						btn_Replay.Highlight(getResources().getColor(R.color.black));
					break;
				// Home returns to the menu and Share only plays the click. Replay restarts through
				// StartGame and keeps the song already stored in idmusic.
				case MotionEvent.ACTION_UP:
					btn_Home.LowLight();
					btn_share.LowLight();
					btn_Replay.LowLight();
					if (btn_Home.isTouched(event)) {
						state = MENU;
						sm.playSound(R.raw.click);
					}
					if (btn_share.isTouched(event))
					{
						sm.playSound(R.raw.click);
					}
					if (btn_Replay.isTouched(event)) {
						StartGame();
						sm.playSound(R.raw.click);
					}
					break;
				default: break;
			}
		}
		else
			if (state == GAMEPLAY)
			{
				switch (action) {
					case MotionEvent.ACTION_DOWN:

						// just start game
						if (notstarted) {
							notstarted = false;
							smusic.playSound(idmusic);
						}
						for (int row = 0 ; row < BlockGenerator.BlocksOnScreen.size() ; row++)
							for (int i = 0 ; i < 4; i++) {

								// Every tile under the touch is checked. A black tile tapped before
								// the game ends turns White and scores a point, so a second tap on
								// the same spot counts as a wrong tap and ends the game.
								if (BlockGenerator.BlocksOnScreen.get(row)[i].isTouched(event)) {
									if (BlockGenerator.BlocksOnScreen.get(row)[i].type == Block.Black && game_over == false) {
										BlockGenerator.BlocksOnScreen.get(row)[i].lowLight();
										score_black_tapped++;
									} else if (BlockGenerator.BlocksOnScreen.get(row)[i].type == Block.White) {
										smusic.cancelSound();
										game_over = true;
										BlockGenerator.BlocksOnScreen.get(row)[i].ChangeRed();
										stopscroll = 1;
										if (soundfail) {
											soundfail = false;
											sm.playSound(R.raw.fail);
										}
									}
								}
							}

						break;
					default:
						break;
				}
			}
		// Returning true keeps the view receiving the rest of each gesture.
		return true;
	}
	/**
	 * For every row and column, calls RowUp five times and paints column i of row 0 red; with 5
	 * rows that is 100 RowUp calls. The fail sound plays at most once because soundfail is
	 * cleared.
	 */
	public void stepover()
	{
		for (int row = 0 ; row < BlockGenerator.BlocksOnScreen.size() ; row++)
			for (int i = 0 ; i < 4; i++) {
				BlockGenerator.RowUp();
				BlockGenerator.RowUp();
				BlockGenerator.RowUp();
				BlockGenerator.RowUp();
				BlockGenerator.RowUp();
				{
					BlockGenerator.BlocksOnScreen.get(0)[i].ChangeRed();
					if (soundfail) {
						soundfail = false;
						sm.playSound(R.raw.fail);
					}
				}
			}
	}
	/**
	 * StartGame arms this flag and the first fail sound clears it, so the fail sound plays once
	 * per game.
	 */
	boolean soundfail = false;


	protected void drawSomething(Canvas canvas) {
			// CLEAR mode wipes the transparent surface; without it, earlier frames would pile up
			// under this one.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (state != MENU) {
			BlockGenerator.draw(canvas, bitmap);
			// Column separators fall every w/4: with w 1080, lines are drawn at 0, 270, 540 and
			// 810.
			for (int x = 0; x < w; x += w / 4)
			{
				canvas.drawLine(x, 0, x, h, pat.Line_paint);
			}
			// The score is centred by subtracting half its measured width from w/2, and it sits at
			// a tenth of the height.
			canvas.drawText(score_black_tapped + "", w * 0.5f - pat.Score_Paint.measureText(score_black_tapped + "") / 2.0f, h * 0.1f, pat.Score_Paint);
			
			if (notstarted)
			{
				String instruction = getResources().getString(R.string.classic_instruction);
				canvas.drawText(getResources().getString(R.string.Tap_to_start2), w / 2 - pat.Instruction_Paint2.measureText(getResources().getString(R.string.Tap_to_start2)) / 2.0f,
						h - h / 4 * 0.7f ,  pat.Instruction_Paint2);
				// The instruction wraps into a layout w/1.6 wide. The canvas is shifted to the
				// layout's top-left, the text is drawn, then the shift is undone so later drawing
				// keeps the original origin. With w 1080 the layout is 675 wide and starts at
				// about x 212.
				StaticLayout instructionlayout = new StaticLayout(instruction, new TextPaint(pat.Instruction_Paint),
						(int)(w / 1.6),
						Layout.Alignment.ALIGN_CENTER,
						1.2f, 1,
						false);
				canvas.translate(w / 2 - w / 3.3f, h - h / 4 * 0.7f + pat.Instruction_Paint2.getTextSize());
				instructionlayout.draw(canvas);
				canvas.translate(-(w / 2 - w / 3.3f), -(h - h / 4 * 0.7f + pat.Instruction_Paint2.getTextSize()));
			}
		}
		else
		if (state == MENU) 
		{
			// Draw the background image. Operations on the Canvas accumulate,
			// so this is like clearing the screen.
			if (bitmap == null)
				bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg);
			// Objects built in surfaceChanged may be missing, so the menu recreates any that are
			// null before it uses them.
			if (btn_Classic == null || btn_Bomb == null || btn_Arcade == null || btn_Zen == null)
				createbutton();
 			if (pat == null)
				pat = new Pattern(context);
			if (BlockGenerator == null)
				BlockGenerator = new RowGenerator(w,h,pat.classic_arcade_zen_pattern[1], 30);
			if (rand == null)
				rand = new Random();
			// The shown best score is cleared on each menu frame; GameOver reloads it.
			topscores[1] = 0;
			canvas.drawBitmap(bitmap, null, new RectF(0.0f, 0.0f, w, h), null);


            
            
			btn_Classic.draw(canvas);
			btn_Bomb.draw(canvas);			
			btn_Arcade.draw(canvas);
			btn_Zen.draw(canvas);

		}
	}
	
	
	/**
	 * Each call sets the text size and then shrinks it by one. A call made at size 40 resets the
	 * size to 70 and picks a new compliment from indexes 0 to 6, the only filled entries, so one
	 * compliment lasts 31 calls.
	 */
	public void drawtextconfig(Canvas canvas)
	{

		compliments[0] = "GOOD";
		compliments[1] = "GREAT";
		compliments[2] = "PERFECT";
		compliments[3] = "PERFECT";
		compliments[4] = "COOL";
		compliments[5] = "PERFECT";
		compliments[6] = "PERFECT";
		pat.paintconfig.setTextSize(sizeconfig);
		if (sizeconfig > 40)
			sizeconfig--;
		else
		{
			sizeconfig = 70;
			tempconfig = rand.nextInt(7);
		}
			
		// Compliments show only after the first scored tap and stop once the game is over.
		if (score_black_tapped > 0 && game_over == false) {
			canvas.drawText(compliments[tempconfig], w * 0.5f - pat.paintconfig.measureText(compliments[tempconfig]) / 2.0f, h * 0.17f, pat.paintconfig);

		}
	}

	public void step() {
		if (state != MENU) {
			if (state == GAMEPLAY) {
				// Until the first tap nothing scrolls and no miss is checked, but the game-over
				// counter below still runs.
				if (notstarted == false) {
					// stopscroll stays 0 while the board scrolls, and any game over sets it to 1,
					// which stops scrolling. blockmissed marks the game-over kind where a black tile
					// leaves the screen. That tile is painted red every step.
					if (stopscroll == 0) {
						BlockGenerator.RowDown();
						BlockGenerator.moveDownStep();
					} else if (stopscroll == 1 && blockmissed == 1) {
						BlockGenerator.BlocksOnScreen.get(0)[blockoutscreen].ChangeRed();
					}
					// A black tile in row 0 ends the game once getLastRowY passes h - h/4, which
					// is 1440 for h 1920. If several columns match, the last one is kept in
					// blockoutscreen.
					for (int i = 0; i < 4; i++) {
						if (BlockGenerator.BlocksOnScreen.get(0)[i].type == Block.Black
								&& BlockGenerator.getLastRowY() > h - h / 4) {
							blockoutscreen = i;
							stopscroll = 1;
							blockmissed = 1;
							smusic.cancelSound();
							game_over = true;
							if (soundfail) {
								soundfail = false;
								sm.playSound(R.raw.fail);
							}

						}
					}
				}

				// gameover_counter counts steps since the game ended, so the board stays visible
				// for 100 steps. GameOver changes state, so it fires only once.
				if (game_over == true)
					gameover_counter++;
				else {
					gameover_counter = 0;
				}
				if (gameover_counter > 100)
					GameOver();

			}
		}
	}

	@SuppressLint("NewApi")
	public synchronized void GameOver() {
		state = GAMEOVER;
		// The best score under identifier 1 is saved before it is loaded, so topscores[1] already
		// includes this game's score when it is a new best. Both values reach OverActivity as
		// strings.
		if (success)
			updateScore(score_black_tapped,true,getResources().getString(
							R.string.Arcade_leaderboard_id), "1");
		topscores[1] = new SingleScore(context).load_localscore_simple("1");

		Intent intent = new Intent(context, OverActivity.class);
		intent.putExtra("scores", String.valueOf(score_black_tapped) );
		intent.putExtra("topscores", String.valueOf(topscores[1]) );
		Bundle bndlanimation = 
		ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
		context.startActivity(intent, bndlanimation);
		smusic.cancelSound();
	}
	public void updateScore(int score, Boolean largerscore_wins, String leaderboard_id, String identifier)
	{
		SingleScore scoremanager = new SingleScore(context);
		// When larger wins, only a strictly higher score is saved. Otherwise a lower score is
		// saved, and a stored 0 counts as no score yet: stored 0 and score 15 saves 15.
		if(largerscore_wins)
		{
			if(score > scoremanager.load_localscore_simple(identifier))
				scoremanager.save_localscore_simple(score,identifier);
		}
		else
			if(score < scoremanager.load_localscore_simple(identifier) || scoremanager.load_localscore_simple(identifier) == 0)
				scoremanager.save_localscore_simple(score,identifier);

	}

	
	public void createbutton()
	{
		Typeface Orbitron = Typeface.createFromAsset(context.getAssets(),
				"Orbitron-Medium.ttf");
		// The song buttons stack at steps of a quarter of three quarters of the height: with h
		// 1920, temp is 1440 and they sit at y 360, 720, 1080 and 1440.
		int temp = h-h/4;
		btn_Classic = new Button(
		"My Heart Will Go On",
		50,
		Orbitron,
		getResources().getColor(R.color.white),		
		0,
		0,
		w/2,
		w,
		getResources().getColor(R.color.black),
		w, 
		h,
		false);
		btn_Classic.x = 0;
		btn_Classic.y = temp/4;

		
		btn_Arcade = new Button(
				"Kiss The Rain",
				50,
				Orbitron,
				getResources().getColor(R.color.black),		
				0,
				0,
				w/2,
				w,
				getResources().getColor(R.color.white),
				w, 
				h,
				false);
		btn_Arcade.x = 0;
		btn_Arcade.y = btn_Classic.y + temp/4;

		
		btn_Zen = new Button(
				"Right Here Waiting For You",
				50,
				Orbitron,
				getResources().getColor(R.color.black),		
				0,
				0,
				w/2,
				w,
				getResources().getColor(R.color.white),
				w, 
				h,
				false);
		btn_Zen.x = 0;
		btn_Zen.y = btn_Arcade.y + temp/4;

		
		btn_Bomb = new Button(
			"Hungarian Sonata",
				50,
				Orbitron,
				getResources().getColor(R.color.white),		
				0,
				0,
				w/2,
				w,
				getResources().getColor(R.color.black),
				w, 
				h,
			    false);
		btn_Bomb.x = 0;
		btn_Bomb.y = btn_Zen.y + temp/4;

		 
		// Share is built first because Home and Replay are placed from its width.
		btn_share = new Button(
		getResources().getString(R.string.Share),
		pat.dpToPx(11),
		Orbitron,
		getResources().getColor(R.color.white),
		0,
		0,
		w,
		h,
		false);
		btn_share.x = w/2 - btn_share.getWidth()/2;
		btn_share.y = h*0.64f;

		
		btn_Home = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.menu),w*0.15f),
				0,0,w,h,false);
		// Share spans w/2 plus or minus half its width. Home therefore ends a quarter of Share's
		// width to the left of Share, and Replay starts the same gap to its right.
		btn_Home.x = w/2 - btn_share.getWidth()*0.75f - btn_Home.getWidth();
		btn_Home.y = h*0.62f;
		
		btn_Replay = new Button (new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.replay),w*0.15f),0,0,w,h,false);
		btn_Replay.x =w/2 + btn_share.getWidth()*0.75f;
		btn_Replay.y =  h*0.62f;
	
	
	}

	
	public void StartGame()
	{
				// Resets every per-game flag, re-arms the fail sound and sets notstarted, so
				// scrolling waits for the first tap. The speed is 14 dp converted to pixels, and
				// the board restarts with pattern 0.
				stopscroll = 0;
				blockmissed = 0;
				soundfail = true;
				game_over = false;
				state = GAMEPLAY;
				notstarted = true;
				gameover_counter = 0;
				score_black_tapped = 0;
				BlockGenerator.speedy = pat.dpToPx(14);
				BlockGenerator.setPattern(pat.classic_arcade_zen_pattern[0]);

				BlockGenerator.restart();
	}

}
