/*
 * Holds raw pixel bytes together with their layout and dimensions. QrCodeGenerator fills it with
 * 1-bit monochrome rows.
 */
package hr.galtato.fiskalna.helpers;

public class PosQrPixelImage {

    public byte[] Pixels;
    public PosQrPixelFormat Format;
    public int Width;
    public int Height;
    /**
     * Bytes per row. This can exceed Width divided by the bit depth because rows are padded to
     * whole bytes.
     */
    public int BytesWidth;
    public int BytesHeight;

    public PosQrPixelImage(byte[] pixels, PosQrPixelFormat format, int width, int height, int bytesWidth, int bytesHeight) {
        Pixels = pixels;
        Format = format;
        Width = width;
        Height = height;
        BytesWidth = bytesWidth;
        BytesHeight = bytesHeight;
    }
}
