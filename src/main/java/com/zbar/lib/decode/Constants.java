/*
 * Declares an empty class with no fields, methods or constants.
 */
package com.zbar.lib.decode;

public class Constants {
}
