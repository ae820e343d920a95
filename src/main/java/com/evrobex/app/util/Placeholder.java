/*
 * Declares an empty public class with no fields or methods.
 */
package com.evrobex.app.util;

public class Placeholder {
}
