// Stands in for the Getui push SDK's debug logger.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String s);
}
