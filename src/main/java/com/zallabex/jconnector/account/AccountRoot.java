/*
 * Stores the signed-in account as files in one directory: info.json, connector-info.json,
 * access-token and license. signIn writes all four, sync rewrites everything except the access
 * token, updateAccountInfo rewrites only info.json, and signOut deletes the whole directory. The
 * readers treat a missing file as "not signed in" or "no license" rather than as an error. The
 * license status comes from checking the stored token through LicenseData and mapping each outcome
 * to a status string. Most methods synchronize on the instance, so reads and writes of these files
 * through one AccountRoot do not interleave.
 */
package com.zallabex.jconnector.account;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.providers.ProviderInfo;
import com.zallabex.jconnector.util.FileUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jose4j.jwt.consumer.InvalidJwtException;
import org.json.JSONObject;

public class AccountRoot
{
    private JavaConnector _conn;
    private Path _path;

    public AccountRoot(JavaConnector conn, Path path)
    {
        _conn = conn;
        _path = path;
    }

    public Path getPath()
    {
        return _path;
    }

    /**
     * Returns null both when the file is absent and when reading or parsing fails (the failure is
     * logged). isSignedIn relies on this null.
     */
    public synchronized JSONObject getAccountInfo()
    {
        Path infoPath = _path.resolve("info.json");

        try
        {
            if (!Files.exists(infoPath))
            {
                return null;
            }

            return new JSONObject(Files.readString(infoPath));
        }
        catch (Throwable ignored)
        {
            _conn.logInternalError(ignored);
            return null;
        }
    }

    public String getCurrentOrganizationId()
    {
        JSONObject accountInfo = getAccountInfo();
        if (accountInfo != null)
        {
            JSONObject org = accountInfo.optJSONObject("organization");
            if (org != null)
            {
                // optString gives an empty string when the organization has no id; null is
                // returned only when there is no account info or no organization object.
                return org.optString("id");
            }
        }
        return null;
    }

    /**
     * Never returns null: a missing or unreadable file gives an empty ProviderInfo. Calling
     * getAccountEmail here is fine because Java monitors are reentrant on the same instance.
     */
    public synchronized ProviderInfo getConnectorInfo()
    {
        Path path = _path.resolve("connector-info.json");

        try
        {
            if (!Files.exists(path))
            {
                return ProviderInfo.createEmpty();
            }

            JSONObject info = new JSONObject(Files.readString(path));
            return ProviderInfo.fromJson(info, getAccountEmail());
        }
        catch (Throwable ignored)
        {
            _conn.logInternalError(ignored);
            return ProviderInfo.createEmpty();
        }
    }

    /**
     * Unlike the other readers, I/O errors propagate to the caller; a missing file gives null, and
     * the file contents are returned without trimming.
     */
    public synchronized String getAccessToken() throws IOException
    {
        Path path = _path.resolve("access-token");
        if (!Files.exists(path))
        {
            return null;
        }

        return Files.readString(path);
    }

    /**
     * Same shape as getLicenseInfo's result, for callers that have no account directory.
     */
    public static JSONObject getLicenseInfoNoAccount()
    {
        return new JSONObject()
                .put("status", "no-license")
                .put("data", (JSONObject)null);
    }

