/*
 * Builds the PDF FontDescriptor dictionary for a font from one of three metric sources: AFM
 * metrics for Type 1 fonts, prepared CJK font data, or a parsed TrueType file. Each static factory
 * creates the descriptor, sets a fresh dictionary as its indirect object, registers it with
 * pdfFile.xref and pdfFile, and then fills the metric entries. When embedding is requested, the
 * factory also copies the font program into a separate stream object, registers it the same way,
 * and links it through FontFile or FontFile2. FontObject calls these factories and stores the
 * returned reference, and put clears the fields once the object is written.
 */
package com.zallabex.graphics.pdf;

import com.zallabex.graphics.adobe.AdobeArray;
import com.zallabex.graphics.adobe.AdobeDictionary;
import com.zallabex.graphics.adobe.AdobeIndirect;
import com.zallabex.graphics.adobe.AdobeInteger;
import com.zallabex.graphics.adobe.AdobeName;
import com.zallabex.graphics.adobe.AdobeStream;
import com.zallabex.graphics.pdf.cjkfonts.CJKFontData;
import com.zallabex.graphics.truetype.TrueTypeFile;
import com.zallabex.graphics.type1.AdobeFontMetricsFile;
import com.zallabex.graphics.type1.AdobeType1Decryptor;
import com.zallabex.graphics.type1.AdobeType1Encryptor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Helper class for FontObject. Creates the FontDescriptor dictionary.
 */

final class FontDescriptor extends AdobeIndirect {

	/**
	 * Holds the descriptor entries; each factory sets it as this object's content and registers
	 * the object before adding entries to it.
	 */
	private AdobeDictionary dictionary;
	/**
	 * File and font the descriptor was built for, kept only until put clears them.
	 */
	private PdfFile pdfFile;
	private PdfFont font;
	private String name;

	// ----------------------------------------
	// Factory methods
	// ----------------------------------------

