/*
 * One item entry with id, name, image URL, prices and two styled badges, Label and Tag, each
 * giving text with colours. Tag adds bgTriangleColor to the fields Label has. Key instances fill
 * the nested lists in Data.
 */
package co.valmera.app.data.model.bundlerecommendation;

public class Key {
    /**
     * discount and finalPrice are Float while price is Integer; mixing them, as in price -
     * discount, widens to float, and any of the three may be null, so check before unboxing.
     */
    private Float discount;
    private Float finalPrice;
    private Integer id;
    private String imageUrl;
    private Label label;
    private String name;
    private Integer price;
    private Tag tag;

    public Float getDiscount() {
        return discount;
    }

    public Float getFinalPrice() {
        return finalPrice;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Label getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public Integer getPrice() {
        return price;
    }

    public Tag getTag() {
        return tag;
    }

    public static class Label {
        private String bgColor;
        private String color;
        private String text;

        public String getBgColor() {
            return bgColor;
        }

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }
    }

    public static class Tag {
        private String bgColor;
        private String bgTriangleColor;
        private String color;
        private String text;

        public String getBgColor() {
            return bgColor;
        }

        public String getBgTriangleColor() {
            return bgTriangleColor;
        }

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }
    }
}
