/*
 * Checks a license JWT's signature against an RSA public key and confirms that its claims belong
 * to this installation, machine and account. It then returns a JSON summary of the account id,
 * license type, issue date and expiry date. Dev builds read the key from a PEM file whose path
 * comes from the config, while other builds use the built-in base64 text. Either way, the key is
 * decoded once and cached. getExpiredLicenseData runs the same claim checks on the claims carried
 * by an expiry exception, so an expired license can still be described.
 */
package com.zallabex.jconnector.account;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.jconnector.util.TimeUtil;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.MalformedClaimException;
import org.jose4j.jwt.NumericDate;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.json.JSONObject;

public class LicenseData
{
    /**
     * Set by the first successful getKey call. Later calls return it whatever keyPath they pass,
     * so the first path used decides the key for the life of the process.
     */
    private static Key KEY;
    private static final int ALLOWED_CLOCK_SKEW_SECONDS = 60 * 5;

    /**
     * The PEM header, footer and LF or CRLF line breaks are removed, leaving base64 of an X.509
     * public key. Any other character, such as stray spaces, makes the base64 decode throw.
     */
    private static Key getKey(String keyPath) throws InvalidKeySpecException, NoSuchAlgorithmException, IOException
    {
        if (KEY == null)
        {
            String keyString;
            if (keyPath != null)
            {
                keyString = Files.readString(Path.of(keyPath));
                keyString = keyString.replaceAll("-----BEGIN PUBLIC KEY-----", "");
                keyString = keyString.replaceAll("-----END PUBLIC KEY-----", "");
                keyString = keyString.replaceAll("\\r?\\n", "");
            }
            else
            {
                keyString =
                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAptKK98q7SnmbqafEyS4"
                                + "eo/MlYHmExX/0f/TnR5RLPlwCoKFlcXjf2PhGcOuHJhjTHiV7cygXbKXVkjDXPOoD"
                                + "vOGcN7KQxxX8a1RRITxl8VCzqxc7pGLhig/AgFQGiRKVDXOEWWdYWIm1gNl3bYrt3"
                                + "ItaPIFMQB8aOKnqwjN+2jJKXgTp4ssTPdGeQiVwqdqbXeGeG77KXT7LQU34T+pMuI"
                                + "2j6Df9PNER+MzVxk5lihE2kAnXWzsi8Wo3Kopo/7s2KNOf4NVvH1NHmuRjFUDHHx0"
                                + "I5TbKd3vU/SaV4ptUqVj5whyrbUAQxMOMqYYeJXhsWE4ZNC32Tt1iUaxwT6sWjwID"
                                + "AQAB";
            }

            KeyFactory kf = KeyFactory.getInstance("RSA");
            KEY = kf.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(keyString)));
        }

        return KEY;
    }

    public static JSONObject getLicenseData(JavaConnector conn, UserSession userSession, String licenseToken)
            throws InvalidJwtException, MalformedClaimException, DiError, InvalidKeySpecException, NoSuchAlgorithmException, IOException
    {
        // processToClaims verifies the signature and time claims, allowing clocks to differ by up
        // to 300 seconds (60 × 5). A failure arrives as InvalidJwtException, which AccountRoot
        // splits into expired and invalid.
        JwtConsumer consumer = new JwtConsumerBuilder()
                .setVerificationKey(getKey(conn.isDevBuild() ? conn.getConfig().getLicenseKeyPath() : null))
                // Tolerated clock difference when checking the token's time claims
                .setAllowedClockSkewInSeconds(ALLOWED_CLOCK_SKEW_SECONDS)
                .build();
        return toLicenseData(conn, userSession, consumer.processToClaims(licenseToken));
    }

    public static JSONObject getExpiredLicenseData(JavaConnector conn, UserSession userSession, InvalidJwtException exception)
            throws MalformedClaimException, DiError
    {
        // Uses the claims that were parsed before validation failed, so it only makes sense for
        // failures where parsing succeeded, such as expiry.
        return toLicenseData(conn, userSession, exception.getJwtContext().getJwtClaims());
    }

    private static JSONObject toLicenseData(JavaConnector conn, UserSession userSession, JwtClaims jwtClaims)
            throws MalformedClaimException, DiError
    {
        // getClaimValueAsString returns null for an absent claim. A missing installId, machineId
        // or accountId therefore makes the equals call below throw, which getLicenseInfo reports
        // as invalid-license.
        String accountId = jwtClaims.getClaimValueAsString("accountId");
        String installId = jwtClaims.getClaimValueAsString("installId");
        String machineId = jwtClaims.getClaimValueAsString("machineId");
        String licenseType = jwtClaims.getClaimValueAsString("licenseType");
        // The issue date comes from the iat claim. Both iat and exp must be present, or the date
        // conversion at the end throws.
        NumericDate nbf = jwtClaims.getIssuedAt();
        NumericDate exp = jwtClaims.getExpirationTime();

        // The checks run in order: installation, then machine, then account. The first mismatch
        // throws a SafeDiError, and the first two use the same message.
        if (!installId.equals(conn.getInstallId()))
        {
            throw new SafeDiError("License doesn't match this installation");
        }

        if (!machineId.equals(userSession.getMachineId()))
        {
            throw new SafeDiError("License doesn't match this installation");
        }

        // Requires the session to have an account root whose info.json holds a string "id". A null
        // result from getAccountInfo makes this line throw.
        if (!accountId.equals(userSession.getAccountRoot().getAccountInfo().getString("id")))
        {
            throw new SafeDiError("License doesn't match this account");
        }

        // NumericDate.getValue() gives seconds since the Unix epoch, which TimeUtil turns into ISO
        // date strings.
        return new JSONObject()
                .put("accountId", accountId)
                .put("licenseType", licenseType)
                .put("issueDate", TimeUtil.unixTimeToIsoString(nbf.getValue()))
                .put("expirationDate", TimeUtil.unixTimeToIsoString(exp.getValue()));
    }
}
