package com.sec.android.allShareControlTab.Washer.Component;

/**
 * Holder of the washer screens' constants. Its callers only create it: the compiler copies static
 * final constants into the class that reads them, so nothing is looked up here at run time.
 */
public class Washer_Defines {
}
