package com.zallabex.webui.impl.html.util;

import com.zallabex.util.DIUtil;

/**
 *
 * <code>HtmlUIEncode</code> is a class with static methods that encode
 * source data into safe strings for various HTML/XML contexts.
 */
public class HtmlUIEncode {

    /**
     * Generate a string that is safe to use as an attribute name (id,
     * name, class, etc).  It will encode special characters in XML.
     *
     * @param s string that should be converted
     * @return String that is safe to use in a tag attribute
     */
    public static String name(String s) {
        // name and attr use the same XML attribute encoding. The names differ only to show the
        // context at the call site.
        return DIUtil.encodeXMLAttribute(s);
    }

    /**
     * Generate a string that is safe to use as a tag attribute value.
     * It will encode special characters in XML.
     *
     * @param s string that should be converted
     * @return String that is safe to use in a tag attribute
     */
    public static String attr(String s) {
        return DIUtil.encodeXMLAttribute(s);
    }

    /**
     * Generate a string that is safe to use in a URL.  It will
     * URL-encode invalid characters.
     *
     * @param s string that should be converted
     * @return String that is safe to use in a URL
     */
    public static String url(String s) {
        return DIUtil.encodeURL(s);
    }

    /**
     * Generate a string that is safe to use in a CSS comment.
     * It uses the same encoding as an XML body.
     *
     * @param s string that should be converted
     * @return String that is safe to use in a CSS comment
     */
    public static String cssComment(String s) {
        // CSS comments use the same XML body encoder as body, so the output matches body for the
        // same input.
        return DIUtil.encodeXMLBody(s);
    }

    /**
     * Generate a string that is safe to use in an XML body.
     * It includes the default UTF-8 encoding of characters, and
     * it escapes the following special characters: < > &amp;
     *
     * @param s HTML input string to convert
     * @return String that can be used in HTML body
     */
    public static String body(String s) {
        // HtmlUIServlet uses this to encode error messages and stack traces before writing them
        // into its HTML error output.
        return DIUtil.encodeXMLBody(s);
    }

     /**
     * Generate a string that is safe to use in an XML body with NoSpace.
     *
     * @param s HTML input string to convert
     * @return String that can be used in HTML body
     * @see com.zallabex.util.DIUtil#encodeXMLBodyNoSpace(String s)
     */
    public static String bodyNoSpace(String s) {
        // This is the same as body except for the spacing behaviour defined by
        // DIUtil.encodeXMLBodyNoSpace.
        return DIUtil.encodeXMLBodyNoSpace(s);
    }
}
