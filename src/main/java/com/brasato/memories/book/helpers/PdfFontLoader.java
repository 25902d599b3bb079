/*
 * Parses a TrueType file's table directory, horizontal metrics and format 4 cmap through absolute
 * offsets into one ByteBuffer, which reads big-endian as TrueType stores it. The three arrays it
 * builds are written, with header values and the deflated file, into the one stream that PDFjet's
 * Font reads.
 */
package com.brasato.memories.book.helpers;

import com.pdfjet.Font;
import com.pdfjet.PDF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

/**
 * Loads a TrueType font (a theme or asset .ttf) into a PDF. PDFjet takes fonts in its own font
 * stream form (Font.STREAM: the metrics, then the deflated font file); this reads the metrics
 * from the font's tables (head, hhea, hmtx, maxp, OS/2, post, cmap) and writes that form.
 */
public final class PdfFontLoader {

	public static Font loadFont(PDF pdf, InputStream ttf) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		// The whole font is held in memory, since every table is reached by its offset from the
		// file start.
		while ((read = ttf.read(buffer)) > 0) {
			bytes.write(buffer, 0, read);
		}
		byte[] data = bytes.toByteArray();
		ByteBuffer font = ByteBuffer.wrap(data);
		Map<String, Integer> tables = new HashMap<String, Integer>();
		for (int i = 0; i < font.getShort(4); i++) {
			// Each 16-byte record holds tag, checksum, offset and length; only the tag and offset
			// are kept. A missing table used below makes get return null, which throws
			// NullPointerException on unboxing.
			tables.put(new String(data, 12 + 16 * i, 4, "ISO-8859-1"), font.getInt(12 + 16 * i + 8));
		}
		int head = tables.get("head");
		int hhea = tables.get("hhea");
		int post = tables.get("post");
		int os2 = tables.get("OS/2");
		int ascent = font.getShort(hhea + 4);

		// advance widths by glyph: the last hmtx entry holds for the glyphs after it
		int metrics = font.getShort(hhea + 34) & 0xFFFF;
		// The width array is sized by numGlyphs from maxp. For example, with 3 hmtx entries, glyph
		// 5 reads entry min(5, 2) = 2 at hmtx + 8.
		int[] advanceWidth = new int[font.getShort(tables.get("maxp") + 4) & 0xFFFF];
		for (int glyph = 0; glyph < advanceWidth.length; glyph++) {
			advanceWidth[glyph] = font.getShort(tables.get("hmtx") + 4 * Math.min(glyph, metrics - 1)) & 0xFFFF;
		}

		// glyphs by character from the Windows Unicode cmap (format 4)
		int[] unicodeToGID = new int[0x10000];
		int cmap = tables.get("cmap");
		for (int i = 0; i < font.getShort(cmap + 2); i++) {
			int sub = cmap + font.getInt(cmap + 4 + 8 * i + 4);
			// Only the subtable with platform 3, encoding 1 and format 4 is read. Its segCountX2
			// is at +6 and endCode at +14, with a 2-byte pad before startCode.
			if (font.getShort(cmap + 4 + 8 * i) == 3 && font.getShort(cmap + 4 + 8 * i + 2) == 1 && font.getShort(sub) == 4) {
				int segments = (font.getShort(sub + 6) & 0xFFFF) / 2;
				int ends = sub + 14;
				int starts = ends + 2 * segments + 2;
				int deltas = starts + 2 * segments;
				int rangeOffsets = deltas + 2 * segments;
				for (int s = 0; s < segments; s++) {
					int end = font.getShort(ends + 2 * s) & 0xFFFF;
					int delta = font.getShort(deltas + 2 * s);
					int rangeOffset = font.getShort(rangeOffsets + 2 * s) & 0xFFFF;
					for (int c = font.getShort(starts + 2 * s) & 0xFFFF; c <= end && c < 0xFFFF; c++) {
						int glyph = c;
						if (rangeOffset != 0) {
							// A nonzero idRangeOffset counts from its own slot, adding 2 bytes per
							// character past the segment start.
							glyph = font.getShort(rangeOffsets + 2 * s + rangeOffset + 2 * (c - (font.getShort(starts + 2 * s) & 0xFFFF))) & 0xFFFF;
						}
						// For example, a segment 0x41..0x5A with delta -29 and no range offset
						// maps 'A' (65) to glyph 36.
						unicodeToGID[c] = glyph == 0 ? 0 : (glyph + delta) & 0xFFFF;
					}
				}
			}
		}
		int lastChar = 0xFFFE;
		// Stops at the highest mapped character, but never below 32, the first character written.
		while (lastChar > 32 && unicodeToGID[lastChar] == 0) {
			lastChar--;
		}
		int[] glyphWidth = new int[lastChar + 1];
		for (int c = 0; c <= lastChar; c++) {
			glyphWidth[c] = advanceWidth[unicodeToGID[c]];
		}

		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(deflated);
		deflater.write(data);
		deflater.close();

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(stream);
		// The name comes from the file's bytes, so the same font always gets the same name.
		String name = "F" + Integer.toHexString(Arrays.hashCode(data));
		out.writeByte(name.length());
		out.writeBytes(name);
		out.writeInt(font.getShort(head + 18) & 0xFFFF);
		for (int i = 0; i < 4; i++) {
			out.writeInt(font.getShort(head + 36 + 2 * i));
		}
		out.writeInt(ascent);
		out.writeInt(font.getShort(hhea + 6));
		out.writeInt(32);
		out.writeInt(lastChar);
		// OS/2 version 2 and later hold the cap height at +88; older tables fall back to the
		// ascent.
		out.writeInt(font.getShort(os2) >= 2 ? font.getShort(os2 + 88) : ascent);
		out.writeInt(font.getShort(post + 8));
		out.writeInt(font.getShort(post + 10));
		for (int[] values : new int[][] {advanceWidth, glyphWidth, unicodeToGID}) {
			out.writeInt(values.length);
			for (int value : values) {
				out.writeShort(value);
			}
		}
		out.writeInt(data.length);
		out.writeInt(deflated.size());
		deflated.writeTo(out);
		return new Font(pdf, new ByteArrayInputStream(stream.toByteArray()), Font.STREAM);
	}
}
