/*
 * Settings for one image render; zero timeout waits without limit.
 */
package com.zallabex.springboard.render.table;

public class RenderImageOptions {
    public double scale = 1.0;
    public boolean debug = false;
    public boolean timing = false;
    public long timeoutMilliseconds = 0L;

}
