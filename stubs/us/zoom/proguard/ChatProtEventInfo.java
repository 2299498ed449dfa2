/*
 * Stand-in for the meeting SDK's chat protocol event details, built by ZmBaseMsgUI from the values
 * that the native layer sends.
 */
package us.zoom.proguard;

import com.belrozo.videobox.deeplink.RequestType;

public class ChatProtEventInfo {
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final Long firstValue;
    public final String fourthText;
    public final String fifthText;
    public final long secondValue;
    public final RequestType requestType;
    public final String sixthText;
    public final long thirdValue;

    public ChatProtEventInfo(String firstText, String secondText, String thirdText, Long firstValue, String fourthText,
                             String fifthText, long secondValue, RequestType requestType, String sixthText, long thirdValue) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstValue = firstValue;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.secondValue = secondValue;
        this.requestType = requestType;
        this.sixthText = sixthText;
        this.thirdValue = thirdValue;
    }
}
