/*
 * Exercises the file manager in a temporary folder named by paxapi.dir. A file is created and
 * written, reopened read/write, sought and read, then listed with its length. A second creation of
 * the same name is refused with FILE_EXIST. The handle returned by open is passed to write, seek,
 * read and close, and the file is closed before it is reopened.
 */
package com.pax.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pax.api.model.FILE_INFO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileOperateManagerTest {
	@Rule
	public TemporaryFolder terminal = new TemporaryFolder();

	@Test
	public void writesReadsAndListsFiles() throws Exception {
		System.setProperty("paxapi.dir", terminal.getRoot().getPath());
		FileOperateManager files = FileOperateManager.getInstance();
		// O_CREATE makes the file and returns a handle; write returns the byte count, 5 for
		// "hello".
		int h = files.open("params.dat", FileOperateManager.O_CREATE);
		assertEquals(5, files.write(h, "hello".getBytes()));
		files.close(h);

		h = files.open("params.dat", FileOperateManager.O_RDWR);
		// Seeking to offset 1 from the start and reading 3 bytes of "hello" gives "ell".
		files.seek(h, 1, FileOperateManager.SEEK_SET);
		assertEquals("ell", new String(files.read(h, 3)));
		files.close(h);

		FILE_INFO[] list = files.getFileInfo();
		assertEquals(1, list.length);
		assertEquals("params.dat", list[0].name);
		assertEquals(5, list[0].length);
		assertEquals(5, files.filesize("params.dat"));

		try {
			// O_CREATE on an existing name throws instead of opening the existing file.
			files.open("params.dat", FileOperateManager.O_CREATE);
			throw new AssertionError("created twice");
		} catch (FileOperateException e) {
			assertEquals(FileOperateException.FILE_EXIST, e.exceptionCode);
		}
	}
}
