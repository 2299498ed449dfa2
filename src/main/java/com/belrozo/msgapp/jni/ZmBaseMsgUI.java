/*
 * Base message-UI sink that keeps a list of chat protocol listeners and hands protocol events to
 * them. Listeners are added and removed through the public methods. When sinkChatProtEvent
 * receives an event as raw longs and strings, it turns them into typed values and one
 * ChatProtEventInfo, orders the listeners by priority and offers the event to each in turn.
 * initialize runs the base setup and nativeInit once.
 */
package com.belrozo.msgapp.jni;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.msgapp.ZmMessageInstTypeInfo;
import com.belrozo.msgapp.model.ChatProtEventType;
import com.belrozo.msgapp.model.UrlLaunchErrorCode;
import com.belrozo.videobox.deeplink.RequestType;

import java.util.Arrays;
import java.util.Comparator;

import us.zoom.core.data.ListenerList;
import us.zoom.core.interfaces.IListener;
import us.zoom.proguard.BaseSinkUI;
import us.zoom.proguard.ChatProtEventInfo;
import us.zoom.proguard.ChatProtListener;

public abstract class ZmBaseMsgUI extends BaseSinkUI {

    private final ListenerList mSinkChatProtListnerList = new ListenerList();
    // Orders listeners by descending priority.
    private final Comparator<IListener> mComparator = new Comparator<IListener>() {
        public int compare(IListener first, IListener second) {
            if ((first instanceof ChatProtListener) && (second instanceof ChatProtListener)) {
                // Subtracting first's priority from second's puts the higher value first:
                // priorities 1, 5, 3 sort to 5, 3, 1.
                return ((ChatProtListener) second).getPriority() - ((ChatProtListener) first).getPriority();
            }
            // Pairs that are not both ChatProtListener compare as equal.
            return 0;
        }
    };
    private final ZmMessageInstTypeInfo mZmMessageInstTypeInfo;

    private native void nativeInit();

    public ZmBaseMsgUI(ZmMessageInstTypeInfo zmMessageInstTypeInfo) {
        this.mZmMessageInstTypeInfo = zmMessageInstTypeInfo;
    }

    private void sinkChatProtEventImpl(long eventTypeValue, @Nullable String firstText, @Nullable String secondText, @Nullable String thirdText, long firstValue, @Nullable String fourthText, @Nullable String fifthText, long secondValue, long requestTypeValue, long errorCodeValue, @Nullable String sixthText, long thirdValue) {
        IListener[] all = this.mSinkChatProtListnerList.getAll();
        // Arrays.sort on objects is stable, so listeners of equal priority keep the order that
        // getAll returned.
        sort(all, this.mComparator);
        ChatProtEventType eventType = ChatProtEventType.fromNumber(eventTypeValue);
        UrlLaunchErrorCode errorCode = UrlLaunchErrorCode.fromNumber(errorCodeValue);
        // The event type, error code and request type numbers are mapped to their enums through
        // fromNumber, and firstValue is boxed into a Long; every listener receives this same info
        // object.
        ChatProtEventInfo eventInfo = new ChatProtEventInfo(firstText, secondText, thirdText, Long.valueOf(firstValue), fourthText, fifthText, secondValue, RequestType.fromNumber(requestTypeValue), sixthText, thirdValue);
        int length = all.length;
        int i = 0;
        // Stops at the first listener that handles the event.
        while (i < length) {
            if (!((ChatProtListener) all[i]).onEvent(eventType, eventInfo, errorCode)) {
                i++;
            } else {
                return;
            }
        }
    }

    private void sort(IListener[] listeners, Comparator<IListener> comparator) {
        Arrays.sort(listeners, comparator);
    }

    public void addSinkChatProtListener(@NonNull ChatProtListener chatProtListener) {
        this.mSinkChatProtListnerList.add(chatProtListener);
    }

    /**
     * The isInitialized check lets repeated calls do nothing, so super.initialize and nativeInit
     * run only when the sink is not yet initialized.
     */
    public void initialize() {
        if (!isInitialized()) {
            super.initialize();
            nativeInit();
        }
    }

    public void removeSinkChatProtListener(@NonNull ChatProtListener chatProtListener) {
        this.mSinkChatProtListnerList.remove(chatProtListener);
    }

    public void sinkChatProtEvent(long eventTypeValue, @Nullable String firstText, @Nullable String secondText, @Nullable String thirdText, long firstValue, @Nullable String fourthText, @Nullable String fifthText, long secondValue, long requestTypeValue, long errorCodeValue, @Nullable String sixthText, long thirdValue) {
        try {
            sinkChatProtEventImpl(eventTypeValue, firstText, secondText, thirdText, firstValue, fourthText, fifthText, secondValue, requestTypeValue, errorCodeValue, sixthText, thirdValue);
        } catch (Throwable th) {
            // Any Throwable from dispatch, including one thrown inside a listener, goes to the
            // default uncaught exception handler for the current thread instead of propagating to
            // the caller.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
