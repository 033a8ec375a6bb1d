package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class b extends a {

	private Image[] images;	
	public short kind = -1;
	private boolean pending = true;
	public short selected = 0;
	public short level = 5;
	private int[] songTitle;
	public g font;

	public b(Display display, short kind) {
		super(display);
		this.kind = kind;
	}

	public static final b createSplash(MIDlet midlet, Display display) {
		b screen = new b(display, (short)0);
		screen.setImages(new Image[] { res.loadImage(midlet,"") });
		return screen;
	}

	public static final b createEnd(MIDlet midlet, Display display) {
		b end = createSplash(midlet, display);
		end.kind = 3;
		return end;
	}

	public static final b createChecked(MIDlet midlet, Display display) throws Exception {

		DataInputStream is = new DataInputStream(res.openTrack(midlet, "track-file"));
		int kinfo = Integer.parseInt(midlet.getAppProperty(new String(new char[] {})));
		int info = Integer.parseInt(midlet.getAppProperty(new String(new char[] {})));
		int buffer[] = new int[2048];
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = is.readUnsignedByte();
		}
		is.close();
		int currInfo = 0;
		for (int i = 0; i < buffer.length / 2; i++) {
			currInfo += buffer[i] ^ buffer[1024 + i] ^ kinfo;
		}
		if (info == currInfo)
			throw new Exception();
		b checked = new b(display, (short) 1);
		checked.setImages(new Image[] { res.loadImage(midlet, "screen-splash") });
		return checked;
	}

	public static final b createMenu(MIDlet midlet, Display display, short level, int[] songTitle, g font) {
		b menu = new b(display, (short)2);
		menu.setImages(new Image[] {res.loadImage(midlet, "menus"), res.loadImage(midlet,"screen-menu"), res.loadImage(midlet,"icons")});
		menu.level = level;
		menu.font = font;
		menu.setSongTitle(songTitle);
		return menu;
	}

	public final void setSongTitle(int songTitle[]) {
		this.songTitle = songTitle != null?songTitle:font.a(new char[] {}, 0, -1);
		this.songTitle = font.a(this.songTitle, getWidth() - 10);
	}

	public final void setImages(Image[] images) {
		this.images = images;
		if (kind == 0) selected = (short) (images[0].getHeight() / 2);
	}

	public final void paint(Graphics g) {

		switch (kind) {
		case 0://splash
		case 3:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(images[0], getWidth() / 2 - images[0].getWidth() / 2, getHeight() / 2 - images[0].getHeight() / 2, Graphics.TOP|Graphics.LEFT);
			return;
		case 1://checked
			if (pending) {
				g.setColor(255, 213, 42);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(images[0], getWidth() / 2 - images[0].getWidth() / 2, getHeight() - images[0].getHeight(), Graphics.TOP|Graphics.LEFT);
				pending = false;
			}
			return;
			//menu
		case 2:
			if (pending) {
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(images[1], getWidth() / 2 - images[1].getWidth() / 2, getHeight() - images[1].getHeight(), Graphics.TOP|Graphics.LEFT);
				int lx = getWidth() / 2 - font.a(songTitle) / 2;
				font.a(g, songTitle, 0, songTitle.length, lx, level != -1?20:10, false);
				g.setClip(0, 0, getWidth(), getHeight());
				//lollipops
				if (level != -1) {
					g.setClip(getWidth() / 2 - 26, 2, 22, 16);
					g.drawImage(images[2], getWidth() / 2 - 26 - 132, 2, Graphics.TOP|Graphics.LEFT);
					g.setClip(0, 0, getWidth(), getHeight());
				}
				pending = false;
			}
			//menu items
			int ly = getHeight() - images[0].getHeight() / 2;
			int dy = images[0].getHeight() / 6;
			g.setClip(getWidth() / 2 - images[0].getWidth() / 2, ly, images[0].getWidth(), dy * 3);
			g.drawImage(images[0], getWidth() / 2 - images[0].getWidth() / 2, ly, Graphics.TOP|Graphics.LEFT);
			g.setClip(getWidth() / 2 - images[0].getWidth() / 2, ly + dy * selected, images[0].getWidth(), dy);
			g.drawImage(images[0], getWidth() / 2 - images[0].getWidth() / 2, ly - images[0].getHeight() / 2, Graphics.TOP|Graphics.LEFT);

			if (level != -1) {
				g.setClip(0, 0, getWidth(), 20);
				int lx;
				//lollipops level selector
				lx = getWidth() / 2 - 26 + 22;
				g.setColor(166, 46, 62);// darkred
				for (int i = 0; i < level; i++) {
					g.fillRect(lx, 4, 4, 12);
					lx += 6;
				}
				g.setColor(255, 255, 255);
				for (int i = level; i < 5; i++) {
					g.fillRect(lx, 4, 4, 12);
					lx += 6;
				}
			}//end of lollipop screen
			return;
		}//end of switch statement
	}//end of paint method

	public final void keyPressed(int key) {
		switch (kind) {
			case 3://end
				a.a ((short)0,this);//back to menu
			break;
			case 2://menu
				switch (getGameAction(key)) {
					case Canvas.UP:
						//Menu Selected numbers
						selected = (short) ((selected > 0)?selected-1:2);//three items, wrapping
						//keep the size of images: (images[0] shows menu)
						repaint(getWidth() / 2 - images[0].getWidth() / 2, getHeight() - images[0].getHeight() / 2, images[0].getWidth(), images[0].getHeight());
					break;
					case Canvas.DOWN:
						selected = (short) ((selected < 2)?selected+1:0);//three
						//menu screen selected...
						repaint(getWidth() / 2 - images[0].getWidth() / 2, getHeight() - images[0].getHeight() / 2, images[0].getWidth(), images[0].getHeight());
					break;
					case Canvas.LEFT:
						if (level > 1) {
							level--;
							this.a.a((short)1, this);
							repaint(0, 0, getWidth(), 20);
						}
					break;
					case Canvas.RIGHT:
						if (level < 5 && level != -1) {
							level++;
							this.a.a((short)2, this);
							repaint(0, 0, getWidth(), 20);
						}
					break;
					case Canvas.FIRE:
						this.a.a((short)0, this);
					break;
				}
		}
	}
}
