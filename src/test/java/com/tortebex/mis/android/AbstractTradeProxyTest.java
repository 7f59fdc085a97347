/*
 * Tests two static helpers of AbstractTradeProxy, using files in the proxy folder that ProxyHost
 * provides. The first test draws a one-bit image, saves it as a BMP and converts it to JBIG2. It
 * decodes that JBIG2 with the PDFBox reader, converts it back to BMP, and requires both results to
 * match the drawing pixel for pixel. The second test writes INI keys, including an overwrite, and
 * reads them back. Every helper call is expected to return 0.
 */
package com.tortebex.mis.android;

import static org.junit.Assert.assertEquals;

import org.apache.pdfbox.jbig2.JBIG2ImageReader;
import org.apache.pdfbox.jbig2.JBIG2ImageReaderSpi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AbstractTradeProxyTest {

    /**
     * Sizes are compared first so the pixel loop stays inside both images. The mask 0xFFFFFF drops
     * alpha, so only the colour is compared, and the message names the first pixel that differs.
     */
    private static void assertSameBlackPixels(BufferedImage expected, BufferedImage actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        for (int y = 0; y < expected.getHeight(); y++)
            for (int x = 0; x < expected.getWidth(); x++)
                assertEquals("pixel " + x + "," + y, expected.getRGB(x, y) & 0xFFFFFF, actual.getRGB(x, y) & 0xFFFFFF);
    }

    @Test
    public void bmpBecomesJbig2AndBack() throws Exception {
        File dir = ProxyHost.proxyDir();
        File bmp = new File(dir, "sign.bmp"), jbig = new File(dir, "sign.jb2"), back = new File(dir, "back.bmp");
        // TYPE_BYTE_BINARY makes every pixel either black or white. The line from (0,60) to
        // (202,0) touches the last row and the last column, so a conversion that clipped an edge
        // would fail the comparison.
        BufferedImage sign = new BufferedImage(203, 61, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = sign.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 203, 61);
        g.setColor(Color.BLACK);
        g.drawOval(10, 5, 120, 50);
        g.fillRect(150, 20, 40, 30);
        g.drawLine(0, 60, 202, 0);
        ImageIO.write(sign, "bmp", bmp);

        assertEquals(0, AbstractTradeProxy.convertBmpToJbig2(bmp.getPath(), jbig.getPath(), ""));
        // The JBIG2 output is decoded with an independent reader, so this check does not depend on
        // the library's own reverse conversion.
        JBIG2ImageReader reader = new JBIG2ImageReader(new JBIG2ImageReaderSpi());
        reader.setInput(ImageIO.createImageInputStream(jbig));
        assertSameBlackPixels(sign, reader.read(0, reader.getDefaultReadParam()));

        assertEquals(0, AbstractTradeProxy.convertJbig2ToBmp(jbig.getPath(), back.getPath(), ""));
        assertSameBlackPixels(sign, ImageIO.read(back));
    }

    @Test
    public void iniValuesAreWrittenAndRead() {
        String ini = new File(ProxyHost.proxyDir(), "test.ini").getPath();
        // Deleting the file first keeps values from an earlier run from satisfying the reads
        // below.
        new File(ini).delete();
        assertEquals(0, AbstractTradeProxy.setInString(ini, "TERMINAL", "TERMID", "12345678"));
        assertEquals(0, AbstractTradeProxy.setInString(ini, "COMM", "TYPE", "1"));
        // TERMID is written a second time after another section was added, and the read below
        // expects the new value 87654321 to replace the old one.
        assertEquals(0, AbstractTradeProxy.setInString(ini, "TERMINAL", "TERMID", "87654321"));
        assertEquals(0, AbstractTradeProxy.setInString(ini, "TERMINAL", "BATCH", "000002"));

        assertEquals("87654321", AbstractTradeProxy.getInString(ini, "TERMINAL", "TERMID", "-"));
        assertEquals("000002", AbstractTradeProxy.getInString(ini, "TERMINAL", "BATCH", "-"));
        assertEquals("1", AbstractTradeProxy.getInString(ini, "COMM", "TYPE", "-"));
        // ARGS was never written, so the default "-" comes back.
        assertEquals("-", AbstractTradeProxy.getInString(ini, "COMM", "ARGS", "-"));
    }
}
