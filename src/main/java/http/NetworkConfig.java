/*
 * Immutable holder whose two values are fixed in the constructor and only read afterwards.
 */
package http;

/**
 * 网络配置：连接超时（秒）与缓存大小（字节）
 */
public class NetworkConfig {

    private final long connectTimeout;
    private final long cacheSize;

    public NetworkConfig(long connectTimeout, long cacheSize) {
        this.connectTimeout = connectTimeout;
        this.cacheSize = cacheSize;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getCacheSize() {
        return cacheSize;
    }
}
