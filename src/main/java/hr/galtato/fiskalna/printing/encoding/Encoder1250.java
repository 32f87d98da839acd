package hr.galtato.fiskalna.printing.encoding;

import java.nio.ByteBuffer;
import java.util.HashMap;

/** Encoder teksta u CP1250 Windows Latin 2 (HR, CE Europe) tablicu
 *
 */
public class Encoder1250 implements ICharEncoder {
	
	private static HashMap<Character, Byte> charToByte;
	private Byte fallbackByte;

	public Encoder1250() {
		initMap();
		fallbackByte = charToByte.get('?');
	}

	@Override
	public String toString() {
		return getName();
	}

	private void initMap() {
		if (charToByte != null)
			return;

		charToByte = new HashMap<Character, Byte>();

		charToByte.put('\u0000', (byte) 0);
		charToByte.put('\u0001', (byte) 1);
		charToByte.put('\u0002', (byte) 2);
		charToByte.put('\u0003', (byte) 3);
		charToByte.put('\u0004', (byte) 4);
		charToByte.put('\u0005', (byte) 5);
		charToByte.put('\u0006', (byte) 6);
		charToByte.put('\u0007', (byte) 7);
		charToByte.put('\u0008', (byte) 8);
		charToByte.put('\u0009', (byte) 9);
		charToByte.put('\n', (byte) 10);
		charToByte.put('\u000B', (byte) 11);
		charToByte.put('\u000C', (byte) 12);
		charToByte.put('\r', (byte) 13);
		charToByte.put('\u000E', (byte) 14);
		charToByte.put('\u000F', (byte) 15);
		charToByte.put('\u0010', (byte) 16);
		charToByte.put('\u0011', (byte) 17);
		charToByte.put('\u0012', (byte) 18);
		charToByte.put('\u0013', (byte) 19);
		charToByte.put('\u0014', (byte) 20);
		charToByte.put('\u0015', (byte) 21);
		charToByte.put('\u0016', (byte) 22);
		charToByte.put('\u0017', (byte) 23);
		charToByte.put('\u0018', (byte) 24);
		charToByte.put('\u0019', (byte) 25);
		charToByte.put('\u001A', (byte) 26);
		charToByte.put('\u001B', (byte) 27);
		charToByte.put('\u001C', (byte) 28);
		charToByte.put('\u001D', (byte) 29);
		charToByte.put('\u001E', (byte) 30);
		charToByte.put('\u001F', (byte) 31);
		charToByte.put(' ', (byte) 32);
		charToByte.put('!', (byte) 33);
		charToByte.put('\"', (byte) 34);
		charToByte.put('#', (byte) 35);
		charToByte.put('$', (byte) 36);
		charToByte.put('%', (byte) 37);
		charToByte.put('&', (byte) 38);
		charToByte.put('\'', (byte) 39);
		charToByte.put('(', (byte) 40);
		charToByte.put(')', (byte) 41);
		charToByte.put('*', (byte) 42);
		charToByte.put('+', (byte) 43);
		charToByte.put(',', (byte) 44);
		charToByte.put('-', (byte) 45);
		charToByte.put('.', (byte) 46);
		charToByte.put('/', (byte) 47);
		charToByte.put('0', (byte) 48);
		charToByte.put('1', (byte) 49);
		charToByte.put('2', (byte) 50);
		charToByte.put('3', (byte) 51);
		charToByte.put('4', (byte) 52);
		charToByte.put('5', (byte) 53);
		charToByte.put('6', (byte) 54);
		charToByte.put('7', (byte) 55);
		charToByte.put('8', (byte) 56);
		charToByte.put('9', (byte) 57);
		charToByte.put(':', (byte) 58);
		charToByte.put(';', (byte) 59);
		charToByte.put('<', (byte) 60);
		charToByte.put('=', (byte) 61);
		charToByte.put('>', (byte) 62);
		charToByte.put('?', (byte) 63);
		charToByte.put('@', (byte) 64);
		charToByte.put('A', (byte) 65);
		charToByte.put('B', (byte) 66);
		charToByte.put('C', (byte) 67);
		charToByte.put('D', (byte) 68);
		charToByte.put('E', (byte) 69);
		charToByte.put('F', (byte) 70);
		charToByte.put('G', (byte) 71);
		charToByte.put('H', (byte) 72);
		charToByte.put('I', (byte) 73);
		charToByte.put('J', (byte) 74);
		charToByte.put('K', (byte) 75);
		charToByte.put('L', (byte) 76);
		charToByte.put('M', (byte) 77);
		charToByte.put('N', (byte) 78);
		charToByte.put('O', (byte) 79);
		charToByte.put('P', (byte) 80);
		charToByte.put('Q', (byte) 81);
		charToByte.put('R', (byte) 82);
		charToByte.put('S', (byte) 83);
		charToByte.put('T', (byte) 84);
		charToByte.put('U', (byte) 85);
		charToByte.put('V', (byte) 86);
		charToByte.put('W', (byte) 87);
		charToByte.put('X', (byte) 88);
		charToByte.put('Y', (byte) 89);
		charToByte.put('Z', (byte) 90);
		charToByte.put('[', (byte) 91);
		charToByte.put('\\', (byte) 92);
		charToByte.put(']', (byte) 93);
		charToByte.put('^', (byte) 94);
		charToByte.put('_', (byte) 95);
		charToByte.put('`', (byte) 96);
		charToByte.put('a', (byte) 97);
		charToByte.put('b', (byte) 98);
		charToByte.put('c', (byte) 99);
		charToByte.put('d', (byte) 100);
		charToByte.put('e', (byte) 101);
		charToByte.put('f', (byte) 102);
		charToByte.put('g', (byte) 103);
		charToByte.put('h', (byte) 104);
		charToByte.put('i', (byte) 105);
		charToByte.put('j', (byte) 106);
		charToByte.put('k', (byte) 107);
		charToByte.put('l', (byte) 108);
		charToByte.put('m', (byte) 109);
		charToByte.put('n', (byte) 110);
		charToByte.put('o', (byte) 111);
		charToByte.put('p', (byte) 112);
		charToByte.put('q', (byte) 113);
		charToByte.put('r', (byte) 114);
		charToByte.put('s', (byte) 115);
		charToByte.put('t', (byte) 116);
		charToByte.put('u', (byte) 117);
		charToByte.put('v', (byte) 118);
		charToByte.put('w', (byte) 119);
		charToByte.put('x', (byte) 120);
		charToByte.put('y', (byte) 121);
		charToByte.put('z', (byte) 122);
		charToByte.put('{', (byte) 123);
		charToByte.put('|', (byte) 124);
		charToByte.put('}', (byte) 125);
		charToByte.put('~', (byte) 126);
		charToByte.put('\u007F', (byte) 127);
		charToByte.put('\u20ac', (byte) 128);
		charToByte.put('\u0081', (byte) 129);
		charToByte.put('\u201a', (byte) 130);
		charToByte.put('\u0083', (byte) 131);
		charToByte.put('\u201e', (byte) 132);
		charToByte.put('\u2026', (byte) 133);
		charToByte.put('\u2020', (byte) 134);
		charToByte.put('\u2021', (byte) 135);
		charToByte.put('\u0088', (byte) 136);
		charToByte.put('\u2030', (byte) 137);
		charToByte.put('\u0160', (byte) 138);
		charToByte.put('\u2039', (byte) 139);
		charToByte.put('\u015A', (byte) 140);
		charToByte.put('\u0164', (byte) 141);
		charToByte.put('\u017D', (byte) 142);
		charToByte.put('\u0179', (byte) 143);
		charToByte.put('\u0090', (byte) 144);
		charToByte.put('\u2018', (byte) 145);
		charToByte.put('\u2019', (byte) 146);
		charToByte.put('\u201c', (byte) 147);
		charToByte.put('\u201d', (byte) 148);
		charToByte.put('\u2022', (byte) 149);
		charToByte.put('\u2013', (byte) 150);
		charToByte.put('\u2014', (byte) 151);
		charToByte.put('\u0098', (byte) 152);
		charToByte.put('\u2122', (byte) 153);
		charToByte.put('\u0161', (byte) 154);
		charToByte.put('\u203a', (byte) 155);
		charToByte.put('\u015b', (byte) 156);
		charToByte.put('\u0165', (byte) 157);
		charToByte.put('\u017e', (byte) 158);
		charToByte.put('\u017a', (byte) 159);
		charToByte.put('\u00a0', (byte) 160);
		charToByte.put('\u02c7', (byte) 161);
		charToByte.put('\u02d8', (byte) 162);
		charToByte.put('\u0141', (byte) 163);
		charToByte.put('\u00a4', (byte) 164);
		charToByte.put('\u0104', (byte) 165);
		charToByte.put('\u00a6', (byte) 166);
		charToByte.put('\u00a7', (byte) 167);
		charToByte.put('\u00a8', (byte) 168);
		charToByte.put('\u00a9', (byte) 169);
		charToByte.put('\u015e', (byte) 170);
		charToByte.put('\u00ab', (byte) 171);
		charToByte.put('\u00ac', (byte) 172);
		charToByte.put('\u00ad', (byte) 173);
		charToByte.put('\u00ae', (byte) 174);
		charToByte.put('\u017b', (byte) 175);
		charToByte.put('\u00b0', (byte) 176);
		charToByte.put('\u00b1', (byte) 177);
		charToByte.put('\u02db', (byte) 178);
		charToByte.put('\u0142', (byte) 179);
		charToByte.put('\u00b4', (byte) 180);
		charToByte.put('\u00b5', (byte) 181);
		charToByte.put('\u00b6', (byte) 182);
		charToByte.put('\u00b7', (byte) 183);
		charToByte.put('\u00b8', (byte) 184);
		charToByte.put('\u0105', (byte) 185);
		charToByte.put('\u015f', (byte) 186);
		charToByte.put('\u00bb', (byte) 187);
		charToByte.put('\u013d', (byte) 188);
		charToByte.put('\u02dd', (byte) 189);
		charToByte.put('\u013e', (byte) 190);
		charToByte.put('\u017c', (byte) 191);
		charToByte.put('\u0154', (byte) 192);
		charToByte.put('\u00c1', (byte) 193);
		charToByte.put('\u00c2', (byte) 194);
		charToByte.put('\u0102', (byte) 195);
		charToByte.put('\u00c4', (byte) 196);
		charToByte.put('\u0139', (byte) 197);
		charToByte.put('\u0106', (byte) 198);
		charToByte.put('\u00c7', (byte) 199);
		charToByte.put('\u010c', (byte) 200);
		charToByte.put('\u00c9', (byte) 201);
		charToByte.put('\u0118', (byte) 202);
		charToByte.put('\u00cb', (byte) 203);
		charToByte.put('\u011a', (byte) 204);
		charToByte.put('\u00cd', (byte) 205);
		charToByte.put('\u00ce', (byte) 206);
		charToByte.put('\u010e', (byte) 207);
		charToByte.put('\u0110', (byte) 208);
		charToByte.put('\u0143', (byte) 209);
		charToByte.put('\u0147', (byte) 210);
		charToByte.put('\u00d3', (byte) 211);
		charToByte.put('\u00d4', (byte) 212);
		charToByte.put('\u0150', (byte) 213);
		charToByte.put('\u00d6', (byte) 214);
		charToByte.put('\u00d7', (byte) 215);
		charToByte.put('\u0158', (byte) 216);
		charToByte.put('\u016e', (byte) 217);
		charToByte.put('\u00da', (byte) 218);
		charToByte.put('\u0170', (byte) 219);
		charToByte.put('\u00dc', (byte) 220);
		charToByte.put('\u00dd', (byte) 221);
		charToByte.put('\u0162', (byte) 222);
		charToByte.put('\u00df', (byte) 223);
		charToByte.put('\u0155', (byte) 224);
		charToByte.put('\u00e1', (byte) 225);
		charToByte.put('\u00e2', (byte) 226);
		charToByte.put('\u0103', (byte) 227);
		charToByte.put('\u00e4', (byte) 228);
		charToByte.put('\u013a', (byte) 229);
		charToByte.put('\u0107', (byte) 230);
		charToByte.put('\u00e7', (byte) 231);
		charToByte.put('\u010d', (byte) 232);
		charToByte.put('\u00e9', (byte) 233);
		charToByte.put('\u0119', (byte) 234);
		charToByte.put('\u00eb', (byte) 235);
		charToByte.put('\u011b', (byte) 236);
		charToByte.put('\u00ed', (byte) 237);
		charToByte.put('\u00ee', (byte) 238);
		charToByte.put('\u010f', (byte) 239);
		charToByte.put('\u0111', (byte) 240);
		charToByte.put('\u0144', (byte) 241);
		charToByte.put('\u0148', (byte) 242);
		charToByte.put('\u00f3', (byte) 243);
		charToByte.put('\u00f4', (byte) 244);
		charToByte.put('\u0151', (byte) 245);
		charToByte.put('\u00f6', (byte) 246);
		charToByte.put('\u00f7', (byte) 247);
		charToByte.put('\u0159', (byte) 248);
		charToByte.put('\u016f', (byte) 249);
		charToByte.put('\u00fa', (byte) 250);
		charToByte.put('\u0171', (byte) 251);
		charToByte.put('\u00fc', (byte) 252);
		charToByte.put('\u00fd', (byte) 253);
		charToByte.put('\u0163', (byte) 254);
		charToByte.put('\u02d9', (byte) 255);
	}

	/** Vraca bajtove enkodiranog sadrzaja; znakovi kojih nema u tablici postaju '?'
	 * @param content tekst koji se enkodira
	 * @return niz bajtova enkodiranog sadrzaja po odgovarajucoj CharEncoder tabeli */
	@Override
	public byte[] encode(String content) {
		char[] chars = content.toCharArray();
		int len = chars.length;

		ByteBuffer buf = ByteBuffer.allocate(len);
		for (int i = 0; i < len; i++) {
			Byte b = charToByte.get(chars[i]);
			if (b == null)
				b = fallbackByte;

			buf.put(b);
		}

		return buf.array();
	}

	@Override
	public int getCodePage() {
		return 1250;
	}

	@Override
	public String getName() {
		return "windows-1250";
	}

	@Override
	public boolean getSupportsHrLetters() {
		return true;
	}

}
