/*
 * Declares an empty class that holds no fields, methods or data.
 */
package co.valmera.app.data.model.leaderboard;

public class LeaderboardResponse {
}
