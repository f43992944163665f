/*
 * Plain data holder, marked as a NetClass, for an email, a password and an auto-login flag.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.network.NetClass;

public class AutoLoginInfo implements NetClass {
	public String email;
	public String password;
	public boolean doAutoLogin;
}
