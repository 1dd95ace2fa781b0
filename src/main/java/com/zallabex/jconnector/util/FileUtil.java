/*
 * File helpers for escaping user names into folder names, splitting file names, writing only
 * changed content and deleting folders.
 */
package com.zallabex.jconnector.util;

import com.zallabex.springboard.util.PathUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

public class FileUtil {
    /**
     * Longest folder name that every supported file system takes.
     */
    private static final int MAX_FILENAME_LENGTH = 255;

    /**
     * A folder name for a user name or server address. Letters, digits, '-', '_' and '.' (but not
     * a leading '.') stay; every other character becomes '%' and the hex of its UTF-8 bytes, so
     * "a/b" gives "a%2f" + "b" and distinct names give distinct folders.
     *
     * @throws SafeDiError when the name is empty or too long for a folder name
     */
    public static String usernameToFilename(String username) throws SafeDiError {
        if (username.isEmpty()) {
            throw new SafeDiError("User name is empty");
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : username.getBytes(StandardCharsets.UTF_8)) {
            // Masking gives the unsigned byte, 0 to 255. Bytes of non-ASCII characters are 128 or
            // more and are always escaped, so "é" (bytes c3 a9) becomes "%c3%a9".
            char c = (char) (b & 0xff);
            boolean keep = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                || c == '-' || c == '_' || (c == '.' && sb.length() > 0);
            if (keep) {
                sb.append(c);
            } else {
                sb.append(String.format("%%%02x", (int) c));
            }
        }
        // Checked after escaping, which can triple the length: 86 slashes give 258 characters and
        // are refused.
        if (sb.length() > MAX_FILENAME_LENGTH) {
            throw new SafeDiError("User name is too long");
        }
        return sb.toString();
    }

    /**
     * The file name without its last extension: "sales.2024.csv" gives "sales.2024".
     */
    public static String getBasename(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps a leading dot, so ".profile" stays whole, "a." gives "a", and a name with
        // no dot is unchanged.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * The extension of the path's file name in lower case, without the dot; "" when it has none.
     */
    public static String getExtensionLower(Path path) {
        return PathUtils.getExtension(path.getFileName().toString());
    }

    /**
     * Writes content (UTF-8) unless the file already holds exactly that, so an unchanged file keeps
     * its modification time.
     *
     * @return true when the file was written
     */
    public static boolean writeFileIfDifferent(Path path, String content) throws IOException {
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        // Reads the whole file to compare; a missing file is created by the write.
        if (Files.isRegularFile(path) && Arrays.equals(Files.readAllBytes(path), bytes)) {
            return false;
        }
        Files.write(path, bytes);
        return true;
    }

    /**
     * Deletes the directory and everything in it; a directory that does not exist is left alone.
     */
    public static void removeDirectory(Path path) throws IOException {
        FileUtils.deleteDirectory(path.toFile());
    }
}
