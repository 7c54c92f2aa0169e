/*
 * Holds a single constant, _all, fixed at zero.
 */
package com.torvalin.aichatbot;

public class BR {
    public static final int _all = 0;
}