	static final FontDescriptor createType1Descriptor(PdfFile pdfFile, PdfFont autofont,
			AdobeFontMetricsFile afm, boolean embed) throws PdfException {
		FontDescriptor fd = new FontDescriptor();

		fd.pdfFile = pdfFile;
		fd.font = autofont;

		fd.dictionary = new AdobeDictionary();
		fd.setObject(fd.dictionary);
		pdfFile.xref.addObject(fd);
		pdfFile.addObject(fd);

		fd.dictionary.add("Type", new AdobeName("FontDescriptor"));
		fd.dictionary.add("Ascent", AdobeInteger.create((int) afm.getAscender()));
		fd.dictionary.add("Descent", AdobeInteger.create((int) -afm.getDescender()));
		fd.dictionary.add("CapHeight", AdobeInteger.create((int) afm.getCapHeight()));
		// Flags start at 0, gain 32 when the metrics report fixed pitch for direction 0 and gain
		// 64 for an italic style, so a fixed-pitch italic font gets 96.
		int flags = 0;
		if (afm.dirIsFixedPitch(0))
			flags += 32;
		if ((autofont.getEntry().getStyle() & 2) != 0) // italic style
			flags += 64;
		fd.dictionary.add("Flags", AdobeInteger.create(flags));
		fd.dictionary.add("FontBBox",
				new PdfRectangle(afm.getBBoxBottom(), afm.getBBoxLeft(), afm.getBBoxTop(), afm.getBBoxRight()));
		fd.dictionary.add("FontName", new AdobeName(autofont.getEntry().getPsName()));
		fd.dictionary.add("ItalicAngle", AdobeInteger.create((int) afm.dirItalicAngle(0)));

		fd.dictionary.add("StemV", AdobeInteger.create((int) afm.getStdVW()));
		fd.dictionary.add("StemH", AdobeInteger.create((int) afm.getStdHW()));

		fd.dictionary.add("AvgWidth", AdobeInteger.create((int) afm.dirGetAvgWidthX(0)));
		fd.dictionary.add("MaxWidth", AdobeInteger.create((int) afm.dirGetMaxWidthX(0)));

		// Embedding copies the Type 1 file named by getPfx() into one stream in three parts, whose
		// byte lengths become Length1, Length2 and Length3.
		if (embed) {
			AdobeStream stream = new AdobeStream();
			int len1 = 0, len2 = 0, len3 = 0;

			try (RandomAccessFile file = new RandomAccessFile(autofont.getEntry().getPfx(), "r")) {
				String line;

				// first check the header and version

				if ((line = file.readLine()) == null)
					throw new IOException("Bad header");

				if (line.startsWith("%!PS-AdobeFont-")) {
					// The version is the text between the 15-character prefix and the first colon;
					// a version other than 1.0 or 1.1 only prints a warning, and embedding goes
					// on.
					double version = Double.valueOf(line.substring(15, line.indexOf(':'))).doubleValue();
					if ((version != 1.0) && (version != 1.1))
						System.err.println("Warning - Type1 font file version (" + version + ") unknown");
				} else if (line.startsWith("%!FontType1-")) {
					double version = Double.valueOf(line.substring(12, line.indexOf(':'))).doubleValue();
					if ((version != 1.0) && (version != 1.1))
						System.err.println("Warning - Type1 font file version (" + version + ") unknown");
				} else
					throw new IOException("Bad format");

				// Every copied line is re-terminated with a single newline, so the lengths count
				// the text as written to the stream rather than as laid out in the source file.
				stream.append(line);
				stream.append("\n");

				// read until the "currentfile eexec" line

				while (!"currentfile eexec".equalsIgnoreCase(line = file.readLine())) {
					// Header lines are copied up to and including the line equal to currentfile
					// eexec in any letter case; running out of lines first fails with Early EOF.
					if (line == null)
						throw new IOException("Early EOF");
					stream.append(line);
					stream.append("\n");
				}
				stream.append(line);
				stream.append("\n");

				// compute length 1 (the size of the clear-text part up
				// to the beginning of the eexec-encrypted part)

				long pfx_mark_0 = stream.size();
				// Length1 is the stream size once the eexec line is written; for example, 1200
				// bytes of header gives Length1 = 1200, which also marks where part 2 starts.
				len1 = (int) pfx_mark_0;

				// read the eexec-encrypted part, decrypt it and
				// re-encrypt it as part 2 of the stream

				InputStream eexec_enc = AdobeType1Decryptor.create_eexec(file);
				// The decryptor reads from the file position left after the eexec line, and every
				// byte it yields goes to the encryptor built over eexec_clear, so part 2 is
				// re-encrypted before it is appended.
				ByteArrayOutputStream eexec_clear = new ByteArrayOutputStream();
				OutputStream eexec_enc2 = AdobeType1Encryptor.create_eexec(eexec_clear, true);

				int i;
				while ((i = eexec_enc.read()) != -1)
					eexec_enc2.write(i);

				stream.append(new String(eexec_clear.toByteArray()));

				long pfx_mark_1 = stream.size();
				len2 = (int) (pfx_mark_1 - pfx_mark_0);

				// append the rest of the file

				do {
					// Blank lines after the encrypted section are skipped, and the remaining lines
					// are joined with newlines and no trailing newline; Length3 measures only this
					// trailer.
					line = file.readLine();
				} while (line != null && line.equals(""));

				while (line != null) {
					stream.append(line);
					line = file.readLine();
					if (line != null)
						stream.append("\n");
				}

				long pfx_mark_2 = stream.size();
				len3 = (int) (pfx_mark_2 - pfx_mark_1);

				file.close();
			} catch (IOException e) {
				throw new PdfException("Error reading font file "
						+ autofont.getEntry().getTtf().getPath() + " : " + e.getMessage(), e);
			}

			stream.getDictionary().add("Length1", AdobeInteger.create(len1));
			stream.getDictionary().add("Length2", AdobeInteger.create(len2));
			stream.getDictionary().add("Length3", AdobeInteger.create(len3));

			AdobeIndirect ref = new AdobeIndirect(stream);
			pdfFile.xref.addObject(ref);
			fd.dictionary.add("FontFile", ref.getRef());
			pdfFile.addObject(ref);
		}

		return fd;
	}

	/**
	 * FontName comes from the PdfFont name, and FontBBox uses the first four values of
	 * getFontBBox, which must hold at least four.
	 */
	static final FontDescriptor createCjkDescriptor(PdfFile pdfFile, PdfFont pdfFont,
			CJKFontData cjkFont, boolean embed) throws PdfException {
		FontDescriptor fd = new FontDescriptor();

		fd.pdfFile = pdfFile;
		fd.font = pdfFont;

		fd.dictionary = new AdobeDictionary();
		fd.setObject(fd.dictionary);
		pdfFile.xref.addObject(fd);
		pdfFile.addObject(fd);

		fd.dictionary.add("Type", new AdobeName("FontDescriptor"));
		fd.dictionary.add("Ascent", AdobeInteger.create(cjkFont.getAscent()));
		fd.dictionary.add("Descent", AdobeInteger.create(cjkFont.getDescent()));
		fd.dictionary.add("CapHeight", AdobeInteger.create(cjkFont.getCapHeight()));
		fd.dictionary.add("Flags", AdobeInteger.create(cjkFont.getFlags()));
		fd.dictionary.add("ItalicAngle", AdobeInteger.create(cjkFont.getItalicAngle()));
		fd.dictionary.add("StemV", AdobeInteger.create(cjkFont.getStemV()));

		fd.dictionary.add("FontName", new AdobeName(pdfFont.getName()));

		int bbox[] = cjkFont.getFontBBox();
		AdobeArray array = new AdobeArray(4);
		for (int i = 0; i < 4; i++)
			array.append(AdobeInteger.create(bbox[i]));

		fd.dictionary.add("FontBBox", array);

		if (embed) {
			AdobeStream stream = new AdobeStream();
			try {
				// The whole file from getTtf() is appended unchanged, so Length1 below is the
				// number of bytes appended.
				InputStream in = new FileInputStream(pdfFont.getEntry().getTtf());
				stream.append(in);
				in.close();
			} catch (IOException e) {
				throw new PdfException("Error reading font file "
						+ pdfFont.getEntry().getTtf().getPath() + " : " + e.getMessage(), e);
			}

			stream.getDictionary().add("Length1", AdobeInteger.create(stream.size()));

			AdobeIndirect ref = new AdobeIndirect(stream);
			pdfFile.xref.addObject(ref);
			fd.dictionary.add("FontFile2", ref.getRef());
			pdfFile.addObject(ref);
		}

		return fd;
	}

