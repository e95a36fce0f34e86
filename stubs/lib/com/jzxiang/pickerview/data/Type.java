/*
 * Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview) data.Type: which fields are picked.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    // year, month, day, hour and minute
    ALL
}
