/*
 * Defines the numeric codes of the workbench protocol: data type codes for project descriptions,
 * project file info transfers and table row data, procedure codes for each remote call, and result
 * sub-codes for procedures that return more than one kind of reply. Type and procedure codes are
 * offsets from one private base, and each ARRAY_OF type code is its element code with one flag bit
 * set. The sub-codes count from 0 within their procedure. The class holds only static final
 * shorts, so every value is a compile-time constant.
 */
package com.zallabex.librpc.rpcdl.protocols.workbench;

public class workbenchConstants {
	/**
	 * Base of both the type numbering and the procedure numbering. The largest code derived from
	 * it, PROC_DELETE_PROJECT_USER_SPACE_FILE at 28672 + 91 = 28763, still fits under the 32767
	 * limit of a short, so a higher base or more codes must keep within that margin.
	 */
	private static final short TYPE_CODE_BASE = 28672;
	/**
	 * Flag bit ORed into an element type code to form its array type code. This only works while
	 * no element code already has this bit set, which holds for 28672, 28673 and 28674.
	 */
	private static final short TYPE_FLAG_BASE = 2048;
	
	/**
	 * The project description type takes the base value 28672 unchanged, and procedure codes start
	 * one above it.
	 */
	public static final short TYPE_PROJECTDESC = TYPE_CODE_BASE;
	/**
	 * The OR gives 28672 | 2048 = 30720, and the cast back to short is needed because the bitwise
	 * result is an int.
	 */
	public static final short TYPE_ARRAY_OF_PROJECTDESC = (short)(TYPE_PROJECTDESC | TYPE_FLAG_BASE);
	/**
	 * This is 28673, so TYPE_ARRAY_OF_PROJECTFILEINFOTRANSFER becomes 28673 | 2048 = 30721.
	 */
	public static final short TYPE_PROJECTFILEINFOTRANSFER = (short)(TYPE_CODE_BASE + 1);
	public static final short TYPE_ARRAY_OF_PROJECTFILEINFOTRANSFER = (short)(TYPE_PROJECTFILEINFOTRANSFER | TYPE_FLAG_BASE);
	/**
	 * This is 28674, and its array form is 30722. Type codes and procedure codes overlap
	 * numerically, and this one equals PROC_CREATE_PROJECT, so a code alone does not tell which
	 * set it comes from.
	 */
	public static final short TYPE_TABLEROWDATA = (short)(TYPE_CODE_BASE + 2);
	public static final short TYPE_ARRAY_OF_TABLEROWDATA = (short)(TYPE_TABLEROWDATA | TYPE_FLAG_BASE);
	
