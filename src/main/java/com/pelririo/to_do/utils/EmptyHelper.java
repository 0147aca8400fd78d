/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.pelririo.to_do.utils;

public class EmptyHelper {
}
