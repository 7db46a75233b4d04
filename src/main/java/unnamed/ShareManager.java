/*
 * Lazily created singleton whose share content is always an empty string and whose share method
 * does nothing.
 */
package unnamed;

import com.xmile.hongbao.data.ShareInfoBean;

public class ShareManager {
    private static ShareManager instance;

    private ShareManager() {

    }

    public static ShareManager getInstance(){
        if(instance == null){
            instance = new ShareManager();
        }
        return instance;
    }

    public String getShareContent() {
        return "";
    }

    public void share(ShareInfoBean shareInfoBean) {
    }
}
