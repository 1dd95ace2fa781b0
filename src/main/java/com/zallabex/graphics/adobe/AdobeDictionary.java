package com.zallabex.graphics.adobe;

import java.io.ByteArrayInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.util.Vector;

/**
 * Class for manipulating dictionary objects in PDF documents.
 */
@SuppressWarnings("unused")
public class AdobeDictionary extends AdobeObject {

    /**
     * keys and values are parallel: index i of each forms one entry. Every key is an AdobeName,
     * and duplicate keys are allowed.
     */
    private Vector<AdobeObject> keys;
    private Vector<AdobeObject> values;

    private static final void readEntries(Vector<AdobeObject> keys, Vector<AdobeObject> values,
            PushbackInputStream in) throws IOException {
        int i;
        i = getCharacter(in);
        if (i != '<')
            throw new IOException("Invalid Adobe dictionary");
        // The second '<' is read raw, so nothing may separate the two opening brackets.
        i = in.read();
        if (i != '<') {
            throw new IOException("Invalid Adobe dictionary");
        }

        AdobeObject ao, av;
        // Entries are read as key then value until a '>' is obtained. The closing '>' after that
        // is read raw.
        while ((i = getCharacter(in)) != '>') {
            in.unread(i);
            ao = AdobeObject.get(in);
            av = AdobeObject.get(in);
            // Both objects have already been consumed when a non-name key is rejected.
            if (!(ao instanceof AdobeName))
                throw new IOException("Invalid Adobe dictionary");
            keys.addElement(ao);
            values.addElement(av);
        }
        i = in.read();
        if (i != '>')
            throw new IOException("Invalid Adobe dictionary");
    }

    private static final void writeEntries(Vector<AdobeObject> keys,
            Vector<AdobeObject> values, DataOutput o) throws IOException {
        int size, i;
        AdobeName an;
        AdobeObject ao;

        size = values.size();
        o.write(bytes("<< "));
        for (i = 0; i < size; i++) {
            an = (AdobeName) keys.elementAt(i);
            ao = values.elementAt(i);
            // A null value aborts writing, and the exception names its key. Output already written
            // stays written.
            if (ao == null)
                throw new NullPointerException("key \""
                        + an.stringValue() + "\" has null value");
            an.put(o);
            o.write(bytes(" "));
            ao.put(o);
            o.write(bytes(" "));
        }
        o.write(bytes(">>"));
    }

    /**
     * Read a Adobe dictionary from a given InputStream.
     *
     * @param in InputStream
     * @return AdobeDictionary
     * @throws IOException
     */
    public static final AdobeDictionary readDictionary(PushbackInputStream in) throws IOException {
        AdobeDictionary ad = new AdobeDictionary();
        readEntries(ad.keys, ad.values, in);
        return ad;
    }

    /**
     * Read a Adobe dictionary from a given string.
     *
     * @param data String
     * @return AdobeDictionary
     * @throws IOException
     */
    public static final AdobeDictionary readDictionary(String data) throws IOException {
        ByteArrayInputStream bais;
        bais = new ByteArrayInputStream(bytes(data));
        return readDictionary(new PushbackInputStream(bais));
    }

    public AdobeDictionary() {
        keys = new Vector<AdobeObject>();
        values = new Vector<AdobeObject>();
    }

    /**
     * Add an object to the dictionary using a predefined key name.
     *
     * <p>If the key exists it is added twice.</p>
     *
     * @param key String
     * @param value AdobeObject
     */
    public final void add(String key, AdobeObject value) {
        // A null value is rejected here so that writeEntries never meets one from this path.
        if (value == null)
            throw new NullPointerException("null value in add");
        keys.addElement(new AdobeName(key));
        values.addElement(value);
    }

    /**
     * The entries' object references are appended, not copies. Duplicate keys are not merged.
     */
    public final void add(AdobeDictionary ad) {
        for (int i=0; i < ad.keys.size(); i++) {
            keys.addElement(ad.keys.elementAt(i));
            values.addElement(ad.values.elementAt(i));
        }
    }

    /**
     * Set an entry in the dictionary to the specified value.
     *
     * <p>If the specified key doesn't exist then it is added to the dictionary.
     * If the specified key does exist then the found key's value is set to
     * the specified value.</p>
     *
     * @param key String
     * @param value AdobeObject
     * @return boolean
     */
    public final boolean set(String key, AdobeObject value)
    {
        if(value == null)
            throw new NullPointerException("null value in set");
        int size = keys.size();
        for(int i = 0; i < size; i++)
        {
            // Only the first matching key is updated, and later duplicates keep their values. The
            // method returns true on update and false when the entry is added.
            if(((AdobeName)keys.elementAt(i)).stringValue().equals(key))
            {
                values.setElementAt(value, i);
                return true;
            }
        }

        add(key, value);
        return false;
    }

    /**
     * Only the first matching entry is removed, and both vectors shrink together to stay aligned.
     */
    public final boolean remove(String key)
    {
        for(int i = 0; i < keys.size(); i++)
        {
            if(((AdobeName)keys.elementAt(i)).stringValue().equals(key))
            {
                keys.removeElementAt(i);
                values.removeElementAt(i);
                return true;
            }
        }

        return false;
    }

    /**
     * Return the AdobeObject associated with a specified key.
     *
     * @param key String
     * @return AdobeObject
     */
    public final AdobeObject fetch(String key) {
        // The first match wins. A missing key returns null.
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            if (((AdobeName) keys.elementAt(i)).stringValue().equals(key)) {
                return values.elementAt(i);
            }
        }
        return null;
    }

    public void put(DataOutput o) throws IOException {
        writeEntries(keys, values, o);
        // Storage is released after writing. A dictionary is written once and must not be used
        // afterwards.
        keys = null;
        values = null;
    }

    public String toString()
    {
        // The Type entry is shown only when it holds a name.
        AdobeObject ao = fetch("Type");
        if(ao != null && ao instanceof AdobeName)
            return "[AdobeDictionary:" + ((AdobeName)ao).stringValue() + "]";
        else
            return "[AdobeDictionary]";
    }

}
