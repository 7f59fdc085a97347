/*
 * Copies a rectangular window out of the luminance plane of a YUV preview frame into a new,
 * tightly packed greyscale byte array, one row at a time.
 */
package com.landicorp.deviceservice.scan;

/**
 * 按照矩形裁切图片
 */
public class CropUtil {
    /**
     * 裁切Yuv图片
     *
     * @param yuv           Y图片
     * @param previewWidth  预览图片宽度
     * @param previewHeight 预览图片高度
     * @param left          横坐标
     * @param top           纵坐标
     * @param width         裁切后图片宽度
     * @param height        裁切后图片高度
     * @return 裁切后图片数据
     */
    public static byte[] renderCroppedGreyscaleBitmapByte(byte[] yuv,
                                                          int previewWidth, int previewHeight, int left, int top,
                                                          int width, int height) {
        // Logs the frame size and the requested rectangle to standard output on every call.
        System.out.println("===renderCroppedGreyscaleBitmapByte yuvData size="
                + yuv.length + "previewWidth=" + previewWidth
                + ",previewHeight=" + previewHeight + ", left=" + left
                + ",top=" + top + ", width=" + width + ", height= "
                + height);
        // Width and height are capped at the preview size; left and top are used as given.
        width = previewWidth < width ? previewWidth : width;
        height = previewHeight < height ? previewHeight : height;
        byte[] yuvData = new byte[width * height];
        // Start of the first source row: with previewWidth 640, left 10 and top 20, this is
        // 20*640+10 = 12810.
        int inputOffset = top * previewWidth + left;

        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                yuvData[outputOffset + x] = yuv[inputOffset + x];
            }
            // Moves one full preview row forward, so the second row starts at 13450, while the
            // output row moves forward only by width.
            inputOffset += previewWidth;
        }

        return yuvData;
    }

}
