package xa;

/** Body of the live-session start call (v3). */
public class StartSessionRequest {
}
