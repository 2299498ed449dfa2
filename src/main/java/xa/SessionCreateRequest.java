package xa;

/** Body of the live-session create and update calls (v3). */
public class SessionCreateRequest {
}
