package com.zallabex.util;

/**
 * The attributes of a start tag handed to {@link XMLHandler#start}.
 **/
public class XMLAttributes {
}
