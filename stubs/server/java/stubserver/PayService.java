package stubserver;

/** Stand-in server part: filled by its issue. */
final class PayService {

    private PayService() {
    }

    static void register(StubServer server) {
    }
}
