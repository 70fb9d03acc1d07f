/*
 * Holds one shared constant array of three integer values.
 */
package com.elbenor.keyboard.tech;

public final class ThemeAttrs {

    public static final int[] attrs = {2130903344, 2130903345, 2130903346};
}
