/*
 * Declares one factory method, createTask, that returns a BuiltinSkin.
 */
package app.factory;

public interface RequestProvider {
    BuiltinSkin createTask();
}
