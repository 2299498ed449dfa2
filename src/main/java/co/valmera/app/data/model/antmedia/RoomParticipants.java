package co.valmera.app.data.model.antmedia;

public class RoomParticipants {
    private HmsPeer hmsPeer;

    public HmsPeer getHmsPeer() {
        return hmsPeer;
    }

    public static class HmsPeer {
        private HmsRole hmsRole;

        public HmsRole getHmsRole() {
            return hmsRole;
        }

        public static class HmsRole {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
