package optional.location;

/**
 * How Wi-Fi lists are collected and uploaded.
 */
public final class CollectConfig {
    private static final CollectConfig INSTANCE = new CollectConfig();

    public final NetworkCollectConfig networkConfig = new NetworkCollectConfig();

    public static CollectConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The fields are volatile, so a change made on one thread reaches collectors on others. The
     * default interval is 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
     */
    public static final class NetworkCollectConfig {
        /** Stored lists past which a batch is uploaded. */
        public volatile int count = 10;
        /** Delay in ms before the next batch after a successful upload. */
        public volatile long interval = 30 * 60 * 1000L;
        /** Share of common BSSIDs from which two lists count as the same place. */
        public volatile double ratio = 0.8;
    }
}
