/*
 * Stand-in for the meeting SDK's Android Auto meeting screen: a plain message template with the
 * app's name, where the SDK draws its meeting controls.
 */
package com.belrozo.videobox.auto;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Template;

import co.lynde.yhklp.R;

public class ZmAutoMeetingScreen extends Screen {
    private final Context appContext;

    public ZmAutoMeetingScreen(@NonNull CarContext carContext, @NonNull Context appContext) {
        super(carContext);
        this.appContext = appContext;
    }

    @NonNull
    @Override
    public Template onGetTemplate() {
        return new MessageTemplate.Builder(appContext.getString(R.string.app_name)).build();
    }
}
