/*
 * Ways the authorization page reacts to a login press while the agreement is unticked.
 */
package com.rich.oauth.util;

public class AuthConstants {
    public static final String AUTHUNCHECKWAY_TOAST = "toast";
    public static final String AUTHUNCHECKWAY_SHAKE = "shake";
    public static final String AUTHUNCHECKWAY_SECONDAUTHDIALOG = "secondAuthDialog";
}
