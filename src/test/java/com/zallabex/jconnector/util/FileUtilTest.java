/*
 * Tests FileUtil.usernameToFilename, which turns user names into folder names. Each tricky name
 * must give a folder that no other name gives and that really lies directly inside the users
 * directory. Empty or too-long names must be refused with SafeDiError.
 */
package com.zallabex.jconnector.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

    @Test
    void usernamesGiveDistinctFoldersInsideTheUsersFolder(@TempDir Path users) throws Exception {
        // names that a plain replacement of unsafe characters would send to the same or an outside folder
        List<String> names = List.of("a/b", "a%2fb", "a_b", "a:b", "a\\b", "..", ".", "..a", "jos\u00e9", "josé2",
            "host:52000", "host_52000");
        Set<String> folders = new HashSet<>();
        for (String name : names) {
            String folder = FileUtil.usernameToFilename(name);
            // HashSet.add returns false for a folder name that was already produced, which flags
            // two names colliding.
            assertTrue(folders.add(folder), name + " gives the folder of another name: " + folder);
            Path dir = Files.createDirectory(users.resolve(folder));
            // toRealPath resolves "." and "..", so a name mapping to the users folder itself or to
            // its parent would fail this parent check.
            assertEquals(users, dir.toRealPath().getParent(), name);
        }
        // A name with only ordinary characters and a dot passes through unchanged.
        assertEquals("alice.smith", FileUtil.usernameToFilename("alice.smith"));
    }

    @Test
    void emptyOrOverlongUsernameIsRefused() {
        assertThrows(SafeDiError.class, () -> FileUtil.usernameToFilename(""));
        // 256 characters is over the allowed length.
        assertThrows(SafeDiError.class, () -> FileUtil.usernameToFilename("x".repeat(256)));
        // This name is only 100 characters yet is still refused, so the limit is not on the
        // character count alone.
        assertThrows(SafeDiError.class, () -> FileUtil.usernameToFilename("\u00e9".repeat(100)));
    }
}
