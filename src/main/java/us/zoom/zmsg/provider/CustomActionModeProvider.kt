/*
 * Copies styled text to the system clipboard as HTML plus plain text, and reads it back as styled
 * text, acting as a routed ICustomActionModeService. The copy step tags its clip with an
 * isCrossProcess flag set to false. The paste step reads that flag to choose the ClipCopyOptions
 * used when turning HTML or spans back into text. Both steps fetch the ClipboardManager from the
 * given Context on every call, and they catch every exception and log it under TAG.
 */
package us.zoom.zmsg.provider

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import us.zoom.annotation.ZmRoute
import us.zoom.business.service.ICustomActionModeService
import us.zoom.core.helper.ZMLog
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.ClipCopyOptions
import us.zoom.proguard.HtmlConverter
import us.zoom.proguard.HtmlSpanHandler
import us.zoom.proguard.ServiceInitializer
import us.zoom.proguard.TextUtils2

@ZmRoute(path = "/zmsg_common/customActionMode")
public class CustomActionModeProvider : ICustomActionModeService {
    /**
     * The log tag is the interface's fully qualified name, not this provider's.
     */
    val TAG:String=ICustomActionModeService::class.java.name;
    private fun getClipboardService(context: Context): ClipboardManager {
        return context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
    override fun init(context: Context) {
        ServiceInitializer.init(this, context)
    }
    /**
     * Only Spanned input is copied; plain text leaves the clipboard untouched. The HTML is
     * rendered with ClipCopyOptions(false), which matches the false flag that paste later reads
     * for clips made here.
     */
    override fun duplicateSpannableTextExternally(context: Context, charSequence: CharSequence) {
        try {
            val clipboardManager = getClipboardService(context);
            if(charSequence is Spanned){
                val clipData= ClipData.newHtmlText("duplicate",charSequence.toString(),HtmlConverter.toHtml(charSequence,options = ClipCopyOptions(false)).toString());
                // This must run before the flag below, because it replaces the extras bundle and
                // would drop any key set earlier.
                if (ZmOsUtils.isAtLeastT()) {
                    clipData.description.extras = PersistableBundle().apply {
                        putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Below Android 13 the extras are still null at this point, so a fresh bundle
                    // is made. Otherwise the flag is added next to the sensitive key.
                    if(clipData.description.extras==null){
                        clipData.description.extras= PersistableBundle().apply {
                            putBoolean(LABEL_IS_CROSS_PROCESS,false)
                        }
                    }else{
                        clipData.description.extras?.putBoolean(LABEL_IS_CROSS_PROCESS, false)
                    }
                }
                clipboardManager.setPrimaryClip(clipData)
            }
        }catch (e: Exception){
            ZMLog.e(TAG,"Duplicate failed!")
        }
    }
    // When the editable already holds text, the pasted clip is appended to it after a line break.
    override fun pasteSpannableText(context: Context, originText: Editable?):CharSequence? {
        try{
            val clipboardManager = getClipboardService(context);
            val clipData= clipboardManager.primaryClip
            if(clipData!=null&&clipData.itemCount>0){
                // A missing bundle or key counts as true, so a clip from another app converts as
                // cross-process, while one copied here reads false. Before Android N the flag is
                // always false.
                val isCrossProcess:Boolean=if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    clipData.description.extras?.getBoolean(LABEL_IS_CROSS_PROCESS,true)?:true
                } else{
                    false
                }
                val config=ClipCopyOptions(isCrossProcess)
                // Only the last item is read, and the richest form is tried first: HTML, then
                // spanned text, then raw text.
                if (clipData.getItemAt(clipData.itemCount-1).htmlText!=null&&!TextUtils2.isEmptyText(clipData.getItemAt(clipData.itemCount-1).htmlText)) {
                    val dataBuffer: CharSequence = HtmlConverter.fromHtml(clipData.getItemAt(clipData.itemCount-1).htmlText, null, HtmlSpanHandler(config),config);
                    return if (TextUtils2.isEmptyOrNull(originText)){
                        dataBuffer
                    }else{
                        // append mutates the caller's Editable and returns that same object.
                        originText!!.append("\n").append(dataBuffer);
                    }
                }else if(clipData.getItemAt(clipData.itemCount-1).text!=null&&clipData.getItemAt(clipData.itemCount-1).text is Spannable){
                    val dataBuffer: CharSequence = HtmlConverter.convertSpannable(clipData.getItemAt(clipData.itemCount-1).text as Spannable,config);
                    return if (TextUtils2.isEmptyOrNull(originText)){
                        dataBuffer
                    }else{
                        originText!!.append("\n").append(dataBuffer);
                    }
                }else{
                    return if (TextUtils2.isEmptyOrNull(originText)){
                        clipData.getItemAt(clipData.itemCount-1).text
                    }else if (clipData.getItemAt(clipData.itemCount-1).text == null){
                        originText
                    }else{
                        originText!!.append("\n").append(clipData.getItemAt(clipData.itemCount-1).text);
                    }
                }
            }
            return null
        }catch (e: Exception){
            ZMLog.e(TAG,"Paste failed!")
        }
        // After an exception, the caller's text is returned as it stands if it is not empty, and
        // null otherwise.
        if(TextUtils2.isEmptyOrNull(originText)){
            return null;
        }else {
            return originText!!;
        }
    }

    companion object {
        private const val LABEL_IS_CROSS_PROCESS:String = "isCrossProcess"
    }
}
