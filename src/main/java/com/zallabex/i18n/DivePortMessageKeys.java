/*
 * Defines string constants that give Java names to dotted message keys, grouped by the first key
 * segment into the "diportlets.", "ui.", "req.", "dip.", "dvp." and "cache." families. Code that
 * needs one of these strings can refer to the constant instead of repeating the literal, so a
 * mistyped constant name is a compile error rather than a key that silently matches nothing. The
 * interface holds only these constants, with no methods and no mutable state, so there is no call
 * order to respect. Each value is a compile-time constant, which javac copies into every class
 * that uses it, so changing a value means recompiling those classes too.
 */
package com.zallabex.i18n;

/**
 * Because this is an interface, every field below is implicitly public, static and final whether
 * or not the modifiers are written. A class can implement it to use the names unqualified, or
 * refer to them through the interface name. Two constants with the same string would be
 * indistinguishable to anything that matches by value, so a new key needs a string not already
 * used here.
 */
public interface DivePortMessageKeys {
	
    //***************PORTLETS*****************//
    public static final String DIPORTLETS_NOT_LOGGED_ON = "diportlets.not-logged-on";
    /**
     * The "diportlets." prefix keeps these keys apart from similar ones in other families: the
     * not-logged-on key above is "diportlets.not-logged-on", while the request family has its own
     * "req.not-logged-on", so the two are separate keys that can carry different text.
     */
    public static final String DIPORTLETS_LOGON_INSECURE = "diportlets.logon-insecure";
    public static final String DIPORTLETS_SECURE_CONNECTION_REQUIRED = "diportlets.secure-connection-required";
    public static final String DIPORTLETS_BACK = "diportlets.back";
    /**
     * The constant names spell out MESSAGE and DETAIL, but the keys end in the one-letter segments
     * ".m" and ".d" under "diportlets.qv-not-avail". Any lookup or resource entry has to use those
     * short forms, not the wording of the constant names.
     */
    public static final String DIPORTLETS_QUICKVIEW_NOT_AVAILABLE_MESSAGE = "diportlets.qv-not-avail.m";
    public static final String DIPORTLETS_QUICKVIEW_NOT_AVAILABLE_DETAIL = "diportlets.qv-not-avail.d";
    public static final String DIPORTLETS_APPLICATION_PULLDOWN = "diportlets.application-pulldown";
    public static final String DIPORTLETS_PRODIVER = "diportlets.prodiver";
    public static final String DIPORTLETS_NETDIVER = "diportlets.netdiver";
    public static final String DIPORTLETS_EXCEL = "diportlets.excel";
    public static final String DIPORTLETS_PDF = "diportlets.pdf";
    public static final String DIPORTLETS_DIRECT = "diportlets.direct";
    /**
     * The topic keys are single segments joined by hyphens, such as "topic-no-data", not a nested
     * "topic." level. They therefore sit directly under "diportlets." like the other portlet keys.
     */
    public static final String DIPORTLETS_TOPIC_NO_DATA = "diportlets.topic-no-data";
    public static final String DIPORTLETS_TOPIC_NOT_MARKER = "diportlets.topic-not-marker";
    public static final String DIPORTLETS_TOPIC_SPLIT_WINDOW = "diportlets.topic-split-window";
    public static final String DIPORTLETS_TOPIC_NO_WINDOWS = "diportlets.topic-no-windows";
    public static final String DIPORTLETS_TOPIC_UNKNOWN_TYPE = "diportlets.topic-unknown-type";
    /**
     * Five "-open" keys are defined here but only four "-click" keys follow. The workbench entry
     * has no "-click" counterpart, so code that builds one key from the other by swapping the
     * suffix would find nothing for it.
     */
    public static final String DIPORTLETS_PRODIVER_OPEN = "diportlets.prodiver-open";
    public static final String DIPORTLETS_NETDIVER_OPEN = "diportlets.netdiver-open";
    public static final String DIPORTLETS_WORKBENCH_OPEN = "diportlets.workbench-open";
    public static final String DIPORTLETS_EXCEL_OPEN = "diportlets.excel-open";
    public static final String DIPORTLETS_PDF_OPEN = "diportlets.pdf-open";
    public static final String DIPORTLETS_PRODIVER_CLICK = "diportlets.prodiver-click";
    public static final String DIPORTLETS_NETDIVER_CLICK = "diportlets.netdiver-click";
    public static final String DIPORTLETS_EXCEL_CLICK = "diportlets.excel-click";
    public static final String DIPORTLETS_PDF_CLICK = "diportlets.pdf-click";
    /**
     * The selector and the go, reset and ok button labels are plain single-segment keys under
     * "diportlets.".
     */
    public static final String DIPORTLETS_PAGE_SELECTOR = "diportlets.page-selector";
    public static final String DIPORTLETS_GO_BUTTON = "diportlets.go-button";
    public static final String DIPORTLETS_RESET_BUTTON = "diportlets.reset-button";
    public static final String DIPORTLETS_OK_BUTTON = "diportlets.ok-button";
 
