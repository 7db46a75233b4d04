/*
 * Records timing events for HTTP calls in a process-wide static map keyed by a call id string.
 * createWatch must run first for an id: it creates a NetWatchBean, pulls a numeric value out of
 * the id, stores that value on the bean, and registers the bean. Each save method then looks up
 * the bean for the id and records one phase on it: DNS, connect, secure connect, request or
 * response headers and bodies, call start, end or failure.
 */
package com.telmeno.core.base.net.okhttp;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import unnamed.StringDecoder;

public class NetWatchUtil {
    /**
     * Shared by all callers; a second createWatch with the same id replaces the earlier bean.
     */
    private static Map<String,NetWatchBean>watchBeans=new HashMap<>();

    /**
     * Returns null when createWatch was never called for this id.
     */
    public static NetWatchBean getWatchBean(String callId){
        return watchBeans.get(callId);
    }

    public static void createWatch(String callId){
        NetWatchBean watch=new NetWatchBean();
        long rd=0;
        // Splits the id on the characters of a decoded delimiter string, without returning the
        // delimiters as tokens.
        StringTokenizer stringTokenizer=new StringTokenizer(callId,StringDecoder.decode("Ehc="),false);
        while (stringTokenizer.hasMoreTokens()){
            String token=stringTokenizer.nextToken();
            // Only tokens starting with a decoded prefix are considered, and the loop stops at the
            // first one.
            if(token!=null&&token.startsWith(StringDecoder.decode("X1UN"))){
                try {
                    // Every occurrence of the prefix is removed from the token and the rest is
                    // parsed as a long. For example, a remainder of "123" gives 123, while "12a"
                    // fails and gives 0. An id with no matching token also leaves 0.
                    rd=Long.parseLong(token.replace(StringDecoder.decode("X1UN"),""));
                }catch (Exception e){
                    rd=0;
                }
                break;
            }
        }
        // The value is stored before the bean becomes visible in the map, so later lookups always
        // see it set.
        watch.saveRequestRd(rd);
        watchBeans.put(callId,watch);
    }

    public static void saveDnsStart(String callId){
       // All save methods share this pattern. An id with no registered bean is ignored without
       // error, so events for calls that were never passed to createWatch are dropped.
       NetWatchBean watch=watchBeans.get(callId);
       if(watch!=null){
           watch.saveDnsStart();
       }
    }

    public static void saveDnsEnd(String callId){
       NetWatchBean watch=watchBeans.get(callId);
       if(watch!=null){
           watch.saveDnsEnd();
       }
    }

    public static void saveConnectStart(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveConnectStart();
        }
    }

    public static void saveConnectEnd(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveConnectEnd();
        }
    }

    public static void saveSecureConnectStart(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveSecureConnectStart();
        }
    }

    public static void saveSecureConnectEnd(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveSecureConnectEnd();
        }
    }

    public static void saveRequestHeadersStart(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveRequestHeadersStart();
        }
    }

    public static void saveRequestHeadersEnd(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveRequestHeadersEnd();
        }
    }

    public static void saveRequestBodyStart(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveRequestBodyStart();
        }
    }

    public static void saveRequestBodyEnd(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveRequestBodyEnd();
        }
    }

    public static void saveResponseHeadersStart(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveResponseHeadersStart();
        }
    }

    public static void saveResponseHeadersEnd(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveResponseHeadersEnd();
        }
    }

    public static void saveResponseBodyStart(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveResponseBodyStart();
        }
    }

    public static void saveResponseBodyEnd(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveResponseBodyEnd();
        }
    }

    /**
     * Like every save method, this records nothing unless createWatch was called earlier with the
     * same id.
     */
    public static void saveCallStart(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveCallStart();
        }
    }

    public static void saveCallEnd(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveCallEnd();
        }
    }

    public static void saveCallFail(String callId){
        NetWatchBean watch=watchBeans.get(callId);
        if(watch!=null){
            watch.saveCallFail();
        }
    }

}
