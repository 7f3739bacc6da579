package app.functional;

import function.Function;

/**
 * The functional interface represents a function with 8 arguments.
 */
public interface Function8 extends Function {

    /**
     * Arguments and result are plain Objects, so callers cast them.
     */
    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8);
}
