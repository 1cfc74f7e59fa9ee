/*
 * A user whose name is lowercased before the base user receives it.
 */
package com.brinelia.convenitenbuy.hyphenate.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser{
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