	// ----------------------------------------
	// Internal methods
	// ----------------------------------------

	/*
	 * Scales a length in font units to thousandths of an em, rounding to the
	 * nearest integer.
	 */

	static final int toThousandths(int units, int len) {
		// Adding units / 2 before the integer division rounds to nearest for non-negative lengths:
		// with 2048 units per em, 1854 gives (1854000 + 1024) / 2048 = 905. units must be
		// non-zero, or the division throws ArithmeticException.
		return (len * 1000 + units / 2) / units;
	}

	/**
	 * Uses the same entries as the Type 1 descriptor, but every length is converted from font
	 * units with toThousandths, and StemV is fixed at 0.
	 */
	static final FontDescriptor createTrueTypeDescriptor(PdfFile pdfFile, PdfFont autofont,
			TrueTypeFile ttf, boolean embed) throws PdfException {
		FontDescriptor fd = new FontDescriptor();

		fd.pdfFile = pdfFile;
		fd.font = autofont;

		fd.dictionary = new AdobeDictionary();
		fd.setObject(fd.dictionary);
		pdfFile.xref.addObject(fd);
		pdfFile.addObject(fd);

		int unitsPerEm = ttf.getUnitsPerEm();

		fd.dictionary.add("Type", new AdobeName("FontDescriptor"));
		fd.dictionary.add("Ascent", AdobeInteger.create(toThousandths(unitsPerEm, ttf.getAscender())));
		fd.dictionary.add("Descent", AdobeInteger.create(-toThousandths(unitsPerEm, ttf.getDescender())));
		fd.dictionary.add("CapHeight", AdobeInteger.create(toThousandths(unitsPerEm, ttf.getCapHeight())));

		// Adds 1 for fixed pitch, always adds 32 and adds 64 for an italic style: a fixed-pitch
		// italic font gets 97, and a proportional upright one gets 32.
		int flags = 0;
		if (ttf.isFixedPitch())
			flags++;
		flags += 32;
		if ((autofont.getEntry().getStyle() & 2) != 0) // italic style
			flags += 64;
		fd.dictionary.add("Flags", AdobeInteger.create(flags));

		fd.dictionary.add("FontBBox", new PdfRectangle(toThousandths(unitsPerEm, ttf.getBBoxBottom()),
				toThousandths(unitsPerEm, ttf.getBBoxLeft()), toThousandths(unitsPerEm, ttf.getBBoxTop()),
				toThousandths(unitsPerEm, ttf.getBBoxRight())));

		fd.dictionary.add("FontName", new AdobeName(autofont.getEntry().getPsName()));
		fd.dictionary.add("ItalicAngle", AdobeInteger.create((int) ttf.getItalicAngle()));

		fd.dictionary.add("StemV", AdobeInteger.create(0));

		fd.dictionary.add("AvgWidth", AdobeInteger.create(toThousandths(unitsPerEm, (int) ttf.getAvgWidth())));
		fd.dictionary.add("MaxWidth", AdobeInteger.create(toThousandths(unitsPerEm, ttf.getMaxAdvance())));

		// The TTF file is embedded whole as a FontFile2 stream with a single Length1.
		if (embed) {
			AdobeStream stream = new AdobeStream();
			try {
				InputStream in = new FileInputStream(autofont.getEntry().getTtf());
				stream.append(in);
				in.close();
			} catch (IOException e) {
				throw new PdfException("Error reading font file "
						+ autofont.getEntry().getTtf().getPath() + " : " + e.getMessage(), e);
			}

			stream.getDictionary().add("Length1", AdobeInteger.create(stream.size()));

			AdobeIndirect ref = new AdobeIndirect(stream);
			pdfFile.xref.addObject(ref);
			fd.dictionary.add("FontFile2", ref.getRef());
			pdfFile.addObject(ref);
		}

		return fd;
	}

	/**
	 * After super.put writes the object, the references are dropped, so nothing here may be used
	 * once the descriptor is written.
	 */
	@Override
	public final void put(DataOutput out) throws IOException {
		super.put(out);
		dictionary = null;
		pdfFile = null;
		font = null;
		name = null;
	}

}