    /**
     * The map-data key sits directly under "diportlets.", outside the "diportlets.stamp." subtree
     * that starts on the next line.
     */
    public static final String DIPORTLETS_MISSING_MAP_DATA = "diportlets.missing-map-data";
    public static final String DIPORTLETS_STAMP_NOT_FOUND = "diportlets.stamp.template-not-found";
    public static final String DIPORTLETS_STAMP_SDL_ERROR = "diportlets.stamp.template-sdl-error";
    /**
     * The READ_ERROR name maps to "template-config-error", not "read-error", so the key string
     * cannot be derived from the constant name here.
     */
    public static final String DIPORTLETS_STAMP_READ_ERROR = "diportlets.stamp.template-config-error";
    public static final String DIPORTLETS_STAMP_DATA_ERROR = "diportlets.stamp.data-error";
    public static final String DIPORTLETS_STAMP_NULL_ERROR = "diportlets.stamp.null-error";
    public static final String DIPORTLETS_STAMP_MEASURE_NOT_FOUND = "diportlets.stamp.measure-not-found";
    public static final String DIPORTLETS_STAMP_GENERIC_ERROR = "diportlets.stamp.generic-error";    
    /**
     * Three of these dependency keys sit under "diportlets.stamp.qv-dependency." and the last one
     * under "diportlets.stamp.variant-dependency.". The names vary between DEPENDENT and DEPEND,
     * but the key strings follow the same dotted pattern.
     */
    public static final String DIPORTLETS_STAMP_TYPE_QV_DEPENDENT_ERROR = "diportlets.stamp.qv-dependency.stamp-type";	
    public static final String DIPORTLETS_STAMP_VARIANT_QV_DEPEND_ERROR = "diportlets.stamp.qv-dependency.stamp-variant";
    public static final String DIPORTLETS_STAMP_QV_COMP_QV_DEPEND_ERROR = "diportlets.stamp.qv-dependency.qv-component";
    public static final String DIPORTLETS_STAMP_VARIANT_VAR_DEPEND_ERROR = "diportlets.stamp.variant-dependency.stamp-variant";

