/*
 * Checked exception with no fields, constructors or messages of its own.
 */
package com.veltavo.apl.exceptions;

public class NotAllowedException extends Exception {
}