    /**
     * The status is one of "no-license", "licensed", "license-expired" or "invalid-license". The
     * data is non-null only when the token is licensed, or when it has expired and its claims
     * could still be checked against this installation.
     */
    public synchronized JSONObject getLicenseInfo(UserSession userSession)
    {
        String licenseStatus;
        Path path = _path.resolve("license");
        JSONObject licenseData = null;

        try
        {
            if (!Files.exists(path))
            {
                licenseStatus = "no-license";
                JavaConnector.LOGGER.info("Unlicensed");
            }
            else
            {
                String licenseToken = Files.readString(path);
                JavaConnector.LOGGER.debug(licenseToken);
                licenseData = LicenseData.getLicenseData(_conn, userSession, licenseToken);

                licenseStatus = "licensed";

                JavaConnector.LOGGER.info(
                        "License type: " +
                                licenseData.getString("licenseType") +
                                ", issued " +
                                licenseData.getString("issueDate") +
                                ", expires " +
                                licenseData.getString("expirationDate")
                );
            }
        }
        catch (InvalidJwtException ije)
        {
            // An expired token still carries parsed claims in the exception, so its dates can be
            // reported. If those claims fail the installation or account checks, data stays null
            // but the status stays license-expired.
            if (ije.hasExpired())
            {
                licenseStatus = "license-expired";
                JavaConnector.LOGGER.info("License expired");
                try
                {
                    licenseData = LicenseData.getExpiredLicenseData(_conn, userSession, ije);
                }
                catch (Throwable ignored)
                {
                    _conn.logInternalError(ignored);
                }
            }
            else
            {
                _conn.logInternalError(ije);
                licenseStatus = "invalid-license";
            }
        }
        catch (Throwable ignored)
        {
            // Any other failure lands here and gives invalid-license. This includes an unreadable
            // file, a bad key and the installation, machine or account mismatch raised by
            // LicenseData.
            _conn.logInternalError(ignored);
            licenseStatus = "invalid-license";
        }

        return new JSONObject().put("status", licenseStatus).put("data", licenseData);
    }

    public synchronized void signIn(
            JSONObject info,
            JSONObject connectorInfo,
            String accessToken,
            String licenseToken
    )
            throws IOException
    {
        // Creates the account directory, including any missing parents, so the writes below cannot
        // fail because it is absent.
        Files.createDirectories(_path);

        Files.writeString(_path.resolve("info.json"), info.toString(4, 0, true));
        Files.writeString(_path.resolve("connector-info.json"), connectorInfo.toString(4, 0, true));
        Files.writeString(_path.resolve("access-token"), accessToken);
        // A null license token deletes any existing license file, so getLicenseInfo then reports
        // no-license instead of an outdated license.
        if (licenseToken != null)
        {
            Files.writeString(_path.resolve("license"), licenseToken);
        }
        else
        {
            Files.deleteIfExists(_path.resolve("license"));
        }

        // info must contain string "id" and "email" fields. Otherwise getString throws here, after
        // all the files have already been written.
        JavaConnector.LOGGER.info("Signed in as " + info.getString("id") + " (" + info.getString("email") + ")");
    }

    public synchronized String getAccountEmail() {
        JSONObject accountInfo = getAccountInfo();
        return accountInfo != null ? accountInfo.optString("email") : "";
    }

    /**
     * Works like signIn but leaves the stored access token unchanged.
     */
    public synchronized void sync(JSONObject info, JSONObject connectorInfo, String licenseToken)
            throws IOException
    {
        Files.createDirectories(_path);

        Files.writeString(_path.resolve("info.json"), info.toString(4, 0, true));
        Files.writeString(_path.resolve("connector-info.json"), connectorInfo.toString(4, 0, true));

        if (licenseToken != null)
        {
            Files.writeString(_path.resolve("license"), licenseToken);
        }
        else
        {
            Files.deleteIfExists(_path.resolve("license"));
        }

        JavaConnector.LOGGER.info("Updated license and account info");
    }

    /**
     * Replaces only info.json; the connector info, token and license files stay as they are.
     */
    public synchronized void updateAccountInfo(JSONObject info)
            throws IOException
    {
        Files.createDirectories(_path);
        Files.writeString(_path.resolve("info.json"), info.toString(4, 0, true));
    }

    /**
     * Removes every stored file at once, after which isSignedIn returns false and getConnectorInfo
     * returns an empty result.
     */
    public synchronized void signOut() throws IOException
    {
        FileUtil.removeDirectory(_path);

        JavaConnector.LOGGER.info("Signed out");
    }

    /**
     * A null provider name counts as available. Otherwise the provider must appear in the stored
     * connector info.
     */
    public boolean providerAvailable(String providerName)
    {
        if (providerName == null)
        {
            return true;
        }

        ProviderInfo info = getConnectorInfo();
        return info.find(providerName) != null;
    }

    public boolean isSignedIn()
    {
        return getAccountInfo() != null;
    }
}