    /**
     * Each of the eleven stamp error keys above has a counterpart here, formed by appending
     * ".small" to its string. For example, "diportlets.stamp.data-error" becomes
     * "diportlets.stamp.data-error.small". A new stamp error key needs both forms to keep the two
     * lists aligned.
     */
    public static final String DIPORTLETS_STAMP_NOT_FOUND_SMALL = "diportlets.stamp.template-not-found.small";
    public static final String DIPORTLETS_STAMP_SDL_ERROR_SMALL = "diportlets.stamp.template-sdl-error.small";
    public static final String DIPORTLETS_STAMP_READ_ERROR_SMALL = "diportlets.stamp.template-config-error.small";
    public static final String DIPORTLETS_STAMP_DATA_ERROR_SMALL = "diportlets.stamp.data-error.small";
    public static final String DIPORTLETS_STAMP_NULL_ERROR_SMALL = "diportlets.stamp.null-error.small";
    public static final String DIPORTLETS_STAMP_MEASURE_NOT_FOUND_SMALL = "diportlets.stamp.measure-not-found.small";
    public static final String DIPORTLETS_STAMP_GENERIC_ERROR_SMALL = "diportlets.stamp.generic-error.small";    
    public static final String DIPORTLETS_STAMP_TYPE_QV_DEPENDENT_ERROR_SMALL = "diportlets.stamp.qv-dependency.stamp-type.small";	
    public static final String DIPORTLETS_STAMP_VARIANT_QV_DEPEND_ERROR_SMALL = "diportlets.stamp.qv-dependency.stamp-variant.small";
    public static final String DIPORTLETS_STAMP_QV_COMP_QV_DEPEND_ERROR_SMALL = "diportlets.stamp.qv-dependency.qv-component.small";
    public static final String DIPORTLETS_STAMP_VARIANT_VAR_DEPEND_ERROR_SMALL = "diportlets.stamp.variant-dependency.stamp-variant.small";

    /**
     * These five keys form a separate "diportlets.stamp.error-origin." subtree beside the error
     * keys themselves. The names are abbreviated relative to the strings: FILENAME maps to
     * "stamp-template-filename", TYPE_PREF to "stamp-type-preference" and BAD_MACRO to
     * "offending-macro-call".
     */
    public static final String DIPORTLETS_STAMP_ERROR_ORIGIN_FILENAME = "diportlets.stamp.error-origin.stamp-template-filename";
    public static final String DIPORTLETS_STAMP_ERROR_ORIGIN_TYPE_PREF = "diportlets.stamp.error-origin.stamp-type-preference";
    public static final String DIPORTLETS_STAMP_ERROR_ORIGIN_VARIANT = "diportlets.stamp.error-origin.stamp-variant";
    public static final String DIPORTLETS_STAMP_ERROR_ORIGIN_VAR_PREF = "diportlets.stamp.error-origin.stamp-variant-preference";
    public static final String DIPORTLETS_STAMP_ERROR_ORIGIN_BAD_MACRO = "diportlets.stamp.error-origin.offending-macro-call";


    
    /***************UI***********************/
    public static final String UI_REPOSITORIES_TITLE                   = "ui.repositories.title";
    /**
     * The repositories keys live under "ui.repositories.", with the constant values aligned in a
     * column for reading only; the spacing has no effect on the strings.
     */
    public static final String UI_REPOSITORIES_ID                      = "ui.repositories.id";
    public static final String UI_REPOSITORIES_NAME                    = "ui.repositories.name";
    public static final String UI_REPOSITORIES_NUMFILES                = "ui.repositories.numfiles";
    public static final String UI_REPOSITORIES_DEFVALUE                = "ui.repositories.defvalue";
    public static final String UI_REPOSITORIES_CONSTRAINTS             = "ui.repositories.constraints";
    public static final String UI_REPOSITORIES_MENU                    = "ui.repositories.menu";
    public static final String UI_REPOSITORIES_NEW                     = "ui.repositories.new";
    public static final String UI_REPOSITORIES_EDIT                    = "ui.repositories.edit";
    public static final String UI_REPOSITORIES_ATTRIBUTES              = "ui.repositories.attributes";
    /**
     * FILE_COUNT ("file-count") and NUMFILES ("numfiles") are distinct keys even though their
     * names are close, so each needs its own entry.
     */
    public static final String UI_REPOSITORIES_FILE_COUNT              = "ui.repositories.file-count";
    public static final String UI_REPOSITORIES_GET_ENTRY_COUNT         = "ui.repositories.get-entry-count";
    /**
     * The ADDREPOSITORY names map to a hyphenated "ui.add-repository." segment, which is a sibling
     * of "ui.repositories.", not nested inside it.
     */
    public static final String UI_ADDREPOSITORY_TITLE                  = "ui.add-repository.title";
    public static final String UI_ADDREPOSITORY_EXPLAIN                = "ui.add-repository.explain";
    public static final String UI_ADDREPOSITORY_NAME                   = "ui.add-repository.name";
    /**
     * REPSETTINGS expands to "ui.repository-settings." in the strings, so searching for the
     * abbreviation in resource text will not find these keys.
     */
    public static final String UI_REPSETTINGS_DIALOG_TITLE             = "ui.repository-settings.dialog-title";
    public static final String UI_REPSETTINGS_NAME                     = "ui.repository-settings.name";
    public static final String UI_REPSETTINGS_ATTRIBUTES               = "ui.repository-settings.attributes";
    public static final String UI_REPSETTINGS_ADD                      = "ui.repository-settings.add";
    public static final String UI_REPSETTINGS_EDIT                     = "ui.repository-settings.edit";
    public static final String UI_REPSETTINGS_REMOVE                   = "ui.repository-settings.remove";
    public static final String UI_REPSETTINGS_CONSTRAINTS              = "ui.repository-settings.constraints";
    /**
     * In the add and edit dialog titles the order is reversed relative to the names:
     * DIALOG_ADD_TITLE is "ui.repository-settings.add.dialog-title", with "add" as its own level
     * and "dialog-title" as the leaf.
     */
    public static final String UI_REPSETTINGS_DIALOG_ADD_TITLE         = "ui.repository-settings.add.dialog-title";
    public static final String UI_REPSETTINGS_ADD_NAME                 = "ui.repository-settings.add.name";
    public static final String UI_REPSETTINGS_ADD_DISPLAY_LABEL        = "ui.repository-settings.add.display-label";
    public static final String UI_REPSETTINGS_ADD_DEFAULT_VALUE        = "ui.repository-settings.add.default-value";
    public static final String UI_REPSETTINGS_ADD_RESTRICTIONS         = "ui.repository-settings.add.restrictions";
    public static final String UI_REPSETTINGS_ADD_CONSTRAINTS          = "ui.repository-settings.add.constraints";
    public static final String UI_REPSETTINGS_DIALOG_EDIT_TITLE        = "ui.repository-settings.edit.dialog-title";

