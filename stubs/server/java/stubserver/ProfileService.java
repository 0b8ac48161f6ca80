package stubserver;

/** Stand-in server part: filled by its issue. */
final class ProfileService {

    private ProfileService() {
    }

    static void register(StubServer server) {
    }
}
