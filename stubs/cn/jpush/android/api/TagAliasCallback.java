/*
 * Stand-in for the JPush SDK's TagAliasCallback: told how setting an alias or tags ended
 * (responseCode 0 is success) and what is now set.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
