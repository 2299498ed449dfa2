/*
 * A batch's tests with a total count, a score-board summary and a footer card. The total is its
 * own field, so nothing here makes it match the size of the tests list.
 */
package co.valmera.app.data.model.tests;

import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.data.model.peerchallenge.FooterCard;
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary;
import java.util.ArrayList;

public class BatchTestModel {
    private ArrayList<TestBaseModel> tests;
    private Integer total;
    private ScoreBoardSummary scoreboardSummary;
    private FooterCard footerCard;

    public ArrayList<TestBaseModel> getTests() {
        return tests;
    }

    public Integer getTotal() {
        return total;
    }

    public ScoreBoardSummary getScoreboardSummary() {
        return scoreboardSummary;
    }

    public FooterCard getFooterCard() {
        return footerCard;
    }
}