    /**
     * The REPCONSTRAINTS keys use the "ui.repository-constraints." prefix, and the add, edit,
     * constraint-type and options keys nest under a further "dialog." level.
     */
    public static final String UI_REPCONSTRAINTS_DIALOG_ADD_TITLE            = "ui.repository-constraints.dialog.add.title";
    public static final String UI_REPCONSTRAINTS_DIALOG_EDIT_TITLE           = "ui.repository-constraints.dialog.edit.title";
    public static final String UI_REPCONSTRAINTS_DIALOG_CONSTRAINT_TYPE      = "ui.repository-constraints.dialog.constraint.type";
    /**
     * Although their names contain DIALOG, the description and userdescription keys skip the
     * "dialog." level and sit directly under "ui.repository-constraints.".
     */
    public static final String UI_REPCONSTRAINTS_DIALOG_DESCRIPTION          = "ui.repository-constraints.description";
    public static final String UI_REPCONSTRAINTS_DIALOG_USERDESCRIPTION      = "ui.repository-constraints.userdescription";
    public static final String UI_REPCONSTRAINTS_DIALOG_OPTIONS              = "ui.repository-constraints.dialog.options";

    /**
     * REPOSITORYMENU expands to "ui.repository-menu.", while the two REPFORMS keys after it use
     * the unexpanded "ui.repforms." prefix.
     */
    public static final String UI_REPOSITORYMENU_SETTINGS           = "ui.repository-menu.settings";
    public static final String UI_REPOSITORYMENU_SOURCE             = "ui.repository-menu.source";
    public static final String UI_REPOSITORYMENU_ACCESS             = "ui.repository-menu.access";
    public static final String UI_REPOSITORYMENU_DELETE             = "ui.repository-menu.delete";
    public static final String UI_REPOSITORYMENU_FORMS              = "ui.repository-menu.forms";
    public static final String UI_REPFORMS_NEW                      = "ui.repforms.new";
    public static final String UI_REPFORMS_EDIT                     = "ui.repforms.edit";
    public static final String UI_REPOSITORYCOMBOBOX_ERROR          = "ui.repository-combobox.error";
    
