package cn.com.chinatelecom.account.lib.base.manager;

/**
 * One NetworkRouter the background prefetches share, so the mobile network they asked for stays
 * held for the requests that follow.
 */
public class SharedNetworkRouter {

    private static final NetworkRouter INSTANCE = new NetworkRouter();

    public static NetworkRouter getInstance() {
        return INSTANCE;
    }
}
