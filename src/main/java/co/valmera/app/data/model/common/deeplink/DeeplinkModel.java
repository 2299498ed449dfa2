package co.valmera.app.data.model.common.deeplink;

public class DeeplinkModel {
    private String paramList;
    private String paramOne;
    private String paramSeven;
    private String paramThree;
    private String paramTwo;
    private String screen;

    public String getParamList() {
        return paramList;
    }

    public String getParamOne() {
        return paramOne;
    }

    public void setParamOne(String paramOne) {
        this.paramOne = paramOne;
    }

    public String getParamSeven() {
        return paramSeven;
    }

    public void setParamSeven(String paramSeven) {
        this.paramSeven = paramSeven;
    }

    public String getParamThree() {
        return paramThree;
    }

    public void setParamThree(String paramThree) {
        this.paramThree = paramThree;
    }

    public String getParamTwo() {
        return paramTwo;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }
}
