package function;

/**
 * Marker interface that the functional interfaces in app.functional extend.
 */
public interface Function {}
