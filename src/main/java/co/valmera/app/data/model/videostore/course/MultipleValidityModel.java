/*
 * Each plan row is built in one call by the nine-argument constructor. After that, only
 * isPromoted, handlingFactor, id and isDeleteDisabled can change through setters, while viewType
 * and the other values stay fixed. Numbers are boxed, so any may be null and unboxing a null one
 * throws.
 */
package co.valmera.app.data.model.videostore.course;

/**
 * One validity plan of a course: its label, price, validity, promotion and place in the plan list
 * (viewType 1 is the row that adds a plan).
 */
public class MultipleValidityModel {
    private String title;
    private Float price;
    private Float discount;
    private Integer validity;
    private Integer validityType;
    private Integer isPromoted;
    private Float handlingFactor;
    private Integer id;
    private Integer viewType;
    /**
     * The constructor does not take this field, so it starts null and getIsDeleteDisabled returns
     * null until setIsDeleteDisabled runs; test it with Boolean.TRUE.equals rather than unboxing.
     */
    private Boolean isDeleteDisabled;

    /**
     * Arguments are positional, and the Float and Integer arguments share types, so a swapped pair
     * such as price and discount compiles silently; keep the order.
     */
    public MultipleValidityModel(String title, Float price, Float discount, Integer validity, Integer validityType,
                                 Integer isPromoted, Float handlingFactor, Integer id, Integer viewType) {
        this.title = title;
        this.price = price;
        this.discount = discount;
        this.validity = validity;
        this.validityType = validityType;
        this.isPromoted = isPromoted;
        this.handlingFactor = handlingFactor;
        this.id = id;
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public Integer getIsPromoted() {
        return isPromoted;
    }

    public void setIsPromoted(Integer isPromoted) {
        this.isPromoted = isPromoted;
    }

    public Float getHandlingFactor() {
        return handlingFactor;
    }

    public void setHandlingFactor(Float handlingFactor) {
        this.handlingFactor = handlingFactor;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getViewType() {
        return viewType;
    }

    public Boolean getIsDeleteDisabled() {
        return isDeleteDisabled;
    }

    public void setIsDeleteDisabled(Boolean isDeleteDisabled) {
        this.isDeleteDisabled = isDeleteDisabled;
    }
}
