/*
 * Holds an ad-click logging hook whose body is empty.
 */
package com.game.sdk.reconstract.manager;

public class UserCenterManager {
    public static void logAdClickEvent(String whichPosition) {
    }

}
