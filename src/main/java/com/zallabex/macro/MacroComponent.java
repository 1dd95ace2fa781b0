/*
 * Base type for parsed macro pieces, each rendering itself back as macro syntax.
 */
package com.zallabex.macro;

public abstract class MacroComponent
{
    public abstract String toString();
}
