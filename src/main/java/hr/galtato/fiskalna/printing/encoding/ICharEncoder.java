package hr.galtato.fiskalna.printing.encoding;

/**
 * Defines encoding rule
 */
public interface ICharEncoder {

    /**
     * Actual encoding operation
     *
     * @param s
     * @return
     */
    byte[] encode(String s);

    /**
     * Gets name of the encoding
     *
     * @return
     */
    String getName();

    /**
     * Gets device specific code page for encoding
     * @return 
     */
    int getCodePage();

    /**
     * Gets flag that indicates if encoder supports HR letters Diacritics :
     * Č,Ć, Š, Đ, Ž and lower case.
     *
     * @return
     */
    boolean getSupportsHrLetters();
}
