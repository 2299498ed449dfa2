/*
 * Pairs a session id with the list of SelectedPollOption answers given in that session.
 */
package co.valmera.app.data.model.antmedia;

import java.util.ArrayList;

public class StudentPollResultsModel {
    private ArrayList<SelectedPollOption> pollOptionsList;
    private String sessionId;

    public StudentPollResultsModel() {
    }

    /**
     * Keeps the list that is passed in rather than a copy, so later changes to that list show
     * through getPollOptionsList.
     */
    public StudentPollResultsModel(ArrayList<SelectedPollOption> pollOptionsList, String sessionId) {
        this.pollOptionsList = pollOptionsList;
        this.sessionId = sessionId;
    }

    public ArrayList<SelectedPollOption> getPollOptionsList() {
        return pollOptionsList;
    }

    public String getSessionId() {
        return sessionId;
    }
}
