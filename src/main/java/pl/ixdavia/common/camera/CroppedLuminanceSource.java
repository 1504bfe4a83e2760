/*
 * Wraps a byte buffer, one luminance byte per pixel, as a ZXing luminance source whose crop always
 * starts at the top-left corner, since left and top are fixed at zero. Rows and the full matrix
 * are copied out of the wider buffer by stepping dataWidth bytes per source row. toBitmap turns
 * the same bytes into an opaque grey image.
 */
package pl.ixdavia.common.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class CroppedLuminanceSource extends LuminanceSource {

    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    /**
     * Throws if the crop is wider or taller than the buffer; yuvData is stored by reference, so
     * later writes to that array show through this source.
     */
    public CroppedLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int width, int height) {
        super(width, height);

        if (width > dataWidth || height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.data = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = 0;
        this.top = 0;
    }

    @Override
    public final byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A null or too-short array is replaced, so callers can pass null to get a fresh row.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Example: y=2 and dataWidth=640 give offset 1280, and only the first width bytes of that
        // source row are copied.
        int offset = (y + top) * dataWidth + left;
        if (data != null && row != null) {
            System.arraycopy(data, offset, row, 0, width);
        }
        return row;
    }

    @Override
    public final byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        // When the crop covers the whole buffer, the backing array itself is returned, so changes
        // to the result reach this source.
        if (width == dataWidth && height == dataHeight) {
            return data;
        }

        byte[] matrix = new byte[width * height];
        int inputOffset = top * dataWidth + left;
        // Equal widths mean the crop rows sit back to back in the buffer, so a single copy of
        // width*height bytes is enough.
        if (width == dataWidth) {
            System.arraycopy(data, inputOffset, matrix, 0, matrix.length);
            return matrix;
        }

        byte[] yuv = data;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }

    public final Bitmap toBitmap() {
        int width = getWidth();
        int height = getHeight();
        int area = width * height;
        int pixels[] = new int[area];
        byte yuv[] = data;

        int offset = top * dataWidth + left;
        int input;
        int p;

        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                input = offset + x;
                // Multiplying the unsigned byte by 0x010101 puts it into red, green and blue; e.g.
                // 0x80 becomes 0x808080, and the OR then adds full alpha.
                p = (yuv[input] & 0xff) * 0x00010101;

                pixels[outputOffset + x] = 0xFF000000 | p;
            }
            offset += dataWidth;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
