/*
 * Two alignment choices, DEFAULT and CENTER, with no behaviour attached here.
 */
package ui.layout;

public enum AlignmentMode {
    DEFAULT,
    CENTER
}
