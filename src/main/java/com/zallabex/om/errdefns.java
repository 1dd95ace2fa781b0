/*
 * Defines a flat table of named int codes with no behaviour, in two numeric bands: a gap-free run
 * of literals from 1000 to 1190, and a second band written as DIERR_DEFN_BASE (100001) plus an
 * offset. That offset runs densely from +0 to +148 and then sparsely up to +515. Fields depend on
 * one another only through those sums and the NO_MEMORY alias, and no call order applies. Callers
 * refer to codes by name, and each is a compile-time constant, so its number is copied into the
 * calling class when that class is compiled. Two trailing counts, both 91, belong to neither band.
 */
package com.zallabex.om;

/**
 * Holds only static final int fields and declares no constructor, so Java supplies a public
 * no-argument one whose instances carry no state; uses go through the class name, as in
 * errdefns.DIERR_BAD_TYPE. Each initializer is a constant expression, so the compiler inlines the
 * number into every class that reads it. After a value changes here, those classes must be
 * recompiled or they keep comparing against the old number. The same property lets any of these
 * fields serve as a case label in a switch on an int.
 */
public class errdefns {
  /**
   * First band: plain literals rising by exactly one per line, from 1000 here to 1190 at
   * DIERR_NULL_REGEXP, giving 191 distinct codes with no gaps and no repeats. Each number is
   * spelled out rather than derived from its neighbour, so inserting a line between two entries
   * renumbers nothing. A new entry stays distinct only if it takes an unused value, the next free
   * one in this run being 1191.
   */
  public static final int DIERR_BAD_TYPE	= 1000;
  /**
   * The same number, 1001, is also exported as NO_MEMORY at the end of the class, so the two names
   * compare equal. A switch cannot list both as case labels, because Java rejects duplicate case
   * constants.
   */
  public static final int DIERR_NO_MEMORY	= 1001;
  public static final int DIERR_BAD_FORMAT	= 1002;
  public static final int DIERR_PARSE_ERROR	= 1003;
  public static final int DIERR_GOT_EOF		= 1004;
  public static final int DIERR_MISSING_ATTR	= 1005;
  /**
   * DIERR_CANT_OPEN is 1006, while the similarly named DIERR_CANNOT_OPEN_FILE in the second band
   * is 100001, so a test against one never matches the other.
   */
  public static final int DIERR_CANT_OPEN	= 1006;
  public static final int DIERR_UNKNOWN_OP	= 1007;
  public static final int DIERR_CALC_PARSE_ERROR= 1008;
  /**
   * DIERR_CANT_WRITE (1009) and DIERR_CANNOT_WRITE_FILE (100001 + 350 = 100351) are separate codes
   * despite their overlapping names.
   */
  public static final int DIERR_CANT_WRITE	= 1009;
  public static final int DIERR_BAD_DB_FORMAT	= 1010;
  public static final int DIERR_BAD_VERSION	= 1011;
  public static final int DIERR_UNFINISHED_BUILD= 1012;
  public static final int DIERR_NO_FIELD	= 1013;
  /**
   * DIERR_NO_VIEW_OBJ (1014) and DIERR_BAD_VIEW_OBJ (1021) are distinct values seven apart, so
   * code that handles both cases has to name both.
   */
  public static final int DIERR_NO_VIEW_OBJ	= 1014;
  public static final int DIERR_UNKNOWN_CHAR	= 1015;
  public static final int DIERR_MISSING_PARENS	= 1016;
  public static final int DIERR_UNKNOWN_FUNC	= 1017;
  public static final int DIERR_WRONG_NUM_ARGS	= 1018;
  public static final int DIERR_CYCLIC_DEFNS	= 1019;
  public static final int DIERR_STACK_OVERFLOW	= 1020;
  public static final int DIERR_BAD_VIEW_OBJ	= 1021;
  /**
   * DIERR_CALC_NOT_FOUND (1022) and DIERR_UNKNOWN_SUM (1023) each have a longer-named neighbour in
   * the second band, DIERR_CALC_FIELD_NOT_FOUND at 100106 and DIERR_UNKNOWN_SUM_FUNC at 100107; no
   * pair shares a number.
   */
  public static final int DIERR_CALC_NOT_FOUND	= 1022;
  public static final int DIERR_UNKNOWN_SUM	= 1023;
  public static final int DIERR_UNKNOWN_DFLD	= 1024;
  /**
   * DIERR_MISMATCH_BRACKET (1025) differs by a few letters from DIERR_MISMATCHED_BRACKET (100001 +
   * 111 = 100112). Choosing the wrong spelling still compiles and simply yields the other code.
   */
  public static final int DIERR_MISMATCH_BRACKET= 1025;
  public static final int DIERR_TOO_MANY_MODELS	= 1026;
  public static final int DIERR_EMPTY_MESSAGE	= 1027;
  public static final int DIERR_NO_MORE_WINDOWS	= 1028;
  public static final int DIERR_NOT_STATE	= 1029;
  public static final int DIERR_INCOMPLETE_STATE= 1030;
  public static final int DIERR_UNKNOWN_MODEL	= 1031;
  /**
   * DIERR_UNKNOWN_DIMENSION is 1032, while DIERR_UNKNOWN_DIMENSION_NAME in the second band is
   * 100114, a separate value.
   */
  public static final int DIERR_UNKNOWN_DIMENSION= 1032;
  public static final int DIERR_CANNOT_OPEN_MODEL= 1033;
  public static final int DIERR_CANNOT_OPEN_VIEW= 1034;
  public static final int DIERR_USER_ABORT	= 1035;
  public static final int DIERR_NONNUMERIC_INFO	= 1036;
  /**
   * DIERR_UNKNOWN_INFO is 1037, while DIERR_UNKNOWN_INFO_FIELD is 100001 + 108 = 100109.
   */
  public static final int DIERR_UNKNOWN_INFO	= 1037;
  public static final int DIERR_NO_MULTGROUP	= 1038;
  public static final int DIERR_NOT_IMPLEMENTED	= 1039;
  public static final int DIERR_NO_GROUPCROSS	= 1040;
  public static final int DIERR_EMPTY_SET	= 1041;
  /**
   * The number in the name plays no part in the value: this code is simply 1042, one past
   * DIERR_EMPTY_SET. The same holds for DIERR_EXCEED_128K, which is 1152.
   */
  public static final int DIERR_EXCEED_32K	= 1042;
  public static final int DIERR_CALC_NON_STRING	= 1043;
  public static final int DIERR_INSUFFICIENT_ARGS= 1044;
  public static final int DIERR_ARG_MISMATCH	= 1045;
  public static final int DIERR_UNKNOWN_FONT	= 1046;
  public static final int DIERR_BAD_DICT_LINE	= 1047;
  public static final int DIERR_TOO_FEW_FIELDS	= 1048;
  public static final int DIERR_TOO_MANY_FIELDS	= 1049;
  public static final int DIERR_FIELD_EXCEEDED	= 1050;
  public static final int DIERR_NO_DICT_OBJ	= 1051;
  public static final int DIERR_INCOMPLETE_DICT	= 1052;
  public static final int DIERR_BAD_ARG	= 1053;
  public static final int DIERR_NO_OBJECT	= 1054;
  public static final int DIERR_LOGIN_INCORRECT	= 1055;
  /**
   * DIERR_UNAUTH (1056) and DIERR_INSUFFICIENT_ACCESS (1060) have second-band look-alikes,
   * DIERR_AUTH_REQUIRED (100118) and DIERR_AUTH_INSUFFICIENT (100119); all four are different
   * numbers.
   */
  public static final int DIERR_UNAUTH		= 1056;
  public static final int DIERR_MISSING_ARG	= 1057;
  public static final int DIERR_NO_DESC		= 1058;
  public static final int DIERR_NO_LOG		= 1059;
  public static final int DIERR_INSUFFICIENT_ACCESS=1060;
  public static final int DIERR_NO_JOB		= 1061;
  public static final int DIERR_CANNOT_DELETE	= 1062;
  public static final int DIERR_NOT_CONNECTED	= 1063;
  public static final int DIERR_TOO_MANY_INPUTS	= 1064;
  public static final int DIERR_TOO_MANY_STREAMS= 1065;
  public static final int DIERR_TIMED_OUT	= 1066;
  public static final int DIERR_CANT_LOCK	= 1067;
  /**
   * DIERR_SQL_ERR is the only SQL-named code in the first band. The DIERR_SQL_* codes near the end
   * of the class span 100452 to 100462, so any range test for SQL codes has to cover both bands.
   */
  public static final int DIERR_SQL_ERR		= 1068;
  public static final int DIERR_NO_DATABASE	= 1069;
  public static final int DIERR_MISSING_TERM	= 1070;
  public static final int DIERR_MISSING_AND	= 1071;
  public static final int DIERR_MISSING_QUOTE	= 1072;
  public static final int DIERR_EXTRA_CHARS	= 1073;
  public static final int DIERR_CANNOT_DELFILE	= 1074;
  public static final int DIERR_NO_SESSION	= 1075;
  public static final int DIERR_NO_VALUES	= 1076;
  public static final int DIERR_BAD_JOIN	= 1077;
  public static final int DIERR_INVALID_TABLE	= 1078;
  public static final int DIERR_INVALID_COLUMN	= 1079;
  public static final int DIERR_BAD_VALUE	= 1080;
  public static final int DIERR_NO_WINDOW	= 1081;
  public static final int DIERR_BAD_DDE		= 1082;
  public static final int DIERR_DUP_CALC	= 1083;
  public static final int DIERR_TOO_MANY_PICKS	= 1084;
  public static final int DIERR_TOO_MANY_SAMPS	= 1085;
  public static final int DIERR_CONFLICT_QUAL	= 1086;
  public static final int DIERR_PICK_COLUMN_NOT_FOUND=1087;
  public static final int DIERR_PICK_FILE_NOT_FOUND=1088;
  public static final int DIERR_BAD_XLTABLE	= 1089;
  public static final int DIERR_INVALID_PERMIT	= 1090;
  public static final int DIERR_UNKNOWN_AUTH	= 1091;
  public static final int DIERR_BAD_PERM_XSUM	= 1092;
  public static final int DIERR_PROT_MODEL	= 1093;
  public static final int DIERR_BAD_PASSWORD	= 1094;
  public static final int DIERR_BAD_PERMIT_DIM	= 1095;
  public static final int DIERR_BAD_PERMIT_GRP	= 1096;
  public static final int DIERR_BAD_PERMIT_VAL	= 1097;
  public static final int DIERR_NO_USER		= 1098;
  public static final int DIERR_BAD_USERGRP	= 1099;
  public static final int DIERR_BAD_JOB		= 1100;
  public static final int DIERR_CANT_SUBMIT	= 1101;
  public static final int DIERR_CANT_DELJOB	= 1102;
  public static final int DIERR_CANT_SETPRIV	= 1103;
  public static final int DIERR_CANT_GETUIC	= 1104;
  public static final int DIERR_NOCOMMBOX	= 1105;
  public static final int DIERR_NOCOMMTOOLS	= 1106;
  public static final int DIERR_JOB_LOST	= 1107;
  public static final int DIERR_MISMATCH_KEYS	= 1108;
  public static final int DIERR_TOO_MANY_KEYS	= 1109;
  public static final int DIERR_NOT_AVAILABLE	= 1110;
  public static final int DIERR_BAD_DB_TYPE	= 1111;
  public static final int DIERR_BAD_MERGE_VIEW	= 1112;
  public static final int DIERR_DIMENSION_MISSING= 1113;
  public static final int DIERR_NO_MATCH	= 1114;
  public static final int DIERR_ALREADY_LOADED	= 1115;
  public static final int DIERR_BAD_CACHE	= 1116;
  public static final int DIERR_STALE_CACHE	= 1117;
  /**
   * DIERR_INVALID_TDVAL is 1118, whereas DIERR_INVALID_TD_VAL, differing only by an underscore, is
   * 100113.
   */
  public static final int DIERR_INVALID_TDVAL	= 1118;
  public static final int DIERR_BAD_QUOTE	= 1119;
  public static final int DIERR_BAD_PERMIT_PASS	= 1120;
  public static final int DIERR_MERGE_ZERO	= 1121;
  public static final int DIERR_PAST_MERGE_LIMIT= 1122;
  public static final int DIERR_BAD_MAP		= 1123;
  public static final int DIERR_BAD_RGN		= 1124;
  public static final int DIERR_UNIMPLEMENTED_FUNC=1125;
  public static final int DIERR_NOT_DIVEBOOK	= 1126;
  public static final int DIERR_NO_DIMCOUNT	= 1127;
  public static final int DIERR_CONTINUED_MODEL	= 1128;
  public static final int DIERR_MODEL_NOT_COMPLETE=1129;
  public static final int DIERR_XFER_LOST	= 1130;
  public static final int DIERR_NOT_DIVER_PRO	= 1131;
  public static final int DIERR_LOW_PERMIT_VERS	= 1132;
  public static final int DIERR_NO_DIMS_LEFT	= 1133;
  public static final int DIERR_UNKNOWN_GRP_TYPE= 1134;
  public static final int DIERR_DUPLICATE_GRP	= 1135;
  public static final int DIERR_NO_BUILD_DATE	= 1136;
  public static final int DIERR_PLOT_TOO_COMPLEX= 1137;
  /**
   * DIERR_MISSING_CDX (1138) and DIERR_MISSING_CDX_FILE (100001 + 12 = 100013) are separate codes.
   */
  public static final int DIERR_MISSING_CDX	= 1138;
  public static final int DIERR_CACHE_UNSUPPORTED= 1139;
  public static final int DIERR_BAD_Y2K	        = 1140;
  public static final int DIERR_NO_CFG_USER_SPACE= 1141;
  public static final int DIERR_NULL_CFG_USER_SPACE= 1142;
  public static final int DIERR_CANT_CREATE_USER_SPACE= 1143;
  public static final int DIERR_NO_GROUP	= 1144;
  public static final int DIERR_NO_ACL		= 1145;
  public static final int DIERR_NO_HOST		= 1146;
  public static final int DIERR_FORWARD_ERR	= 1147;
  public static final int DIERR_NO_ACCESS_USER_SPACE=1148;
  public static final int DIERR_BAD_PATH	= 1149;
  public static final int DIERR_NO_SEARCH_PATH	= 1150;
  public static final int DIERR_CANT_DIVIDE_DETAIL= 1151;
  public static final int DIERR_EXCEED_128K	= 1152;
  public static final int DIERR_NO_DETAIL	= 1153;
  public static final int DIERR_EMPTY_DB	= 1154;
  public static final int DIERR_PERMISSION_DENIED=1155;
  public static final int DIERR_CANNOT_CONTINUE	= 1156;
  public static final int DIERR_UNKNOWN_RANK_DIM= 1157;
  public static final int DIERR_UNKNOWN_RANK_SUM= 1158;
  public static final int DIERR_MISMATCHED_GROUPS= 1159;
  public static final int DIERR_BAD_LINK_FILE	= 1160;
  public static final int DIERR_BAD_DIVELINE_URL=1161;
  public static final int DIERR_UNDEF_PARM=1162;
  public static final int DIERR_BAD_PARM_OBJ	= 1163;
  public static final int DIERR_NON_BOOLEAN_DEPEND=1164;
  public static final int DIERR_PARM_NOT_FOUND=1165;
  public static final int DIERR_BAD_PARM_TYPE=1166;
  /**
   * DIERR_CANNOT_OPEN_CONT (1167) and DIERR_CANNOT_OPEN_CONT_ARG (100001 + 14 = 100015) are
   * separate codes.
   */
  public static final int DIERR_CANNOT_OPEN_CONT = 1167;
  public static final int DIERR_REPORT_DOESNT_FIT = 1168;
  public static final int DIERR_INVALID_DATE_FORMAT = 1169;
  public static final int DIERR_DATE_FORMAT_TOO_COMPLEX = 1170;
  public static final int DIERR_TABLE_IS_SPLIT = 1171;
  public static final int DIERR_UNKNOWN_DIRECTORY = 1172;
  public static final int DIERR_CONN_LOST = 1173;
  public static final int DIERR_CYCLICAL_MODEL_REFERENCE = 1174;
  public static final int DIERR_MUST_ENCRYPT = 1175;
  public static final int DIERR_DIR_NOT_EMPTY = 1176;
  /**
   * DIERR_CANNOT_CREATE_DIR (1177) and DIERR_CANNOT_CREATE_DIRECTORY (100001 + 204 = 100205) are
   * separate codes.
   */
  public static final int DIERR_CANNOT_CREATE_DIR = 1177;
  public static final int DIERR_FILE_EXISTS = 1178;
  public static final int DIERR_ACL_ACCESS_WARNING = 1179;
  public static final int DIERR_NO_HOME_DIR = 1180;
  public static final int DIERR_UNDEF_PARM_VALUE = 1181;
  public static final int DIERR_CANNOT_READ_PARM_ARRAY = 1182;
  public static final int DIERR_STAT_INFO_WARNING = 1183;
  public static final int DIERR_DIVELINE_PARSE_ERROR = 1184;
  public static final int DIERR_ACL_NOT_FOUND = 1185;
  public static final int DIERR_DUPLICATE_PROCESS_FLOW = 1186;
  public static final int DIERR_INVALID_STAR_IN_REGEXP = 1187;
  public static final int DIERR_REGEXP_BAD_RANGE = 1188;
  public static final int DIERR_REGEXP_UNCLOSED_CLASS = 1189;
  /**
   * Closes the first band at 1190, far below DIERR_DEFN_BASE, so the bands never overlap. Any
   * value below 100001 among these constants is a first-band literal, and any value at or above it
   * is a base-plus-offset sum.
   */
  public static final int DIERR_NULL_REGEXP = 1190;
  /**
   * Anchor for the second band: every constant that follows, up to the one at offset 515, is
   * written as this base plus a fixed offset. Changing this single literal therefore moves the
   * whole band together; with 200001 here, DIERR_NOT_IN_MODEL would read 200149 instead of 100149.
   */
  public static final int DIERR_DEFN_BASE		= 100001;
  /**
   * Offset 0 gives 100001, the same number as DIERR_DEFN_BASE, so a comparison against either name
   * matches both and a switch cannot list them together. From here the offsets rise by one per
   * line through +148.
   */
  public static final int DIERR_CANNOT_OPEN_FILE      = DIERR_DEFN_BASE + 0 ;
  public static final int DIERR_CANNOT_PARSE_ERROR    = DIERR_DEFN_BASE + 1;
  public static final int DIERR_NOT_REFERENCE_STRING  = DIERR_DEFN_BASE + 2 ;
  public static final int DIERR_TOO_MANY_TABLE_TYPES  = DIERR_DEFN_BASE + 3 ;
  public static final int DIERR_CANT_OPEN_LOOKUP      = DIERR_DEFN_BASE + 4 ;
  public static final int DIERR_CANT_FIND_DICTIONARY  = DIERR_DEFN_BASE + 5 ;
  /**
   * Written as DIERR_DEFN_BASE+6 without spaces. The value is still 100007 and still a
   * compile-time constant, like every sum in this band.
   */
  public static final int DIERR_LOOKUP_MISSING_DIMENSION = DIERR_DEFN_BASE+6;
  public static final int DIERR_CANT_PARSE_LOOKUP    = DIERR_DEFN_BASE + 7 ;
  public static final int DIERR_NO_LOOKUP_MATCH      = DIERR_DEFN_BASE + 8 ;
  public static final int DIERR_CANT_OPEN_CACHE      = DIERR_DEFN_BASE + 9 ;
  public static final int DIERR_BAD_CACHE_FORMAT     = DIERR_DEFN_BASE + 10 ;
  public static final int DIERR_BAD_CACHE_NAME       = DIERR_DEFN_BASE + 11 ;
  public static final int DIERR_MISSING_CDX_FILE     = DIERR_DEFN_BASE + 12 ;
  public static final int DIERR_CANT_CREATE          = DIERR_DEFN_BASE + 13 ;
  public static final int DIERR_CANNOT_OPEN_CONT_ARG = DIERR_DEFN_BASE + 14;
  public static final int DIERR_MISSING_TASK 	     = DIERR_DEFN_BASE + 15;
  public static final int DIERR_BAD_OUTPUT_OBJ	     = DIERR_DEFN_BASE + 16;
  public static final int DIERR_CANNOT_FIND_OUTPUT_FLOW   = DIERR_DEFN_BASE + 17;
  public static final int DIERR_EXECUTE_NOT_ALLOWED  = DIERR_DEFN_BASE + 18;
  public static final int DIERR_BAD_PROCESSES_ATTR    = DIERR_DEFN_BASE + 19;
  public static final int DIERR_BAD_PROCESS_NAME      = DIERR_DEFN_BASE + 20;
  public static final int DIERR_MISSING_PROCESS       = DIERR_DEFN_BASE + 21;
  public static final int DIERR_MISSING_SOCKET        = DIERR_DEFN_BASE + 22;
  public static final int DIERR_INTEGRATOR_RUNTIME_ERROR = DIERR_DEFN_BASE + 23;
  public static final int DIERR_MISSING_TSKL             = DIERR_DEFN_BASE + 24;
  public static final int DIERR_NO_CONTENTS_TSKL         = DIERR_DEFN_BASE + 25;
  public static final int DIERR_BAD_TSKL                 = DIERR_DEFN_BASE + 26;
  public static final int DIERR_NO_INPUT_FLOWS           = DIERR_DEFN_BASE + 27;
  public static final int DIERR_NON_STRING_INPUT_FLOWS   = DIERR_DEFN_BASE + 28;
  public static final int DIERR_CANNOT_FIND_INPUT_FLOW   = DIERR_DEFN_BASE + 29;
  public static final int DIERR_UNKNOWN_INPUT_TYPE       = DIERR_DEFN_BASE + 30;
  public static final int DIERR_PROCESS_INPUT_CONFLICT   = DIERR_DEFN_BASE + 31;
  public static final int DIERR_UNKNOWN_PROCESS_TYPE     = DIERR_DEFN_BASE + 32;
  public static final int DIERR_OUTPUT_CONFLICT          = DIERR_DEFN_BASE + 33;
  public static final int DIERR_UNKNOWN_OUTPUT_TYPE      = DIERR_DEFN_BASE + 34;
  public static final int DIERR_TOO_MANY_FLOWS           = DIERR_DEFN_BASE + 35;
  public static final int DIERR_NO_PARMS_ATTR            = DIERR_DEFN_BASE + 36;
  public static final int DIERR_BAD_PARM_ELEMENT         = DIERR_DEFN_BASE + 37;
  public static final int DIERR_PARM_DEFN_MISSING_NAME   = DIERR_DEFN_BASE + 38;
  public static final int DIERR_CANNOT_CREATE_FONT       = DIERR_DEFN_BASE + 39;
  public static final int DIERR_THREAD_INTERNALS         = DIERR_DEFN_BASE + 40;
  /**
   * RPC-named codes are scattered rather than grouped, sitting at offsets 41–50, 52–57, 62–65, 68,
   * 75–78, 92–93, 123, 126–128, 131, 145 and 147. This one (100042) and DIERR_RPC_BAD_REQUEST
   * (100053) are distinct, and a check for the whole group has to name each code.
   */
  public static final int DIERR_RPC_BAD_REQUEST_LOCAL    = DIERR_DEFN_BASE + 41;
  public static final int DIERR_RPC_TRANSPORT_SEND       = DIERR_DEFN_BASE + 42;
  public static final int DIERR_RPC_TRANSPORT_RECV       = DIERR_DEFN_BASE + 43;
  public static final int DIERR_RPC_BAD_PROC	         = DIERR_DEFN_BASE + 44;
  public static final int DIERR_RPC_ARG_EXTRA	         = DIERR_DEFN_BASE + 45;
  public static final int DIERR_RPC_PROC_UNIMPLEMENTED   = DIERR_DEFN_BASE + 46;
  public static final int DIERR_RPC_ARG_WRONG_TYPE       = DIERR_DEFN_BASE + 47;
  public static final int DIERR_RPC_ARG_MISSING          = DIERR_DEFN_BASE + 48;
  public static final int DIERR_RPC_BAD_REPLY            = DIERR_DEFN_BASE + 49;
  public static final int DIERR_RPC_REPLY_UNEXPECTED     = DIERR_DEFN_BASE + 50;
  public static final int DIERR_SYSTEM_ERROR             = DIERR_DEFN_BASE + 51;
  public static final int DIERR_RPC_BAD_REQUEST      	 = DIERR_DEFN_BASE + 52;
  public static final int DIERR_RPC_ENCODE_FAILURE   	 = DIERR_DEFN_BASE + 53;
  public static final int DIERR_RPC_DECODE_FAILURE   	 = DIERR_DEFN_BASE + 54;
  public static final int DIERR_RPC_ENCODING_INVALID 	 = DIERR_DEFN_BASE + 55;
  /**
   * DIERR_RPC_TRANSPORT_UNEXPECTED_EOF is 100057, not the first band's DIERR_GOT_EOF at 1004; the
   * next line's DIERR_RPC_UNEXPECTED_EOM is 100058.
   */
  public static final int DIERR_RPC_TRANSPORT_UNEXPECTED_EOF = DIERR_DEFN_BASE + 56;
  public static final int DIERR_RPC_UNEXPECTED_EOM       = DIERR_DEFN_BASE + 57;
  public static final int DIERR_PRINT_ERROR 		 = DIERR_DEFN_BASE + 58;
  public static final int DIERR_CANT_OPEN_PRINTER	 = DIERR_DEFN_BASE + 59;
  public static final int DIERR_CANT_CREATE_MUTEX	 = DIERR_DEFN_BASE + 60;
  public static final int DIERR_CANT_CREATE_THREAD	 = DIERR_DEFN_BASE + 61;
  public static final int DIERR_RPC_CANNOT_CONNECT	 = DIERR_DEFN_BASE + 62;
  public static final int DIERR_RPC_BAD_HANDLER	         = DIERR_DEFN_BASE + 63;
  public static final int DIERR_RPC_CANNOT_SEND_ERROR	 = DIERR_DEFN_BASE + 64;
  public static final int DIERR_RPC_HANDLER_ERROR	 = DIERR_DEFN_BASE + 65;
  /**
   * FIND-named codes are not contiguous either, appearing at offsets 66, 67, 71, 74, 84 to 91, 97
   * and 101. A range test from 100067 to 100102 would also catch unrelated codes lying between
   * them.
   */
  public static final int DIERR_FIND_EMPTY_TREE		 = DIERR_DEFN_BASE + 66;
  public static final int DIERR_FIND_PERIOD_OUT_OF_RANGE = DIERR_DEFN_BASE + 67;
  public static final int DIERR_RPC_UNKNOWN_TYPE	= DIERR_DEFN_BASE + 68;
  public static final int DIERR_UNKNOWN_WINDOW_ID	= DIERR_DEFN_BASE + 69;
  public static final int DIERR_TESTING_ERROR		= DIERR_DEFN_BASE + 70;
  public static final int DIERR_FIND_NOT_PERIOD_COL	= DIERR_DEFN_BASE + 71;
  public static final int DIERR_NO_PERIOD_FORMAT	= DIERR_DEFN_BASE + 72;
  public static final int DIERR_NO_PERIOD_STRING_VALUE	= DIERR_DEFN_BASE + 73;
  public static final int DIERR_FIND_COL_NOT_NUMERIC	= DIERR_DEFN_BASE + 74;
  public static final int DIERR_RPC_UNKNOWN_EVENT_TYPE	= DIERR_DEFN_BASE + 75;
  public static final int DIERR_RPC_CONNECTION_CLOSED	= DIERR_DEFN_BASE + 76;
  public static final int DIERR_RPC_NOT_CONNECTED	= DIERR_DEFN_BASE + 77;
  public static final int DIERR_RPC_NO_PROTOCOL		= DIERR_DEFN_BASE + 78;
  public static final int DIERR_NOT_MODEL_OR_VIEW      = DIERR_DEFN_BASE + 79;
  /**
   * DIERR_CANNOT_FIND_FILE (100081) is one of several file-named codes spread through this band;
   * DIERR_CANNOT_SEEK_IN_FILE is 100116 and DIERR_CANNOT_READ_FILE is 100117, none of them
   * adjacent to DIERR_CANNOT_OPEN_FILE at 100001.
   */
  public static final int DIERR_CANNOT_FIND_FILE      = DIERR_DEFN_BASE + 80;
  public static final int DIERR_GROUP_CREATION_FAILED      = DIERR_DEFN_BASE + 81;
  public static final int DIERR_GROUP_MEMBERS_FAILED      = DIERR_DEFN_BASE + 82;
  public static final int DIERR_DIVELINE_NOT_MARKER      = DIERR_DEFN_BASE + 83;
  /**
   * Offsets 84 to 88 (100085 to 100089) hold FIND-prefixed names that echo the first band's
   * DIERR_EXTRA_CHARS, DIERR_MISSING_PARENS, DIERR_UNKNOWN_OP, DIERR_MISSING_QUOTE and
   * DIERR_MISSING_TERM (1073, 1016, 1007, 1072, 1070). Each pair carries two separate numbers.
   */
  public static final int DIERR_FIND_EXTRA_CHARS = DIERR_DEFN_BASE + 84;
  public static final int DIERR_FIND_MISSING_PARENS = DIERR_DEFN_BASE + 85;
  public static final int DIERR_FIND_UNKNOWN_OP = DIERR_DEFN_BASE + 86;
  public static final int DIERR_FIND_MISSING_QUOTE = DIERR_DEFN_BASE + 87;
  public static final int DIERR_FIND_MISSING_TERM = DIERR_DEFN_BASE + 88;
  public static final int DIERR_FIND_BAD_DATE_STR = DIERR_DEFN_BASE + 89;
  public static final int DIERR_FIND_MISSING_CLOSING_PARENS = DIERR_DEFN_BASE + 90;
  public static final int DIERR_FIND_BAD_TYPE = DIERR_DEFN_BASE + 91;
  public static final int DIERR_RPC_BAD_USERNAME = DIERR_DEFN_BASE + 92;
  public static final int DIERR_RPC_LOGIN_FAILED = DIERR_DEFN_BASE + 93;
  public static final int DIERR_DIVELINE_CANT_OPEN_CONFIG = DIERR_DEFN_BASE + 94;
  public static final int DIERR_DLCGI_FAILED = DIERR_DEFN_BASE + 95;
  public static final int DIERR_DLCGI_NOT_SUPPORTED = DIERR_DEFN_BASE + 96;
  public static final int DIERR_FIND_SEL_NOT_FOUND = DIERR_DEFN_BASE + 97;
  public static final int DIERR_INTERNAL_PROGRAMMING_ERROR = DIERR_DEFN_BASE + 98;
  public static final int DIERR_UNKNOWN_COLID = DIERR_DEFN_BASE + 99;
  public static final int DIERR_ACL_ERROR = DIERR_DEFN_BASE + 100;
  public static final int DIERR_FIND_NEGATIVE_PERCENT = DIERR_DEFN_BASE + 101;
  public static final int DIERR_NOT_TEXT_MODEL = DIERR_DEFN_BASE + 102;
  public static final int DIERR_ODBC_LAST_ERROR = DIERR_DEFN_BASE + 103;
  public static final int DIERR_OLD_STYLE_ERROR = DIERR_DEFN_BASE + 104;
  public static final int DIERR_CALC_FIELD_NOT_FOUND = DIERR_DEFN_BASE + 105;
  public static final int DIERR_UNKNOWN_SUM_FUNC = DIERR_DEFN_BASE + 106;
  public static final int DIERR_UNKNOWN_MODEL_EXT = DIERR_DEFN_BASE + 107;
  public static final int DIERR_UNKNOWN_INFO_FIELD = DIERR_DEFN_BASE + 108;
  public static final int DIERR_UNKNOWN_DATA_FIELD = DIERR_DEFN_BASE + 109;
  public static final int DIERR_EXTRA_CHAR_IGNORED = DIERR_DEFN_BASE + 110;
  public static final int DIERR_MISMATCHED_BRACKET = DIERR_DEFN_BASE + 111;
  public static final int DIERR_INVALID_TD_VAL = DIERR_DEFN_BASE + 112;
  public static final int DIERR_UNKNOWN_DIMENSION_NAME = DIERR_DEFN_BASE + 113;
  public static final int DIERR_FILE_EMPTY = DIERR_DEFN_BASE + 114;
  public static final int DIERR_CANNOT_SEEK_IN_FILE = DIERR_DEFN_BASE + 115;
  public static final int DIERR_CANNOT_READ_FILE = DIERR_DEFN_BASE + 116;
  public static final int DIERR_AUTH_REQUIRED = DIERR_DEFN_BASE + 117;
  public static final int DIERR_AUTH_INSUFFICIENT = DIERR_DEFN_BASE + 118;
  public static final int DIERR_CANNOT_FIND_COL_NAME = DIERR_DEFN_BASE + 119;
  public static final int DIERR_CALC_DEFINE = DIERR_DEFN_BASE + 120;
  public static final int DIERR_SERVICE_SPAWN_FAILED = DIERR_DEFN_BASE + 121;
  public static final int DIERR_DIVELINE_NO_SERVICE = DIERR_DEFN_BASE + 122;
  public static final int DIERR_RPC_UNKNOWN_MESSAGE_TYPE = DIERR_DEFN_BASE + 123;
  public static final int DIERR_BAD_ACTION = DIERR_DEFN_BASE + 124;
  public static final int DIERR_BOUNDS_CHECK = DIERR_DEFN_BASE + 125;
  public static final int DIERR_RPC_TRANSPORT_NOT_FOUND = DIERR_DEFN_BASE + 126;
  public static final int DIERR_RPC_TRANSPORT_ENDPOINT_ALREADY_CONNECTED = DIERR_DEFN_BASE + 127;
  public static final int DIERR_RPC_TRANSPORT_ADDRESS_NOT_FOUND = DIERR_DEFN_BASE + 128;
  public static final int DIERR_MTAB_NOT_AVAILABLE = DIERR_DEFN_BASE + 129;
  public static final int DIERR_MUST_LOCK = DIERR_DEFN_BASE + 130;
  public static final int DIERR_RPC_HANDSHAKE_REQUIRED = DIERR_DEFN_BASE + 131;
  public static final int DIERR_NEUTER_EXPIRED_LICENSE = DIERR_DEFN_BASE + 132;
  public static final int DIERR_NEUTER_EXPIRED_COPY = DIERR_DEFN_BASE + 133;
  public static final int DIERR_NEUTER_UNREGISTERED = DIERR_DEFN_BASE + 134;
  public static final int DIERR_DIVELINE_LICENSE_PROBLEM = DIERR_DEFN_BASE + 135;
  public static final int DIERR_DIVELINE_LICENSE_NO_DIAL = DIERR_DEFN_BASE + 136;
  public static final int DIERR_DIVELINE_TOO_OLD = DIERR_DEFN_BASE + 137;
  public static final int DIERR_NOT_DIVELINE = DIERR_DEFN_BASE + 138;
  public static final int DIERR_SESSION_NOT_FOUND = DIERR_DEFN_BASE + 139;
  public static final int DIERR_NOT_LOCKED = DIERR_DEFN_BASE + 140;
  public static final int DIERR_TUNNEL_NOT_LICENSED = DIERR_DEFN_BASE + 141;
  public static final int DIERR_DESC_PARM_MISSING = DIERR_DEFN_BASE + 142;
  public static final int DIERR_MISSING_MAIN_DESC = DIERR_DEFN_BASE + 143;
  public static final int DIERR_BAD_DESC_FILE = DIERR_DEFN_BASE + 144;
  public static final int DIERR_RPC_BAD_INTERMEDIATE_RET_ID = DIERR_DEFN_BASE + 145;
  public static final int DIERR_BAD_ENV = DIERR_DEFN_BASE + 146;
  public static final int DIERR_RPC_HANDSHAKE_UNKNOWN_REFERENCE = DIERR_DEFN_BASE + 147;
  /**
   * Offset 148 (100149) ends the dense run. No constant in this class uses offsets 149 to 202, so
   * the next value jumps to 100204.
   */
  public static final int DIERR_NOT_IN_MODEL   = DIERR_DEFN_BASE + 148;
  /**
   * From here the offsets are sparse (203, 204, 206, 207, 208, 210, 217, 226, 234), but each still
   * adds to the base, e.g. 100001 + 203 = 100204. No offset in the band repeats, so all
   * base-plus-offset values stay distinct.
   */
  public static final int DIERR_NOT_DIRECTORY = DIERR_DEFN_BASE + 203;
  public static final int DIERR_CANNOT_CREATE_DIRECTORY = DIERR_DEFN_BASE + 204;
  public static final int DIERR_WEBAUTH_NO_GATEWAY = DIERR_DEFN_BASE + 206;
  public static final int DIERR_WEBAUTH_NOT_GATEWAY = DIERR_DEFN_BASE + 207;
  public static final int DIERR_LICENSING_INSUFFICIENT_LEVEL = DIERR_DEFN_BASE + 208;
  public static final int DIERR_DIVELINE_LOGGED_IN_ELSEWHERE = DIERR_DEFN_BASE + 210;
  public static final int DIERR_CFG_NO_SUCH_USER = DIERR_DEFN_BASE + 217;
  public static final int DIERR_SSL_NOT_SUPPORTED = DIERR_DEFN_BASE + 226;
  public static final int DIERR_SSL_REQUIRED = DIERR_DEFN_BASE + 234;

