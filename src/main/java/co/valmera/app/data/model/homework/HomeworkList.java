/*
 * Holds the homework rows and a boxed count of students in the batch, which is null when no value
 * is set.
 */
package co.valmera.app.data.model.homework;

import java.util.ArrayList;

public class HomeworkList {
    private ArrayList<HomeworkDateItem> homework;
    private Integer totalStudentsInBatch;

    public ArrayList<HomeworkDateItem> getHomework() {
        return homework;
    }

    public Integer getTotalStudentsInBatch() {
        return totalStudentsInBatch;
    }
}
