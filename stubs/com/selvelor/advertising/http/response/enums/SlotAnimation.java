/*
 * Stand-in for the Selvelor ad SDK's slot animations.
 */
package com.selvelor.advertising.http.response.enums;

public enum SlotAnimation {
    FADE,
    FLIP_FROM_LEFT,
    FLIP_FROM_RIGHT,
    CURLUP,
    SLIDEUP,
    CURLDOWN,
    SLIDEDOWN,
    SLIDELEFT,
    SLIDERIGHT
}
