package app.functional;

import function.Function;

/**
 * The functional interface represents a function with 3 arguments.
 */
public interface Function3 extends Function {

    /**
     * Arguments and result are plain Objects, so callers cast them.
     */
    Object invoke(Object p1, Object p2, Object p3);
}
