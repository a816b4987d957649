/*
 * Stand-in for the Selvelor ad SDK's asset formats.
 */
package com.selvelor.advertising.http.response.enums;

public enum Format {
    HTML,
    IMAGE
}