    public static final String UI_USERPAGES_ROOT_TITLE = "ui.user-pages.root-title";
    /**
     * The constant name ends in PREFIX, but the key is just "ui.user-pages.user-title", with no
     * "prefix" segment.
     */
    public static final String UI_USERPAGES_USER_TITLE_PREFIX = "ui.user-pages.user-title";
    public static final String UI_USERPAGES_DEFAULT_PAGE_TITLE = "ui.user-pages.default-page-title";
    
    /**
     * The constant name is singular, but the key uses the plural "ui.shortcuts." segment and the
     * run-together leaf "no-homedir".
     */
    public static final String UI_SHORTCUT_NO_HOME_DIR = "ui.shortcuts.no-homedir";
    
    /***************REQ**********************/
    public static final String REQ_NOT_LOGGED_ON                    = "req.not-logged-on";
    /**
     * Every key in the request family starts with "req.". Most are flat hyphenated leaves, such as
     * "req.page-not-editable", directly under that prefix.
     */
    public static final String REQ_NOT_PORTAL_ADMIN                 = "req.not-portal-admin";
    public static final String REQ_NOT_DIVELINE_ADMIN               = "req.not-diveline-admin";
    public static final String REQ_ENVIRONMENT_NOT_FOUND            = "req.environment-not-found";
    public static final String REQ_ENVIRONMENT_NOT_ACCESSIBLE       = "req.environment-not-accessible";
    public static final String REQ_ENVIRONMENT_NOT_EDITABLE         = "req.environment-not-editable";
    public static final String REQ_PAGE_NOT_FOUND                   = "req.page-not-found";
    public static final String REQ_PAGE_NOT_ACCESSIBLE              = "req.page-not-accessible";
    public static final String REQ_PAGE_NOT_EDITABLE                = "req.page-not-editable";
    public static final String REQ_PAGE_NOT_TAB                     = "req.page-not-tab";
    public static final String REQ_INSTANCE_NOT_FOUND               = "req.instance-not-found";
    public static final String REQ_INSTANCE_NOT_ACCESSIBLE          = "req.instance-not-accessible";
    public static final String REQ_INSTANCE_NOT_EDITABLE            = "req.instance-not-editable";
    public static final String REQ_OUT_OF_MEMORY                    = "req.out-of-memory";
    public static final String REQ_PRODUCTION_SCRIPT_FAILED         = "req.production-script-failed";
    public static final String REQ_IMAGEMAP_NOT_FOUND               = "req.image-map-not-found";
    public static final String REQ_IMAGEMAP_READ_ERROR              = "req.image-map-read-error";
    public static final String REQ_SKIN_READ_ERROR                  = "req.skin-read-error";
    public static final String REQ_SKIN_CIRCULAR                    = "req.skin-circular";
    public static final String REQ_OTHER_READ_ERROR                 = "req.other-read-error";
    public static final String REQ_FILE_SEND_ERROR                  = "req.file-send-error";
    public static final String REQ_JSON_REQUEST_ERROR               = "req.json-request-error";
    public static final String REQ_DIVELINE_ERROR                   = "req.diveline-error";
    public static final String REQ_UNHANDLED_ERROR                  = "req.unhandled-error";
    public static final String REQ_SESSION_KICKED                   = "req.session-kicked";
    public static final String REQ_SESSION_DROPPED                  = "req.session-dropped";
    public static final String REQ_DB_MODIFIED                      = "req.db-modified";
    /**
     * The bookmark and bookmarks keys differ only by the plural, "req.bookmark-not-editable"
     * versus "req.bookmarks-not-editable", so they are separate entries.
     */
    public static final String REQ_BOOKMARK_ALREADY_EXISTS          = "req.bookmark-already-exists";
    public static final String REQ_BOOKMARK_NOT_EDITABLE            = "req.bookmark-not-editable";
    public static final String REQ_BOOKMARKS_NOT_EDITABLE           = "req.bookmarks-not-editable";
    /**
     * The shortcut keys nest one level deeper under "req.shortcuts.", even where the constant name
     * uses the singular SHORTCUT.
     */
    public static final String REQ_SHORTCUTS_ALL_USERS              = "req.shortcuts.all-users";
    public static final String REQ_SHORTCUT_NO_WRITE_PERMISSION     = "req.shortcuts.no-write-permission";
    public static final String REQ_SHORTCUT_WRITE_ERROR             = "req.shortcuts.write-error"; 
    public static final String REQ_SHORTCUT_FILE_NOT_FOUND          = "req.shortcuts.file-not-found"; 
    
