package com.zallabex.libneut;

public class neut_utils
{
  /**
   * Pack a 2-tuple into one byte.
   * Returns byte.
   */
  static byte pack(byte lower, byte upper)
  {
      // lower must be 0-15 or it spills into the high nibble; upper keeps only its low four bits.
      // Example: pack(3, 0x1A) = 0xA3.
      return (byte) (lower | (byte) (upper << 4));
  }
  
  /**
   *
   * Get low nybble.
   * 
   */
  static byte lowNibble(byte b)
  {  
      return (byte) (b & 0x0F);
  }

  /**
   *
   * Get high nybble.
   *
   */
  static byte highNibble(byte b)
  {
      return (byte) ((b >>> 4) & 0x0F);
  }
}
