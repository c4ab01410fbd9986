package com.zenrotor.gamesdk.model;

/**
 * What a successful login hands the game: the account id, its token and, when the account has a
 * real-name record, that record (null otherwise).
 */
public class LogincallBack {
    public String uuid;
    public String user_token;
    public AuthInfo authInfo;

    public static class AuthInfo {
        public String birthday;
        public String realname;
        public String idNumber;
    }
}
