package stubserver;

/** Stand-in server part: filled by its issue. */
final class LoginService {

    private LoginService() {
    }

    static void register(StubServer server) {
    }
}
