/*
 * What a WhatsApp (OTPless) sign-in hands back: the id that the server checks in place of an OTP.
 */
package whatsapp

class WhatsAppInfo(val id: String?)
