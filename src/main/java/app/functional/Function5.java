package app.functional;

import function.Function;

/**
 * The functional interface represents a function with 5 arguments.
 */
public interface Function5 extends Function {

    /**
     * Arguments and result are plain Objects, so callers cast them.
     */
    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5);
}
