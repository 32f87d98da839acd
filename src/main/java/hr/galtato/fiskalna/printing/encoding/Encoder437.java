/*
 * Converts Java strings into one byte per character for the IBM437 code page, using a lookup table
 * from char to byte. The table is a static HashMap that initMap builds on the first construction
 * and that every later instance shares. The constructor then reads the byte stored for '?' into
 * fallbackByte, which encode writes for any char the table lacks. encode walks the input chars in
 * order and fills a ByteBuffer of exactly the input length, so output index i always matches char
 * i. The remaining methods report fixed values through the ICharEncoder interface: a name, a code
 * page number and a false flag.
 */
package hr.galtato.fiskalna.printing.encoding;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Instances keep no per-call state beyond the shared table and the fallback byte, because encode
 * works only with local variables, so one instance can encode any number of strings.
 */
public class Encoder437 implements ICharEncoder {

	/**
	 * Static, so the table is built once per loaded class. It stays null until the first
	 * constructor runs initMap, and encode relies on a constructor having filled it.
	 */
	private static HashMap<Character, Byte> charToByte;

	/**
	 * Holds the byte stored for '?', which is 63 because the table maps every char from 0 to 127
	 * to the byte of the same value. encode substitutes it for unmapped chars.
	 */
	private Byte fallbackByte;

	public Encoder437() {
		// initMap must run before the lookup below. On the first instance the static map is still
		// null, and calling get on it would throw NullPointerException.
		initMap();
		// This is our fallback value.
		// Ideally, it should never be used.
		fallbackByte = charToByte.get('?');
	}

	@Override
	public String toString() {
		// Returns the same text as getName, so an instance prints as IBM437.
		return getName();
	}

