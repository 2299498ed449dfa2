/*
 * Stand-in for the meeting SDK's chat protocol listener: ZmBaseMsgUI offers each event to these
 * in priority order until one handles it.
 */
package us.zoom.proguard;

import com.belrozo.msgapp.model.ChatProtEventType;
import com.belrozo.msgapp.model.UrlLaunchErrorCode;

import us.zoom.core.interfaces.IListener;

public interface ChatProtListener extends IListener {
    int getPriority();

    boolean onEvent(ChatProtEventType eventType, ChatProtEventInfo eventInfo, UrlLaunchErrorCode errorCode);
}