	/**
	 * Procedure codes run consecutively from base + 1 to base + 91 with no gaps, so the next free
	 * offset is 92.
	 */
	public static final short PROC_INSTALLED_PROJECTS = (short)(TYPE_CODE_BASE + 1);
	public static final short PROC_CREATE_PROJECT = (short)(TYPE_CODE_BASE + 2);
	/**
	 * Each constant named with _RET_ belongs to the procedure just above it and is numbered from 0
	 * inside that procedure. The same 0 therefore appears for many procedures and only has a
	 * meaning together with the procedure code.
	 */
	public static final short PROC_CREATE_PROJECT_RET_STATUSUPDATES = (short)0;
	public static final short PROC_PACKAGE_PROJECT = (short)(TYPE_CODE_BASE + 3);
	public static final short PROC_PACKAGE_PROJECT_RET_STATUSUPDATES = (short)0;
	public static final short PROC_ABORT_PACKAGE = (short)(TYPE_CODE_BASE + 4);
	public static final short PROC_TEST_CREATE_PROJECT = (short)(TYPE_CODE_BASE + 5);
	public static final short PROC_PROJECT_FOLDER_CONTENTS = (short)(TYPE_CODE_BASE + 6);
	public static final short PROC_PROJECT_MOVE_OBJECT = (short)(TYPE_CODE_BASE + 7);
	public static final short PROC_PROJECT_COPY_OBJECT = (short)(TYPE_CODE_BASE + 8);
	public static final short PROC_PROJECT_DELETE_OBJECT = (short)(TYPE_CODE_BASE + 9);
	public static final short PROC_PROJECT_GET_LOCAL_PATH = (short)(TYPE_CODE_BASE + 10);
	public static final short PROC_PROJECT_GET_DESCRIPTION = (short)(TYPE_CODE_BASE + 11);
	public static final short PROC_PROJECT_SET_DESCRIPTION = (short)(TYPE_CODE_BASE + 12);
	public static final short PROC_PROJECT_GET_PACKAGE_EXCLUSIONS = (short)(TYPE_CODE_BASE + 13);
	public static final short PROC_PROJECT_SET_PACKAGE_EXCLUSIONS = (short)(TYPE_CODE_BASE + 14);
	public static final short PROC_PROJECT_GET_PACKAGE_NAME = (short)(TYPE_CODE_BASE + 15);
	public static final short PROC_PROJECT_SET_PACKAGE_NAME = (short)(TYPE_CODE_BASE + 16);
	public static final short PROC_PROJECT_GET_PACKAGE_VERSION = (short)(TYPE_CODE_BASE + 17);
	public static final short PROC_PROJECT_SET_PACKAGE_VERSION = (short)(TYPE_CODE_BASE + 18);
	public static final short PROC_PROJECT_PACKAGE_OPEN = (short)(TYPE_CODE_BASE + 19);
	public static final short PROC_PROJECT_GET_ACCESS_CONTENTS = (short)(TYPE_CODE_BASE + 20);
	public static final short PROC_PROJECT_SET_ACCESS_CONTENTS = (short)(TYPE_CODE_BASE + 21);
	public static final short PROC_PROJECT_SET_BINARY_CONTENTS = (short)(TYPE_CODE_BASE + 22);
	public static final short PROC_PROJECT_GET_BINARY_CONTENTS = (short)(TYPE_CODE_BASE + 23);
	/**
	 * The binary contents download has one reply kind, interim, with sub-code 0.
	 */
	public static final short PROC_PROJECT_GET_BINARY_CONTENTS_RET_INTERIM = (short)0;
	public static final short PROC_GET_DEFAULT_ENCODING = (short)(TYPE_CODE_BASE + 24);
	public static final short PROC_CANCEL_FILE_DOWNLOAD = (short)(TYPE_CODE_BASE + 25);
	public static final short PROC_WATCH_PROJECT_FILESYSTEM = (short)(TYPE_CODE_BASE + 26);
	public static final short PROC_WATCH_PROJECT_FILESYSTEM_RET_ARCHIVE = (short)0;
	public static final short PROC_GET_EXECUTABLE_INFO = (short)(TYPE_CODE_BASE + 27);
	public static final short PROC_PROJECT_GET_ALIASES = (short)(TYPE_CODE_BASE + 28);
	public static final short PROC_PROJECT_SET_ALIASES = (short)(TYPE_CODE_BASE + 29);
	public static final short PROC_PROJECT_GET_ALIAS_ASSIGNMENTS = (short)(TYPE_CODE_BASE + 30);
	public static final short PROC_PROJECT_SET_ALIAS_ASSIGNMENTS = (short)(TYPE_CODE_BASE + 31);
	/**
	 * PROC_RUN_PROCESS is 28672 + 32 = 28704 and has two reply kinds: RET_PID at 0 and RET_OUTPUT
	 * at 1.
	 */
	public static final short PROC_RUN_PROCESS = (short)(TYPE_CODE_BASE + 32);
	public static final short PROC_RUN_PROCESS_RET_PID = (short)0;
	public static final short PROC_RUN_PROCESS_RET_OUTPUT = (short)1;
	public static final short PROC_ABORT_PROCESS = (short)(TYPE_CODE_BASE + 33);
	public static final short PROC_GET_PACKAGE_INFO = (short)(TYPE_CODE_BASE + 34);
	public static final short PROC_SET_PACKAGE_INFO = (short)(TYPE_CODE_BASE + 35);
	public static final short PROC_WORKBENCH_UPLOAD_BINARY_CONTENTS = (short)(TYPE_CODE_BASE + 36);
	public static final short PROC_LIST_PROJECT_USER_SPACE_FILES = (short)(TYPE_CODE_BASE + 37);
	public static final short PROC_GET_PROJECT_USER_SPACE_FILE_INFO = (short)(TYPE_CODE_BASE + 38);
	public static final short PROC_PROJECT_CREATE_FOLDER = (short)(TYPE_CODE_BASE + 39);
	public static final short PROC_PROJECT_GET_MAILINGLISTS = (short)(TYPE_CODE_BASE + 40);
	public static final short PROC_PROJECT_SET_MAILINGLISTS = (short)(TYPE_CODE_BASE + 41);
	public static final short PROC_PROJECT_GET_MAILINGLISTS_ASSIGNMENTS = (short)(TYPE_CODE_BASE + 42);
	public static final short PROC_PROJECT_SET_MAILINGLISTS_ASSIGNMENTS = (short)(TYPE_CODE_BASE + 43);
	public static final short PROC_PROJECT_GET_EMAILOBJECTS = (short)(TYPE_CODE_BASE + 44);
	public static final short PROC_PROJECT_SET_EMAILOBJECTS = (short)(TYPE_CODE_BASE + 45);
	public static final short PROC_PROJECT_GET_EMAILOBJECTS_ASSIGNMENTS = (short)(TYPE_CODE_BASE + 46);
	public static final short PROC_PROJECT_SET_EMAILOBJECTS_ASSIGNMENTS = (short)(TYPE_CODE_BASE + 47);
	public static final short PROC_PROJECT_GET_LOGFILE_PATH = (short)(TYPE_CODE_BASE + 48);
	public static final short PROC_PROJECT_SET_LOGFILE_PATH = (short)(TYPE_CODE_BASE + 49);
	public static final short PROC_GET_PROJECTS_DIRECTORY = (short)(TYPE_CODE_BASE + 50);
	public static final short PROC_PROJECT_GET_FILESYSTEM_DESC = (short)(TYPE_CODE_BASE + 51);
	public static final short PROC_PROJECT_GET_PROJECT_PATH = (short)(TYPE_CODE_BASE + 52);
	public static final short PROC_PROJECT_GET_SPECIAL_PROPERTIES = (short)(TYPE_CODE_BASE + 53);
	public static final short PROC_PROJECT_CANCEL_UPLOAD = (short)(TYPE_CODE_BASE + 54);
	/**
	 * Like PROC_RUN_PROCESS and PROC_PROJECT_FIND_REPLACE_TEXT_IN_FILES, this procedure has two
	 * sub-codes, 0 and 1.
	 */
	public static final short PROC_GET_CONFIG_CONTENTS = (short)(TYPE_CODE_BASE + 55);
	public static final short PROC_GET_CONFIG_CONTENTS_RET_CONFIG = (short)0;
	public static final short PROC_GET_CONFIG_CONTENTS_RET_UPDATE = (short)1;
	public static final short PROC_MODIFY_CONFIG = (short)(TYPE_CODE_BASE + 56);
	public static final short PROC_GET_PROJECT_ACCESS_CONFIG = (short)(TYPE_CODE_BASE + 57);
	public static final short PROC_SET_PROJECT_ACCESS_CONFIG = (short)(TYPE_CODE_BASE + 58);
	public static final short PROC_PROJECT_FIND_REPLACE_TEXT_IN_FILES = (short)(TYPE_CODE_BASE + 59);
	public static final short PROC_PROJECT_FIND_REPLACE_TEXT_IN_FILES_RET_RESULTS = (short)0;
	public static final short PROC_PROJECT_FIND_REPLACE_TEXT_IN_FILES_RET_ERROR = (short)1;
	public static final short PROC_ABORT_FIND = (short)(TYPE_CODE_BASE + 60);
	/**
	 * The checkpoint list, diff, commit and revert procedures, at offsets 61 to 64, each define a
	 * single RESULTS sub-code of 0, while the checkpoint abort at 65 defines none.
	 */
	public static final short PROC_PROJECT_CHECKPOINT_LIST = (short)(TYPE_CODE_BASE + 61);
	public static final short PROC_PROJECT_CHECKPOINT_LIST_RET_RESULTS = (short)0;
	public static final short PROC_PROJECT_CHECKPOINT_DIFF = (short)(TYPE_CODE_BASE + 62);
	public static final short PROC_PROJECT_CHECKPOINT_DIFF_RET_RESULTS = (short)0;
	public static final short PROC_PROJECT_CHECKPOINT_COMMIT = (short)(TYPE_CODE_BASE + 63);
	public static final short PROC_PROJECT_CHECKPOINT_COMMIT_RET_RESULTS = (short)0;
	public static final short PROC_PROJECT_CHECKPOINT_REVERT = (short)(TYPE_CODE_BASE + 64);
	public static final short PROC_PROJECT_CHECKPOINT_REVERT_RET_RESULTS = (short)0;
	public static final short PROC_PROJECT_CHECKPOINT_ABORT = (short)(TYPE_CODE_BASE + 65);
	/**
	 * The table view procedures occupy offsets 66 to 78 in one block, and only the cell contents
	 * call among them has a sub-code.
	 */
	public static final short PROC_TABLE_VIEW_DISPOSE = (short)(TYPE_CODE_BASE + 66);
	public static final short PROC_TABLE_VIEW_ROW_COUNT = (short)(TYPE_CODE_BASE + 67);
	public static final short PROC_TABLE_VIEW_ABORT_ROW_COUNT = (short)(TYPE_CODE_BASE + 68);
	public static final short PROC_TABLE_VIEW_GET_CELL_CONTENTS = (short)(TYPE_CODE_BASE + 69);
	public static final short PROC_TABLE_VIEW_GET_CELL_CONTENTS_RET_RESULTS = (short)0;
	public static final short PROC_TABLE_VIEW_ABORT_CELL_CONTENTS = (short)(TYPE_CODE_BASE + 70);
	public static final short PROC_TABLE_VIEW_APPLY_SORT = (short)(TYPE_CODE_BASE + 71);
	public static final short PROC_TABLE_VIEW_APPLY_FILTERS = (short)(TYPE_CODE_BASE + 72);
	public static final short PROC_TABLE_VIEW_APPLY_FILTER_AND_SORT = (short)(TYPE_CODE_BASE + 73);
	public static final short PROC_TABLE_VIEW_GET_METADATA = (short)(TYPE_CODE_BASE + 74);
	public static final short PROC_TABLE_VIEW_ABORT_GET_METADATA = (short)(TYPE_CODE_BASE + 75);
	public static final short PROC_TABLE_VIEW_SET_METADATA = (short)(TYPE_CODE_BASE + 76);
	public static final short PROC_TABLE_VIEW_APPLY_EDIT_OPERATIONS = (short)(TYPE_CODE_BASE + 77);
	public static final short PROC_TABLE_VIEW_ABORT_EDIT_OPERATIONS = (short)(TYPE_CODE_BASE + 78);
	public static final short PROC_SURVEY_RESPONSE = (short)(TYPE_CODE_BASE + 79);
	public static final short PROC_STOP_FILESYSTEM_WATCHER = (short)(TYPE_CODE_BASE + 80);
	public static final short PROC_PROJECT_CHECKPOINT_FILE_DIFF = (short)(TYPE_CODE_BASE + 81);
	public static final short PROC_PROJECT_CHECKPOINT_FILE_DIFF_RET_RESULTS = (short)0;
	/**
	 * The full filesystem list, create folder, delete and move procedures take offsets 82 to 85.
	 */
	public static final short PROC_FULL_FILESYSTEM_LIST_FILES = (short)(TYPE_CODE_BASE + 82);
	public static final short PROC_FULL_FILESYSTEM_CREATE_FOLDER = (short)(TYPE_CODE_BASE + 83);
	public static final short PROC_FULL_FILESYSTEM_DELETE_OBJECT = (short)(TYPE_CODE_BASE + 84);
	public static final short PROC_FULL_FILESYSTEM_MOVE_OBJECT = (short)(TYPE_CODE_BASE + 85);
	public static final short PROC_SEND_PROJECT_ACCESS_CHANGES = (short)(TYPE_CODE_BASE + 86);
	public static final short PROC_GET_GIT_REPO_STATUS = (short)(TYPE_CODE_BASE + 87);
	public static final short PROC_DELETE_PROJECT_HISTORY = (short)(TYPE_CODE_BASE + 88);
	public static final short PROC_GET_VERSION_CONTROL_SETTINGS = (short)(TYPE_CODE_BASE + 89);
	public static final short PROC_SET_VERSION_CONTROL_SETTINGS = (short)(TYPE_CODE_BASE + 90);
	/**
	 * Highest code in the class, 28763, which is the last offset in use.
	 */
	public static final short PROC_DELETE_PROJECT_USER_SPACE_FILE = (short)(TYPE_CODE_BASE + 91);
}
