package unnamed;

import javax.microedition.lcdui.Displayable;

//what a screen reports its actions to
public interface d {

	public void a(short action, Displayable parent);
}
