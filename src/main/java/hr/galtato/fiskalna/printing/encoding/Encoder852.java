package hr.galtato.fiskalna.printing.encoding;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * IBM852 encode
 */
public class Encoder852 implements ICharEncoder {

    /**
     * Shared by all instances and filled by the first constructor call. After that it is only
     * read, so every encoder instance sees the same table.
     */
    private static HashMap<Character, Byte> charToByte;
    /**
     * Byte written for any character the table lacks. It is taken from the table's own '?' entry,
     * so it is 0x3f.
     */
    private Byte fallbackByte;

    public Encoder852() {
        // Must run before the fallback lookup below, because that lookup reads the static table
        // and would fail on a null map otherwise.
        initMap();
        //default fallback byte
        fallbackByte = charToByte.get('?');
    }

    @Override
    public String toString() {
        // Gives the encoding name wherever the encoder is turned into text.
        return getName();
    }

    /**
     * INIT HashMap
     */
    private void initMap() {
        // The null check builds the table only once per class load. Later instances reuse the 256
        // entries instead of rebuilding them.
        if (charToByte == null) {
            //
            // INTIALIZE HASHMAP with charToByte MAPPINGS
            //
            charToByte = new HashMap<Character, Byte>();

            // NON PRINTABLE
            charToByte.put((char) 0x00, (byte) 0x00); //NUL
            // Like NUL above, every control character 0x00 to 0x1f maps to itself, so control
            // codes embedded in the text reach the output as the same byte values instead of being
            // replaced by the fallback.
            charToByte.put((char) 0x01, (byte) 0x01); //SOH
            charToByte.put((char) 0x02, (byte) 0x02); //STX
            charToByte.put((char) 0x03, (byte) 0x03); //ETX
            charToByte.put((char) 0x04, (byte) 0x04); //EOT
            charToByte.put((char) 0x05, (byte) 0x05); //ENQ
            charToByte.put((char) 0x06, (byte) 0x06); //ACK
            charToByte.put((char) 0x07, (byte) 0x07); //BEL
            charToByte.put((char) 0x08, (byte) 0x08); //BS
            charToByte.put((char) 0x09, (byte) 0x09); //HT
            charToByte.put((char) 0x0a, (byte) 0x0a); //LF
            charToByte.put((char) 0x0b, (byte) 0x0b); //VT
            charToByte.put((char) 0x0c, (byte) 0x0c); //FF
            charToByte.put((char) 0x0d, (byte) 0x0d); //CR
            charToByte.put((char) 0x0e, (byte) 0x0e); //SO
            charToByte.put((char) 0x0f, (byte) 0x0f); //SI
            charToByte.put((char) 0x10, (byte) 0x10); //DLE
            charToByte.put((char) 0x11, (byte) 0x11); //DC1
            charToByte.put((char) 0x12, (byte) 0x12); //DC2
            charToByte.put((char) 0x13, (byte) 0x13); //DC3
            charToByte.put((char) 0x14, (byte) 0x14); //DC4
            charToByte.put((char) 0x15, (byte) 0x15); //NAK
            charToByte.put((char) 0x16, (byte) 0x16); //SYN
            charToByte.put((char) 0x17, (byte) 0x17); //ETB
            charToByte.put((char) 0x18, (byte) 0x18); //CAN
            charToByte.put((char) 0x19, (byte) 0x19); //EM
            charToByte.put((char) 0x1a, (byte) 0x1a); //SUB
            charToByte.put((char) 0x1b, (byte) 0x1b); //ESC
            charToByte.put((char) 0x1c, (byte) 0x1c); //FS
            charToByte.put((char) 0x1d, (byte) 0x1d); //GS
            charToByte.put((char) 0x1e, (byte) 0x1e); //RS
            charToByte.put((char) 0x1f, (byte) 0x1f); //US

            //ASCII
            charToByte.put((char) 0x20, (byte) 0x20); //0x20
            // From 0x20 above through 0x7f each character maps to the same byte, so plain ASCII
            // text encodes unchanged, e.g. 'A' (0x41) becomes byte 0x41.
            charToByte.put((char) 0x21, (byte) 0x21); //0x21
            charToByte.put((char) 0x22, (byte) 0x22); //0x22
            charToByte.put((char) 0x23, (byte) 0x23); //0x23
            charToByte.put((char) 0x24, (byte) 0x24); //0x24
            charToByte.put((char) 0x25, (byte) 0x25); //0x25
            charToByte.put((char) 0x26, (byte) 0x26); //0x26
            charToByte.put((char) 0x27, (byte) 0x27); //0x27
            charToByte.put((char) 0x28, (byte) 0x28); //0x28
            charToByte.put((char) 0x29, (byte) 0x29); //0x29
            charToByte.put((char) 0x2a, (byte) 0x2a); //0x2a
            charToByte.put((char) 0x2b, (byte) 0x2b); //0x2b
            charToByte.put((char) 0x2c, (byte) 0x2c); //0x2c
            charToByte.put((char) 0x2d, (byte) 0x2d); //0x2d
            charToByte.put((char) 0x2e, (byte) 0x2e); //0x2e
            charToByte.put((char) 0x2f, (byte) 0x2f); //0x2f
            charToByte.put((char) 0x30, (byte) 0x30); //0x30
            charToByte.put((char) 0x31, (byte) 0x31); //0x31
            charToByte.put((char) 0x32, (byte) 0x32); //0x32
            charToByte.put((char) 0x33, (byte) 0x33); //0x33
            charToByte.put((char) 0x34, (byte) 0x34); //0x34
            charToByte.put((char) 0x35, (byte) 0x35); //0x35
            charToByte.put((char) 0x36, (byte) 0x36); //0x36
            charToByte.put((char) 0x37, (byte) 0x37); //0x37
            charToByte.put((char) 0x38, (byte) 0x38); //0x38
            charToByte.put((char) 0x39, (byte) 0x39); //0x39
            charToByte.put((char) 0x3a, (byte) 0x3a); //0x3a
            charToByte.put((char) 0x3b, (byte) 0x3b); //0x3b
            charToByte.put((char) 0x3c, (byte) 0x3c); //0x3c
            charToByte.put((char) 0x3d, (byte) 0x3d); //0x3d
            charToByte.put((char) 0x3e, (byte) 0x3e); //0x3e
            // The constructor reads this entry as the fallback byte. Without it fallbackByte would
            // be null, and encode would throw when unboxing it for the first unmapped character.
            charToByte.put((char) 0x3f, (byte) 0x3f); //0x3f
            charToByte.put((char) 0x40, (byte) 0x40); //0x40
            charToByte.put((char) 0x41, (byte) 0x41); //0x41
            charToByte.put((char) 0x42, (byte) 0x42); //0x42
            charToByte.put((char) 0x43, (byte) 0x43); //0x43
            charToByte.put((char) 0x44, (byte) 0x44); //0x44
            charToByte.put((char) 0x45, (byte) 0x45); //0x45
            charToByte.put((char) 0x46, (byte) 0x46); //0x46
            charToByte.put((char) 0x47, (byte) 0x47); //0x47
            charToByte.put((char) 0x48, (byte) 0x48); //0x48
            charToByte.put((char) 0x49, (byte) 0x49); //0x49
            charToByte.put((char) 0x4a, (byte) 0x4a); //0x4a
            charToByte.put((char) 0x4b, (byte) 0x4b); //0x4b
            charToByte.put((char) 0x4c, (byte) 0x4c); //0x4c
            charToByte.put((char) 0x4d, (byte) 0x4d); //0x4d
            charToByte.put((char) 0x4e, (byte) 0x4e); //0x4e
            charToByte.put((char) 0x4f, (byte) 0x4f); //0x4f
            charToByte.put((char) 0x50, (byte) 0x50); //0x50
            charToByte.put((char) 0x51, (byte) 0x51); //0x51
            charToByte.put((char) 0x52, (byte) 0x52); //0x52
            charToByte.put((char) 0x53, (byte) 0x53); //0x53
            charToByte.put((char) 0x54, (byte) 0x54); //0x54
            charToByte.put((char) 0x55, (byte) 0x55); //0x55
            charToByte.put((char) 0x56, (byte) 0x56); //0x56
            charToByte.put((char) 0x57, (byte) 0x57); //0x57
            charToByte.put((char) 0x58, (byte) 0x58); //0x58
            charToByte.put((char) 0x59, (byte) 0x59); //0x59
            charToByte.put((char) 0x5a, (byte) 0x5a); //0x5a
            charToByte.put((char) 0x5b, (byte) 0x5b); //0x5b
            charToByte.put((char) 0x5c, (byte) 0x5c); //0x5c
            charToByte.put((char) 0x5d, (byte) 0x5d); //0x5d
            charToByte.put((char) 0x5e, (byte) 0x5e); //0x5e
            charToByte.put((char) 0x5f, (byte) 0x5f); //0x5f
            charToByte.put((char) 0x60, (byte) 0x60); //0x60
            charToByte.put((char) 0x61, (byte) 0x61); //0x61
            charToByte.put((char) 0x62, (byte) 0x62); //0x62
            charToByte.put((char) 0x63, (byte) 0x63); //0x63
            charToByte.put((char) 0x64, (byte) 0x64); //0x64
            charToByte.put((char) 0x65, (byte) 0x65); //0x65
            charToByte.put((char) 0x66, (byte) 0x66); //0x66
            charToByte.put((char) 0x67, (byte) 0x67); //0x67
            charToByte.put((char) 0x68, (byte) 0x68); //0x68
            charToByte.put((char) 0x69, (byte) 0x69); //0x69
            charToByte.put((char) 0x6a, (byte) 0x6a); //0x6a
            charToByte.put((char) 0x6b, (byte) 0x6b); //0x6b
            charToByte.put((char) 0x6c, (byte) 0x6c); //0x6c
            charToByte.put((char) 0x6d, (byte) 0x6d); //0x6d
            charToByte.put((char) 0x6e, (byte) 0x6e); //0x6e
            charToByte.put((char) 0x6f, (byte) 0x6f); //0x6f
            charToByte.put((char) 0x70, (byte) 0x70); //0x70
            charToByte.put((char) 0x71, (byte) 0x71); //0x71
            charToByte.put((char) 0x72, (byte) 0x72); //0x72
            charToByte.put((char) 0x73, (byte) 0x73); //0x73
            charToByte.put((char) 0x74, (byte) 0x74); //0x74
            charToByte.put((char) 0x75, (byte) 0x75); //0x75
            charToByte.put((char) 0x76, (byte) 0x76); //0x76
            charToByte.put((char) 0x77, (byte) 0x77); //0x77
            charToByte.put((char) 0x78, (byte) 0x78); //0x78
            charToByte.put((char) 0x79, (byte) 0x79); //0x79
            charToByte.put((char) 0x7a, (byte) 0x7a); //0x7a
            charToByte.put((char) 0x7b, (byte) 0x7b); //0x7b
            charToByte.put((char) 0x7c, (byte) 0x7c); //0x7c
            charToByte.put((char) 0x7d, (byte) 0x7d); //0x7d
            charToByte.put((char) 0x7e, (byte) 0x7e); //0x7e
            charToByte.put((char) 0x7f, (byte) 0x7f); //0x7f

            //EXTENDED
            charToByte.put((char) 0x00c7, (byte) 0x80); //LATIN CAPITAL LETTER C WITH CEDILLA 
            // From here on the key is the Unicode character and the value the IBM852 byte. Casts
            // like (byte) 0x80 store negative Java bytes (0x80 is -128, 0xe7 is -25), but the bit
            // pattern written to the output is the same. Each key and each byte value occurs once.
            // Since put replaces silently, a repeated key would keep only the later byte.
            charToByte.put((char) 0x00fc, (byte) 0x81); //LATIN SMALL LETTER U WITH DIAERESIS 
            charToByte.put((char) 0x00e9, (byte) 0x82); //LATIN SMALL LETTER E WITH ACUTE 
            charToByte.put((char) 0x00e2, (byte) 0x83); //LATIN SMALL LETTER A WITH CIRCUMFLEX 
            charToByte.put((char) 0x00e4, (byte) 0x84); //LATIN SMALL LETTER A WITH DIAERESIS 
            charToByte.put((char) 0x016f, (byte) 0x85); //LATIN SMALL LETTER U WITH RING ABOVE 
            charToByte.put((char) 0x0107, (byte) 0x86); //LATIN SMALL LETTER C WITH ACUTE 
            charToByte.put((char) 0x00e7, (byte) 0x87); //LATIN SMALL LETTER C WITH CEDILLA 
            charToByte.put((char) 0x0142, (byte) 0x88); //LATIN SMALL LETTER L WITH STROKE 
            charToByte.put((char) 0x00eb, (byte) 0x89); //LATIN SMALL LETTER E WITH DIAERESIS 
            charToByte.put((char) 0x0150, (byte) 0x8a); //LATIN CAPITAL LETTER O WITH DOUBLE ACUTE 
            charToByte.put((char) 0x0151, (byte) 0x8b); //LATIN SMALL LETTER O WITH DOUBLE ACUTE 
            charToByte.put((char) 0x00ee, (byte) 0x8c); //LATIN SMALL LETTER I WITH CIRCUMFLEX 
            charToByte.put((char) 0x0179, (byte) 0x8d); //LATIN CAPITAL LETTER Z WITH ACUTE 
            charToByte.put((char) 0x00c4, (byte) 0x8e); //LATIN CAPITAL LETTER A WITH DIAERESIS 
            charToByte.put((char) 0x0106, (byte) 0x8f); //LATIN CAPITAL LETTER C WITH ACUTE 
            charToByte.put((char) 0x00c9, (byte) 0x90); //LATIN CAPITAL LETTER E WITH ACUTE 
            charToByte.put((char) 0x0139, (byte) 0x91); //LATIN CAPITAL LETTER L WITH ACUTE 
            charToByte.put((char) 0x013a, (byte) 0x92); //LATIN SMALL LETTER L WITH ACUTE 
            charToByte.put((char) 0x00f4, (byte) 0x93); //LATIN SMALL LETTER O WITH CIRCUMFLEX 
            charToByte.put((char) 0x00f6, (byte) 0x94); //LATIN SMALL LETTER O WITH DIAERESIS 
            charToByte.put((char) 0x013d, (byte) 0x95); //LATIN CAPITAL LETTER L WITH CARON 
            charToByte.put((char) 0x013e, (byte) 0x96); //LATIN SMALL LETTER L WITH CARON 
            charToByte.put((char) 0x015a, (byte) 0x97); //LATIN CAPITAL LETTER S WITH ACUTE 
            charToByte.put((char) 0x015b, (byte) 0x98); //LATIN SMALL LETTER S WITH ACUTE 
            charToByte.put((char) 0x00d6, (byte) 0x99); //LATIN CAPITAL LETTER O WITH DIAERESIS 
            charToByte.put((char) 0x00dc, (byte) 0x9a); //LATIN CAPITAL LETTER U WITH DIAERESIS 
            charToByte.put((char) 0x0164, (byte) 0x9b); //LATIN CAPITAL LETTER T WITH CARON 
            charToByte.put((char) 0x0165, (byte) 0x9c); //LATIN SMALL LETTER T WITH CARON 
            charToByte.put((char) 0x0141, (byte) 0x9d); //LATIN CAPITAL LETTER L WITH STROKE 
            charToByte.put((char) 0x00d7, (byte) 0x9e); //MULTIPLICATION SIGN 
            charToByte.put((char) 0x010d, (byte) 0x9f); //LATIN SMALL LETTER C WITH CARON 
            charToByte.put((char) 0x00e1, (byte) 0xa0); //LATIN SMALL LETTER A WITH ACUTE 
            charToByte.put((char) 0x00ed, (byte) 0xa1); // LATIN SMALL LETTER I WITH ACUTE 
            charToByte.put((char) 0x00f3, (byte) 0xa2); //LATIN SMALL LETTER O WITH ACUTE 
            charToByte.put((char) 0x00fa, (byte) 0xa3); //LATIN SMALL LETTER U WITH ACUTE 
            charToByte.put((char) 0x0104, (byte) 0xa4); //LATIN CAPITAL LETTER A WITH OGONEK 
            charToByte.put((char) 0x0105, (byte) 0xa5); //LATIN SMALL LETTER A WITH OGONEK 
            charToByte.put((char) 0x017d, (byte) 0xa6); //LATIN CAPITAL LETTER Z WITH CARON 
            charToByte.put((char) 0x017e, (byte) 0xa7); //LATIN SMALL LETTER Z WITH CARON 
            charToByte.put((char) 0x0118, (byte) 0xa8); //LATIN CAPITAL LETTER E WITH OGONEK 
            charToByte.put((char) 0x0119, (byte) 0xa9); //LATIN SMALL LETTER E WITH OGONEK 
            charToByte.put((char) 0x00ac, (byte) 0xaa); //NOT SIGN 
            charToByte.put((char) 0x017a, (byte) 0xab); //LATIN SMALL LETTER Z WITH ACUTE 
            charToByte.put((char) 0x010c, (byte) 0xac); //LATIN CAPITAL LETTER C WITH CARON 
            charToByte.put((char) 0x015f, (byte) 0xad); //LATIN SMALL LETTER S WITH CEDILLA 
            charToByte.put((char) 0x00ab, (byte) 0xae); //LEFT-POINTING DOUBLE ANGLE QUOTATION MARK 
            charToByte.put((char) 0x00bb, (byte) 0xaf); //RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK 
            charToByte.put((char) 0x2591, (byte) 0xb0); //LIGHT SHADE 
            charToByte.put((char) 0x2592, (byte) 0xb1); //MEDIUM SHADE 
            charToByte.put((char) 0x2593, (byte) 0xb2); //DARK SHADE 
            charToByte.put((char) 0x2502, (byte) 0xb3); //BOX DRAWINGS LIGHT VERTICAL 
            charToByte.put((char) 0x2524, (byte) 0xb4); //BOX DRAWINGS LIGHT VERTICAL AND LEFT 
            charToByte.put((char) 0x00c1, (byte) 0xb5); //LATIN CAPITAL LETTER A WITH ACUTE 
            charToByte.put((char) 0x00c2, (byte) 0xb6); //LATIN CAPITAL LETTER A WITH CIRCUMFLEX 
            charToByte.put((char) 0x011a, (byte) 0xb7); //LATIN CAPITAL LETTER E WITH CARON 
            charToByte.put((char) 0x015e, (byte) 0xb8); //LATIN CAPITAL LETTER S WITH CEDILLA 
            charToByte.put((char) 0x2563, (byte) 0xb9); //BOX DRAWINGS DOUBLE VERTICAL AND LEFT 
            charToByte.put((char) 0x2551, (byte) 0xba); //BOX DRAWINGS DOUBLE VERTICAL 
            charToByte.put((char) 0x2557, (byte) 0xbb); //BOX DRAWINGS DOUBLE DOWN AND LEFT 
            charToByte.put((char) 0x255d, (byte) 0xbc); //BOX DRAWINGS DOUBLE UP AND LEFT 
            charToByte.put((char) 0x017b, (byte) 0xbd); //LATIN CAPITAL LETTER Z WITH DOT ABOVE 
            charToByte.put((char) 0x017c, (byte) 0xbe); //LATIN SMALL LETTER Z WITH DOT ABOVE 
            charToByte.put((char) 0x2510, (byte) 0xbf); //BOX DRAWINGS LIGHT DOWN AND LEFT 
            charToByte.put((char) 0x2514, (byte) 0xc0); //BOX DRAWINGS LIGHT UP AND RIGHT 
            charToByte.put((char) 0x2534, (byte) 0xc1); //BOX DRAWINGS LIGHT UP AND HORIZONTAL 
            charToByte.put((char) 0x252c, (byte) 0xc2); //BOX DRAWINGS LIGHT DOWN AND HORIZONTAL 
            charToByte.put((char) 0x251c, (byte) 0xc3); //BOX DRAWINGS LIGHT VERTICAL AND RIGHT 
            charToByte.put((char) 0x2500, (byte) 0xc4); //BOX DRAWINGS LIGHT HORIZONTAL 
            charToByte.put((char) 0x253c, (byte) 0xc5); //BOX DRAWINGS LIGHT VERTICAL AND HORIZONTAL 
            charToByte.put((char) 0x0102, (byte) 0xc6); //LATIN CAPITAL LETTER A WITH BREVE 
            charToByte.put((char) 0x0103, (byte) 0xc7); //LATIN SMALL LETTER A WITH BREVE 
            charToByte.put((char) 0x255a, (byte) 0xc8); //BOX DRAWINGS DOUBLE UP AND RIGHT 
            charToByte.put((char) 0x2554, (byte) 0xc9); //BOX DRAWINGS DOUBLE DOWN AND RIGHT 
            charToByte.put((char) 0x2569, (byte) 0xca); //BOX DRAWINGS DOUBLE UP AND HORIZONTAL 
            charToByte.put((char) 0x2566, (byte) 0xcb); //BOX DRAWINGS DOUBLE DOWN AND HORIZONTAL 
            charToByte.put((char) 0x2560, (byte) 0xcc); //BOX DRAWINGS DOUBLE VERTICAL AND RIGHT 
            charToByte.put((char) 0x2550, (byte) 0xcd); //BOX DRAWINGS DOUBLE HORIZONTAL 
            charToByte.put((char) 0x256c, (byte) 0xce); //BOX DRAWINGS DOUBLE VERTICAL AND HORIZONTAL 
            charToByte.put((char) 0x00a4, (byte) 0xcf); //CURRENCY SIGN 
            charToByte.put((char) 0x0111, (byte) 0xd0); //LATIN SMALL LETTER D WITH STROKE 
            charToByte.put((char) 0x0110, (byte) 0xd1); //LATIN CAPITAL LETTER D WITH STROKE 
            charToByte.put((char) 0x010e, (byte) 0xd2); //LATIN CAPITAL LETTER D WITH CARON 
            charToByte.put((char) 0x00cb, (byte) 0xd3); //LATIN CAPITAL LETTER E WITH DIAERESIS 
            charToByte.put((char) 0x010f, (byte) 0xd4); //LATIN SMALL LETTER D WITH CARON 
            charToByte.put((char) 0x0147, (byte) 0xd5); //LATIN CAPITAL LETTER N WITH CARON 
            charToByte.put((char) 0x00cd, (byte) 0xd6); //LATIN CAPITAL LETTER I WITH ACUTE 
            charToByte.put((char) 0x00ce, (byte) 0xd7); //LATIN CAPITAL LETTER I WITH CIRCUMFLEX 
            charToByte.put((char) 0x011b, (byte) 0xd8); //LATIN SMALL LETTER E WITH CARON 
            charToByte.put((char) 0x2518, (byte) 0xd9); //BOX DRAWINGS LIGHT UP AND LEFT 
            charToByte.put((char) 0x250c, (byte) 0xda); //BOX DRAWINGS LIGHT DOWN AND RIGHT 
            charToByte.put((char) 0x2588, (byte) 0xdb); //FULL BLOCK 
            charToByte.put((char) 0x2584, (byte) 0xdc); //LOWER HALF BLOCK 
            charToByte.put((char) 0x0162, (byte) 0xdd); //LATIN CAPITAL LETTER T WITH CEDILLA 
            charToByte.put((char) 0x016e, (byte) 0xde); //LATIN CAPITAL LETTER U WITH RING ABOVE 
            charToByte.put((char) 0x2580, (byte) 0xdf); //UPPER HALF BLOCK 
            charToByte.put((char) 0x00d3, (byte) 0xe0); //LATIN CAPITAL LETTER O WITH ACUTE 
            charToByte.put((char) 0x00df, (byte) 0xe1); //LATIN SMALL LETTER SHARP S 
            charToByte.put((char) 0x00d4, (byte) 0xe2); //LATIN CAPITAL LETTER O WITH CIRCUMFLEX 
            charToByte.put((char) 0x0143, (byte) 0xe3); //LATIN CAPITAL LETTER N WITH ACUTE 
            charToByte.put((char) 0x0144, (byte) 0xe4); //LATIN SMALL LETTER N WITH ACUTE 
            charToByte.put((char) 0x0148, (byte) 0xe5); //LATIN SMALL LETTER N WITH CARON 
            charToByte.put((char) 0x0160, (byte) 0xe6); //LATIN CAPITAL LETTER S WITH CARON 
            charToByte.put((char) 0x0161, (byte) 0xe7); //LATIN SMALL LETTER S WITH CARON 
            charToByte.put((char) 0x0154, (byte) 0xe8); //LATIN CAPITAL LETTER R WITH ACUTE 
            charToByte.put((char) 0x00da, (byte) 0xe9); //LATIN CAPITAL LETTER U WITH ACUTE 
            charToByte.put((char) 0x0155, (byte) 0xea); //LATIN SMALL LETTER R WITH ACUTE 
            charToByte.put((char) 0x0170, (byte) 0xeb); //LATIN CAPITAL LETTER U WITH DOUBLE ACUTE 
            charToByte.put((char) 0x00fd, (byte) 0xec); //LATIN SMALL LETTER Y WITH ACUTE 
            charToByte.put((char) 0x00dd, (byte) 0xed); //LATIN CAPITAL LETTER Y WITH ACUTE 
            charToByte.put((char) 0x0163, (byte) 0xee); //LATIN SMALL LETTER T WITH CEDILLA 
            charToByte.put((char) 0x00b4, (byte) 0xef); //ACUTE ACCENT 
            charToByte.put((char) 0x00ad, (byte) 0xf0); //SOFT HYPHEN 
            charToByte.put((char) 0x02dd, (byte) 0xf1); //DOUBLE ACUTE ACCENT 
            charToByte.put((char) 0x02db, (byte) 0xf2); //OGONEK 
            charToByte.put((char) 0x02c7, (byte) 0xf3); //CARON 
            charToByte.put((char) 0x02d8, (byte) 0xf4); //BREVE 
            charToByte.put((char) 0x00a7, (byte) 0xf5); //SECTION SIGN 
            charToByte.put((char) 0x00f7, (byte) 0xf6); //DIVISION SIGN 
            charToByte.put((char) 0x00b8, (byte) 0xf7); //CEDILLA 
            charToByte.put((char) 0x00b0, (byte) 0xf8); //DEGREE SIGN 
            charToByte.put((char) 0x00a8, (byte) 0xf9); //DIAERESIS 
            charToByte.put((char) 0x02d9, (byte) 0xfa); //DOT ABOVE 
            charToByte.put((char) 0x0171, (byte) 0xfb); //LATIN SMALL LETTER U WITH DOUBLE ACUTE 
            charToByte.put((char) 0x0158, (byte) 0xfc); //LATIN CAPITAL LETTER R WITH CARON 
            charToByte.put((char) 0x0159, (byte) 0xfd); //LATIN SMALL LETTER R WITH CARON 
            charToByte.put((char) 0x25a0, (byte) 0xfe); //BLACK SQUARE 
            // With this last entry the table covers all 256 byte values, one character each. Any
            // other character, such as U+20AC or a curly quote, has no entry and falls back to
            // '?'.
            charToByte.put((char) 0x00a0, (byte) 0xff); //NO-BREAK SPACE 

        }
    }

