/*
 * Stand-in for the Selvelor ad SDK's error kinds.
 */
package com.selvelor.advertising.error;

public enum ErrorType {
    NETWORK,
    DECODING
}
