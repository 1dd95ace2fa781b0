/*
 * Converts bytes to and from a 32-symbol text form in which each character carries 5 bits, taken
 * most significant bit first. do_ascii_armor walks the input bit stream and maps each 5-bit group
 * through toBase32Char. remove_ascii_armor maps characters back with fromBase32Char and repacks
 * the bits into 8-bit bytes. Zero padding bits added after the last input byte are dropped on
 * decode, because an unfinished output byte is never emitted.
 */
package com.zallabex.libsec;

public class armor {

    public static String do_ascii_armor(byte[] in, int size){
        //
        // Uses a safe subset of ascii characters: 5 bits per letter from a
        // 32 value alphabet, A-Z and 2-9 (0 and 1 are left out).

        String out_string = "";
        int out_val;
        int in_byte_idx = 0;
        // Counts the high bits of this_byte already emitted; a whole 5-bit group fits in the
        // current byte while this count is at most out_bit_start (3).
        int out_value_left_of_bit = 0;
        byte this_byte = (size > 0) ? in[0] : 0;
        int out_char_count = 0;

        int out_bit_start = 3;
        int  sl, sr;

        while(in_byte_idx < size){
            sl = 5;
            sr = out_bit_start - out_value_left_of_bit;
            if (sr >= 0){ // means my bits fit
                out_val = this_byte & 0xff;
                out_val = out_val >> sr;
                out_val = out_val & (~(-1 << sl));
                out_value_left_of_bit += 5;
                out_string += toBase32Char(out_val);
                out_char_count++;
            }
            else { // my bits be spanning segments [should be exactly 1 segment]
                // sr now counts the bits the group needs from the next byte, so the current byte's
                // remaining low bits are shifted up to make room; the 5-bit mask also clears the
                // sign extension of this_byte.
                sr = -sr;
                //
                out_val = this_byte << sr;
                out_val = out_val & (~(-1 << sl));
                in_byte_idx ++;
                out_value_left_of_bit = 0;
                // At end of input the missing low bits stay zero, so the single byte 0xFF encodes
                // as 31 ('7') then 11100 = 28 ('4'), giving "74".
                if (in_byte_idx >= size){
                    out_string += toBase32Char(out_val);
                }
                else {
                    this_byte = in[in_byte_idx];
                    // The top sr bits of the next byte fill the low end of the group; the 0xff
                    // mask keeps sign bits out of the shift.
                    out_val += (byte)((this_byte & 0xff) >> (8-sr));
                    out_value_left_of_bit += sr;
                    out_string += toBase32Char(out_val);
                }
                out_char_count++;
            }
        }
        return out_string;
    }
    
    static char toBase32Char(int matchNibble){
        char ret_char = 0;
        if (matchNibble < 26){
            ret_char = (char)(matchNibble + 65); // uppercase
        }
        else if (matchNibble < 32){
            // Values 26..31 map to '2'..'7' (50 is '2'); 32 or above falls through and returns
            // char 0.
            ret_char = (char)(matchNibble - 26 + 50);
        }
        return ret_char;
    }
    
    public static byte[] remove_ascii_armor(String in){
        byte in_byte = 0;
        int out_bit_start = 0;
        // Free bit positions left in the byte being assembled in out_bits_val.
        int out_bits_left = 8;
        byte out_bits_val = 0;
        int sl, sr;
        int in_len = in.length();
        int out_len = 0;

        // trailing spaces are ignored
        for (int i = in.length() - 1; i >= 0 && in.charAt(i) == ' '; i--){
            in_len--;
        }
        // Each character yields fewer than 8 bits, so one slot per character always suffices; the
        // exact length is copied out at the end.
        byte[] out_buf = new byte[in_len];


        for (int i = 0; i < in_len; i++){
            in_byte = fromBase32Char(in.charAt(i));
            sl = out_bits_left;
            sr = out_bit_start;
            if (sl <= 5){  // if 5 bits dont fit
                // Decoding "74": 31 is shifted in leaving 3 free bits, then sl = 3, sr = 2 and
                // (31<<3)|(28>>2) = 255 is emitted.
                sr = 5 - sl; // right shift of val to push stuff into place
                out_bits_val = (byte)( (out_bits_val << sl) |
                                       ((in_byte >> sr)));
                out_buf[out_len] = out_bits_val;
                out_len++;
                // now push left over to next one
                in_byte = (byte)(in_byte  & ~(-1 << sr)); // 0 upper bits
                out_bits_val = in_byte;
                out_bits_left = 8 - sr;
                out_bit_start = sr;
            }
            else {
                out_bit_start += 5;
                out_bits_left -= 5;
                out_bits_val = (byte)((out_bits_val << 5) | in_byte);
            }
        }

        byte[] ret_buf = new byte[out_len];
        for (int i = 0; i < out_len; i++){
            ret_buf[i] = out_buf[i];
        }
        return ret_buf;
    }

    static byte fromBase32Char(char in){
        byte ret_byte = 0;
        // Lowercase decodes like uppercase; '2'..'9' give 26..33, and any other character decodes
        // to 0.
        if ((in >= 'a')&& (in <= 'z')){
            ret_byte = (byte)(in - 97);
        }
        else if ((in >= 'A')&& (in <= 'Z')){
            ret_byte = (byte)(in - 65);
        }
        else if ((in >= '2')&& (in <= '9')){
            ret_byte = (byte)(in - '2' + 26);
        }
        return ret_byte;
    }

}