	/**
	 * Fills the static table. Chars 0 through 127 map to the byte with the same value, and each
	 * byte from 128 to 255 is assigned to one char, listed in byte order. The casts to byte wrap
	 * values above 127 to negatives, so (byte) 128 is -128 and (byte) 255 is -1, but the bits
	 * written are still 0x80 and 0xFF.
	 */
	private void initMap() {
		// The null check lets later constructions skip the rebuild and reuse the table filled by
		// the first one.
		if (charToByte == null) {
			charToByte = new HashMap<Character, Byte>();

			// ASCII control characters, followed by space.
			charToByte.put((char) 0x0, (byte) 0x0);
			charToByte.put((char) 0x1, (byte) 0x1);
			charToByte.put((char) 0x2, (byte) 0x2);
			charToByte.put((char) 0x3, (byte) 0x3);
			charToByte.put((char) 0x4, (byte) 0x4);
			charToByte.put((char) 0x5, (byte) 0x5);
			charToByte.put((char) 0x6, (byte) 0x6);
			charToByte.put((char) 0x7, (byte) 0x7);
			charToByte.put((char) 0x8, (byte) 0x8);
			charToByte.put((char) 0x9, (byte) 0x9);
			charToByte.put((char) 0xA, (byte) 0xa);
			charToByte.put((char) 0xB, (byte) 0xb);
			charToByte.put((char) 0xC, (byte) 0xc);
			charToByte.put((char) 0xD, (byte) 0xd);
			charToByte.put((char) 0xE, (byte) 0xe);
			charToByte.put((char) 0xF, (byte) 0xf);

			charToByte.put((char) 0x10, (byte) 0x10);
			charToByte.put((char) 0x11, (byte) 0x11);
			charToByte.put((char) 0x12, (byte) 0x12);
			charToByte.put((char) 0x13, (byte) 0x13);
			charToByte.put((char) 0x14, (byte) 0x14);
			charToByte.put((char) 0x15, (byte) 0x15);
			charToByte.put((char) 0x16, (byte) 0x16);
			charToByte.put((char) 0x17, (byte) 0x17);
			charToByte.put((char) 0x18, (byte) 0x18);
			charToByte.put((char) 0x19, (byte) 0x19);
			charToByte.put((char) 0x1A, (byte) 0x1a);
			charToByte.put((char) 0x1B, (byte) 0x1b);
			charToByte.put((char) 0x1C, (byte) 0x1c);
			charToByte.put((char) 0x1D, (byte) 0x1d);
			charToByte.put((char) 0x1E, (byte) 0x1e);
			charToByte.put((char) 0x1F, (byte) 0x1f);
			charToByte.put((char) 32, (byte) 32);

			// Regular ASCII characters
			charToByte.put((char) 33, (byte) 33);
			charToByte.put((char) 34, (byte) 34);
			charToByte.put((char) 35, (byte) 35);
			charToByte.put((char) 36, (byte) 36);
			charToByte.put((char) 37, (byte) 37);
			charToByte.put((char) 38, (byte) 38);
			charToByte.put((char) 39, (byte) 39);
			charToByte.put((char) 40, (byte) 40);
			charToByte.put((char) 41, (byte) 41);
			charToByte.put((char) 42, (byte) 42);
			charToByte.put((char) 43, (byte) 43);
			charToByte.put((char) 44, (byte) 44);
			charToByte.put((char) 45, (byte) 45);
			charToByte.put((char) 46, (byte) 46);
			charToByte.put((char) 47, (byte) 47);

			charToByte.put((char) 48, (byte) 48);
			charToByte.put((char) 49, (byte) 49);
			charToByte.put((char) 50, (byte) 50);
			charToByte.put((char) 51, (byte) 51);
			charToByte.put((char) 52, (byte) 52);
			charToByte.put((char) 53, (byte) 53);
			charToByte.put((char) 54, (byte) 54);
			charToByte.put((char) 55, (byte) 55);
			charToByte.put((char) 56, (byte) 56);
			charToByte.put((char) 57, (byte) 57);

			charToByte.put((char) 58, (byte) 58);
			charToByte.put((char) 59, (byte) 59);
			charToByte.put((char) 60, (byte) 60);
			charToByte.put((char) 61, (byte) 61);
			charToByte.put((char) 62, (byte) 62);
			charToByte.put((char) 63, (byte) 63);
			charToByte.put((char) 64, (byte) 64);

			charToByte.put((char) 65, (byte) 65);
			charToByte.put((char) 66, (byte) 66);
			charToByte.put((char) 67, (byte) 67);
			charToByte.put((char) 68, (byte) 68);
			charToByte.put((char) 69, (byte) 69);
			charToByte.put((char) 70, (byte) 70);
			charToByte.put((char) 71, (byte) 71);
			charToByte.put((char) 72, (byte) 72);
			charToByte.put((char) 73, (byte) 73);
			charToByte.put((char) 74, (byte) 74);
			charToByte.put((char) 75, (byte) 75);
			charToByte.put((char) 76, (byte) 76);
			charToByte.put((char) 77, (byte) 77);
			charToByte.put((char) 78, (byte) 78);
			charToByte.put((char) 79, (byte) 79);
			charToByte.put((char) 80, (byte) 80);
			charToByte.put((char) 81, (byte) 81);
			charToByte.put((char) 82, (byte) 82);
			charToByte.put((char) 83, (byte) 83);
			charToByte.put((char) 84, (byte) 84);
			charToByte.put((char) 85, (byte) 85);
			charToByte.put((char) 86, (byte) 86);
			charToByte.put((char) 87, (byte) 87);
			charToByte.put((char) 88, (byte) 88);
			charToByte.put((char) 89, (byte) 89);
			charToByte.put((char) 90, (byte) 90);

			charToByte.put((char) 91, (byte) 91);
			charToByte.put((char) 92, (byte) 92);
			charToByte.put((char) 93, (byte) 93);
			charToByte.put((char) 94, (byte) 94);
			charToByte.put((char) 95, (byte) 95);
			charToByte.put((char) 96, (byte) 96);

			charToByte.put((char) 97, (byte) 97);
			charToByte.put((char) 98, (byte) 98);
			charToByte.put((char) 99, (byte) 99);
			charToByte.put((char) 100, (byte) 100);
			charToByte.put((char) 101, (byte) 101);
			charToByte.put((char) 102, (byte) 102);
			charToByte.put((char) 103, (byte) 103);
			charToByte.put((char) 104, (byte) 104);
			charToByte.put((char) 105, (byte) 105);
			charToByte.put((char) 106, (byte) 106);
			charToByte.put((char) 107, (byte) 107);
			charToByte.put((char) 108, (byte) 108);
			charToByte.put((char) 109, (byte) 109);
			charToByte.put((char) 110, (byte) 110);
			charToByte.put((char) 111, (byte) 111);
			charToByte.put((char) 112, (byte) 112);
			charToByte.put((char) 113, (byte) 113);
			charToByte.put((char) 114, (byte) 114);
			charToByte.put((char) 115, (byte) 115);
			charToByte.put((char) 116, (byte) 116);
			charToByte.put((char) 117, (byte) 117);
			charToByte.put((char) 118, (byte) 118);
			charToByte.put((char) 119, (byte) 119);
			charToByte.put((char) 120, (byte) 120);
			charToByte.put((char) 121, (byte) 121);
			charToByte.put((char) 122, (byte) 122);

			charToByte.put((char) 123, (byte) 123);
			charToByte.put((char) 124, (byte) 124);
			charToByte.put((char) 125, (byte) 125);
			charToByte.put((char) 126, (byte) 126);
			charToByte.put((char) 127, (byte) 127);

			// From here each key is above 127 and the bytes run upward from 128. These entries
			// therefore cannot overwrite the identity range filled above.
			charToByte.put((char) 199, (byte) 128);
			charToByte.put((char) 252, (byte) 129);

			charToByte.put((char) 233, (byte) 130);

			charToByte.put((char) 226, (byte) 131);
			charToByte.put((char) 228, (byte) 132);
			charToByte.put((char) 224, (byte) 133);
			charToByte.put((char) 229, (byte) 134);
			charToByte.put((char) 231, (byte) 135);
			charToByte.put((char) 234, (byte) 136);
			charToByte.put((char) 235, (byte) 137);
			charToByte.put((char) 232, (byte) 138);
			charToByte.put((char) 239, (byte) 139);
			charToByte.put((char) 238, (byte) 140);
			charToByte.put((char) 236, (byte) 141);
			charToByte.put((char) 196, (byte) 142);
			charToByte.put((char) 197, (byte) 143);
			charToByte.put((char) 201, (byte) 144);
			charToByte.put((char) 230, (byte) 145);
			charToByte.put((char) 198, (byte) 146);
			charToByte.put((char) 244, (byte) 147);
			charToByte.put((char) 246, (byte) 148);
			charToByte.put((char) 242, (byte) 149);
			charToByte.put((char) 251, (byte) 150);
			charToByte.put((char) 249, (byte) 151);
			charToByte.put((char) 255, (byte) 152);
			charToByte.put((char) 214, (byte) 153);
			charToByte.put((char) 220, (byte) 154);
			charToByte.put((char) 162, (byte) 155);
			charToByte.put((char) 163, (byte) 156);
			charToByte.put((char) 165, (byte) 157);
			// A char value above 255, such as 8359 here, still fits because char is a 16-bit type.
			// Only the byte side is limited to 8 bits.
			charToByte.put((char) 8359, (byte) 158);
			charToByte.put((char) 402, (byte) 159);
			charToByte.put((char) 225, (byte) 160);
			charToByte.put((char) 237, (byte) 161);
			charToByte.put((char) 243, (byte) 162);
			charToByte.put((char) 250, (byte) 163);
			charToByte.put((char) 241, (byte) 164);
			charToByte.put((char) 209, (byte) 165);
			charToByte.put((char) 170, (byte) 166);
			charToByte.put((char) 186, (byte) 167);
			charToByte.put((char) 191, (byte) 168);
			charToByte.put((char) 8976, (byte) 169);
			charToByte.put((char) 172, (byte) 170);
			charToByte.put((char) 189, (byte) 171);
			charToByte.put((char) 188, (byte) 172);
			charToByte.put((char) 161, (byte) 173);
			charToByte.put((char) 171, (byte) 174);
			charToByte.put((char) 187, (byte) 175);

			charToByte.put((char) 9617, (byte) 176); // ░
			charToByte.put((char) 9618, (byte) 177); // ▒
			charToByte.put((char) 9619, (byte) 178); // ▓

			charToByte.put((char) 9474, (byte) 179); // │
			charToByte.put((char) 9508, (byte) 180); // ┤
			charToByte.put((char) 9569, (byte) 181); // ╡
			charToByte.put((char) 9570, (byte) 182); // ╢
			charToByte.put((char) 9558, (byte) 183); // ╖
			charToByte.put((char) 9557, (byte) 184); // ╕
			charToByte.put((char) 9571, (byte) 185); // ╣
			charToByte.put((char) 9553, (byte) 186); // ║
			charToByte.put((char) 9559, (byte) 187); // ╗
			charToByte.put((char) 9565, (byte) 188); // ╝
			charToByte.put((char) 9564, (byte) 189); // ╜
			charToByte.put((char) 9563, (byte) 190); // ╛
			charToByte.put((char) 9488, (byte) 191); // ┐

			charToByte.put((char) 9492, (byte) 192); // └
			charToByte.put((char) 9524, (byte) 193); // ┴
			charToByte.put((char) 9516, (byte) 194); // ┬
			charToByte.put((char) 9500, (byte) 195); // ├
			charToByte.put((char) 9472, (byte) 196); // ─
			charToByte.put((char) 9532, (byte) 197); // ┼
			charToByte.put((char) 9566, (byte) 198); // ╞
			charToByte.put((char) 9567, (byte) 199); // ╟
			charToByte.put((char) 9562, (byte) 200); // ╚
			charToByte.put((char) 9556, (byte) 201); // ╔
			charToByte.put((char) 9577, (byte) 202); // ╩
			charToByte.put((char) 9574, (byte) 203); // ╦
			charToByte.put((char) 9568, (byte) 204); // ╠
			charToByte.put((char) 9552, (byte) 205); // ═
			charToByte.put((char) 9580, (byte) 206); // ╬
			charToByte.put((char) 9575, (byte) 207); // ╧
			charToByte.put((char) 9576, (byte) 208); // ╨
			charToByte.put((char) 9572, (byte) 209); // ╤
			charToByte.put((char) 9573, (byte) 210); // ╥
			charToByte.put((char) 9561, (byte) 211); // ╙
			charToByte.put((char) 9560, (byte) 212); // ╘
			charToByte.put((char) 9554, (byte) 213); // ╒
			charToByte.put((char) 9555, (byte) 214); // ╓
			charToByte.put((char) 9579, (byte) 215); // ╫
			charToByte.put((char) 9578, (byte) 216); // ╪
			charToByte.put((char) 9496, (byte) 217); // ┘
			charToByte.put((char) 9484, (byte) 218); // ┌

			charToByte.put((char) 9608, (byte) 219); // █
			charToByte.put((char) 9604, (byte) 220); // ▄
			charToByte.put((char) 9612, (byte) 221); // ▌
			charToByte.put((char) 9616, (byte) 222); // ▐
			charToByte.put((char) 9600, (byte) 223); // ▀

			charToByte.put((char) 945, (byte) 224); // α
			charToByte.put((char) 223, (byte) 225); // ß
			charToByte.put((char) 915, (byte) 226); // Γ
			charToByte.put((char) 960, (byte) 227); // π
			charToByte.put((char) 931, (byte) 228); // Σ
			charToByte.put((char) 963, (byte) 229); // σ
			charToByte.put((char) 181, (byte) 230); // µ
			charToByte.put((char) 964, (byte) 231); // τ
			charToByte.put((char) 934, (byte) 232); // Φ
			charToByte.put((char) 920, (byte) 233); // Θ
			charToByte.put((char) 937, (byte) 234); // Ω
			charToByte.put((char) 948, (byte) 235); // δ
			charToByte.put((char) 8734, (byte) 236); // ∞
			charToByte.put((char) 966, (byte) 237); // φ
			charToByte.put((char) 949, (byte) 238); // ε
			charToByte.put((char) 8745, (byte) 239); // ∩

			charToByte.put((char) 8801, (byte) 240); // ≡
			charToByte.put((char) 177, (byte) 241); // ±
			charToByte.put((char) 8805, (byte) 242); // ≥
			charToByte.put((char) 8804, (byte) 243); // ≤
			charToByte.put((char) 8992, (byte) 244); // ⌠
			charToByte.put((char) 8993, (byte) 245); // ⌡
			charToByte.put((char) 247, (byte) 246); // ÷
			charToByte.put((char) 8776, (byte) 247); // ≈
			charToByte.put((char) 176, (byte) 248); // °
			charToByte.put((char) 8729, (byte) 249); // ∙
			charToByte.put((char) 183, (byte) 250); // ·
			charToByte.put((char) 8730, (byte) 251); // √
			charToByte.put((char) 8319, (byte) 252); // ⁿ
			charToByte.put((char) 178, (byte) 253); // ²
			charToByte.put((char) 9632, (byte) 254); // ■
			charToByte.put((char) 160, (byte) 255); // no-break space
		}
	}

