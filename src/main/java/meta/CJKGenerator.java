package meta;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CJKGenerator {

    private static void syntax()
    {
        System.err.println("Syntax: java CJKGenerator [options]");
        System.err.println("\t-i -in -cjk    : specify the cjk data file to read");
        System.err.println("\t-o -out -class : specify the output class name");
        System.err.println("\t-n -name       : specify the encoding name");
        System.err.println("\t-d -outdir     : specify the output directory");
    }

    static String cjk_file = null;
    static String fontname = null;
    static String fontclass = null;
    static String classdir = null;

    public static void main(String[] args)
    {
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("-in") || args[i].equals("-i") || args[i].equals("-cjk"))
                cjk_file = args[++i];
            else if (args[i].equals("-out") || args[i].equals("-o") || args[i].equals("-class"))
                fontclass = args[++i];
            else if (args[i].equals("-name") || args[i].equals("-n"))
                fontname = args[++i];
            else if (args[i].equals("-outdir") || args[i].equals("-d"))
            {
                classdir = args[++i];
                if (classdir.endsWith("/"))
                    classdir = classdir.substring(0, classdir.length() - 1);
            }
            else if (args[i].equals("-help"))
            {
                syntax();
                return;
            }
            else
            {
                System.err.println ("Unknown argument " + args[i]);
                syntax();
                return;
            }
        }
        if (cjk_file == null)
        {
            System.err.println ("No cjk file specified");
            syntax();
            return;
        }
        if (fontclass == null)
        {
            System.err.println ("No class specified");
            syntax();
            return;
        }
        if (fontname == null)
        {
            System.err.println ("No name specified");
            syntax();
            return;
        }
        if (classdir == null)
            classdir = ".";

        try (BufferedReader in = new BufferedReader(new FileReader(cjk_file)))
        {
            String line;
            int flags = 0;
            int[] fontBBox = null;
            int italicAngle = 0, ascent = 0, descent = 0, capHeight = 0, stemV = 0;
            @SuppressWarnings("unused")
			String panose = null;
            String registry = null, ordering = null;
            int supplement = 0;
            Vector widths = null;
            while ((line = in.readLine()) != null)
            {
                String cmp;
                if (line.startsWith((cmp = "Flags") + "=")) {
                    flags = Integer.parseInt(line.substring(cmp.length() + 1));
                }
                else if (line.startsWith((cmp = "FontBBox") + "=")) {
                    String[] tokens = line.substring(cmp.length() + 2, line.length() - 1).split(" ");
                    fontBBox = new int[4];
                    for (int i = 0; i < 4; i++)
                        fontBBox[i] = Integer.parseInt(tokens[i]);
                }
                else if (line.startsWith((cmp = "ItalicAngle") + "=")) {
                    italicAngle = Integer.parseInt(line.substring(cmp.length() + 1));
                }
                else if (line.startsWith((cmp = "Ascent") + "=")) {
                    ascent = Integer.parseInt(line.substring(cmp.length() + 1));
                }
                else if (line.startsWith((cmp = "Descent") + "=")) {
                    descent = Integer.parseInt(line.substring(cmp.length() + 1));
                }
                else if (line.startsWith((cmp = "CapHeight") + "=")) {
                    capHeight = Integer.parseInt(line.substring(cmp.length() + 1));
                }
                else if (line.startsWith((cmp = "StemV") + "=")) {
                    stemV = Integer.parseInt(line.substring(cmp.length() + 1));
                }
                else if (line.startsWith((cmp = "Panose") + "=")) {
                    panose = line.substring(cmp.length() + 1);
                }
                else if (line.startsWith((cmp = "Registry") + "=")) {
                    registry = line.substring(cmp.length() + 1);
                }
                else if (line.startsWith((cmp = "Ordering") + "=")) {
                    ordering = line.substring(cmp.length() + 1);
                }
                else if (line.startsWith((cmp = "Supplement") + "="))
                    supplement = Integer.parseInt(line.substring(cmp.length() + 1));
                else if (line.startsWith((cmp = "W") + "="))
                {
                    String[] tokens = line.substring(cmp.length() + 1).split(" ");
                    int ppos = -1, pval = -1;
                    widths = new Vector();
                    for (int i = 0; i < tokens.length; i++)
                    {
                        int pos = Integer.parseInt(tokens[i]);
                        int val = Integer.parseInt(tokens[++i]);
                        // extend the previous range when this position continues it with the same width
                        if (ppos != -1 && pval != -1 && ppos == pos - 1 && pval == val)
                            widths.setElementAt(pos, widths .size() - 2);
                        else
                        {
                            widths.addElement(pos);
                            widths.addElement(pos);
                            widths.addElement(val);
                        }
                        ppos = pos;
                        pval = val;
                    }
                }
            }
            PrintWriter out = new PrintWriter(new FileWriter(classdir + "/" + fontclass + ".java"));
            out.println("// DO NOT EDIT THIS FILE");
            out.println("//");
            out.println("// This file was generated from a CJK Data file by the CJKGenerator program");
            out.println("//");
            out.println("// Source cjk data file: " + cjk_file);
            out.println();
            out.println("package com.zallabex.graphics.pdf.cjkfonts;");
            out.println();
            out.println("public class " + fontclass + " extends CJKFontData {");
            out.println();
            out.println("    //private final static String fontName = \"" + fontname + "\";");
            out.println();
            out.println("    private final static int[] widthdata =");
            out.println("    {");
            for (int i = 0; i < widths.size(); i += 3)
                out.println("        " + widths.get(i) + ", " + widths.get(i + 1) + ", " + widths.get(i + 2) + ",");
            out.println("    };");
            out.println();
            out.println("    public " + fontclass + "() {");
            out.println("        ascent = " + ascent + ";");
            out.println("        descent = " + descent + ";");
            out.println("        flags = " + flags + ";");
            out.println("        italicAngle = " + italicAngle + ";");
            out.println("        capHeight = " + capHeight + ";");
            out.println("        stemV = " + stemV + ";");
            out.println("        registry = \"" + registry + "\";");
            out.println("        ordering = \"" + ordering + "\";");
            out.println("        supplement = " + supplement + ";");
            out.println("        box = new int[] { " + fontBBox[0] + ", " + fontBBox[1] + ", " + fontBBox[2] + ", " + fontBBox[3] + " };");
            out.println("    }");
            out.println("    public final int[] getWidthData() {");
            out.println("        return widthdata;");
            out.println("    }");
            out.println();
            out.println("}");
            out.close();

            Hashtable definitions = new Hashtable();
            Hashtable translations = new Hashtable();

            try
            {
                try (FileReader chooserFile = new FileReader(classdir + "/CJKFontChooser.java"))
                {
                BufferedReader chooser = new BufferedReader(chooserFile);
                while ((line = chooser.readLine()) != null &&
                       line.indexOf("BEGIN FONT DEFINITIONS") == -1);
                if (line == null)
                {
                    System.err.println(classdir + "/CJKFontChooser.java is messed up, delete it and regenerate all fonts");
                    return;
                }
                while ((line = chooser.readLine()) != null &&
                       line.indexOf("END FONT DEFINITIONS") == -1)
                {
                    int pos2, pos1 = line.indexOf("final ");
                    pos2 = line.indexOf(" ", pos1 + 6);
                    int pos3 = line.indexOf(" ", pos2 + 1);
                    if (pos1 == -1 || pos2 == -1 || pos3 == -1)
                    {
                        System.err.println(classdir + "/CJKFontChooser.java is messed up, delete it and regenerate all fonts");
                        return;
                    }
                    definitions.put(line.substring(pos1 + 6, pos2), line.substring(pos2 + 1, pos3));
                }
                while ((line = chooser.readLine()) != null &&
                       line.indexOf("BEGIN FONT TRANSLATIONS") == -1);
                if (line == null)
                {
                    System.err.println(classdir + "/CJKFontChooser.java is messed up, delete it and regenerate all fonts");
                    return;
                }
                while ((line = chooser.readLine()) != null &&
                       line.indexOf("END FONT TRANSLATIONS") == -1)
                {
                    int pos2, pos1 = line.indexOf('"');
                    pos2 = line.indexOf('"', pos1 + 1);
                    int pos3 = line.indexOf("return ");
                    int pos4 = line.indexOf(";", pos3 + 7);
                    if (pos1 == -1 || pos2 == -1 || pos3 == -1 || pos4 == -1)
                    {
                        System.err.println(classdir + "/CJKFontChooser.java is messed up, delete it and regenerate all fonts");
                        return;
                    }
                    translations.put(line.substring(pos1 + 1, pos2), line.substring(pos3 + 7, pos4));
                }
                if (line == null)
                {
                    System.err.println(classdir + "/CJKFontChooser.java is messed up, delete it and regenerate all fonts");
                    return;
                }
                chooser.close();
                }
            }
            catch (FileNotFoundException ignore) {}

            definitions.put(fontclass, fontclass.toUpperCase());
            translations.put(fontname, fontclass.toUpperCase());

            out = new PrintWriter(new FileWriter(classdir + "/CJKFontChooser.java"));
            out.println("// DO NOT EDIT THIS FILE");
            out.println("//");
            out.println("// This file was generated by the CJKGenerator program");
            out.println("//");
            out.println("// This class maps font names to classes generated by the same CJKGenerator");
            out.println("//");
            out.println("package com.zallabex.graphics.pdf.cjkfonts;");
            out.println();
            out.println("public class CJKFontChooser {");
            out.println();
            out.println("    // BEGIN FONT DEFINITIONS");
            for (Enumeration e = definitions.keys(); e.hasMoreElements(); )
            {
                String key = (String)e.nextElement();
                out.println("    private static final " + key + " " + definitions.get(key) + " = new " + key + "();");
            }
            out.println("    // END FONT DEFINITIONS");
            out.println();
            out.println("    public static CJKFontData choose(String fontName) {");
            out.println("        // BEGIN FONT TRANSLATIONS");
            for (Enumeration e = translations.keys(); e.hasMoreElements(); )
            {
                String key = (String)e.nextElement();
                out.println("        if (fontName.equals(\"" + key + "\")) return " + translations.get(key) + ";");
            }
            out.println("        // END FONT TRANSLATIONS");
            out.println("        return null;");
            out.println("    }");
            out.println();
            out.println("}");
            out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
