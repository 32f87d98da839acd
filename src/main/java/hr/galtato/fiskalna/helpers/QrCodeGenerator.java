/*
 * Turns text into a QR code and packs it as 1-bit monochrome rows for a POS printer.
 * GetQrCodeRawPixels maps the error-correction choice, renders an ARGB bitmap with ZXing, then
 * reads each pixel back and sets one bit per black module. Each row is padded to whole bytes. Any
 * encoding failure surfaces as a null result instead of an exception.
 */
package hr.galtato.fiskalna.helpers;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import hr.galtato.fiskalna.common.PosQrEc;

import java.util.HashMap;
import java.util.Map;

public class QrCodeGenerator {

    /**
     * Returns null when ZXing cannot encode the input, for example when the text is too long for
     * the chosen level.
     */
    private static Bitmap generateQrBitmap(String inputValue, int size, ErrorCorrectionLevel errorLevel) {

        Bitmap bitmap ;

        Map<EncodeHintType, Object> hintMap = new HashMap<>();
        hintMap.put(EncodeHintType.ERROR_CORRECTION, errorLevel);

        QRCodeWriter codeWriter = new QRCodeWriter();

        try {
            // The same size is requested for both sides. Width and height are then read from the
            // matrix instead of being assumed equal to size.
            BitMatrix bitMatrix = codeWriter.encode(inputValue, BarcodeFormat.QR_CODE, size, size, hintMap);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x,y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            // The stack trace is printed and the failure is reported only through the null return.
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    /**
     * Callers must handle a null result, which comes from a failed encode.
     */
    public static PosQrPixelImage GetQrCodeRawPixels(String inputValue, int size, PosQrEc ec){
        Bitmap bitmap = generateQrBitmap(inputValue, size, getErrorLevel(ec));
        if (bitmap == null)
            return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int bitWidthPlus7 = width + 7;

        // Rounds the width up to a multiple of 8 bits. For example, a width of 100 gives 107 & ~7
        // = 104 bits, which is 13 bytes per row.
        int intPerScanline = bitWidthPlus7 & ~0x7;
        int bytesPerScanline = intPerScanline / 8;

        byte[] result = new byte[bytesPerScanline * height];

        for (int y = 0; y < height; y++) {
            // 107 / 8 also gives 13, so each scanline exactly fills its padded row.
            byte[] scanline = new byte[bitWidthPlus7 / 8];
            for (int x = 0; x < width; x++) {
                byte p = (byte) bitmap.getPixel(x, y);
                // black pixels have a zero blue channel, white ones 0xFF
                boolean isBlackPixel = p == 0;
                if (isBlackPixel)
                    scanline[x / 8] = (byte) (scanline[x / 8] | (0x80 >> (x % 8)));
            }
            // Each row starts at y times bytesPerScanline, so rows never overlap.
            System.arraycopy(scanline, 0, result, bytesPerScanline * y, scanline.length);
        }

        return new PosQrPixelImage(result, PosQrPixelFormat.Mono1bpp, width, height, bytesPerScanline, height);
    }

    /**
     * A null ec throws NullPointerException at the switch. Any constant other than the four
     * handled here leaves the level null.
     */
    private static ErrorCorrectionLevel getErrorLevel(PosQrEc ec) {
        ErrorCorrectionLevel errorLevel = null;
        switch(ec) {
            case L7:
                errorLevel = ErrorCorrectionLevel.L;
                break;
            case M15:
                errorLevel = ErrorCorrectionLevel.M;
                break;
            case Q25:
                errorLevel = ErrorCorrectionLevel.Q;
                break;
            case H30:
                errorLevel = ErrorCorrectionLevel.H;
                break;
        }
        return errorLevel;
    }

}
