package app.data;

/**
 * The app's one door to its data: the server's API calls and the stored preferences. Callers use
 * both the getter and the property form of each member, so it is a Java interface.
 */
public interface DataManager {
}
