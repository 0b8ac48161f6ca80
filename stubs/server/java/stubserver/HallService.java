package stubserver;

/** Stand-in server part: filled by its issue. */
final class HallService {

    private HallService() {
    }

    static void register(StubServer server) {
    }
}
