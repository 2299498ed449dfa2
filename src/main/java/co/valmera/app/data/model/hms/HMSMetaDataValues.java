package co.valmera.app.data.model.hms;

import java.util.ArrayList;

public class HMSMetaDataValues {
    private ArrayList<String> blocked;
    private Boolean cam;
    private Boolean chat;
    private Boolean hr;
    private Boolean mic;
    private Boolean noChats;
    private Boolean pc;
    private Pin pin;

    public ArrayList<String> getBlocked() {
        return blocked;
    }

    public Boolean getCam() {
        return cam;
    }

    public void setCam(Boolean cam) {
        this.cam = cam;
    }

    public Boolean getChat() {
        return chat;
    }

    public void setChat(Boolean chat) {
        this.chat = chat;
    }

    public Boolean getHr() {
        return hr;
    }

    public void setHr(Boolean hr) {
        this.hr = hr;
    }

    public Boolean getMic() {
        return mic;
    }

    public void setMic(Boolean mic) {
        this.mic = mic;
    }

    public Boolean getNoChats() {
        return noChats;
    }

    public Boolean getPc() {
        return pc;
    }

    public void setPc(Boolean pc) {
        this.pc = pc;
    }

    public Pin getPin() {
        return pin;
    }

    public static class Pin {
        private String m;
        private String t;

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }
    }
}
