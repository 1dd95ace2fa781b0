/*
 * Settings for HTML output: an encoding fixed at UTF-8 by the constructor, plus simplified and
 * testing flags that default to false.
 */
package com.zallabex.display;

public class HtmlParameters implements Cloneable
{
    public HtmlParameters() {
        this.encoding = "UTF-8";       // default encoding
        this.simplified = false;       // not simplified
        this.testing = false;          // no testing
    }

    public String getEncoding() { return this.encoding; }

    public void setTesting (boolean x) { this.testing = x; }
    public void setSimplified (boolean x) { this.simplified = x; }

	public boolean getSimplified () { return this.simplified; }
    public boolean getTesting () { return this.testing; }
    

    /**
     * No setter exists, so every instance uses UTF-8.
     */
    private String encoding;

    private boolean simplified;
    private boolean testing = false; // none by default
}
