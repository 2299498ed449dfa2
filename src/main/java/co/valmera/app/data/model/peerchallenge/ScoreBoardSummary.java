/*
 * A title paired with one ScoreBoardCard, either of which may be null.
 */
package co.valmera.app.data.model.peerchallenge;

public class ScoreBoardSummary {
    private ScoreBoardCard scoreboardCard;
    private String title;

    public ScoreBoardCard getScoreboardCard() {
        return scoreboardCard;
    }

    public String getTitle() {
        return title;
    }
}