    /**
     * Encodes all characters in string to byte[]
     * It will replace unknown character with '?'
     * @param s
     * @return
     */
    @Override
    public byte[] encode(String s) {
        // A null string throws here; an empty one yields a zero-length array.
        char[] chars = s.toCharArray();
        int len = chars.length;
        // Exactly one byte per char, so the buffer is filled completely and never overflows. A
        // character outside the Basic Multilingual Plane is two surrogate chars, neither in the
        // table, so it becomes two '?' bytes.
        ByteBuffer bb = ByteBuffer.allocate(len);
        for (int i = 0; i < len; i++) {
            // The char is boxed to Character for the lookup. Keys were inserted the same way, so
            // matching is by UTF-16 code unit value.
            Byte byteFromChar = charToByte.get(chars[i]);
            // Unmapped character: substitute the fallback, which keeps the output length equal to
            // the input length.
            if (byteFromChar == null) {
                //nece pronaci, umetn? '?'
                byteFromChar = fallbackByte;
            }
            bb.put(byteFromChar);
        }

        // Because every slot was written, the backing array is exactly the encoded text and is
        // returned without a copy. Example: "Čk€" gives {0xac, 0x6b, 0x3f}.
        return bb.array();
    }

    @Override
    public int getCodePage() {
        // Encoding.getEncoding(852) finds this encoder by comparing against this value.
        return 852;
    }

    @Override
    public String getName() {
        return "IBM852";
    }

    @Override
    public boolean getSupportsHrLetters() {
        // True because the table above holds all ten letters: Č 0xac, č 0x9f, Ć 0x8f, ć 0x86, Š
        // 0xe6, š 0xe7, Đ 0xd1, đ 0xd0, Ž 0xa6, ž 0xa7. Removing any of those entries would make
        // this flag wrong.
        return true;
    }
}
