/*
 * Holds, in one process-wide instance, whether the current user has passed real-name checks. The
 * strategy sets it to true after a successful login, registration or ID check, and nothing shown
 * sets it back; testUser has no setter, so it stays false.
 */
package antiaddiction.sdk.core.common;

/**
 * 当前用户的实名状态：只有实名认证服务的结果可以改变它
 */
public class AntiAddictionUserManager {

    private static final AntiAddictionUserManager instance = new AntiAddictionUserManager();

    private boolean realNameVerified;
    private boolean testUser;

    public static AntiAddictionUserManager getInstance() {
        return instance;
    }

    public boolean isRealNameVerified() {
        return realNameVerified;
    }

    public void setRealNameVerified(boolean realNameVerified) {
        this.realNameVerified = realNameVerified;
    }

    public boolean isTestUser() {
        return testUser;
    }
}
