package xa;

/** Body of the live-session end and delete calls (v3). */
public class EndSessionRequest {
}
