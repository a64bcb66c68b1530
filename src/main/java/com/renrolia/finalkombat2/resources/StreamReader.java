/*
 * Reads the first textSize lines of a classpath resource, decoded as UTF-8, into an array with one
 * readLine call per slot.
 */
package com.renrolia.finalkombat2.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class StreamReader {
	private String ms_sArchiveName;
	private int ms_sTextSize;

	//------------------------------------------------------------------------------
	public StreamReader(String archiveName, int textSize) {

		ms_sArchiveName = archiveName;
		ms_sTextSize = textSize;

	}

	//------------------------------------------------------------------------------
	public String[] read() {

		// A slot stays null where the stream ended early, where the line was empty or where
		// reading failed.
		String[] text = new String[ms_sTextSize];


		try {
			InputStream is = this.getClass().getResourceAsStream(ms_sArchiveName);
			Reader r = new InputStreamReader(is, "UTF-8");
			for (int i = 0; i < ms_sTextSize; i++) {
				try {

					text[i] = readLine(r);

				} catch (IOException e) {
				}
			}
			try {
				is.close();
				r.close();
			} catch (IOException e) {
			}
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}


		return text;

	}

	//------------------------------------------------------------------------------
	private static String readLine(Reader r)
			throws IOException {
		String res = null;
		int c;
		StringBuffer linea = new StringBuffer();
		try {
			while (true) {
				c = r.read();
				// Reading stops at LF or at the end of the stream and CR is dropped, so CRLF and
				// LF files give the same lines; an empty result returns null.
				if ((c == 10) || (c == -1)) {
					break;
				}
				if (c != 13) {
					linea.append((char) c);
				}

			}
			if (linea.length() == 0) {
				return null;
			}
			res = linea.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return res;

	}
}
