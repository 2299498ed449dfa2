/*
 * Filter choices under one data field: batchData holds a batchesList and courseData a coursesList,
 * both lists of NameId. A full read such as getData().getBatchData().getBatchesList() passes three
 * levels, any of which may be null, so check each before going on.
 */
package co.valmera.app.data.model.chatV2.filters;

import co.valmera.app.data.model.base.NameId;
import java.util.ArrayList;

public class FiltersData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private BatchData batchData;
        private CourseData courseData;

        public BatchData getBatchData() {
            return batchData;
        }

        public CourseData getCourseData() {
            return courseData;
        }

        public static class BatchData {
            private ArrayList<NameId> batchesList;

            public ArrayList<NameId> getBatchesList() {
                return batchesList;
            }
        }

        public static class CourseData {
            private ArrayList<NameId> coursesList;

            public ArrayList<NameId> getCoursesList() {
                return coursesList;
            }
        }
    }
}
