/*
 * Gives each procedure of the production protocol a short code, plus the result positions for
 * procedures that return two values. Every procedure code is PROC_BASE plus an ordinal. For
 * example, PROC_PING is 0x5000 + 11 = 0x500B (20491). The ordinals run 1 through 25, then jump to
 * 30 and to 40 through 42, so new procedures must pick an unused ordinal. Otherwise two procedures
 * would share one code.
 */
package com.zallabex.librpc.rpcdl.protocols.production;

public class productionConstants {

    /**
     * Base 0x5000 (20480) for every procedure code here. Each PROC_BASE + n is a compile-time
     * constant, so it narrows to short without a cast. A sum above 0x7FFF would no longer compile
     * as a short.
     */
    private static final short PROC_BASE = 0x5000;

    private static final short ARRAY_OFFSET = 0x0800;

    public static final short PROC_GET_ARCHIVE = PROC_BASE + 1;

    public static final short PROC_GET_ARCHIVE_RUN = PROC_BASE + 2;

    public static final short PROC_START_SCRIPT = PROC_BASE + 3;

    /**
     * Result positions in the PROC_START_SCRIPT reply: the archive name sits at index 0 and the
     * status at index 1.
     */
    public static final short PROC_START_SCRIPT_RET_ARCHIVENAME = 0;
    public static final short PROC_START_SCRIPT_RET_STATUS = 1;

    public static final short PROC_RUNNING_SCRIPTS = PROC_BASE + 4;

    public static final short PROC_ATTACH_CLIENT = PROC_BASE + 5;

    /**
     * Result positions in the PROC_ATTACH_CLIENT reply: the archive sits at index 0 and the status
     * at index 1.
     */
    public static final short PROC_ATTACH_CLIENT_RET_ARCHIVE = 0;
    public static final short PROC_ATTACH_CLIENT_RET_STATUS = 1;

    public static final short PROC_READLOGFILE = PROC_BASE + 6;

    public static final short PROC_OPENSCRIPT = PROC_BASE + 7;

    public static final short PROC_SAVESCRIPT = PROC_BASE + 8;

    public static final short PROC_NEWSCRIPT = PROC_BASE + 9;

    public static final short PROC_ABORTSCRIPT = PROC_BASE + 10;

    public static final short PROC_PING = PROC_BASE + 11;

    public static final short PROC_ATTACH_LISTENER = PROC_BASE + 12;

    public static final short PROC_GETSCRIPTINFO = PROC_BASE + 13;

    public static final short PROC_STARTSCRIPTNOTIFY = PROC_BASE + 14;

    public static final short PROC_FINISHSCRIPTNOTIFY = PROC_BASE + 15;

    public static final short PROC_START_SCRIPT_PARAMETERS = PROC_BASE + 16;

    /**
     * Result positions in the PROC_START_SCRIPT_PARAMETERS reply, in the same order as
     * PROC_START_SCRIPT: archive name first, then status.
     */
    public static final short PROC_START_SCRIPT_PARAMETERS_RET_ARCHIVENAME = 0;
    public static final short PROC_START_SCRIPT_PARAMETERS_RET_STATUS = 1;

    public static final short PROC_DELETE_ARCHIVE = PROC_BASE + 17;

    public static final short PROC_GET_SANDBOX = PROC_BASE + 18;

    public static final short PROC_SET_SANDBOX = PROC_BASE + 19;

    public static final short PROC_SEND_TEST_EMAIL = PROC_BASE + 20;

    public static final short PROC_GET_SERVER_PROPERTY = PROC_BASE + 21;

    public static final short PROC_INSTALL_NODE_EXTENSION = PROC_BASE + 22;

    public static final short PROC_GET_INSTALLED_NODE_EXTENSIONS = PROC_BASE + 23;

    public static final short PROC_REMOVE_NODE_EXTENSION = PROC_BASE + 24;

    public static final short PROC_GETSCRIPTINFOLIST = PROC_BASE + 25;

    /**
     * Ordinals 26 through 29 are skipped here. This one is 0x5000 + 30 = 0x501E, and the next code
     * jumps to ordinal 40.
     */
    public static final short PROC_UNINSTALL_PROJECT = PROC_BASE + 30;

    public static final short PROC_OPENOM = PROC_BASE + 40;

    public static final short PROC_SEND_EMAIL = PROC_BASE + 41;

    public static final short PROC_START_SCRIPT_SCHEDULER = PROC_BASE + 42;

}
