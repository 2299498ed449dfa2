package co.valmera.app.data.model.base;

public class UserBaseModel {
    private Integer id;
    private Integer type;
    private String name;
    private String email;
    private String mobile;
    private String imageUrl;

    public UserBaseModel() {
    }

    public UserBaseModel(Integer id, Integer type, String name, String email, String mobile, String imageUrl) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.imageUrl = imageUrl;
    }

    public Integer getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
