/*
 * A mutable pair of ints whose key is fixed at construction, while setValue replaces the value in
 * place.
 */
package com.zallabex.libclient;

/**
 * A column type cached by model_cache under its base_index.
 */
class ColTypeEntry {
    private int key;
    private int value;

    public ColTypeEntry(int key, int value) {
        this.key = key;
        this.value = value;
    }
    public int getKey() {
        return key;
    }
    public int getValue() {
        return value;
    }
    public void setValue(int value) {
        this.value = value;
    }
}
