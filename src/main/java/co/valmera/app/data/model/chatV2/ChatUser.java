package co.valmera.app.data.model.chatV2;

public class ChatUser {
    private String imageUrl;
    private String name;
    private Permissions permissions;
    private String subName;
    private Integer userId;
    private Integer userType;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public String getSubName() {
        return subName;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getUserType() {
        return userType;
    }

    public static class Permissions {
        private Integer isAdmin;

        public Integer getIsAdmin() {
            return isAdmin;
        }
    }
}
