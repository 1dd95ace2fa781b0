package com.zallabex.jconnector.account;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.regex.Pattern;

/**
 * On-disk cache for home assets (images), stored under the account directory and keyed by the
 * sha256 of their bytes.
 */
public class HomeAssetCache
{
    // The largest image size in bytes.
    public static final int MAX_BYTES = 1024 * 1024;

    /**
     * Lowercase hex only, matching what sha256Of produces through HexFormat.of(). Uppercase hashes
     * are rejected. The match keeps a name to 64 hex characters, so resolving it cannot leave
     * _dir.
     */
    private static final Pattern SHA256 = Pattern.compile("[0-9a-f]{64}");

    private final Path _dir;

    public HomeAssetCache(AccountRoot accountRoot)
    {
        _dir = accountRoot.getPath().resolve("home-assets");
    }

    public static boolean isSha256(String sha256)
    {
        return (sha256 != null) && SHA256.matcher(sha256).matches();
    }

    public static String sha256Of(byte[] bytes)
    {
        try
        {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Infers a content-type from the leading bytes of the image. Returns null for anything other
     * than PNG, JPEG, GIF or WebP.
     */
    public static String contentTypeOf(byte[] bytes)
    {
        // Checks each format's leading signature bytes. Input shorter than a signature fails that
        // check. WebP needs 12 bytes: "RIFF" at 0–3 and "WEBP" at 8–11.
        if (startsWith(bytes, 0, new byte[]{(byte)0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a}))
        {
            return "image/png";
        }
        if (startsWith(bytes, 0, new byte[]{(byte)0xff, (byte)0xd8, (byte)0xff}))
        {
            return "image/jpeg";
        }
        if (startsWith(bytes, 0, ascii("GIF87a")) || startsWith(bytes, 0, ascii("GIF89a")))
        {
            return "image/gif";
        }
        if (startsWith(bytes, 0, ascii("RIFF")) && startsWith(bytes, 8, ascii("WEBP")))
        {
            return "image/webp";
        }
        return null;
    }

    private static byte[] ascii(String text)
    {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static boolean startsWith(byte[] bytes, int offset, byte[] prefix)
    {
        // The length check comes first so the ranged Arrays.equals never throws on short input.
        return (bytes.length >= (offset + prefix.length))
                && Arrays.equals(bytes, offset, offset + prefix.length, prefix, 0, prefix.length);
    }

    /**
     * The cached bytes for sha256, or null if we don't have it.
     */
    public byte[] read(String sha256) throws IOException
    {
        if (!isSha256(sha256))
        {
            throw new IllegalArgumentException("not a sha256: " + sha256);
        }
        Path file = _dir.resolve(sha256);
        return Files.exists(file)
                ? Files.readAllBytes(file)
                : null;
    }

    /**
     * Stores bytes under their claimed sha256 (re-hashed to check). Writes the file atomically so
     * a crash mid-write cannot leave a half-file behind.
     */
    public void write(String sha256, byte[] bytes) throws IOException
    {
        // Re-hashing guarantees a file's name always equals the hash of its content.
        if (!isSha256(sha256) || !sha256.equals(sha256Of(bytes)))
        {
            throw new IllegalArgumentException("bytes do not match sha256 " + sha256);
        }
        Files.createDirectories(_dir);
        // The temp file goes in the target directory, so ATOMIC_MOVE stays on one file store.
        Path tmp = Files.createTempFile(_dir, sha256, ".tmp");
        try
        {
            Files.write(tmp, bytes);
            Files.move(
                    tmp,
                    _dir.resolve(sha256),
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE
            );
        }
        finally
        {
            // After a successful move the temp file no longer exists, so this does nothing. After
            // a failure it removes the partial file.
            Files.deleteIfExists(tmp);
        }
    }
}
