/*
 * Stand-in for the Selvelor ad SDK's localized texts (French).
 */
package com.selvelor.advertising.utils;

public class Locales {
    public String closeAdToast = "Fermeture de la publicité dans %d %s";
    public String skipAdToast = "Vous pourrez fermer la publicité dans %d %s";
    public String sec = "seconde";
    public String secs = "secondes";
}