  /**
   * Offset 241 gives 100242. The blank line above marks no numeric break: offsets keep rising
   * through a consecutive run from 257 to 261, then 263, 273, 276, 278 and 279.
   */
  public static final int DIERR_CANNOT_CHANGE_PASSWORD = DIERR_DEFN_BASE + 241;
  public static final int DIERR_LICENSE_NO_GUEST_FEATURE = DIERR_DEFN_BASE + 257;
  public static final int DIERR_GUEST_ADMIN_NOT_ALLOWED = DIERR_DEFN_BASE + 258;
  public static final int DIERR_DIVELINE_LICENSE_NO_NETDIVER = DIERR_DEFN_BASE + 259;
  public static final int DIERR_DIVELINE_LICENSE_WRONG_PORT = DIERR_DEFN_BASE + 260;
  public static final int DIERR_DIVELINE_LICENSE_NO_DIVEPORT = DIERR_DEFN_BASE + 261;
  public static final int DIERR_BAD_ENCODING  = DIERR_DEFN_BASE + 263;
  public static final int DIERR_NO_AUX_KEY_IDXS = DIERR_DEFN_BASE + 273;
  public static final int DIERR_MAPS_NOT_SUPPORTED = DIERR_DEFN_BASE + 276;
  public static final int DIERR_CANT_OPEN_DIVEBOOK_TOPIC = DIERR_DEFN_BASE + 278;
  public static final int DIERR_CANT_OPEN_MARKER = DIERR_DEFN_BASE + 279;

