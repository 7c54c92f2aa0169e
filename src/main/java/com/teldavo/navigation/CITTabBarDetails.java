/*
 * Declares an empty public class with no fields or methods.
 */
package com.teldavo.navigation;

public class CITTabBarDetails {
}
