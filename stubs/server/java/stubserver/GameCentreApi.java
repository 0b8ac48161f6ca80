package stubserver;

/** Stand-in server part: filled by its issue. */
final class GameCentreApi {

    private GameCentreApi() {
    }

    static void register(StubServer server) {
    }
}
