package com.zallabex.display;

/** container for parameters of TableRenderer.table_render; no setting is read from it */
public class TableParameters {
}
