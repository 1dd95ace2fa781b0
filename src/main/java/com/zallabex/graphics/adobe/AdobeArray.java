package com.zallabex.graphics.adobe;

import java.io.ByteArrayInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.util.Vector;

/**
 * Class representing an array object in a PDF file
 */
@SuppressWarnings("unused")
public class AdobeArray extends AdobeObject {

    private Vector<AdobeObject> elements;

    /**
     * The first character obtained must be '['. Elements are then parsed until ']' is obtained.
     */
    private static final void readElements(Vector<AdobeObject> elements, PushbackInputStream in)
            throws IOException {
        int ch;
        ch = getCharacter(in);
        if (ch != '[') {
            throw new IllegalArgumentException("Invalid Adobe array");
        }

        AdobeObject ao;
        while ((ch = getCharacter(in)) != ']') {
            // The character is pushed back so AdobeObject.get sees the start of the element.
            in.unread(ch);
            ao = AdobeObject.get(in);
            elements.addElement(ao);
        }
    }

    private static final void writeElements(Vector<AdobeObject> elements, DataOutput o)
            throws IOException {
        int size, i;
        AdobeObject ao;
        size = elements.size();
        o.write(bytes("[ "));
        for (i = 0; i < size; i++) {
            ao = elements.elementAt(i);
            ao.put(o);
            o.write(bytes(" "));
            // A newline follows every 256th element (indexes 255, 511, ...), which keeps output
            // lines bounded.
            if (((i & 0xff) == 0xff)) {
                o.write(bytes("\n"));
            }
        }
        o.write(bytes("]"));
    }

    protected static final AdobeArray readArray(PushbackInputStream in) throws IOException {
        AdobeArray a = new AdobeArray();
        readElements(a.elements, in);
        return a;
    }

    protected static final AdobeArray readArray(String data) throws IOException {
        ByteArrayInputStream bais;
        bais = new ByteArrayInputStream(bytes(data));
        return readArray(new PushbackInputStream(bais));
    }

    @SuppressWarnings("unused")
	public  AdobeArray(Vector<AdobeObject> elements) {
        this.elements = elements;
    }

    /*
    Create an empty adobe array object with default storage
     */
    public AdobeArray() {
        elements = new Vector<AdobeObject>();
    }

    /*
    Create an empty adobe array object with given storage controls.
    <p>These storage controls are dealt with directly in the Vector
     @param initialSize  Initial size of the Vector
     */
    public AdobeArray(int initialSize) {
        // initialSize is passed directly to the Vector constructor.
        elements = new Vector<AdobeObject>(initialSize);
    }

    /**
     * Append an object to the array.
     *
     * @param obj An AdobeObject
     */
    public final void append(AdobeObject obj) {
        elements.addElement(obj);
    }

    /**
     * Prepend a Adobe object to the array.
     *
     * @param obj An AdobeObject
     */
    public final void prepend(AdobeObject obj) {
        // Inserting at index 0 shifts every existing element up by one.
        elements.insertElementAt(obj, 0);
    }

    /**
     * Clear all objects from the array
     * <p/>
     * <p>This method will reset the array to a size of 0.</p>
     */
    protected final void clear() {
        // A fresh Vector replaces the old one, so a Vector supplied to the constructor keeps its
        // contents.
        elements = new Vector<AdobeObject>();
    }

    /**
     * Return the number of objects stored in the array.
     *
     * @return int
     */
    public final int size() {
        return elements.size();
    }

    /**
     * Return the AdobeObject object at the specified location in the array.
     *
     * @param n Array index
     * @return AdobeObject
     */
    public final AdobeObject elementAt(int n) {
        return elements.elementAt(n);
    }

    public void put(DataOutput o) throws IOException {
        writeElements(elements, o);
        // Storage is released after writing. An array is written once and must not be used
        // afterwards.
        elements = null;
    }

    public String toString() {
        return "[AdobeArray]";
    }
}
