/*
 * An edit field that keeps the whole text in fullText but, while unfocused, displays it cut at the
 * end to fit 400 pixels. Gaining focus puts the stored full text back for editing; losing focus
 * takes whatever was typed as the new full text and shortens it again.
 */
package com.veldavia.injoit.verve.helpers;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class MyEditText extends EditText{

    private String fullText;

    public void setFullText(String value){
            fullText = value;
    }

    public String getFullText(){
            return fullText;
    }

    public MyEditText(Context context){
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrSet){
        super(context, attrSet);
    }
    
    // Keeps the full text and shows it ellipsized to 400px
    public void setText(CharSequence text, BufferType type){
            fullText = text == null ? "" : text.toString();
            
            // Measures with this view's own paint, at its text size.
            TextPaint tp = getPaint();
            // Text narrower than 400 pixels comes back unchanged; longer text is cut and ends in
            // an ellipsis.
            CharSequence limittedText = TextUtils.ellipsize(fullText, tp, 400, TextUtils.TruncateAt.END);
            
            super.setText(limittedText, type);
    }
    
    /**
     * With isLimitted false the text argument is ignored and the stored fullText is shown
     * unshortened.
     */
    public void setText(CharSequence text, BufferType type, boolean isLimitted){
            if (isLimitted)
            {
                setText(text, type);
            }else
            {
                super.setText(fullText, type);
            }
    }

    protected void onFocusChanged (boolean focused, int direction, Rect previouslyFocusedRect)
    {
            if (focused == true)
            {
                setText(null, BufferType.NORMAL , false);
            }
            else
            {
                    // Read before shortening again, so edits made while focused become the new
                    // fullText.
                    String newFullText = getText().toString();

                    setText(newFullText, BufferType.NORMAL, true);
            }

            invalidate();
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public void onBeginBatchEdit(){
        super.onBeginBatchEdit();
    }
    public void onEndBatchEdit(){
        super.onEndBatchEdit();
    }
}
