package co.valmera.app.data.model.sms;

public class SmsCountDetailModel {
}
