/*
 * Settings for one PDF render; backgrounds print by default, zero timeout waits without limit.
 */
package com.zallabex.springboard.render.table;

public class RenderPDFOptions {
    public boolean printBackground = true;
    public double scale = 1.0;
    public boolean debug = false;
    public boolean timing = false;
    public long timeoutMilliseconds = 0L;
}
