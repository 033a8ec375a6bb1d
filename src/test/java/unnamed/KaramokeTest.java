/*
 * Drives the Karamoke MIDlet in MicroEmulator as a user would. Commands of the res chooser are
 * fired with the Command objects read from its private fields, and keys are sent through the
 * display access, each press waiting until the display thread has handled it. menu() reaches the
 * track menu b without the track check by setting through reflection the fields that run() would
 * set. Each test starts its own phone, and most checks poll with Phone.await.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.await;
import static unnamed.Phone.ended;
import static unnamed.Phone.field;

import java.io.DataInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.daldanor.karamoke.Karamoke;

//what a phone user does with the MIDlet in MicroEmulator
public class KaramokeTest {

	private static Displayable current(Karamoke m) {
		return Display.getDisplay(m).getCurrent();
	}

	private static void command(Karamoke m, String name) throws Exception {
		res list = (res) current(m);
		// Fires the list's own Command object, read from its private field by name, as if the user
		// had chosen it.
		MIDletBridge.getMIDletAccess(m).getDisplayAccess().commandAction((Command) field(list, name).get(list), list);
	}

	//the key of a game action (0: a key of none) on the phone's keypad, once the display has handled it
	private static void press(Karamoke m, int action) throws Exception {
		Canvas canvas = (Canvas) current(m);
		MIDletBridge.getMIDletAccess(m).getDisplayAccess().keyPressed(action == 0 ? Canvas.KEY_STAR : canvas.getKeyCode(action));
		CountDownLatch handled = new CountDownLatch(1);
		// callSerially runs after the display's pending events, so once the latch counts down the
		// key has been handled. The wait gives up after 5 s without failing.
		m.display.callSerially(handled::countDown);
		handled.await(5, TimeUnit.SECONDS);
	}

	//the state that Karamoke.run() leaves behind the track check: the menu of the chosen track
	private static b menu(Karamoke m) throws Exception {
		field(res.class, "selectedFile").set(null, "songs/song.mid");
		g font = new g(res.loadImage(m, "font"));
		field(m, "font").set(m, font);
		// The track is opened a second time below to read its lyrics with e at the menu's width
		// less 8.
		short level = m.loadTrack(res.openTrack(m, "track-file"));
		field(m, "level").set(m, level);
		e reader = new e(new DataInputStream(res.openTrack(m, "track-file")), font, new b(m.display, (short) 1).getWidth() - 8);
		field(m, "positions").set(m, reader.b_2);
		// Field.set only widens a boxed value, so the duration field must be a long or a wider
		// type.
		field(m, "duration").set(m, (long) reader.a());
		field(m, "songTitle").set(m, reader.a_6);
		b gui = b.createMenu(m, m.display, level, reader.a_6, font);
		gui.a = m;
		m.display.setCurrent(gui);
		// loaded is set last, after the menu has been shown.
		field(m, "loaded").set(m, true);
		await(() -> current(m) == gui);
		return gui;
	}

	private static Player player(Karamoke m) throws Exception {
		return (Player) field(m, "player").get(m);
	}

	@Test
	public void startListsEveryTrackOfThePathlistFolder() throws Exception {
		res list = (res) current((Karamoke) Phone.start("one.mid", "two.kar"));
		assertEquals(2, list.size());
		assertEquals("one.mid", list.getString(0));
		assertEquals("two.kar", list.getString(1));
	}

	@Test
	public void exitFromTheChooserEndsTheMIDlet() throws Exception {
		Karamoke m = (Karamoke) Phone.start("one.mid");
		command(m, "commandExit");
		await(() -> ended(m));
	}

	@Test
	public void choosingATrackMeetsTheCheckWhichShowsItsErrorAndEnds() throws Exception {
		Karamoke m = (Karamoke) Phone.start("one.mid");
		command(m, "commandOK");
		await(() -> current(m) instanceof Alert);
		// one.mid holds the same valid song that song() makes; choosing it is still expected to
		// show an Alert and end the MIDlet.
		await(() -> ended(m));

		Karamoke empty = (Karamoke) Phone.start();
		command(empty, "commandOK");
		// With no tracks, OK is expected to do nothing: after 500 ms the list is still shown and
		// the MIDlet still runs.
		Thread.sleep(500);
		assertTrue(current(empty) instanceof res);
		assertFalse(ended(empty));
	}

	@Test
	public void menuMovesTheSelectionAndSetsTheVolume() throws Exception {
		Karamoke m = (Karamoke) Phone.start("song.mid");
		b menu = menu(m);
		press(m, Canvas.UP);
		// UP from 0 wraps to 2, and DOWN from 2 wraps to 0, so the menu has entries 0 to 2.
		assertEquals(2, menu.selected);
		press(m, Canvas.DOWN);
		assertEquals(0, menu.selected);
		press(m, Canvas.DOWN);
		assertEquals(1, menu.selected);
		press(m, Canvas.RIGHT);
		assertEquals(5, menu.level);
		// Five LEFT presses reach the floor of 1, and the MIDlet's own level field follows the
		// menu.
		for (int i = 0; i < 5; i++) press(m, Canvas.LEFT);
		assertEquals(1, menu.level);
		assertEquals((short) 1, field(m, "level").get(m));
	}

	@Test
	public void playSingsPausesGoesBackAndEndsInTheMenu() throws Exception {
		Karamoke m = (Karamoke) Phone.start("song.mid");
		menu(m);
		press(m, Canvas.FIRE);
		await(() -> current(m) instanceof c && player(m).getState() == Player.STARTED);
		// A FIRE on the karaoke screen pauses the song, which leaves the player PREFETCHED.
		press(m, Canvas.FIRE);
		assertEquals(Player.PREFETCHED, player(m).getState());
		press(m, Canvas.FIRE);
		assertEquals(Player.STARTED, player(m).getState());
		press(m, Canvas.LEFT);
		assertEquals((short) 4, field(m, "level").get(m));
		// A key with no game action reports 10, which goes back to the menu with the player
		// stopped and rewound to 0.
		press(m, 0);
		await(() -> current(m) instanceof b);
		assertEquals(Player.PREFETCHED, player(m).getState());
		assertEquals(0, player(m).getMediaTime());

		press(m, Canvas.FIRE);
		await(() -> current(m) instanceof c);
		// The song ends by itself. Its last note ends at tick 3280, about 3417 ms at 480 ticks per
		// 500 ms, well within await's 10 s.
		await(() -> current(m) instanceof b);
	}

	@Test
	public void exitFromTheMenuLetsThePlayerGoAndEndsTheMIDlet() throws Exception {
		Karamoke m = (Karamoke) Phone.start("song.mid");
		menu(m);
		// UP from 0 selects entry 2, which exits.
		press(m, Canvas.UP);
		press(m, Canvas.FIRE);
		assertEquals(Player.CLOSED, player(m).getState());
		await(() -> ended(m));
	}
}
