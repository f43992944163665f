/*
 * Lists the account kinds a creature can carry. Each kind pairs a display value with the classpath
 * path of its icon texture. NOT_LOGGED has no icon, so getIconTexture returns null for it.
 */
package com.brimeno.shoot.model.creature;

import com.brimeno.shoot.network.NetClass;

public enum AccountType implements NetClass {

    BOT("BOT", "/textures/core/account-bot.png"),
    STEAM("STEAM", "/textures/core/account-steam.png"),
    GUEST("GUEST", "/textures/core/account-guest.png"),
    STANDARD("STANDARD", "/textures/core/account-std.png"),
    /**
     * The display value has a space in it, unlike the constant name, so don't use it where the
     * enum name is expected.
     */
    NOT_LOGGED("NOT LOGGED", null);

    private String value;
    private String iconTexture;

    AccountType(String value, String icon) {
        this.value = value;
        this.iconTexture = icon;
    }

    public final String getValue() {
        return value;
    }

    public final String getIconTexture() {
        return iconTexture;
    }

}
