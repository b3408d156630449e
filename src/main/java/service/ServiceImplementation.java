/*
 * Implements ServiceContract with an empty class that adds no members.
 */
package service;

public class ServiceImplementation implements ServiceContract {
}
