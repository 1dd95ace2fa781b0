/*
 * AWT component that paints through an offscreen image: each paint clears the buffer to white,
 * lets the subclass draw into it through paintBuffer, then copies it to the screen.
 */
package com.zallabex.display;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

public abstract class DoubleBufferedCanvas extends Component
{
    Image buffer = null;

    public DoubleBufferedCanvas()
    {
        super();
    }

    public int getHeight()
    {
        return getSize().height;
    }

    public int getWidth()
    {
        return getSize().width;
    }

    /**
     * Recreates the buffer only when the size changes; a zero or negative size keeps the old one.
     */
    private void ensureBufferSize(int width, int height)
    {
        if (width > 0 && height > 0)
        {
            if (buffer == null || buffer.getHeight(null) != height
                    || buffer.getWidth(null) != width)
            {
                buffer = createImage(width, height);
            }
        }
    }

    protected abstract void paintBuffer(Graphics g);

    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g)
    {
        if (g == null)
        {
            return;
        }

        ensureBufferSize(getWidth(), getHeight());
        // createImage can return null, e.g. before the component is displayable; then nothing is
        // painted.
        if (buffer == null)
        {
            return;
        }
        
        Graphics bufferg = buffer.getGraphics();
        bufferg.setClip(g.getClip());
        bufferg.setColor(Color.white);
        bufferg.fillRect(0, 0, getWidth(), getHeight());

        paintBuffer(bufferg);
        g.drawImage(buffer, 0, 0, null);
    }
}
