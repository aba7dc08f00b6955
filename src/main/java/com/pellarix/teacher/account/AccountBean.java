/*
 * Plain data holder for an account: a token string and a nested profile whose uid, nickname and
 * gender start with preset values.
 */
package com.pellarix.teacher.account;

public class AccountBean {
    public AccountProfile profile;

    public String token;

    public static class AccountProfile {
        public String avatar;
        public String gmtTime;

        public int uid = 19840328;
        public String nickname = "示例用户";
        public int gender = 1;

    }

}
