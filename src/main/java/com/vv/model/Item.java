package com.vv.model;

/**
 * Pairs a content string with an int index, both public and unchecked.
 */
public class Item {
    public String content;
    public int index;
}
