// Stands in for the Tencent GDT ad SDK's error value.
package com.qq.e.comm.util;

/**
 * Empty here, without the SDK's getErrorCode and getErrorMsg.
 */
public class AdError {
}
