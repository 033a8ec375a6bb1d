package unnamed;

import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

//the rules of the karaoke screen c: its clock, the line it shows, the glyphs it sings
public class ScreenTest {

	private static final int SUNG = 0xa62e3e, PLAIN = 0x000000;
	private c game;
	private g font;

	@Before
	public void screen() throws Exception {
		MIDlet midlet = Phone.start();
		font = Phone.font();
		//"ABD": A sung at once, B at 300 ms, D at 800 ms; then "CE": C at 1 s, E at 5 s
		int[] positions = {3, 'A' - 32, 0, 'B' - 32, 300, 'D' - 32, 800, 2, 'C' - 32, 1000, 'E' - 32, 5000};
		game = c.a(midlet, Display.getDisplay(midlet), positions, font, (short) 5, 6000);
		game.a = (action, parent) -> { };
		game.a_5();
	}

	@After
	public void stop() {
		game.b();
	}

	//the colours of the glyph cells of a line of n glyphs at row y, as paint() draws them now
	private int[] cells(int n, int y) {
		Image image = Image.createImage(game.getWidth(), game.getHeight());
		game.paint(image.getGraphics());
		int w = font.a(new int[1]), x = game.getWidth() / 2 - n * w / 2;
		int[] colours = new int[n];
		int[] rgb = new int[w * 12];
		for (int i = 0; i < n; i++) {
			image.getRGB(rgb, 0, w, x + i * w, y, w, 12);
			colours[i] = -1;
			for (int p : rgb) if ((p & 0xffffff) == SUNG || (p & 0xffffff) == PLAIN) colours[i] = p & 0xffffff;
		}
		return colours;
	}

	@Test
	public void theLineBeingSungIsShownWithTheGlyphsDueSung() throws Exception {
		assertArrayEquals(new int[] {SUNG, PLAIN, PLAIN}, cells(3, 24));
		assertArrayEquals(new int[] {PLAIN, PLAIN}, cells(2, 40));
		Thread.sleep(1300);
		assertArrayEquals(new int[] {SUNG, PLAIN}, cells(2, 24));
		assertArrayEquals(new int[] {-1, -1}, cells(2, 40));
	}

	@Test
	public void aPauseHoldsTheClockStill() throws Exception {
		game.keyPressed(game.getKeyCode(Canvas.FIRE));
		Thread.sleep(500);
		assertArrayEquals(new int[] {SUNG, PLAIN, PLAIN}, cells(3, 24));
		game.keyPressed(game.getKeyCode(Canvas.FIRE));
		Thread.sleep(500);
		assertArrayEquals(new int[] {SUNG, SUNG, PLAIN}, cells(3, 24));
	}
}