  /**
   * 100001 + 350 = 100351. The entries after it keep ascending (378, 381, 382, 425, 426, 428), so
   * the band stays in rising order even where values are skipped.
   */
  public static final int DIERR_CANNOT_WRITE_FILE = DIERR_DEFN_BASE + 350;
  public static final int DIERR_MUST_CHANGE_PASSWORD = DIERR_DEFN_BASE + 378;
  public static final int DIERR_WOULD_DEADLOCK = DIERR_DEFN_BASE + 381;
  public static final int DIERR_PASSWORD_MUST_DIFFER = DIERR_DEFN_BASE + 382;
  public static final int DIERR_MODEL_CHANGED  = DIERR_DEFN_BASE + 425;
  public static final int DIERR_RETRY_PASSWORD_CHANGE_LATER = DIERR_DEFN_BASE + 426;
  public static final int DIERR_REPORTER_STYLES_MISSING        = DIERR_DEFN_BASE + 428;
  /**
   * Offsets 451 through 463 form one more unbroken run (100452 to 100464): eleven SQL-named codes
   * followed by two others.
   */
  public static final int DIERR_SQL_COLUMNS_NOT_IN_INPUT = DIERR_DEFN_BASE + 451;
  public static final int DIERR_SQL_CLEAR_TABLE = DIERR_DEFN_BASE + 452;
  public static final int DIERR_SQL_START_TRANS = DIERR_DEFN_BASE + 453;
  public static final int DIERR_SQL_END_TRANS = DIERR_DEFN_BASE + 454;
  public static final int DIERR_SQL_EXEC_STATEMENT = DIERR_DEFN_BASE + 455;
  public static final int DIERR_SQL_CREATE_BUFFERS = DIERR_DEFN_BASE + 456;
  public static final int DIERR_SQL_INSERTING = DIERR_DEFN_BASE + 457;
  public static final int DIERR_SQL_CONNECT = DIERR_DEFN_BASE + 458;
  public static final int DIERR_SQL_SRCINFO = DIERR_DEFN_BASE + 459;
  public static final int DIERR_SQL_LIST_COLUMNS = DIERR_DEFN_BASE + 460;
  public static final int DIERR_SQL_UNKNOWN_TABLE = DIERR_DEFN_BASE + 461;
  public static final int DIERR_USER_NO_APP_ACCESS = DIERR_DEFN_BASE + 462;
  /**
   * The digits after the prefix are only part of the identifier; the value is 100001 + 463 =
   * 100464.
   */
  public static final int DIERR_63_MARKER_WARNING = DIERR_DEFN_BASE + 463;
  /**
   * 100001 + 466 = 100467; offsets 464 and 465 have no constant.
   */
  public static final int DIERR_TOO_BIG_FOR_XLS = DIERR_DEFN_BASE + 466;
  /**
   * Highest code in the class: 100001 + 515 = 100516, far inside the int range, so no sum in this
   * band comes near overflow.
   */
  public static final int DIERR_OIDC_TOKEN_VALID_BUT_NO_SUCH_USER = DIERR_DEFN_BASE + 515;

  /**
   * A plain literal, not computed from the constants above, so adding or removing a code in either
   * band leaves it at 91 unless it is edited by hand.
   */
  public static final int NUM_1000_MSGS = 91;
  /**
   * Set to the same literal as NUM_1000_MSGS but declared separately, so changing one does not
   * change the other.
   */
  public static final int NUM_FOREIGN_1000_MSGS = 91;
  /**
   * Defined by reference rather than by literal, so it always follows DIERR_NO_MEMORY: both read
   * 1001 now, and editing that constant's literal moves both.
   */
  public static final int NO_MEMORY = DIERR_NO_MEMORY;
}