    /**
     * This key adds its own "req.ai-skill." level, holding a single leaf.
     */
    public static final String REQ_AI_SKILL_TOO_MANY_JOBS           = "req.ai-skill.too-many-jobs";
    
    /***************DIP**********************/
    public static final String DIP_SELECTOR_ALLVALUES             = "dip.selector.all-values";
    public static final String DIP_SELECTOR_ALLVALUES_PLAIN       = "dip.selector.all-values.plain";
    public static final String DIP_SELECTOR_NO_VALUES             = "dip.selector.no-values";
    
    /**
     * The name says NODIVE, but the key reads "dip.measures.dive-prohibited".
     */
    public static final String DIP_MEASURES_NODIVE                = "dip.measures.dive-prohibited";
    
    public static final String DIP_INPUT_NOWINDOW                  = "dip.input.no-window";
    
    /**
     * The input-edit keys share "dip.input-edit.", and the error-details key is a sibling of the
     * error key, not a child of it.
     */
    public static final String DIP_INPUTEDIT_DIALOG_TITLE          = "dip.input-edit.dialog-title";
    public static final String DIP_INPUTEDIT_SOURCE                = "dip.input-edit.source";
    public static final String DIP_INPUTEDIT_SOURCE_CHANGE         = "dip.input-edit.source-change";
    public static final String DIP_INPUTEDIT_SHOW_HEADERS          = "dip.input-edit.show-headers";
    public static final String DIP_INPUTEDIT_ERROR                 = "dip.input-edit.error";
    public static final String DIP_INPUTEDIT_ERROR_DETAILS         = "dip.input-edit.error-details";
    public static final String DIP_INPUTEDIT_COL_COLUMN            = "dip.input-edit.col-column";
    public static final String DIP_INPUTEDIT_COL_PROPS             = "dip.input-edit.col-props";
    public static final String DIP_INPUTEDIT_ADD                   = "dip.input-edit.add";
    public static final String DIP_INPUTEDIT_REMOVE                = "dip.input-edit.remove";
    public static final String DIP_INPUTEDIT_EDIT                  = "dip.input-edit.edit";    
    
    /**
     * The upload keys, whether named as errors, a warning or a result, all sit under
     * "dip.upload.portlet.log.". The RESULT_LOG_ERR name maps to the leaf "log-err".
     */
    public static final String DIP_UPLOADERR_MISSING_HEADER        = "dip.upload.portlet.log.missing-headers";
    public static final String DIP_UPLOADWARN_EXTRA_HEADER         = "dip.upload.portlet.log.extra-headers";
    public static final String DIP_UPLOADERR_NO_FILE               = "dip.upload.portlet.log.no-file";
    public static final String DIP_UPLOADERR_WRONG_EXT             = "dip.upload.portlet.log.wrong-ext";
    public static final String DIP_UPLOADERR_BAD_PATH              = "dip.upload.portlet.log.bad-path";
    public static final String DIP_UPLOADERR_ATTR_ERR              = "dip.upload.portlet.log.attr-err";
    public static final String DIP_UPLOAD_RESULT_LOG_ERR           = "dip.upload.portlet.log.log-err";
    
