/*
 * Singleton that posts diagnostic records as JSON to the commerce host. getUrl combines the
 * commerce host, getFunName and a path. submitRecord builds the JSON body and sends it as a POST
 * through the base request builder, only logging success or failure. The holder class creates the
 * single instance on the first getInstance call through JVM class initialisation.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;
import com.telmeno.core.adcore.core.AdCoreContext;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

public class CommerceNetController extends BaseNetController {
    @Override
    protected String getUrl(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(),getFunName(),path);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    /**
     * Holder idiom: INSTANCE is built lazily when this nested class is first loaded.
     */
    private static class SingletonHolder {
        private static final CommerceNetController INSTANCE = new CommerceNetController();
    }

    public static CommerceNetController getInstance() {
        return CommerceNetController.SingletonHolder.INSTANCE;
    }

    protected CommerceNetController() {
        // Uses the application from AdCoreContext, so that context must be initialised before the
        // first getInstance.
        super(AdCoreContext.getApplication());
    }
    public void submitRecord(String data,String exception,String error){
        String url = getUrl(StringDecoder.decode(""));
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""),data);
            // The exception key is added only when exception is non-empty; data and error are put
            // unconditionally.
            if(!TextUtils.isEmpty(exception)){
                object.put(StringDecoder.decode(""),exception);
            }
            object.put(StringDecoder.decode(""),error);
            requestBuilder()
                    .Url(url)
                    .Json(object)
                    .Success((res) -> {
                        LogUtils.logd(StringDecoder.decode(""),StringDecoder.decode(""));
                    })
                    .Fail((error1) -> {
                        String errorString = StringDecoder.decode("")+error1.getMessage();
                        LogUtils.logd(StringDecoder.decode(""),errorString);
                    })
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            // A failure while building the JSON or starting the request is printed and nothing is
            // sent; network failures are handled only by the Fail callback's log.
            e.printStackTrace();
        }
    }
}
