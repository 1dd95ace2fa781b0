package com.zallabex.libneut;

import com.zallabex.libsec.armor;
import com.zallabex.libsec.dihash;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Interactive generator: reads answers from stdin, fills a neuter record, and prints the license
 * to stdout and optionally to a file. The tables are static but filled by an instance method.
 */
public class atlneut
{
    static Platform [] platforms;
    static Product [] products;

    class Platform
    {
        String name;
        String code;

        public Platform(String name, String code)
        {
            this.name = name;
            this.code = code;
        }
    }

    class Product
    {
        int id;
        String name;

        public Product(int id, String name)
        {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Must run before any menu or name lookup. Product ids are what get_product returns; product 9
     * enables the user limit prompt. Platform codes are hashed into the license.
     */
    private void initTables()
    {
        products=new Product[2];
        products[0]=new Product(8, "Dial");
        products[1]=new Product(9, "Portal");

        platforms=new Platform[15];

        platforms[0]=new Platform("MS-Windows", "win");
        platforms[1]=new Platform("MS-DOS", "dos");
        platforms[2]=new Platform("Macintosh", "mac");
        platforms[3]=new Platform("Solaris", "sol");
        platforms[4]=new Platform("SunOS", "sun");
        platforms[5]=new Platform("Linux", "lin");
        platforms[6]=new Platform("HP/UX", "hp");
        platforms[7]=new Platform("DG/UX", "dgx");
        platforms[8]=new Platform("OSF/1", "osf");
        platforms[9]=new Platform("NetBSD", "bsd");
        platforms[10]=new Platform("MVS", "mvs");
        platforms[11]=new Platform("AS400", "as4");
        platforms[12]=new Platform("AIX", "aix");
        platforms[13]=new Platform("VMS", "vms");
        platforms[14]=new Platform("Mac OSX", "osx");
    }

    static InputStreamReader inputReader = new InputStreamReader(System.in);
    static BufferedReader stdin = new BufferedReader(inputReader);
    private static Random random = new Random();
    
    private static boolean debug = false;

    private static final int MAX_TRIES     = 5;      // max prompt retries

    public static void main( String argv[])
    {
        String comment;
        String comment_enc    = null;
        String platform  = null;
        byte [] month     = new byte[1];
        byte [] day       = new byte[1];
        short [] year ;
        int product        = 0;
        int i              = 0;
        boolean yn         = false;

        year                  = new short[1];

        neuter nt = null;

        atlneut n= new atlneut();
        n.initTables();

        GregorianCalendar time = null;
        Date date = new Date();
        time = new GregorianCalendar();
        time.setTime(date);

        random = new Random();      /* randomization of "don't care" items */

        // swallow newlines
        try
        {
            // One line of input is always discarded before the first prompt, so scripted input
            // needs a leading throwaway line.
            stdin.readLine();
        }
        catch (IOException e)
        {
        }

        // do the initial message
        System.out.println("Acme Dataworks Registration String Generator ?.? (?)");
        System.out.println("Copyright (C) 1998-1 by Acme Dataworks, Inc\n");
        System.out.println(" ** Proprietary content, for use by AD employees only **\n");

        // get product
        try
        {
            product = get_product();
        }
        catch (neuter_exception e)
        {
            System.out.println("Unable to get product: " + e.getMessage());
            return;
        }

        // Null if reading fails or five tries fail. A null platform switches buildLicenseString to
        // its random-fill, non-armored output.
        platform  = askPlatform();                /* description  and prompt */

        // allocate neuter struct
        nt = new neuter();

        // Calendar.MONTH is 0-11, the same range get_date produces. The start year is counted from
        // 1900, so 2024 gives 124.
        nt.startMonth = (byte) (time.get(Calendar.MONTH));
        nt.startDay   = 1;
        nt.startYear  = (short) (time.get(Calendar.YEAR) - 1900);

        try
        {
            yn = askYesNo("Limited time?");
        }
        catch (neuter_exception e)
        {
            System.out.println("neuter_exception: " + e.getMessage());
            return;
        }

        debugLog("\nyn " + yn + "\n");

        if (yn)
        {
            nt.noExpiry = false;
            // Bit 1 marks expiration; it is checked before building and in printLicense.
            nt.options |= 1;          // expiration flag

            // A nonzero return means get_date has already printed the reason.
            if (get_date("Expiration", month, day, year, nt.startYear) != 0)
            {
                return;
            }

            nt.endMonth = month[0];
            nt.endDay = day[0];
            nt.endYear = year[0];
        }
        else
        {
            nt.noExpiry = true;

            // Draws and discards one random value.
            random.nextInt();

            nt.endMonth = 0;          // Set month to 0 (January)
            nt.endDay = 0;            // Set day to 0
            nt.endYear = 0;           // Set year to 0
        }

        boolean done = false;
        while (done == false)
        {
            try
            {
                String prompt = "Enter the customer company name: ";
                String errorMsg = "Problem reading customer name";
                boolean emptyOk = false;
                comment = promptLine(prompt, errorMsg, emptyOk);
            }
            catch (neuter_exception e)
            {
                System.out.println(e.getMessage());
                return;
            }

            char c = comment.charAt(0);
            if (comment.length() == 0 || c == '\n')
            {
                try
                {
                    yn = askYesNo("   A blank customer name is not recommended. Keep it?");
                }
                catch (neuter_exception e)
                {
                    System.out.println("neuter_exception: " + e.getMessage());
                    return;
                }
                if (!yn)
                {
                    continue;
                }
            }

            // The customer name goes in nodeLock, not nodeLocks, and is encoded as the customer
            // string in the record.
            nt.nodeLock = comment;
            done = true;
        }

        try
        {
            yn = askYesNo("Enforce maintenance contract expiration?");
        }
        catch (neuter_exception e)
        {
            System.out.println("neuter_exception: " + e.getMessage());
            return;
        }

        if (yn)
        {
            // read expiration date
            nt.options |= 4;          // maintenance check flag

            if (get_date("Maintenance expiration", month, day, year, nt.startYear) != 0)
            {
                return;
            }

            nt.maintMonth = month[0];
            nt.maintDay = day[0];     // Day is unused.
            nt.maintYear = year[0];
        }
        else
        {
            random.nextInt();

            nt.maintMonth = 0;        // Set month to 0 (January)
            nt.maintDay = 0;          // Set day to 0
            // Year 98 is the base year, so its offset is 0 and both maintenance year nibbles are
            // zero.
            nt.maintYear = 98;        // Set year to 98 (1900 + 98 = 1998)
        }

        boolean useNodeLock = false;
        try
        {
            useNodeLock = askYesNo("Lock license to a single node?");
        }
        catch (neuter_exception e)
        {
            System.out.println("neuter_exception: " + e.getMessage());
            return;
        }

        if (useNodeLock)
        {
            // get node lock type
            nt.options |= 2;          // node lock flag

            try
            {
                i = askNodeLockMethod();
            }
            catch (neuter_exception e)
            {
                System.out.println("Unable to get node lock type: " + e.getMessage());
                return;
            }
            // Method index i sets bit i, so index 0 gives 1 and index 2 gives 4.
            nt.lockStyle = (byte) (1 << i);

            // get id
            
            int end = node_lock.node_lock_method_id[i].length();
            try
            {
                // The method id is shown as a prefix and is prepended to the typed id, so only the
                // rest is typed.
                String prompt = "  Enter " + 
                    node_lock.node_lock_method_desc[i]
                        + ": " 
                        + node_lock.node_lock_method_id[i];
                String errorMsg = "Problem getting node id for node lock";
                boolean emptyOk = false;
                comment = promptLine(prompt, errorMsg, emptyOk);
            }
            catch (neuter_exception e)
            {
                System.out.println(e.getMessage());
                return;
            }

            String nodeId = comment;
            String nodeLock = node_lock.node_lock_method_id[i] + nodeId;
            
            // Only slot 0 is read by buildLicenseString and printLicense.
            nt.nodeLocks = new String[2];
            nt.nodeLocks[0] = nodeLock;
        }
        else
        {
            nt.lockStyle = 0;
        }

        nt.flags = 0;

        if (product == 9)
        {
            String question = "Limit number of users?";
            boolean limitUsers = false;
            try
            {
                limitUsers = askYesNo(question);
            }
            catch (neuter_exception e)
            {
                System.out.println("neuter_exception: " + e.getMessage()); 
                return;
            }

            if (limitUsers)
            {
                String maxUsers = null;
                try
                {
                    String prompt = "  Number: ";
                    String errorMsg = "Problem getting allowed number of users";
                    boolean emptyOk = false;
                    maxUsers = promptLine(prompt, errorMsg, emptyOk);
                }
                catch (neuter_exception e)
                {
                    System.out.println(e.getMessage());
                    return;
                }

                try
                {
                    nt.numUsers = Long.valueOf(maxUsers).longValue();
                }
                catch (NumberFormatException e)
                {
                    System.out.println("Problem converting number of users to number.");
                    return;
                }
            }
            else
            {
                nt.numUsers = 0;
            }
        }
        else
        {
            nt.numUsers = 0;
        }

        // Either expiration (bit 1) or node lock (bit 2) is required; the maintenance bit alone
        // does not count. The program exits with status 1.
        if ((nt.options & 1) == 0 && (nt.options & 2) == 0)
        {
            System.out.println("\nError: Cannot generate unlimited licenses.\n" +
                               "You must either enable the node lock or set an expiration date.");
            System.exit(1);
        }

        // Built before the license comment is asked for, so the comment is not part of the hashed
        // record; it is only printed.
        String license_text = buildLicenseString(platform, product, nt);

        try
        {
            String prompt = "Enter a comment for the license: ";
            String errorMsg = "Problem getting license comment";
            boolean emptyOk = true;
            comment = promptLine(prompt, errorMsg, emptyOk);
        }
        catch (neuter_exception e)
        {
            System.out.println(e.getMessage());
            return;
        }

        comment_enc = node_lock.normalize(comment);

        String license_file_encoded = null;

        int len = 0;
        try
        {
            String prompt = "Enter license output file name (blank for none): ";
            String errorMsg = "Problem getting license output file name";
            boolean emptyOk = true;
            license_file_encoded = promptLine(prompt, errorMsg, emptyOk);
        }
        catch (neuter_exception e)
        {
            System.out.println(e.getMessage());
            return;
        }

        // At end of input promptLine returns null here, because empty input is allowed.
        if (license_file_encoded == null)
        {
            len = 0;
        }
        else
        {
            len = license_file_encoded.length();
        }

        if (len > 0 && license_file_encoded.charAt(len-1) == '\n')
        {
            license_file_encoded = license_file_encoded.substring(0, license_file_encoded.length()-1);
        }

        // With a blank name no file is written, but the license is still printed below.
        if (license_file_encoded != null && len > 0)
        {
            FileOutputStream fh = null;

            try
            {
                fh = new FileOutputStream(license_file_encoded);
                PrintStream out = new PrintStream(fh);
                atlneut.printLicense(out,
                              platform,
                              product,
                              license_text,
                              nt,
                              comment_enc);

                out.close();
                System.out.println("\nA copy of this license was written to " + license_file_encoded);

            }
            catch (IOException e)
            {
                System.out.println("\nUnable to open output stream: file " + license_file_encoded +
                                   " not found");
            }
        }

        System.out.println("\nHere is the generated license file:\n");
        printLicense( System.out, platform, product, license_text, nt, comment_enc);

        return;
    }

    /**
     * The month is entered 1-12 and stored 0-11; both 0 and 1 give January. Day is always 1. A
     * year of 2025 becomes 125; 99 stays 99; 0 takes default_year. Values over 255 after
     * conversion are rejected, including 1900 itself. Returns 0 on success, or -1 after printing a
     * message.
     */
    private static int get_date(String prompt, byte [] month, byte [] day, short [] year, short default_year)
    {
        String string = null;
        try
        {
            String fullPrompt = "  " + prompt + " month (1-12): ";
            String errorMsg = "Problem reading " + prompt + " month";
            boolean emptyOk = false;
            string = promptLine(fullPrompt, errorMsg, emptyOk);
        }
        catch (neuter_exception e)
        {
            System.out.println(e.getMessage());
            return -1;
        }

        debugLog("\nmonth string " + string);

        try
        {
            // Byte.valueOf accepts only -128 to 127; anything else fails as a conversion error.
            month[0] = Byte.valueOf(string).byteValue();
        }
        catch (NumberFormatException e)
        {
            System.out.println("Problem converting month to number.");
            return -1;
        }

        if (month[0] > 0)
        {
            month[0]--;
        }    // reduce to 0-11 value for neuttab

        debugLog("month number " + month[0] + "\n");

        // no day information is read, so just assign it the first day of the month

        day[0] = 1;

        // read year, and convert

        try
        {
            String fullPrompt = "  " + prompt + " year: ";
            String errorMsg = "Problem reading " + prompt + " year";
            boolean emptyOk = false;
            string = promptLine(fullPrompt, errorMsg, emptyOk);
        }
        catch (neuter_exception e)
        {
            System.out.println(e.getMessage());
            return -1;
        }

        debugLog("\nyear " + string);

        short yr = 0;
        try
        {
            yr = Short.valueOf(string).shortValue();
        }
        catch (NumberFormatException e)
        {
            System.out.println("Problem converting year to number.");
            return -1;
        }

        if (yr == 0)
        {
            yr = default_year;
        }

        if (yr > 1900)
        {
            yr -= 1900;
        }

        if (yr > 255)
        {
            System.out.println("    Year number is too large to be stored in a byte!");
            return -1;
        }
        else
        {
            year[0] = (short)yr;
        }
        debugLog("year number " + year[0] + "\n");

        return 0;
    }

    /**
     * The returned line has no terminator. At end of input the result is null, and an empty line
     * gives "". Either returns as-is when emptyOk is set, otherwise throws with errorMsg.
     */
    private static String promptLine(String prompt, String errorMsg, boolean emptyOk) throws neuter_exception
    {
        System.out.print(prompt);
        System.out.flush();

        String result = null;
        try
        {
            result = stdin.readLine();
        } 
        catch (IOException e)
        {
            throw new neuter_exception(errorMsg + ": IOException, " + e.getMessage());
        }

        if (result == null)
        {
            if (emptyOk)
            {
                return null;
            }
            else
            {
                throw new neuter_exception(errorMsg + ": null string");
            }
        }
        else if (result.length() < 1)
        {
            if (emptyOk)
            {
                return "";
            }
            else
            {
                throw new neuter_exception(errorMsg + ": zero length string");
            }
        }

        return result;
    }

    /**
     * The text is split into groups of five with no trailing hyphen, so 12 chars print as
     * "abcde-fghij-kl". The two string lines are always printed, even when blank. Months print
     * 1-based and years as full years.
     */
    static void printLicense(PrintStream stream, String platform, int product, String license_text, neuter nt, String comment)
    {
        stream.println("License file for " + productName(product) + " on " + platformNameFromCode(platform));
        for (int i = 0; i < license_text.length(); i++)
        {
            stream.print(license_text.charAt(i));
            if ((i + 1) % 5 == 0 && license_text.length() > (i + 1))
            {
                stream.print("-");
            }
        }
        stream.println("");
        
        stream.println(nt.nodeLock != null ? nt.nodeLock : "");
        stream.println(nt.nodeLocks == null ? "" : 
                       (nt.nodeLocks[0] == null ? "" : nt.nodeLocks[0]));
        
        if ((nt.options & 1) != 0)
        {
            stream.println("# License expiration: " + (nt.endMonth + 1) + "/" + (nt.endYear + 1900));
        }
        if ((nt.options & 4) != 0)
        {
            stream.println("# Maintenance expiration: " + (nt.maintMonth + 1) + "/" + (nt.maintYear + 1900));
        }
        if (comment != null && comment.length() > 0)
        {
            stream.println("# Comment: " + comment);
        }
    }

    /**
     * Returns a 0-based index into the node_lock arrays.
     */
    static int askNodeLockMethod() throws neuter_exception
    {
        int i;
        for (i=0; i < node_lock.node_lock_method_desc.length; i++)
        {
            System.out.println((i+1) + ". " + node_lock.node_lock_method_desc[i]);
        }

        int ret = askMenuChoice("Node lock method", i);

        return(ret - 1);
    }

    public static int get_product() throws neuter_exception
    {
        int i;
        for (i = 0; i < products.length; i++)
        {
            System.out.println((i+1) + ". " + products[i].name);
        }
        int ret = askMenuChoice("Product", i);
        // askMenuChoice guarantees 1 to items, so this index is in range.
        ret = products[ret - 1].id;
        return(ret);
    }

    /**
     * Allows up to MAX_TRIES attempts and returns a value from 1 to items. Non-numbers and
     * out-of-range entries retry; a read failure ends at once.
     */
    static int askMenuChoice(String prompt, int items) throws neuter_exception
    {
        String choice = null;
        int choice_i = 0;
        for (int k = 0; k < MAX_TRIES; k++)
        {
            try
            {
                String fullPrompt = "\n" + prompt + "? ";
                String errorMsg = "Problem getting menu selection";
                boolean emptyOk = false;
                choice = promptLine(fullPrompt, errorMsg, emptyOk);
            }
            catch (neuter_exception e)
            {
                throw new neuter_exception(e.getMessage());
            }

            try
            {
                choice_i = Integer.valueOf(choice).intValue();
            }
            catch (NumberFormatException e)
            {
                System.out.println("Please enter one of the numbers listed.");
                continue;
            }

            if (choice_i > 0 && choice_i <= items)
            {
                return(choice_i);
            }
            else
            {
                System.out.println("Please enter one of the numbers listed.");
            }
        }

        throw new neuter_exception("Problem in ask_menu: too many tries");
    }

    /**
     * Returns a platform code, or null after a read failure or five bad tries. Out-of-range
     * numbers retry without a message.
     */
    static String askPlatform()
    {
        int i;
        for (i=0; i < platforms.length; i++)
        {
            System.out.println((i+1) + ". " + platforms[i].name);
        }
        
        String choice = null;

        for (int k = 0; k < MAX_TRIES; k++)
        {
            try
            {
                String prompt = "\nPlatform? ";
                String errorMsg = "Problem getting platform";
                boolean emptyOk = false;
                choice = promptLine(prompt, errorMsg, emptyOk);
            }
            catch (neuter_exception e)
            {
                System.out.println(e.getMessage());
                return null;
            }

            int choiceInt = 0;

            try
            {
                choiceInt = Integer.valueOf(choice).intValue();
            }
            catch (NumberFormatException e)
            {
                System.out.println("Please enter one of the numbers listed.");
                continue;
            }

            if (choiceInt > 0 && choiceInt <= i)
            {
                    return(platforms[choiceInt-1].code);
            }
        }

        return(null);
    }

    /**
     * Only the first character counts, case-insensitively, so "yes" gives true. End of input uses
     * up one try.
     */
    static boolean askYesNo(String prompt) throws neuter_exception
    {
        String choice = null;

        for (int k = 0; k < MAX_TRIES; k++)
        {
            System.out.print(prompt + " (y/n) ");
            System.out.flush();
            try
            {
                choice = stdin.readLine();
            }
            catch (IOException e)
            {
                throw new neuter_exception("get_yn: IO Error.");
            }

            if (choice != null && choice.length() > 0)
            {
                if (choice.substring(0, 1).equalsIgnoreCase("y"))
                {
                    return(true);
                }
                else if (choice.substring(0, 1).equalsIgnoreCase("n"))
                {
                    return (false);
                }
            }

            System.out.println("\nPlease enter 'y' or 'n'.\n");
        }

        throw new neuter_exception("get_yn: Too many tries.");
    }

    static void doNothing(String [] args)
    {
    }

    static int defaultProduct(String pkgName)
    {
        return 8;
    }

    /**
     * Always exits with status 1, even for -h.
     */
    static void printUsage()
    {
        String Usage = "The many uses of Java atlneut:\n\n" +
                       "java -classpath [JAR file] com.zallabex.libneut.atlneut [options]\n\n" +
                       "Options may be any of the following:\n\n" +

                       " (no options)    Generate a license interactively\n\n" +

                       " -x program      Examine the license requirements of program\n\n" +

                       " [-e month/year] [-n num_records] program\n" +
                       "                 Install license *into* program. If -e and -n are\n" +
                       "                 omitted, program is unlimited.\n\n" +

                       " -l {+|-}{expiration|nodelock|maintcheck} program\n" +
                       "                 Add or remove license requirement to/from program.\n\n" +

                       " -d program      Delete installed license, reset required locks to all\n\n" +

                       " -h              Display this help information\n";

        System.out.println(Usage);
        System.exit(1);
    }

    /**
     * Record layout: byte 0 flags, bytes 1-5 packed dates, byte 6 string length high bits plus
     * maintenance year high nibble, byte 7 options, byte 8 lock style, byte 9 string length low
     * nibbles, then customer name, then node lock, then a 16-byte hash. Years are stored as
     * offsets from 98, counted from 1900.
     */
    static String buildLicenseString(String platform, int product, neuter nt)
    {
        String comment_encoded = null;
        String nodelock_encoded = null;
        int comment_len = 0;
        int nodelock_len = 0;
        int record_len = 0;

        int i;

        // 152 bytes is the largest record plus hash: 10 + 63 + 63 + 16. Positions not written keep
        // the 0xCC fill.
        byte [] neut_rec = new byte[152];            /* main license variable */
        for (i=0;i<neut_rec.length;i++)
        {
            neut_rec[i] = (byte)0xCC;
        }

        int vector = 0;

        neut_rec[vector++] = (byte)nt.flags;

        // years are stored as offsets from 98
        neut_rec[vector++] = (byte)neut_utils.pack(nt.startMonth,(byte)((nt.startYear - 98) & 0x0f));
        neut_rec[vector++] = (byte)neut_utils.pack(nt.endMonth,(byte)((nt.startYear - 98) >>> 4));

        // With no expiry, endYear is 0, so the byte becomes (byte)-98, which is 0x9E.
        neut_rec[vector++] = (byte)(nt.endYear - 98);

        neut_rec[vector++] = 0;
        
        // A maintYear of 98 gives offset 0, so both maintenance year nibbles are zero.
        neut_rec[vector++] = (byte)neut_utils.pack(nt.maintMonth,(byte)((nt.maintYear - 98) & 0x0f));

        vector++;    // byte 6 is filled in once the string lengths are known

        neut_rec[vector++] = (byte)nt.options;
        neut_rec[vector++] = (byte)nt.lockStyle;

        if ( nt.nodeLocks != null && nt.nodeLocks[0] != null)
        {
            nodelock_encoded   = node_lock.normalize(nt.nodeLocks[0]);
            // The 63-char cap exists because each length is split into 6 bits: 4 low bits in byte
            // 9 and 2 high bits in byte 6. Longer encoded strings are cut off.
            nodelock_len = Math.min(nodelock_encoded.length(), 63);    // 63 chars
        }
        else
        {
            nodelock_len = 0;
        }

        // customer name
        if (nt.nodeLock != null)
        {
            comment_encoded   = node_lock.normalize(nt.nodeLock);
            comment_len = Math.min(comment_encoded.length(), 63);    // 63 chars
        }
        else
        {
            comment_len = 0;
        }

        // high bits of both string lengths, high nibble of the maintenance year
        neut_rec[6] = (byte)neut_utils.pack( (byte)(((nodelock_len & 0x30) >>> 4) +
                                          ((comment_len & 0x30) >>> 2)),
                                          (byte)((nt.maintYear - 98) >>> 4));

        // Example: lengths 40 and 50 give low nibbles 8 and 2, so the byte is 0x28.
        neut_rec[vector++] = (byte)neut_utils.pack((byte)(nodelock_len & 0xf),(byte)(comment_len & 0xf));

        int barray_ix = 0;
        byte [] barray;

        // Customer name starts at byte 10 and the node lock follows it directly.
        if (comment_len != 0)
        {
            barray = comment_encoded.getBytes();
            for (i=0; i < comment_len; i++)
            {
                neut_rec[10+i] = barray[barray_ix++];
            }

            barray = null;
        }

        if (nodelock_len != 0)
        {
            barray = nodelock_encoded.getBytes();
            for (i=0; i < nodelock_len; i++)
            {
                neut_rec[10 + comment_len + i] = barray[i];
            }
            barray = null;
        }

        // find the array key
        byte []    key = pwds.keyBytes(product);

        record_len = 10 + comment_len + nodelock_len;

        // hash input: platform code, 0x04 separator, record, key
        int header_len = (platform == null ? 0 : platform.length()) + 1;
        byte [] workbuffer;
        byte [] workarray = new byte[header_len + record_len + key.length];

        if (platform == null)
        {
            workarray[0] = (byte)4;
        }
        else
        {
            workbuffer = platform.getBytes();
            for (i=0;i<workbuffer.length;i++)
            {
                workarray[i]=workbuffer[i];
            }
            workarray[workbuffer.length]=(byte)4;
        }

        for (i=0;i<record_len;i++)
        {
            workarray[header_len + i] = neut_rec[i];
        }

        for (i=0;i<key.length;i++)
        {
            workarray[header_len + record_len + i] = key[i];
        }

        byte[] hash = dihash.hash(workarray);    // unencoded hash

        // The steps below assume 16 bytes: the random fill starts at record_len + 16 and the move
        // copies exactly 16.
        if (hash.length != 16)
        {
            System.out.println("Hash result length might be wrong.");
        }

        for (i=0; i<hash.length; i++)
        {
            // Hash goes directly after the record, ending at byte 152 at most.
            neut_rec[record_len + i] = hash[i];
        }

        String works = null;

        if (platform == null)
        {
            // fill the rest with random bytes

            for (i=record_len + 16; i < 152; i++)
            {
                neut_rec[i] = (byte)(random.nextInt() >>> 24);
            }

            works = new String(neut_rec);

        }
        else
        {
            // keep only the high nibble of byte 6
            neut_rec[6] = neut_utils.pack((byte)0,neut_utils.highNibble(neut_rec[6]));

            // move the hash right behind byte 8
            for (i=0; i < 16; i++)
            {
                neut_rec[9 + i] = neut_rec[record_len + i];
            }

            // Only the first 25 bytes are armored: 9 header bytes plus the hash. The customer name
            // and node lock reach the output only through the hash, which is why printLicense
            // writes them as separate lines.
            works = armor.do_ascii_armor(neut_rec, 25);
        }

        return(works);
    }

    private static void debugLog(String msg)
    {
        if (debug)
        {
            System.out.println(msg);
        }
    }

    /**
     * Unknown ids print a fixed default name.
     */
    private static String productName(int product)
    {
        for (int i = 0; i < products.length && products[i].name != null; i++)
        {
            if (products[i].id == product)
            {
                return products[i].name;
            }
        }

        return "AD-Atlantis";
    }

    /**
     * String.equalsIgnoreCase(null) is false, so a null code falls through and is returned as
     * null.
     */
    private static String platformNameFromCode(String code)
    {
        for (int i = 0; (i < platforms.length) && (platforms[i].name != null); i++)
        {
            if (platforms[i].code.equalsIgnoreCase(code))
            {
                return platforms[i].name;
            }
        }

        return code;
    }

}
