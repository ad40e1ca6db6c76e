/*
 * Error code constants for the SDK, kept in one class.
 */
package com.elrovel.sdk.utils;

public class ErrorCodes {
    public static final int LOAD_FAILED = -1;
}
