package com.zallabex.graphics.adobe;

import java.io.ByteArrayInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.util.Vector;

/**
 * Class representing an Adobe indirect object.
 */
public class AdobeIndirect extends AdobeObject {

    /**
     * The numbers stay -1 until they are read or set with setNumbers.
     */
    private int objectNum = -1;
    private int generation = -1;
    private AdobeObject object;
    private Vector<AdobeIndirectListener> listeners;
    /**
     * ref is null until the numbers are known, either from readIndirect or setNumbers.
     */
    private AdobeIndirectRef ref;

    /**
     * The expected form is "<objnum> <gen> obj <object> endobj". Both numbers must be
     * AdobeInteger, and the two keywords must match exactly.
     */
    private static final void readIndirectBody(AdobeIndirect ai, PushbackInputStream in)
            throws IOException {
        AdobeObject aoObjNum;
        AdobeObject aoGeneration;
        aoObjNum = AdobeObject.get(in);
        aoGeneration = AdobeObject.get(in);
        if (!(aoObjNum instanceof AdobeInteger))
            throw new IOException("Invalid Adobe indirect object");
        if (!(aoGeneration instanceof AdobeInteger))
            throw new IOException("Invalid Adobe indirect object");
        String key = AdobeObject.getKeyword(in);
        if (!key.equals("obj"))
            throw new IOException("Invalid Adobe indirect object");
        // Fields are assigned only after "obj" is confirmed. The contained object is read before
        // "endobj" is checked.
        ai.objectNum = ((AdobeInteger) aoObjNum).intValue();
        ai.generation = ((AdobeInteger) aoGeneration).intValue();
        ai.object = AdobeObject.get(in);
        key = AdobeObject.getKeyword(in);
        if (!key.equals("endobj"))
            throw new IOException("Invalid Adobe indirect object");
    }

    private static final void writeIndirectBody(AdobeIndirect ai, DataOutput o)
            throws IOException {
        // The body is written as "objnum gen obj <object> endobj", mirroring what readIndirectBody
        // accepts.
        o.write(bytes(Integer.toString(ai.objectNum)));
        o.write(bytes(" "));
        o.write(bytes(Integer.toString(ai.generation)));
        o.write(bytes(" obj "));
        ai.object.put(o);
        o.write(bytes(" endobj"));
    }

    /**
     * Read an indirect object from the given input stream.
     *
     * @param in
     * @return AdobeIndirect
     * @throws IOException
     */
    public static final AdobeIndirect readIndirect(PushbackInputStream in) throws IOException {
        AdobeIndirect ai = new AdobeIndirect();
        readIndirectBody(ai, in);
        ai.ref = (new AdobeIndirectRef(ai.objectNum, ai.generation));
        return ai;
    }

    /**
     * Read an indirect object from the specified string
     *
     * @param data String
     * @return AdobeIndirect
     * @throws IOException
     */
    public static final AdobeIndirect readIndirect(String data) throws IOException {
        ByteArrayInputStream bais;
        bais = new ByteArrayInputStream(bytes(data));
        return readIndirect(new PushbackInputStream(bais));
    }

    protected AdobeIndirect() {
        object = null;
        listeners = new Vector<AdobeIndirectListener>();
        ref = null;
    }

    /**
     * Construct a indirect object from another AdobeObject
     *
     * @param object AdobeObject
     */
    public AdobeIndirect(AdobeObject object) {
        // The object and generation numbers stay -1 and ref stays null until setNumbers is called.
        this.object = object;
        listeners = new Vector<AdobeIndirectListener>();
        ref = null;
    }

    protected final void setObject(AdobeObject object) {
        this.object = object;
    }

    /**
     * Sets the unique object and generation numbers for this indirect object.
     * In addition this method will construct a new AdobeIndirectRef object.
     *
     * @param objectNum  Object number
     * @param generation Generation number
     */
    public final void setNumbers(int objectNum, int generation) {
        this.objectNum = objectNum;
        this.generation = generation;
        // Each call creates a new reference, so refs obtained earlier keep the old numbers.
        ref = new AdobeIndirectRef(objectNum, generation);
    }

    /**
     * Constructor
     *
     * @param objectNum  Object number
     * @param generation Generation number
     * @param object     Adobe variable
     */
    public AdobeIndirect(int objectNum, int generation, AdobeObject object) {
        // this(object) must run first, and then setNumbers builds a ref that matches the numbers.
        this(object);
        setNumbers(objectNum, generation);
    }

    /**
     * Adds an adobe indirect listener to this object
     *
     * @param listener AdobeIndirectListener
     */
    public final void addListener(AdobeIndirectListener listener) {
        listeners.addElement(listener);
    }

    public void put(DataOutput o) throws IOException {
        AdobeIndirectListener ail;
        // Listeners run in the order they were added, before the body is written, and may write to
        // the same output.
        for (int i = 0; i < listeners.size(); i++) {
            ail = listeners.elementAt(i);
            ail.indirectPut(this, o);
        }

        writeIndirectBody(this, o);
        // The contained object and listeners are released. An indirect object is written once and
        // must not be used afterwards.
        object = null;
        listeners = null;
    }

    /**
     * Return the object number for this indirect object.
     *
     * @return int
     */
    public final int objectNumber() {
        return objectNum;
    }

    /**
     * Return the generation number for this indirect object.
     *
     * @return int
     */
    public final int generationNumber() {
        return generation;
    }

    /**
     * Return the object contained within this indirect object.
     *
     * @return AdobeObject
     */
    public final AdobeObject getObject() {
        return object;
    }

    /**
     * Return the indirect reference to this indirect object.
     *
     * @return AdobeIndirectRef
     */
    public final AdobeIndirectRef getRef() {
        return ref;
    }

    public String toString() {
        return "[AdobeIndirect " + object.toString() + "]";
    }

}
