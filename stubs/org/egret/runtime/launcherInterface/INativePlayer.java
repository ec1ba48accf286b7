/* Stand-in for the Egret native runtime (the game engine and renderer), which can't be had here. */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** Native code that the game calls by name. */
    interface INativeInterface {
        void callback(String message);
    }
}
