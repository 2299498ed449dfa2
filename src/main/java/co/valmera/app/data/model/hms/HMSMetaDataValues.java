/*
 * Holds six boolean switches, a list of blocked strings and a nested Pin holding two strings; most
 * switches have setters. The blocked list and the Pin are created at construction, so a new object
 * returns an empty list and a Pin with empty strings rather than null.
 */
package co.valmera.app.data.model.hms;

import java.util.ArrayList;

public class HMSMetaDataValues {
    /**
     * getBlocked returns this list itself, so adding to it changes this object.
     */
    private ArrayList<String> blocked = new ArrayList<>();
    private boolean cam;
    private boolean chat;
    private boolean hr;
    private boolean mic;
    /**
     * noChats has a getter but no setter, unlike the other five flags.
     */
    private boolean noChats;
    private boolean pc;
    private Pin pin = new Pin();

    public ArrayList<String> getBlocked() {
        return blocked;
    }

    public boolean getCam() {
        return cam;
    }

    public void setCam(boolean cam) {
        this.cam = cam;
    }

    public boolean getChat() {
        return chat;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public boolean getHr() {
        return hr;
    }

    public void setHr(boolean hr) {
        this.hr = hr;
    }

    public boolean getMic() {
        return mic;
    }

    public void setMic(boolean mic) {
        this.mic = mic;
    }

    public boolean getNoChats() {
        return noChats;
    }

    public boolean getPc() {
        return pc;
    }

    public void setPc(boolean pc) {
        this.pc = pc;
    }

    public Pin getPin() {
        return pin;
    }

    public static class Pin {
        private String m = "";
        private String t = "";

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
