/*
 * Gives each test a fresh emulated phone: a temp folder holding 0:/Karaoke/songs with the named
 * tracks, handed through phone.root to the HostFileSystem stub. MicroEmulator's Headless then runs
 * the MIDlet with the jad file, and start waits for the res chooser. The other helpers poll
 * conditions, open private fields and build MIDI sequences with javax.sound.midi, which read()
 * parses with e.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

//test helper: the phone (MicroEmulator over a folder that the test makes) and tracks made with javax.sound.midi
public class Phone {

	//starts the MIDlet as the README does, over a phone whose songs folder holds the given tracks
	public static MIDlet start(String... names) throws Exception {
		// Each call makes a new folder, so phones started by different tests don't share files.
		File root = Files.createTempDirectory("phone").toFile();
		File songs = new File(root, "0:/Karaoke/songs");
		songs.mkdirs();
		// Every named file gets the same bytes from song(), whatever its extension.
		for (String name : names) Files.write(new File(songs, name).toPath(), bytes(song()));
		// HostFileSystem reads this property on every open, so each start also moves the files of
		// any phone started earlier.
		System.setProperty("phone.root", root.getPath());
		// --impl makes HostFileSystem serve file: URLs, and the system class loader gives the
		// MIDlet the same classes that the tests cast to and reach by reflection.
		Headless.main(new String[] {"--appclassloader", "system", "--impl", "com.siemens.mp.io.file.HostFileSystem",
				"--propertiesjad", "karamoke.jad", "com.daldanor.karamoke.Karamoke"});
		final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		await(() -> Display.getDisplay(midlet).getCurrent() instanceof res);
		return midlet;
	}

	public static boolean ended(MIDlet midlet) {
		// A MIDlet counts as ended once MicroEmulator's current MIDlet is another one or none.
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	public static void await(Callable<Boolean> condition) throws Exception {
		// Polls up to 200 times 50 ms, 10 s in all, then asserts once more, so a timeout fails the
		// test.
		for (int i = 0; i < 200 && !condition.call(); i++) Thread.sleep(50);
		assertTrue(condition.call());
	}

	//a private field of an object, or a static one of a class
	public static Field field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on that exact class, not those of its
		// superclasses.
		Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	public static g font() throws Exception {
		return new g(Image.createImage("/font.png"));
	}

	//two lines of lyrics, a note a syllable, 480 ticks (500 ms) apart
	public static Sequence song() throws Exception {
		// With no tempo event the default of 500,000 us per quarter holds, so 480 ticks are 500
		// ms.
		Sequence s = new Sequence(Sequence.PPQ, 480);
		Track t = s.createTrack();
		meta(t, 0, 0x03, "Test Song");
		String[] syllables = {"Twin", "kle ", "star/", "How ", "I ", "won", "der"};
		for (int i = 0; i < syllables.length; i++) {
			meta(t, i * 480, 0x05, syllables[i]);
			// Each note lasts 400 ticks, so the track ends at 6*480+400 = 3280 ticks.
			t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60 + i, 90), i * 480));
			t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60 + i, 0), i * 480 + 400));
		}
		return s;
	}

	public static void meta(Track t, long tick, int type, String text) throws Exception {
		// ISO-8859-1 writes one byte per char, the same mapping e uses when it turns bytes into
		// chars.
		byte[] b = text.getBytes("ISO-8859-1");
		t.add(new MidiEvent(new MetaMessage(type, b, b.length), tick));
	}

	public static void tempo(Track t, long tick, int usPerQuarter) throws Exception {
		// Three big-endian bytes, the order e puts back together: 250,000 is 0x03D090, written
		// 0x03, 0xD0, 0x90.
		byte[] b = {(byte) (usPerQuarter >> 16), (byte) (usPerQuarter >> 8), (byte) usPerQuarter};
		t.add(new MidiEvent(new MetaMessage(0x51, b, 3), tick));
	}

	public static byte[] bytes(Sequence s) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Type 0 holds a single track, so a sequence with several tracks is written as type 1.
		MidiSystem.write(s, s.getTracks().length > 1 ? 1 : 0, out);
		return out.toByteArray();
	}

	public static e read(byte[] track, int width) throws Exception {
		return new e(new DataInputStream(new ByteArrayInputStream(track)), font(), width);
	}
}
