package optional.location;

/**
 * Whether the user agreed to the privacy policy; nothing is uploaded before the host reports
 * that they did.
 */
public final class PrivacyPolicy {
    /**
     * Volatile so a change made on the host's thread is seen by worker threads. It is false until
     * setAgreed(true).
     */
    private static volatile boolean agreed;

    private PrivacyPolicy() {
    }

    /** Called by the host when the user agrees to, or withdraws from, the privacy policy. */
    public static void setAgreed(boolean agreed) {
        PrivacyPolicy.agreed = agreed;
    }

    public static boolean isAgreed() {
        return agreed;
    }
}