	@Override
	public byte[] encode(String payload) {

		// A null payload throws NullPointerException here, and an empty one yields an empty array.
		// A character beyond the 16-bit range arrives as two surrogate chars, neither of which is
		// a key, so it produces two fallback bytes.
		char[] chars = payload.toCharArray();

		int bufferSize = chars.length;

		// Sized to the char count because every char, mapped or not, contributes exactly one byte.
		ByteBuffer buffer = ByteBuffer.allocate(bufferSize);

		Byte b;

		for (int i = 0; i < bufferSize; i++) {
			// Autoboxing turns the char into a Character key. A miss returns null rather than
			// throwing.
			b = charToByte.get(chars[i]);

			// Unmapped chars, for example char 8364, which no entry uses, are written as the '?'
			// byte, 63.
			if (b == null) {
				b = fallbackByte;
			}

			// byteValue unboxes the Byte. The buffer position advances by one per put and reaches
			// the capacity after the last char.
			buffer.put(b.byteValue());
		}

		// array returns the heap buffer's backing array. Its length equals the input char count
		// and every slot has been written, so no trimming is needed.
		return buffer.array();
	}

	@Override
	public int getCodePage() {
		// Fixed code page number 437, reported independently of the table contents.
		return 437;
	}

	@Override
	public boolean getSupportsHrLetters() {
		// Always returns false for this encoder, whatever the payload.
		return false;
	}

	@Override
	public String getName() {
		// Fixed name, also returned by toString.
		return "IBM437";
	}

}
