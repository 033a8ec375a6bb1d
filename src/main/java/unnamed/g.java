package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//bitmap font: printable ASCII 32..126 in equal cells, plain glyphs above sung ones
public final class g {

	private Image image;
	private int w, h;

	public g(Image image) {
		this.image = image;
		w = image.getWidth() / 95;
		h = image.getHeight() / 2;
	}

	//chars to glyph codes, to = -1 meaning to the end; a char outside the font shows as '?'
	public final int[] a(char[] chars, int from, int to) {
		if (to == -1) to = chars.length;
		int[] glyphs = new int[to - from];
		for (int i = from; i < to; i++) {
			char ch = chars[i] >= 32 && chars[i] <= 126 ? chars[i] : '?';
			glyphs[i - from] = ch - 32;
		}
		return glyphs;
	}

	//width in pixels
	public final int a(int[] glyphs) {
		return glyphs.length * w;
	}

	//the glyphs that fit in width
	public final int[] a(int[] glyphs, int width) {
		int[] fit = new int[Math.min(glyphs.length, width / w)];
		System.arraycopy(glyphs, 0, fit, 0, fit.length);
		return fit;
	}

	public final void a(Graphics g, int[] glyphs, int from, int to, int x, int y, boolean sung) {
		for (int i = from; i < to; i++, x += w) {
			g.drawRegion(image, glyphs[i] * w, sung ? h : 0, w, h, 0, x, y, Graphics.TOP|Graphics.LEFT);
		}
	}
}
