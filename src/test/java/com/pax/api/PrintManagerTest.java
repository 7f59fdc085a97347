/*
 * Checks that the print manager buffers text and bitmaps after prnInit and writes printer.txt in
 * the paxapi.dir folder only on prnStart. A bitmap prints as one line per pixel row, with # for
 * black and . for white, widened with dots: the 10-pixel rows here come out 16 characters long.
 */
package com.pax.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintManagerTest {
	@Rule
	public TemporaryFolder terminal = new TemporaryFolder();

	@Before
	public void useTerminalFolder() {
		System.setProperty("paxapi.dir", terminal.getRoot().getPath());
	}

	@Test
	public void printsTextAndBitmapWhenStarted() throws Exception {
		// A 10×2 bitmap: three black pixels at the left of row 0, and one at x = 9 in row 1.
		Bitmap logo = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
		logo.eraseColor(Color.WHITE);
		for (int x = 0; x < 3; x++) {
			logo.setPixel(x, 0, Color.BLACK);
		}
		logo.setPixel(9, 1, Color.BLACK);

		PrintManager printer = PrintManager.getInstance();
		printer.prnInit();
		printer.prnFontSet((byte) 0, (byte) 0);
		printer.prnStr("Total 12.00\n", null);
		printer.prnBitmap(logo);
		File page = new File(terminal.getRoot(), "printer.txt");
		// Nothing is written before prnStart, even though text and a bitmap are queued.
		assertEquals(false, page.exists());

		printer.prnStart();
		// Pixel x = 9 is the tenth character of the second row; six dots pad each row from 10 to
		// 16 characters.
		assertEquals("Total 12.00\n###.............\n.........#......\n",
				new String(Files.readAllBytes(page.toPath()), "UTF-8"));
	}
}
