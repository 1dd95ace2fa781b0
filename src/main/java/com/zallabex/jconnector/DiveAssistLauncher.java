package com.zallabex.jconnector;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.libclient.client_auth;

import java.util.Locale;

/**
 * Starts DiveAssist subprocesses and connects them to DivePort.
 */
public final class DiveAssistLauncher
{
    /**
     * Directory the executable is resolved under. It is also passed as the first argument to
     * connectLocal, so both must refer to the same install.
     */
    private final String _binDir;

    /**
     * Result of {@link #connect} and {@link #connectToken}: the process plus the username the server authenticated.
     *
     * @param diveAssist The connected DiveAssist process.
     * @param authenticatedUsername The username the server authenticated.
     */
    public record SpawnedConnection(DiveAssist diveAssist, String authenticatedUsername)
    {
    }

    /**
     * @param binDir Directory containing the diveassist executable.
     */
    public DiveAssistLauncher(String binDir)
    {
        _binDir = binDir;
    }

    /**
     * Spawns a DiveAssist process without connecting it.
     *
     * @return The spawned process.
     */
    public DiveAssist newProcess()
    {
        // Built with a forward slash on every platform. On Windows ".exe" is appended below, so a
        // bin dir of "C:\x" gives "C:\x/diveassist.exe".
        String exeName = _binDir + "/diveassist";
        // If os.name is missing it falls back to "generic", which takes the non-Windows path with
        // no suffix.
        String os = System.getProperty("os.name", "generic").toLowerCase();
        if (os.startsWith("windows"))
        {
            exeName += ".exe";
        }
        // The JVM's default locale is read when the process is spawned.
        DiveAssist diveAssist =
                new DiveAssist(
                        exeName,
                        Locale.getDefault(),
                        "",
                        "java-connector",
                        true,
                        0
                );
        JavaConnector.LOGGER.debug("DiveAssist spawned");
        return diveAssist;
    }

    /**
     * Spawns a DiveAssist process and connects it locally (for standalone mode).
     *
     * @param dataDirectoryPath The local standalone data directory.
     * @return The connected process.
     */
    public DiveAssist spawnStandalone(String dataDirectoryPath)
    {
        // This method and spawnLocal run the same steps and differ only in the debug message. Keep
        // them in step if either one changes.
        DiveAssist diveAssist = newProcess();
        diveAssist.connectLocal(_binDir, dataDirectoryPath, "java-connector", "0.1");
        JavaConnector.LOGGER.debug("DiveAssist connected (standalone)");
        return diveAssist;
    }

    /**
     * Spawns a DiveAssist process and connects it locally to a data directory.
     *
     * @param dataDirectoryPath The local data directory.
     * @return The connected process.
     */
    public DiveAssist spawnLocal(String dataDirectoryPath)
    {
        DiveAssist diveAssist = newProcess();
        diveAssist.connectLocal(_binDir, dataDirectoryPath, "java-connector", "0.1");
        JavaConnector.LOGGER.debug("DiveAssist connected (local)");
        return diveAssist;
    }

    /**
     * Connects DiveAssist to a DivePort server with username/password credentials. If
     * {@code diveAssist} is already open, it's reused instead of spawning a new process.
     *
     * @param serverHost Hostname or base URL of the DivePort server.
     * @param username Username to authenticate with.
     * @param password Password to authenticate with.
     * @param connectId Client id string to present to the server.
     * @param diveAssist Existing connected process to reuse, or null to spawn a new one.
     * @return The process plus the username the server authenticated.
     */
    public SpawnedConnection connect(
            String serverHost,
            String username,
            String password,
            String connectId,
            DiveAssist diveAssist
    )
    {
        // Only an open process is reused. A null or closed one falls through to spawning a new
        // process, so callers must take the process from the returned record rather than keep
        // their own reference.
        if ((diveAssist != null) && diveAssist.isOpen())
        {
            // The reuse path logs nothing.
            String authenticatedUsername =
                    diveAssist.connect(
                            serverHost,
                            "Navo [DivePort]",
                            "1.9",
                            connectId,
                            "",
                            "via Navo Connector",
                            username,
                            password,
                            null
                    );
            return new SpawnedConnection(diveAssist, authenticatedUsername);
        }
        diveAssist = newProcess();
        // This argument list repeats the one in the reuse branch. Keep the two identical so reused
        // and fresh processes present the same client identity to the server.
        String authenticatedUsername =
                diveAssist.connect(
                        serverHost,
                        "Navo [DivePort]",
                        "1.9",
                        connectId,
                        "",
                        "via Navo Connector",
                        username,
                        password,
                        null
                );
        JavaConnector.LOGGER.debug("DiveAssist connected");
        return new SpawnedConnection(diveAssist, authenticatedUsername);
    }

    /**
     * Connects DiveAssist to a DivePort server with an OIDC bearer token. If {@code diveAssist} is
     * already open, it's reused instead of spawning a new process.
     *
     * @param serverHost Hostname or base URL of the DivePort server.
     * @param idToken OIDC token to authenticate with.
     * @param connectId Client id string to present to the server.
     * @param diveAssist Existing connected process to reuse, or null to spawn a new one.
     * @return The process plus the username the server authenticated.
     */
    public SpawnedConnection connectToken(String serverHost, String idToken, String connectId, DiveAssist diveAssist)
    {
        // Same reuse rule as connect: only an open process is kept, otherwise a new one is
        // spawned.
        if ((diveAssist != null) && diveAssist.isOpen())
        {
            String authenticatedUsername =
                    diveAssist.connectToken(
                            serverHost,
                            "Navo [DivePort]",
                            "1.9",
                            connectId,
                            "",
                            "via Navo Connector",
                            client_auth.TokenType.OIDC_BEARER_TOKEN,
                            idToken,
                            null
                    );
            return new SpawnedConnection(diveAssist, authenticatedUsername);
        }
        diveAssist = newProcess();
        // The token type is fixed to an OIDC bearer token. Any other kind of token needs a
        // different TokenType here and in the reuse branch.
        String authenticatedUsername =
                diveAssist.connectToken(
                        serverHost,
                        "Navo [DivePort]",
                        "1.9",
                        connectId,
                        "",
                        "via Navo Connector",
                        client_auth.TokenType.OIDC_BEARER_TOKEN,
                        idToken,
                        null
                );
        JavaConnector.LOGGER.debug("DiveAssist connected");
        return new SpawnedConnection(diveAssist, authenticatedUsername);
    }
}
