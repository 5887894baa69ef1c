/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate), which can't be had here: there are no groups.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    /**
     * This does nothing here, whereas the Hyphenate SDK loads the joined groups.
     */
    public void loadAllGroups() {
    }
}
