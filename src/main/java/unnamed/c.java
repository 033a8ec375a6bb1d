/*
 * Draws the lyric layout in positions, where each line is its glyph count n and then n pairs of
 * glyph code and ms, against a clock kept in start and paused. a_5 (also run by showNotify) starts
 * that clock, a STARTED player event aligns it to the media time, and FIRE freezes or resumes it.
 * The factory starts a thread that repaints every 100 ms until b() clears running. Keys and end of
 * media report action codes to the listener field a: 12 pause toggle, 1 and 2 level change, 10
 * otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

//the karaoke screen: the lyric lines of e.b_2 against its own clock
public final class c extends a implements PlayerListener, Runnable {

	private int[] positions;
	private g font;
	/**
	 * Kept within 1..5 by the keys; -1 hides the level bar and neither arrow changes it.
	 */
	public short level;
	private int duration;
	private long start = System.currentTimeMillis();
	private long paused = -1L;	//when the clock was paused, -1 while it runs
	private boolean running = true;

	public c(Display display) {
		super(display);
	}

	public static final c a(MIDlet midlet, Display display, int[] positions, g font, short level, int duration) {
		c game = new c(display);
		game.positions = positions;
		game.font = font;
		game.level = level;
		game.duration = duration;
		// The fields are all set before the thread starts, so its first paint already sees them.
		new Thread(game).start();
		return game;
	}

	//ms since the song started
	private final int time() {
		// While paused the clock holds: with start 1000 and paused 1500 this stays 500 however
		// late it is read.
		return (int) ((paused >= 0 ? paused : System.currentTimeMillis()) - start);
	}

	protected final void showNotify() {
		a_5();
	}

	//the song starts now
	public final void a_5() {
		start = System.currentTimeMillis();
	}

	//stops the repainting
	public final void b() {
		running = false;
	}

	public final void run() {
		while (running) {
			repaint();
			try {
				Thread.sleep(100L);
			} catch (InterruptedException ex) {
			}
		}
	}

	public final void playerUpdate(Player player, String event, Object data) {
		if (event.equals(STARTED)) {
			// The media time is in microseconds, so it is divided by 1000; a media time of
			// 2,000,000 sets start to now minus 2000, and time() then reads 2000.
			start = System.currentTimeMillis() - player.getMediaTime() / 1000L;
		} else if (event.equals(END_OF_MEDIA)) {
			a.a((short)10, this);
		}
	}

	public final void paint(Graphics g) {
		g.setColor(255, 213, 42);
		g.fillRect(0, 0, getWidth(), getHeight());
		int t = time();
		//the last line whose singing has begun, or the first
		int i = 0;
		// j is the start of the next line, and the next line is taken while its first glyph's time
		// has come. With lines at 0 and 7, first times 0 and 1000, t = 1300 moves i to 7, and the
		// next j is 12, which is past the end.
		for (int j; i < positions.length && (j = i + 1 + 2 * positions[i]) < positions.length && positions[j + 2] <= t; ) {
			i = j;
		}
		// Lines go 16 px apart from y = 24 and stop before the clock row at height - 16.
		for (int y = 24; i < positions.length && y + 16 < getHeight() - 16; y += 16) {
			int n = positions[i], sung = 0;
			int[] glyphs = new int[n];
			for (int j = 0; j < n; j++) {
				glyphs[j] = positions[i + 1 + 2 * j];
				// sung becomes one past the last glyph that is due, so every glyph before it is
				// drawn as sung.
				if (positions[i + 2 + 2 * j] <= t) sung = j + 1;
			}
			int[] done = new int[sung];
			System.arraycopy(glyphs, 0, done, 0, sung);
			int x = getWidth() / 2 - font.a(glyphs) / 2;
			font.a(g, glyphs, 0, sung, x, y, true);
			// The plain rest starts where the sung prefix ends, and the whole line stays centred
			// on its full width.
			font.a(g, glyphs, sung, n, x + font.a(done), y, false);
			i += 1 + 2 * n;
		}
		if (level != -1) {
			// Five 4x12 bars 6 px apart; the first level of them are coloured and the rest white.
			for (int j = 0, lx = getWidth() / 2 - 4; j < 5; j++, lx += 6) {
				if (j < level) g.setColor(166, 46, 62); else g.setColor(255, 255, 255);
				g.fillRect(lx, 4, 4, 12);
			}
		}
		char[] clock = (mmss(t) + "/" + mmss(duration)).toCharArray();
		int[] glyphs = font.a(clock, 0, -1);
		font.a(g, glyphs, 0, glyphs.length, getWidth() / 2 - font.a(glyphs) / 2, getHeight() - 16, false);
	}

	private static String mmss(int ms) {
		// A negative time shows as 0:00. For 65,000 ms, s = 65 gives "1:05".
		int s = Math.max(ms, 0) / 1000;
		return s / 60 + (s % 60 < 10 ? ":0" : ":") + s % 60;
	}

	public final void keyPressed(int key) {
		switch (getGameAction(key)) {
			case Canvas.FIRE:
				if (paused < 0) {
					paused = System.currentTimeMillis();
				} else {
					// Shifts start by the length of the pause, so the clock goes on from where it
					// stopped: paused at 1500 and resumed at 2300 adds 800.
					start += System.currentTimeMillis() - paused;
					paused = -1L;
				}
				a.a((short)12, this);
				break;
			case Canvas.LEFT:
				if (level > 1) {
					level--;
					a.a((short)1, this);
				}
				break;
			case Canvas.RIGHT:
				if (level < 5 && level != -1) {
					level++;
					a.a((short)2, this);
				}
				break;
			default:
				// Any other key reports 10, the same code as the end of the song.
				a.a((short)10, this);
		}
	}
}
