/*
 * Tests FileSystemAccessor on the files of the temporary phone folder that Phone.start makes,
 * reached through the HostFileSystem stub. Both tests share that one folder, because it is made
 * once for the class.
 */
package com.zalvafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Phone;

//the phone's files under /0:/Karaoke/, through the file stand-in that MicroEmulator is given
public class FileSystemAccessorTest {

	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
	}

	@Test
	public void writeReadListRenameDelete() throws Exception {
		byte[] hello = "hello".getBytes();
		FileSystemAccessor a = new FileSystemAccessor("songs/a.txt");
		assertTrue(a.write(hello));
		assertTrue(new FileSystemAccessor("songs/b.txt").write(new byte[3]));
		assertArrayEquals(hello, a.read());
		// 8 is the 5 bytes of "hello" plus the 3 zero bytes of b.txt.
		assertEquals(8, new FileSystemAccessor("songs").directorySize(false));
		// Expects exactly the two files written above, in name order, so at this point songs must
		// hold nothing else.
		assertArrayEquals(new String[] {"a.txt", "b.txt"}, new FileSystemAccessor("songs").list());
		// The root folder holds only the "0:" folder that Phone.start made, and a folder is listed
		// with a trailing '/'.
		assertArrayEquals(new String[] {"0:/"}, FileSystemAccessor.listRoots());

		a.setReadable(true);
		a.setWriteable(true);
		a.setHidden(false);
		assertTrue(a.rename("c.txt"));
		assertArrayEquals(new String[] {"b.txt", "c.txt"}, new FileSystemAccessor("songs").list());
		assertTrue(new FileSystemAccessor("songs/c.txt").delete());
		assertFalse(new FileSystemAccessor("songs/c.txt").exists());
	}

	@Test
	public void aMissingFileReadsAsNullAndDeletesAndAnExistingOneCreates() throws Exception {
		assertNull(new FileSystemAccessor("songs/missing.txt").read());
		// Deleting a file that does not exist is still expected to report true, and creating one
		// that exists, below, is too.
		assertTrue(new FileSystemAccessor("songs/missing.txt").delete());
		assertTrue(new FileSystemAccessor("songs/new.txt").create());
		assertTrue(new FileSystemAccessor("songs/new.txt").create());
		assertTrue(new FileSystemAccessor("songs/new.txt").exists());
	}
}
