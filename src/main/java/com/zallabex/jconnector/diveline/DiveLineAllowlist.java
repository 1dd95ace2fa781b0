/*
 * Decides whether a DiveLine value appears in a tab-separated allowlist file whose first line is a
 * header. The first header cell that equals "DiveLine" or "Server", after trimming and ignoring
 * case, picks the column. A later row matches when that cell, trimmed, equals the value exactly. A
 * missing or empty file is replaced by a header-only file and yields false, as does any
 * IOException, which goes to errorLogger.
 */
package com.zallabex.jconnector.diveline;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class DiveLineAllowlist {
	private DiveLineAllowlist() {}

	public static boolean isAllowed(Path path, String diveline, Consumer<String> debugLogger, BiConsumer<String, Throwable> errorLogger) {
		if (path == null) {
			return false;
		}

		try {
			if (!Files.exists(path)) {
				Files.writeString(path, "DiveLine\n");
				debugLogger.accept("DiveLine allowlist at " + path + " is empty");
				return false;
			}

		    try (BufferedReader reader = Files.newBufferedReader(path)) {
		    	String headerLine = reader.readLine();
		    	if (headerLine == null) {
					Files.writeString(path, "DiveLine\n");
					debugLogger.accept("DiveLine allowlist at " + path + " is empty");
					return false;
		    	}

		        String[] headers = headerLine.split("\t");

				int dlColumn = -1;
		        for (int i = 0; i < headers.length; ++i) {
		        	if ("DiveLine".equalsIgnoreCase(headers[i].trim()) || "Server".equalsIgnoreCase(headers[i].trim())) {
			        	dlColumn = i;
			        	break;
			        }
		        }
		        if (dlColumn == -1) {
		        	debugLogger.accept("No 'DiveLine' or 'Server' column found in header row in allowlist at " + path);
		        	return false;
		        }

		        boolean hasDiveLine = false;
		        String line;
		        while ((line = reader.readLine()) != null) {
					hasDiveLine = true;
		        	// The -1 limit keeps trailing empty cells; with header "Name\tServer" and row
		        	// "a\tsrv1", fields[1] is "srv1", which matches "srv1".
		        	String[] fields = line.split("\t", -1);
		        	if (fields.length > dlColumn && fields[dlColumn].trim().equals(diveline)) {
		        		return true;
		        	}
		        }

				if (!hasDiveLine) {
					debugLogger.accept("DiveLine allowlist at " + path + " is empty");
				}

		    }
		} catch (IOException e) {
			errorLogger.accept("Could not access DiveLine allowlist at " + path, e);
		}
		return false;
	}
}
