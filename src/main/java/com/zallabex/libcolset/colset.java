package com.zallabex.libcolset;

/**
 * Abstract and without members of its own.
 */
abstract public class colset extends colset_java {

// we get everything from colset_java
}
