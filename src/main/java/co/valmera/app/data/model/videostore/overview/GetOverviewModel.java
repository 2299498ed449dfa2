package co.valmera.app.data.model.videostore.overview;

public class GetOverviewModel {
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

        public void setStateKey(String stateKey) {
            this.stateKey = stateKey;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }
    }
}
