package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

//track reader: the lyrics and the title of a Standard MIDI File or a .kar file, format 0 or 1
public final class e {

	public int[] a_6;	//the title as glyphs, null when the file has none
	//the lyrics laid out for the karaoke screen, line after line, each line no wider than the width:
	//the line's glyph count n, then n pairs (glyph code, time in ms at which it is sung).
	//'/' starts a new line, '\' a new verse (a new line too); a syllable that would overflow starts a new line.
	public int[] b_2;
	private int length;

	private byte[] buf;
	private int pos;
	private Vector events = new Vector();	//tempo (Integer) or text (String: its meta type, then the text)
	private long[] keys = new long[64];	//tick << 24 | index in events, an event each

	private g font;
	private int width, size, lineStart, lineWidth;	//size: the ints of b_2 laid so far

	public e(DataInputStream in, g font, int width) throws IOException {
		this.font = font;
		this.width = width;
		if (in.readInt() != 0x4D546864) throw new IOException("Not a MIDI file");
		int headerLength = in.readInt();
		in.readUnsignedShort();	//format 0 or 1: the tracks are merged by tick either way
		int tracks = in.readUnsignedShort();
		int division = in.readUnsignedShort();	//ticks per quarter
		in.skipBytes(headerLength - 6);
		boolean lyrics = false;
		int end = 0;
		for (int t = 0; t < tracks; ) {
			int id = in.readInt();
			buf = new byte[in.readInt()];
			in.readFully(buf);
			if (id != 0x4D54726B) continue;	//not MTrk
			t++;
			int tick = 0, status = 0;
			for (pos = 0; pos < buf.length; ) {
				tick += varLength();
				int s = buf[pos] & 0xff;
				if (s >= 0x80) {
					pos++;
					if (s < 0xf0) status = s;
				} else {
					s = status;	//running status
				}
				if (s == 0xff) {
					int type = buf[pos++] & 0xff;
					int n = varLength();
					if (type == 0x51) {
						add(tick, new Integer((buf[pos] & 0xff) << 16 | (buf[pos + 1] & 0xff) << 8 | buf[pos + 2] & 0xff));
					} else if (type == 0x01 || type == 0x03 || type == 0x05) {
						char[] text = new char[n + 1];
						text[0] = (char) type;
						for (int i = 0; i < n; i++) text[i + 1] = (char) (buf[pos + i] & 0xff);
						add(tick, new String(text));
						lyrics |= type == 0x05;
					}
					pos += n;
				} else if (s >= 0xf0) {
					pos += varLength();	//sysex
				} else {
					pos += (s & 0xe0) == 0xc0 ? 1 : 2;
				}
			}
			end = Math.max(end, tick);
		}
		buf = null;
		//merge by tick
		for (int i = 1; i < events.size(); i++) {
			long k = keys[i];
			int j = i;
			for (; j > 0 && keys[j - 1] > k; j--) keys[j] = keys[j - 1];
			keys[j] = k;
		}
		String title = null, name = null;
		int tempo = 500000, last = 0;
		long us = 0;
		b_2 = new int[64];
		size = 1;
		for (int i = 0; i < events.size(); i++) {
			int tick = (int) (keys[i] >>> 24);
			us += (long) (tick - last) * tempo / division;
			last = tick;
			Object event = events.elementAt((int) (keys[i] & 0xffffff));
			if (event instanceof Integer) {
				tempo = ((Integer) event).intValue();
				continue;
			}
			String s = (String) event;
			int type = s.charAt(0);
			s = s.substring(1);
			if (type == 0x01 && s.startsWith("@")) {	//a KAR tag
				if (title == null && s.startsWith("@T")) title = s.substring(2);
			} else if (type == 0x03) {
				if (name == null) name = s;
			} else if (type == (lyrics ? 0x05 : 0x01)) {
				syllable(s.toCharArray(), (int) (us / 1000));
			}
		}
		length = (int) ((us + (long) (end - last) * tempo / division) / 1000);
		if (b_2[lineStart] == 0) size = lineStart;	//no empty line at the end
		int[] layout = new int[size];
		System.arraycopy(b_2, 0, layout, 0, size);
		b_2 = layout;
		if (title == null) title = name;
		if (title != null) a_6 = font.a(title.toCharArray(), 0, -1);
	}

	//the song's length in ms
	public final int a() {
		return length;
	}

	private int varLength() {
		int v = 0, b;
		do {
			b = buf[pos++];
			v = v << 7 | b & 0x7f;
		} while (b < 0);
		return v;
	}

	private void add(int tick, Object event) {
		int n = events.size();
		if (n == keys.length) {
			long[] more = new long[n * 2];
			System.arraycopy(keys, 0, more, 0, n);
			keys = more;
		}
		keys[n] = (long) tick << 24 | n;
		events.addElement(event);
	}

	private void syllable(char[] text, int ms) {
		int from = 0;
		for (int i = 0; i <= text.length; i++) {
			if (i == text.length || text[i] == '/' || text[i] == '\\') {
				int[] glyphs = font.a(text, from, i);
				int w = font.a(glyphs);
				if (lineWidth + w > width) newLine();
				for (int j = 0; j < glyphs.length; j++) {
					put(glyphs[j]);
					put(ms);
					b_2[lineStart]++;
				}
				lineWidth += w;
				if (i < text.length) newLine();
				from = i + 1;
			}
		}
	}

	private void newLine() {
		if (b_2[lineStart] > 0) {
			lineStart = size;
			put(0);
			lineWidth = 0;
		}
	}

	private void put(int v) {
		if (size == b_2.length) {
			int[] more = new int[size * 2];
			System.arraycopy(b_2, 0, more, 0, size);
			b_2 = more;
		}
		b_2[size++] = v;
	}
}
