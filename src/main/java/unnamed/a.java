package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

//a screen that reports its actions to a
public abstract class a extends Canvas {

	public d a;

	public a(Display display) {
	}
}
