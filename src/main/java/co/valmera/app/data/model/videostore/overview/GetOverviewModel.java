/*
 * Groups course-overview types. OverViewModel gives a course name, a Long price and a list of
 * ResellPermissionModel share permissions. States pairs a state key with a state name and can be
 * built empty or with both values. OverViewCourseModel is empty, and the outer class exposes only
 * one OverViewModel.
 */
package co.valmera.app.data.model.videostore.overview;

import java.util.ArrayList;

public class GetOverviewModel {
    private GetOverviewModel.OverViewModel overviewModel;

    public GetOverviewModel.OverViewModel getOverviewModel() {
        return overviewModel;
    }

    public static class States {
        private String stateKey;
        private String stateName;

        public States() {
        }

        public States(String stateKey, String stateName) {
            this.stateKey = stateKey;
            this.stateName = stateName;
        }

        public String getStateKey() {
            return stateKey;
        }

        public String getStateName() {
            return stateName;
        }
    }

    public static class OverViewModel {
        private String name;
        /**
         * This is a boxed Long, so a missing price is null and unboxing it throws; check for null
         * first.
         */
        private Long price;
        private ArrayList<ResellPermissionModel> sharedPermissions;

        public String getName() {
            return name;
        }

        public ArrayList<ResellPermissionModel> getSharedPermissions() {
            return sharedPermissions;
        }

        public Long getPrice() {
            return price;
        }
    }

    public static class OverViewCourseModel {
    }
}
