/*
 * Lists pixel layouts, each with its bits per pixel.
 */
package hr.galtato.fiskalna.helpers;

public enum PosQrPixelFormat {
    Rgba(32), Mono8bpp(8), Mono1bpp(1);
    public final int bitDepth;
    private PosQrPixelFormat(int bitDepth) {
        this.bitDepth = bitDepth;
    }
}
