/*
 * Builds small MIDI sequences, writes them to bytes and reads them with e. It compares b_2 with
 * layouts put together by line and join, a_6 with the font's codes, and a() with the length in ms.
 * It also checks how g maps chars and cuts glyphs to a width.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static unnamed.Phone.bytes;
import static unnamed.Phone.meta;
import static unnamed.Phone.read;

import java.io.IOException;

import javax.sound.midi.Sequence;
import javax.sound.midi.Track;

import org.junit.BeforeClass;
import org.junit.Test;

//the rules of the track reader e and the font g
public class TrackTest {

	private static g font;

	@BeforeClass
	public static void phone() throws Exception {
		// The emulator is started once for the class, before font() creates its Image.
		Phone.start();
		font = Phone.font();
	}

	private static int code(char ch) {
		// Matches g for printable ASCII: 'A' (65) gives 33.
		return ch - 32;
	}

	//a line of the layout: its glyphs, each sung at the time given
	private static int[] line(String glyphs, int... ms) {
		int[] line = new int[1 + 2 * glyphs.length()];
		line[0] = glyphs.length();
		for (int i = 0; i < glyphs.length(); i++) {
			line[1 + 2 * i] = code(glyphs.charAt(i));
			line[2 + 2 * i] = ms[i];
		}
		return line;
	}

	private static int[] join(int[]... lines) {
		int[] all = new int[0];
		for (int[] line : lines) {
			int[] more = new int[all.length + line.length];
			System.arraycopy(all, 0, more, 0, all.length);
			System.arraycopy(line, 0, more, all.length, line.length);
			all = more;
		}
		return all;
	}

	@Test
	public void ticksAreMsAcrossATempoChangeInAnotherTrack() throws Exception {
		Sequence s = new Sequence(Sequence.PPQ, 480);
		// Tempo at tick 960 in one track, lyrics in another. A at 480 is 500 ms, and B at 960 is
		// 1000 ms, as the 480 ticks before it still run at 500,000. C's 480 ticks run at 250,000,
		// adding 250 ms for 1250. The longest track ends at 1440, so the length is also 1250.
		Phone.tempo(s.createTrack(), 960, 250000);
		Track lyrics = s.createTrack();
		meta(lyrics, 480, 0x05, "A");
		meta(lyrics, 960, 0x05, "B");
		meta(lyrics, 1440, 0x05, "C");
		e reader = read(bytes(s), 1000);
		assertArrayEquals(line("ABC", 500, 1000, 1250), reader.b_2);
		assertEquals(1250, reader.a());
	}

	@Test
	public void slashBackslashAndWidthBreakLines() throws Exception {
		Sequence s = new Sequence(Sequence.PPQ, 480);
		Track t = s.createTrack();
		String[] syllables = {"ab/", "cd\\", "e", "f", "gh"};
		for (int i = 0; i < syllables.length; i++) meta(t, i * 480, 0x05, syllables[i]);
		// Three glyphs wide. '/' and '\' end "ab" and "cd". "e" and then "f" fit on one line, but
		// "gh" would make four glyphs, so it starts a new line.
		e reader = read(bytes(s), font.a(new int[3]));
		assertArrayEquals(join(line("ab", 0, 0), line("cd", 500, 500), line("ef", 1000, 1500), line("gh", 2000, 2000)), reader.b_2);
	}

	@Test
	public void karTagsGiveTheTitleAndTextEventsTheLyricsWhenThereAreNoLyricEvents() throws Exception {
		Sequence kar = new Sequence(Sequence.PPQ, 480);
		Track t = kar.createTrack();
		meta(t, 0, 0x03, "Track name");
		meta(t, 0, 0x01, "@KMIDI KARAOKE FILE");
		// Only the first @T tag becomes the title; @K is a tag and is skipped.
		meta(t, 0, 0x01, "@TThe title");
		meta(t, 0, 0x01, "@TThe singer");
		// With no lyric events, text events without '@' are the lyrics, and "Hel" and "lo" join on
		// one line.
		meta(t, 480, 0x01, "Hel");
		meta(t, 960, 0x01, "lo");
		e reader = read(bytes(kar), 1000);
		assertArrayEquals(font.a("The title".toCharArray(), 0, -1), reader.a_6);
		assertArrayEquals(line("Hello", 500, 500, 500, 1000, 1000), reader.b_2);

		Sequence named = new Sequence(Sequence.PPQ, 480);
		t = named.createTrack();
		meta(t, 0, 0x03, "Track name");
		// Once lyric events exist, a text event is not used, and the title falls back to the track
		// name.
		meta(t, 0, 0x01, "a text");
		meta(t, 480, 0x05, "La");
		reader = read(bytes(named), 1000);
		assertArrayEquals(font.a("Track name".toCharArray(), 0, -1), reader.a_6);
		assertArrayEquals(line("La", 500, 500), reader.b_2);

		Sequence untitled = new Sequence(Sequence.PPQ, 480);
		meta(untitled.createTrack(), 0, 0x05, "La");
		// Neither an @T tag nor a track name leaves the title null.
		assertNull(read(bytes(untitled), 1000).a_6);
	}

	@Test(expected = IOException.class)
	public void bytesThatAreNotMIDIThrow() throws Exception {
		// The first four bytes are not MThd, so the header check throws before anything else is
		// read.
		read("RIFF....WAVEfmt ".getBytes("ISO-8859-1"), 1000);
	}

	@Test
	public void theFontShowsUnknownCharsAsQuestionMarksAndCutsToAWidth() throws Exception {
		// Starting at 1 skips 'x'; e with acute accent (0xE9) is outside 32..126 and becomes '?'.
		int[] glyphs = font.a("x\u00e9~z".toCharArray(), 1, -1);
		assertArrayEquals(new int[] {code('?'), code('~'), code('z')}, glyphs);
		// One pixel short of three cells rounds down to two glyphs.
		assertArrayEquals(new int[] {code('?'), code('~')}, font.a(glyphs, font.a(new int[3]) - 1));
	}
}
