/*
 * Marker interface that extends Function and adds no methods of its own.
 */
package app.functional;

import function.Function;

public interface Function1 extends Function {}
