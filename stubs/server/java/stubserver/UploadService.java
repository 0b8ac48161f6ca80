package stubserver;

/** Stand-in server part: filled by its issue. */
final class UploadService {

    private UploadService() {
    }

    static void register(StubServer server) {
    }
}
