package com.zallabex.i18n;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	
	static ResourceBundle bundle;
	static Hashtable<String,String> translations;
    
    // Optional folder for custom messages files
    private static String _customMessagesFolder = null;

    // Locale we're currently using
    private static Locale _locale = null;

    // Copyright year and message bundle names
    public static String COPYRIGHT_YEAR = "2025";	
	/**
	 * These names must be assigned before the static block below calls initialize, which reads
	 * CORE_MESSAGES. Static initializers run in textual order, so the block has to stay below
	 * these fields.
	 */
	public static String CORE_MESSAGES = "Messages";
	public static String FORMA_MESSAGES = "FormaMessages";
	public static String DIVEPORT_MESSAGES = "DivePortMessages";
	public static String NETDIVER_MESSAGES = "NetDiverMessages";
    
    // Hard-coded list of ISO language codes for languages that we have translations for
    private static List<String> BUILTIN_LOCALES;
    static {
        // Load strings for the default locale
        initialize(Locale.getDefault());

        // Build list of languages we have translations for (including English)
        BUILTIN_LOCALES = List.of("da", "de", "en", "es", "fr", "it", "ja", "nl", "pt", "sv", "zh");
    }

    /**
     * Optionally specify a custom folder in which to look for i18n bundles. Bundle files
     * found in this folder take precedence over the built-in bundle files of the same name.
     * 
     * @param customFolderPath - path on disk
     */
    public static void setCustomMessagesFolder(String customFolderPath) {
        // This affects only later loadMessages or initialize calls. The bundle loaded during class
        // initialization never saw the folder, so call initialize again after setting it.
        _customMessagesFolder = customFolderPath;
    }

    /**
     * Re-initialize the Messages class to use the specified locale, and loads in 
     * strings for the core NetDiver engine.
     * 
     * @param locale - locale for message bundle
     */
    public static void initialize(Locale locale) {
        // Store the locale we're using
        _locale = locale;

        // Load in message bundle for the core NetDiver engine
        bundle = loadMessages(CORE_MESSAGES, locale);
        
        // build the translations list
        translations = new Hashtable<String,String>();
        // Keys are the exact English status texts and are compared case-sensitively, so both
        // capitalizations of the loading message are listed. A key missing from the bundle maps
        // its status to "", and translate returns that "" as is.
        translations.put("Diving...", getString("status_diving"));
        translations.put("Creating MultiTab...", getString("status_create_mtab"));
        translations.put("Adding to MultiTab...", getString("status_add_mtab"));
        translations.put("Rendering Report...", getString("status_rendering"));
        translations.put("Sizing Columns...", getString("status_sizing"));
        translations.put("Calculating Columns", getString("status_calc"));
        translations.put("Loading Columns...", getString("status_loading"));
        translations.put("Loading columns...", getString("status_loading"));
	}

    /**
     * Loads the specified message bundle, if it resolves to a property file in the 
     * NetDiver i18n package or in a custom folder specified by the user.
     * 
     * @param bundleName - short name of the bundle (e.g. "NetDiverMessages")
     * @param locale - locale for the strings needed
     * @return the message bundle
     */
    public static ResourceBundle loadMessages(String bundleName, Locale locale) {
        // Instantiate it using a ClassLoader that knows about our custom folder for bundles
        ClassLoader loader = Messages.class.getClassLoader();
        // Without a custom folder, lookups use this class's own loader unchanged.
        if (_customMessagesFolder != null) {
            loader = new ClassLoader(Messages.class.getClassLoader()) {
                @Override
                public URL getResource(String name) {
                    // Check custom folder first
                    try {
                        // Only the last path segment is used, so
                        // "com/zallabex/i18n/Messages_sv.properties" is looked for as
                        // "Messages_sv.properties" directly in the custom folder. Only resource
                        // lookups are redirected; classes still load through the parent loader.
                        Path customPath = Path.of(_customMessagesFolder, name.substring(name.lastIndexOf('/') + 1));
                        if (Files.exists(customPath))
                            return customPath.toUri().toURL();
                    } catch (MalformedURLException e) {}

                    // Fall back to the default classloader
                    return super.getResource(name);
                }
            };
        }

        // Instantiate it using the basename prepended by our package name (so that you
        // can specify "Messages" consistently instead of having to specific "com.zallabex.i18n.Messages")
        return ResourceBundle.getBundle(Messages.class.getPackageName() + "." + bundleName, locale, loader);
    }

    /**
     * Loads the specified message bundle for the default locale, if it resolves to a 
     * property file in the NetDiver i18n package or in a custom folder specified by the user.
     * 
     * @param bundleName - short name of the bundle (e.g. "NetDiverMessages")
     * @return the message bundle
     */
	public static ResourceBundle loadMessages(String bundleName) {
        // This uses the JVM default locale, not the one passed to initialize.
        return loadMessages(bundleName, Locale.getDefault());
    }

    /**
     * Returns a list of ISO locale tags that we have built-in translations for, and
     * any additional languages for which message bundle files can be found in the
     * custom messages folder.
     * 
     * @param bundleName - short name of the bundle (e.g. "NetDiverMessages")
     * @return a list of supported locales
     */
    public static List<String> getSupportedLocales(String bundleName) {
        // Start with the list of locales that we have built-in properties for
        List<String> locales = new ArrayList<>(BUILTIN_LOCALES);
        
        // Add in any additional locales that are found in our custom folder
        if (_customMessagesFolder != null) {
            // Base name of each custom file should match our builtIn file names (e.g.
            // "Messages", "FormaMessages"), plus an "_" and the language tag
            String prefix = bundleName + "_";
            String suffix = ".properties";
            
            // If the folder cannot be listed, only the built-in locales are returned. Custom
            // locales follow the built-in ones, in directory listing order, without duplicates.
            try {
                // Parse each filename,
                for (Path file : Files.list(Path.of(_customMessagesFolder)).toList()) {
                    // Get the language code from the filename (assuming that the file
                    // name matches the basename specified by the caller)
                    String fileName = file.getFileName().toString();
                    if (fileName.startsWith(prefix) && fileName.endsWith(suffix)) {
                        // For example, prefix "Messages_" on "Messages_pt_BR.properties" yields
                        // "pt_BR", in the underscore form used by the file name.
                        // "FormaMessages_sv.properties" does not start with "Messages_", so one
                        // bundle's files are not counted for another.
                        String localeName = fileName.substring(prefix.length(), fileName.length() - suffix.length());

                        // Add it if it's not already in our supported locales list
                        if (!locales.contains(localeName))
                            locales.add(localeName);
                    }
                }
            } catch (IOException e) {
                // Return what we have
            }
        }

        // Return the final list of supported locales
        return locales;
    }

    /**
     * Returns the locale that NetDiver is currently using for strings.
     * 
     * @return locale
     */
    public static Locale getLocale() {
        return _locale;
    }
	
    /**
     * Returns the key's value from the current ResourceBundle hierarchy. Returns an 
     * empty string if not found.
     * 
     * @param key
     * @return value
     */
    public static String getString(String key) {
        // A missing key is logged with a stack trace and yields "", never null.
        String value = "";
        try {
            value = bundle.getString(key);
        } catch (MissingResourceException e) {
        	System.out.println("Can't find i18 string: " + key);
        	e.printStackTrace();
        }
        return value;
    }

    /**
     * Return the Error String associated with the given Error. Return null if there is no
     * String associated with this Error.
     * 
     * @param error error number
     * @return error text in the bundle's language
     */
    public static String getErrorString(int error) {
        // Unlike getString, a missing key returns null and logs nothing. For example, error 42
        // looks up "error_msg_num_42".
        String text = null;

        String key = "error_msg_num_" + error;
        try {
            text = bundle.getString(key);
        } catch (MissingResourceException e) {
            // Do nothing
        }

        return text;
    }

    /**
     * Loads in a string from the bundle, and inserts the provided arguments into the
     * placeholders. If the arguments are dates, numbers, or currency, the current 
     * locale will be used to format them.
     * 
     * @param key - key for the resource string
     * @param arg - single argument for that string
     * @return the formatted string
     */
    public static String formatString(String key, Object arg) {
        return formatString(key, new Object[]{arg});
    }

    /**
     * Loads in a string from the bundle, and inserts the provided arguments into the
     * placeholders. If the arguments are dates, numbers, or currency, the current 
     * locale will be used to format them.
     * 
     * @param key - key for the resource string
     * @param arg1 - first argument for that string
     * @param arg2 - second argument for that string
     * @return the formatted string
     */
    public static String formatString(String key, Object arg1, Object arg2) {
        return formatString(key, new Object[]{arg1, arg2});
    }

    /**
     * Loads in a string from the bundle, and inserts the provided arguments into the
     * placeholders. If the arguments are dates, numbers, or currency, the current 
     * locale will be used to format them.
     * 
     * @param key - key for the resource string
     * @param arg1 - first argument for that string
     * @param arg2 - second argument for that string
     * @param arg3 - third argument for that string
     * @return the formatted string
     */
    public static String formatString(String key, Object arg1, Object arg2, Object arg3) {
        return formatString(key, new Object[]{arg1, arg2, arg3});
    }

    /**
     * Loads in a string from the bundle, and inserts the provided arguments into the
     * placeholders. If the arguments are dates, numbers, or currency, the current 
     * locale will be used to format them.
     * 
     * @param key - key for the resource string
     * @param args - list of arguments
     * @return the formatted string
     */
    public static String formatString(String key, Object[] args) {
        String value = "";
        try {
            // MessageFormat.format uses the JVM default format locale, not the locale given to
            // initialize. A single quote in the pattern must be doubled to appear literally. A
            // missing key yields "" after a stack trace, and a malformed pattern throws
            // IllegalArgumentException to the caller.
            value = MessageFormat.format(bundle.getString(key), args);
        } catch (MissingResourceException e) {
        	e.printStackTrace();
        }
        return value;
    }
    
    /**
     * Returns the translation of a known English status message, or the message itself
     * if there is none.
     * 
     * @param status - English status message
     * @return translated status message
     */
    public static String translate(String status) {
    	String trans = translations.get(status);
    	if (trans==null) {
    		// Unknown statuses pass through unchanged.
    		return status;
    	}
    	return trans;
    }
}
