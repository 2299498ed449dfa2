/*
 * Records one answer to a poll: the poll id, the selection made and an isCorrect value, each boxed
 * so any of them may be null.
 */
package co.valmera.app.data.model.antmedia;

public class SelectedPollOption {
    private String pollId;
    private Integer selection;
    private Integer isCorrect;

    /**
     * The no-argument constructor leaves all three fields null.
     */
    public SelectedPollOption() {
    }

    public SelectedPollOption(Integer selection, String pollId, Integer isCorrect) {
        this.selection = selection;
        this.pollId = pollId;
        this.isCorrect = isCorrect;
    }

    public String getPollId() {
        return pollId;
    }

    public Integer getSelection() {
        return selection;
    }

    public Integer getIsCorrect() {
        return isCorrect;
    }
}
