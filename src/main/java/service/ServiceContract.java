/*
 * Declares an empty interface with no methods for classes to implement.
 */
package service;

public interface ServiceContract {
}
