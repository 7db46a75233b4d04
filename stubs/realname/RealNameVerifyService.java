/*
 * Stand-in for the outside real-name verification service (account login, real-name registration and
 * ID-card check for the anti-addiction rules). It refuses every account unless a test's own call to
 * setVerified names it.
 */
package realname;

import java.util.HashSet;
import java.util.Set;

public class RealNameVerifyService {

    private static final Set<String> verifiedAccounts = new HashSet<>();

    public static synchronized void setVerified(String account) {
        verifiedAccounts.add(account);
    }

    public static synchronized boolean login(String account, String password) {
        return verifiedAccounts.contains(account);
    }

    public static synchronized boolean verify(String account, String idCard) {
        return verifiedAccounts.contains(account);
    }

    public static synchronized boolean register(String realName, String idCard, String account, String password) {
        return verifiedAccounts.contains(account);
    }
}
