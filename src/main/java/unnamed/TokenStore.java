/*
 * Keeps a single token string in a SharePrefenceUtils store opened with the AdCore context.
 */
package unnamed;

import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

public class TokenStore {

	private final SharePrefenceUtils sharedPrefs;

	public TokenStore() {
		// AdCoreContext must hold a context when this is constructed.
		sharedPrefs = new SharePrefenceUtils(AdCoreContext.getContext(), StringDecoder.decode(""));
	}

	public void setToken(String token) {
		sharedPrefs.putString(StringDecoder.decode(""), token);
	}

	public String getToken() {
		return sharedPrefs.getString(StringDecoder.decode(""));
	}

}
