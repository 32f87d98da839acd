/*
 * Shared base that holds a printer's record and settings and turns text into bytes for the
 * configured code page. getEncodedBytes looks up the encoder on every call, so settings swapped in
 * by the factory take effect on the next print.
 */
package hr.galtato.fiskalna.printing.devices;

import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.data.tables.PrinterSetting;
import hr.galtato.fiskalna.printing.encoding.Encoding;
import hr.galtato.fiskalna.printing.encoding.ICharEncoder;

public abstract class  PrinterBase {
    protected PrinterSetting settings;
    protected Printer printer;
    private ICharEncoder encoder;

    PrinterBase(Printer printer, PrinterSetting settings) {
        this.settings = settings;
        this.printer = printer;
        encoder = Encoding.getEncoding(settings.getCodePage());
    }

    public PrinterSetting getSettings() {
        return settings;
    }

    protected byte[] getEncodedBytes(String data) {
        encoder = Encoding.getEncoding(settings.getCodePage());
        if (!encoder.getSupportsHrLetters())
            data = replaceCroatianCharacters(data);
        return encoder.encode(data);
    }

    /**
     * Used when the encoder cannot print Croatian letters. It folds them to plain letters, so
     * "Čaša šećera" becomes "Casa secera".
     */
    private String replaceCroatianCharacters(String text) {
        String newStr = text.replace('Č', 'C').replace('Ć', 'C').replace('Đ', 'D').replace('Š', 'S').replace('Ž', 'Z');
        newStr = newStr.replace('č', 'c').replace('ć', 'c').replace('đ', 'd').replace('š', 's').replace('ž', 'z');
        return newStr;
    }

    public String getTestOutput() {
        return "Testing printer output\r\n\r\n";
    }
}
