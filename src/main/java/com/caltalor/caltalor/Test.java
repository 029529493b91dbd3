/*
 * Declares a static method r1 that does nothing when called.
 */
package com.caltalor.caltalor;

public class Test {
    public static void r1() {
    }
}