    /**
     * The content-edit keys sit under "dip.content-edit.".
     */
    public static final String DIP_CONTENTEDIT_DIALOG_TITLE          = "dip.content-edit.dialog-title";
    public static final String DIP_CONTENTEDIT_SOURCE                = "dip.content-edit.source";
    public static final String DIP_CONTENTEDIT_ATTRIBUTES            = "dip.content-edit.attributes";
    public static final String DIP_CONTENTEDIT_CLICKACTIONS          = "dip.content-edit.click-actions";
    /**
     * The attribute dialog keys use a separate "dip.content-edit-attribute." segment, a sibling of
     * "dip.content-edit." and not nested in it. The explain key omits "dialog".
     */
    public static final String DIP_CONTENTEDIT_ATTRIBUTE_DIALOG_TITLE = "dip.content-edit-attribute.dialog-title";
    public static final String DIP_CONTENTEDIT_ATTRIBUTE_DIALOG_EXPLAIN = "dip.content-edit-attribute.explain";
    /**
     * The add and edit-document explanations each have their own segment, "content-add-dialog" and
     * "content-editdoc-dialog", with "explain" as the leaf.
     */
    public static final String DIP_CONTENTADD_DIALOG_EXPLAIN         = "dip.content-add-dialog.explain";
    public static final String DIP_CONTENTEDITDOC_DIALOG_EXPLAIN     = "dip.content-editdoc-dialog.explain";
    /**
     * The delete keys split into a confirm key under "dip.content-delete." and file and row
     * explanations under their own "content-delete-file" and "content-delete-row" segments.
     */
    public static final String DIP_CONTENT_DELETE_CONFIRM            = "dip.content-delete.confirm";
    public static final String DIP_CONTENT_DELETE_FILE_EXPLAIN       = "dip.content-delete-file.explain";
    public static final String DIP_CONTENT_DELETE_ROW_EXPLAIN        = "dip.content-delete-row.explain";
    
    /****************** DVP **************************/
    
