/*
 * Resolves files by relative path, first through an optional custom file chosen by the subclass
 * and then as class-path resources under each prefix the subclass returns. Listing merges entries
 * from all of these sources. The modified-time, reader and stream lookups stop at the first source
 * found. A resource may sit in a jar or in a plain directory; for a jar, the jar file itself is
 * read from disk.
 */
package com.zallabex.webui.impl;

import com.zallabex.util.DIUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public abstract class WebUIContextBase {

  protected abstract String[] getPrefixes();

  protected abstract File getCustomFile(String filepath);

  /**
   * Returns null when neither the custom file nor any prefix resource exists. A folder that exists
   * but cannot be listed adds nothing. Names from all sources are appended in order, and
   * duplicates are kept.
   */
  public String[] getFileList(String filepath) {
    URL url;
    List<String> list = null;

    File file = getCustomFile(filepath);
    if (file != null) {
      if (list == null) {
        list = new ArrayList<String>();
      }
      String[] array = file.list();
      if (array == null) {
        System.err.println("Error getting files in folder " + file);
      } else {
        for (int i = 0; i < array.length; i++) {
          list.add(array[i]);
        }
      }
    }

    for (int i = 0; i < getPrefixes().length; i++) {
      String prefix = getPrefixes()[i];
      url = getClass().getResource(prefix + filepath);
      if (url == null) {
        continue;
      }
      if (list == null) {
        list = new ArrayList<String>();
      }
      if (url.getProtocol().equalsIgnoreCase("jar")) {
        String path = url.getFile();
        // A jar URL's file part looks like "file:/lib/app.jar!/res/skins". Cutting from after
        // "file:" up to the "!" leaves "/lib/app.jar", which is then URL-decoded.
        path = path.substring("file:".length(), path.lastIndexOf('!'));
        path = DIUtil.decodeURL(path);
        // A Windows path such as "/C:/lib/app.jar" has ":/" at positions 2 and 3, so the leading
        // slash is dropped, giving "C:/lib/app.jar".
        if (path.substring(2, 4).equals(":/")) {
          path = path.substring(1);
        }

        JarInputStream jis = null;

        try {
          jis = new JarInputStream(new FileInputStream(path));
          JarEntry child;

          while ((child = jis.getNextJarEntry()) != null) {
            String name = "/" + child.getName();
            if (!name.startsWith(prefix + filepath + "/")) {
              continue;
            }
            // Keeps only direct children. With prefix "/res" and filepath "/skins",
            // "/res/skins/a.css" has its last slash at index 10, the prefix-plus-path length, and
            // yields "a.css". "/res/skins/sub/b.css" is skipped.
            if (name.lastIndexOf('/') != prefix.length() + filepath.length()) {
              continue;
            }
            list.add(name.substring(prefix.length() + filepath.length() + 1));
          }
        } catch (IOException ioe) {

        } finally {
          if (jis != null) {
            try {
              jis.close();
            } catch (IOException ioe) {
            }
          }
        }
      } else if (url.getProtocol().equalsIgnoreCase("file")) {
        try {
          String[] array = new File(url.toURI()).list();
          if (array == null) {
            System.err.println("Error getting files in folder " + new File(url.toURI()));
          } else {
            for (int j = 0; j < array.length; j++) {
              list.add(array[j]);
            }
          }
        } catch (URISyntaxException e) {
          e.printStackTrace();
        }
      }
    }
    if (list == null) {
      return null;
    }
    String[] temp = new String[list.size()];
    for (int i = 0; i < list.size(); i++) {
      temp[i] = list.get(i);
    }
    return temp;
  }

  /**
   * Returns the custom file's time if one is given, otherwise the time of the first prefix
   * resource found. For a jar resource this is the jar file's time, not the entry's. Returns -1
   * when nothing is found.
   */
  public long getFileModifiedTime(String filepath) {
    File file = getCustomFile(filepath);
    if (file != null) {
      return file.lastModified();
    }
    for (int i = 0; i < getPrefixes().length; i++) {
      String prefix = getPrefixes()[i];
      URL url = getClass().getResource(prefix + filepath);
      if (url == null) {
        continue;
      }
      if (url.getProtocol().equalsIgnoreCase("jar")) {
        String path = url.getFile();
        path = path.substring("file:".length(), path.lastIndexOf('!'));
        path = DIUtil.decodeURL(path);
        if (path.substring(2, 4).equals(":/")) {
          path = path.substring(1);
        }

        file = new File(path);
        return file.lastModified();
      } else if (url.getProtocol().equalsIgnoreCase("file")) {
        String path = url.getFile();
        file = new File(path);
        return file.lastModified();
      }
    }
    return -1;
  }

  /**
   * The custom file wins if it can be opened; if opening it fails, the class-path prefixes are
   * tried in order. Both readers use the platform default charset, and the caller must close the
   * reader. Returns null when nothing is found.
   */
  public Reader getFileReader(String filepath) {
    File file = getCustomFile(filepath);
    if (file != null) {
      try {
        return new FileReader(file);
      } catch (FileNotFoundException e) {
      }
    }
    for (int i = 0; i < getPrefixes().length; i++) {
      String prefix = getPrefixes()[i];
      InputStream is = getClass().getResourceAsStream(prefix + filepath);
      if (is != null) {
        return new InputStreamReader(is);
      }
    }
    return null;
  }

  /**
   * Uses the same lookup order as getFileReader but returns raw bytes; the caller closes the
   * stream.
   */
  public InputStream getFileInputStream(String filepath) {
    File file = getCustomFile(filepath);
    if (file != null) {
      try {
        return new FileInputStream(file);
      } catch (FileNotFoundException e) {
      }
    }
    for (int i = 0; i < getPrefixes().length; i++) {
      String prefix = getPrefixes()[i];
      InputStream is = getClass().getResourceAsStream(prefix + filepath);
      if (is != null) {
        return is;
      }
    }
    return null;
  }
}
