/*
 * Holds an indirect reference as an object number and a generation number, read from text of the
 * form "12 0 R" and written back in that same shape. readIndirectRef creates an instance with both
 * numbers at -1, then parseIndirectRef reads two values with AdobeObject.get and the closing
 * keyword with getKeyword, checking each one before storing anything.
 */
package com.zallabex.graphics.adobe;

import java.io.ByteArrayInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PushbackInputStream;

public class AdobeIndirectRef extends AdobeObject
{
  int objectNum;
  int generation;

  /**
   * Reads two values from the stream, then the keyword. For "12 0 R", objectNum becomes 12 and
   * generation becomes 0. Any other kind of value, or a keyword other than "R", throws
   * IOException.
   */
  private static final void parseIndirectRef(AdobeIndirectRef ref,
                                             PushbackInputStream stream)
      throws IOException
  {
    AdobeObject tmp = AdobeObject.get(stream);
    AdobeObject tmp1 = AdobeObject.get(stream);

    // Extract the object and generation numbers
    if (!(tmp instanceof AdobeInteger))
      throw new IOException("Invalid Adobe indirectRef reference");
    if (!(tmp1 instanceof AdobeInteger))
      throw new IOException("Invalid Adobe indirectRef reference");
    if (!getKeyword(stream).equals("R"))
      throw new IOException("Invalid Adobe indirectRef reference");

    // Only set the numbers once the whole reference has been validated
    ref.objectNum = ((AdobeInteger) tmp).intValue();
    ref.generation = ((AdobeInteger) tmp1).intValue();
  }

  /**
   * Writes the object number, one space, the generation and " R", with no white space before or
   * after, so the caller must separate it from neighbouring tokens.
   */
  private static final void writeIndirectRef(AdobeIndirectRef ref, DataOutput output)
      throws IOException
  {
    output.write(bytes(Integer.toString(ref.objectNum)));
    output.write(bytes(" "));
    output.write(bytes(Integer.toString(ref.generation)));
    output.write(bytes(" R"));
  }

  public static final AdobeIndirectRef readIndirectRef(PushbackInputStream stream)
      throws IOException
  {
    AdobeIndirectRef ref = new AdobeIndirectRef();

    parseIndirectRef(ref, stream);
    return ref;
  }

  public static final AdobeIndirectRef readIndirectRef(String string)
      throws IOException
  {
    ByteArrayInputStream in = new ByteArrayInputStream(bytes(string));

    return   readIndirectRef(new PushbackInputStream(in));
  }

/**
 * Both numbers stay -1 until parseIndirectRef stores the parsed values.
 */
private AdobeIndirectRef ()
{
  objectNum = -1;
  generation = -1;
}

  AdobeIndirectRef(int num, int gen)
  {
    objectNum = num;
    generation = gen;
  }

  public void put(DataOutput stream)
      throws IOException
  {
    writeIndirectRef(this, stream);
  }

  public final  int objectNumber()
  {
    return objectNum;
  }

  public final int generationNumber()
  {
    return generation;
  }

  public String toString()
  {
    return "[AdobeIndirectRef]";
  }
}
