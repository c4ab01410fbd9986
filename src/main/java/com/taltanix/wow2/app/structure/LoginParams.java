/*
 * Serializable holder of a user's session id, token and identity details.
 */
package com.taltanix.wow2.app.structure;

import java.io.Serializable;

public  class LoginParams implements Serializable
{
	public String uuid;
	public String token;
	public String realname;
	public String birthday;
	public String idNumber;
}
