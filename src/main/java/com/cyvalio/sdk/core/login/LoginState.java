/*
 * Holds a stored-account record and two static integers. UserAccount carries a username
 * (lowercased by the argument constructors), password, validity, user type, optional third-party
 * token and last-login time. Accounts compare by last-login time in ascending order, so a sorted
 * list ends with the most recent login. isAnonymous treats an empty username, or a type-1 user
 * without a password, as anonymous.
 */
package com.cyvalio.sdk.core.login;

public class LoginState {

    public static class UserAccount implements Comparable<UserAccount> {
        public String username;
        public String password;
        public int valid;
        public long lastLoginTime;
        public int userType;
        public String thirdToken;

        /**
         * Defaults give an empty type-1 account, which isAnonymous reports as anonymous.
         */
        public UserAccount() {
            username = "";
            password = "";
            valid = 1;
            userType = 1;
            lastLoginTime = 0;
            thirdToken = "";
        }

        /**
         * Leaves lastLoginTime at 0, so such accounts sort before any account with a recorded
         * time; a null username throws from toLowerCase.
         */
        public UserAccount(String usn, String pwd, int validType, int usertype, String thirdToken) {
            username = usn.toLowerCase();
            password = pwd;
            valid = validType;
            userType = usertype;
            this.thirdToken = thirdToken;
        }

        public UserAccount(String usn, String pwd, int validType, long lastLoginTime, int usertype, String thirdToken) {
            username = usn.toLowerCase();
            password = pwd;
            valid = validType;
            this.lastLoginTime = lastLoginTime;
            userType = usertype;
            this.thirdToken = thirdToken;
        }

        @Override
        public int compareTo(UserAccount user) {
            // Compares explicitly instead of subtracting, because the difference of two longs cast
            // to int could overflow; e.g. 100 vs 200 gives -1, and equal times give 0.
            return this.lastLoginTime < user.lastLoginTime ? -1 : this.lastLoginTime == user.lastLoginTime ? 0 : 1;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("username=").append(username);
            sb.append(",password=").append(password);
            sb.append(",valid=").append(valid);
            sb.append(",last_login_time=").append(lastLoginTime);
            sb.append(",userType=").append(userType);
            sb.append(",thirdToken=").append(thirdToken);
            return sb.toString();

        }

        /**
         * An empty password makes the account anonymous only for userType 1; e.g. userType 2 with
         * username "x" and no password is not anonymous.
         */
        public boolean isAnonymous() {
            return "".equals(username) || (userType == 1 && "".equals(password));
        }
    }

    public static int pendingCount = 0;
    public static int defaultState = 1;

}
