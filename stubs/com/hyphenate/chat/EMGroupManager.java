/*
 * Stand-in for the Hyphenate chat SDK's group manager. There is no chat service here, so there
 * are no groups to load.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
