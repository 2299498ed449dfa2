package co.valmera.app.data.model.liveClasses;

public class LiveSessionCourseDetails {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Course course;

        public Course getCourse() {
            return course;
        }

        public static class Course {
            private MetaData metaData;

            public MetaData getMetaData() {
                return metaData;
            }

            public static class MetaData {
                private Integer isPurchased;

                public Integer getIsPurchased() {
                    return isPurchased;
                }
            }
        }
    }
}
