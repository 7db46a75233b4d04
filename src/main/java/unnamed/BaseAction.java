package unnamed;

import android.content.Context;

/**
 * 处理一种跳转协议
 */
public abstract class BaseAction {

    /**
     * @param json 跳转协议
     * @return 是否处理了这个协议
     */
    public abstract boolean handle(Context context, String json);
}