    //CLICKACTIONS
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_VIEW_DOC             = "dvp.click-actions.action-type.view-doc";
    /**
     * Every click-action key from view-doc down to destination begins with
     * "dvp.click-actions.action-type.". Only the final segment changes, and it is usually the
     * constant's suffix lower-cased and hyphenated.
     */
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_EDIT_DOC             = "dvp.click-actions.action-type.edit-doc";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_CREATE_DOC           = "dvp.click-actions.action-type.create-doc";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_DELETE_DOC           = "dvp.click-actions.action-type.delete-doc";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_EDIT_ROW             = "dvp.click-actions.action-type.edit-row";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_CREATE_ROW           = "dvp.click-actions.action-type.create-row";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_DELETE_ROW           = "dvp.click-actions.action-type.delete-row";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_SEPARATOR            = "dvp.click-actions.action-type.separator";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_INFO                 = "dvp.click-actions.action-type.info";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_HELP                 = "dvp.click-actions.action-type.help";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_CLOSEUP              = "dvp.click-actions.action-type.close-up";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_WEBPAGE              = "dvp.click-actions.action-type.web-page";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_IPADPAGE             = "dvp.click-actions.action-type.ipad-page";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_PORTALPAGE           = "dvp.click-actions.action-type.portal-page";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_ANALYSIS             = "dvp.click-actions.action-type.analysis";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_NETDIVER             = "dvp.click-actions.action-type.netdiver";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_PRODIVER             = "dvp.click-actions.action-type.prodiver";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_DIVETAB              = "dvp.click-actions.action-type.divetab";
    /**
     * DIVETAB and DIVETAB2 map to the distinct leaves "divetab" and "divetab2", so each needs its
     * own text.
     */
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_DIVETAB2             = "dvp.click-actions.action-type.divetab2";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_MEASURE_NETDIVER     = "dvp.click-actions.action-type.measure-netdiver";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_MEASURE_PRODIVER     = "dvp.click-actions.action-type.measure-prodiver";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_MFMEASURE_PRODIVER   = "dvp.click-actions.action-type.mfmeasure-prodiver";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_WEBDIVER             = "dvp.click-actions.action-type.webdiver";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_PROREPORTER          = "dvp.click-actions.action-type.proreporter";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_XLS                  = "dvp.click-actions.action-type.xls";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_PDF                  = "dvp.click-actions.action-type.pdf";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_SVG                  = "dvp.click-actions.action-type.svg";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_PPT                  = "dvp.click-actions.action-type.ppt";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_CROSSLINK            = "dvp.click-actions.action-type.crosslink";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_POPUP                = "dvp.click-actions.action-type.popup";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_POPUPCROSSLINK       = "dvp.click-actions.action-type.popup-crosslink";
    /**
     * The crosslink keys come in three leaves, "crosslink", "popup-crosslink" and
     * "multi-crosslink", one per constant.
     */
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_MULTICROSSLINK       = "dvp.click-actions.action-type.multi-crosslink";    
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_MULTIPORTALPAGE      = "dvp.click-actions.action-type.multi-portalpage";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_DOWNLINK             = "dvp.click-actions.action-type.downlink";
    /**
     * The MAX suffix expands to "downlink-maximize" in the key, so the leaf is not a copy of the
     * name.
     */
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_DOWNLINK_MAX         = "dvp.click-actions.action-type.downlink-maximize";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_BACK                 = "dvp.click-actions.action-type.back";
    /**
     * The PRODUCTION name maps to the longer leaf "run-production-script".
     */
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_PRODUCTION           = "dvp.click-actions.action-type.run-production-script";
    public static final String DVP_CLICKACTIONS_ACTIONTYPE_DESTINATION          = "dvp.click-actions.action-type.destination";    
	
    /***************CACHE********************/
    public static final String CACHE_ERROR_DELETE_FILES = "cache.error.delete-files";
    public static final String CACHE_ERROR_DELETE_FILE = "cache.error.delete-file";
    public static final String CACHE_ERROR_DISK_CREATE = "cache.error.disk-create";
    /**
     * "disk-create-10" is a separate key from "disk-create" and needs its own entry.
     */
    public static final String CACHE_ERROR_DISK_CREATE_10 = "cache.error.disk-create-10";
    public static final String CACHE_ERROR_UNKNOWN_IDCLASS = "cache.error.unknown-idclass";
    public static final String CACHE_ERROR_UNKNOWN_IDTYPE = "cache.error.unknown-idtype";
    public static final String CACHE_ERROR_UNKNOWN_TYPE = "cache.error.unknown-type";    
    public static final String CACHE_ERROR_INVALID_IDCLASS = "cache.error.invalid-idclass";
    /**
     * READ_GENIO maps to "cache.error.read-io", so GEN appears only in the constant name.
     */
    public static final String CACHE_ERROR_READ_GENIO = "cache.error.read-io";
    /**
     * The readent and readid keys each come in an "-io" and an "-oom" form, matching the IO and
     * OOM endings of the constant names.
     */
    public static final String CACHE_ERROR_READENT_IO = "cache.error.readent-io";
    public static final String CACHE_ERROR_READENT_OOM = "cache.error.readent-oom";
    public static final String CACHE_ERROR_READID_IO = "cache.error.readid-io";
    public static final String CACHE_ERROR_READID_OOM = "cache.error.readid-oom";
}
