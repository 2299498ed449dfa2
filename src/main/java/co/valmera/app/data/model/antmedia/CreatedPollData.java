/*
 * Holds one poll's question, kind, id, option list and correct answer, read through getters; no
 * setter or constructor fills them.
 */
package co.valmera.app.data.model.antmedia;

import java.util.ArrayList;

public class CreatedPollData {
    /**
     * This is a boxed Integer, so it can be null, and unboxing a null value throws.
     */
    private Integer correctAnswer;
    private String kind;
    private ArrayList<OptionData> optionList;
    private String pollId;
    private String question;

    public Integer getCorrectAnswer() {
        return correctAnswer;
    }

    public String getKind() {
        return kind;
    }

    public ArrayList<OptionData> getOptionList() {
        return optionList;
    }

    public String getPollId() {
        return pollId;
    }

    public String getQuestion() {
        return question;
    }
}
