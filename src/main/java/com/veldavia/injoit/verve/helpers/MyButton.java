/*
 * Builds a compound button from the my_button layout: every constructor inflates that layout,
 * keeps its root in view and adds it as a child, so setText, setTextSize and setIcon all look up
 * their Text and Icon views inside it. The icon-and-title constructor fills both before attaching;
 * the other two leave the content to the layout or to later calls.
 */
package com.veldavia.injoit.verve.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.Verve;

public class MyButton extends LinearLayout{
    private View view;
    
    public MyButton(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
        (Context.LAYOUT_INFLATER_SERVICE);
        
        // Inflating with a null root drops any layout_ attributes on the layout's root; addView
        // then gives it default parameters.
        view = inflater.inflate(R.layout.my_button, null);
        
        addView(view);
    }

    public MyButton(Context context){
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
        (Context.LAYOUT_INFLATER_SERVICE);
        
        view = inflater.inflate(R.layout.my_button, null);
        
        addView(view);
    }

    public MyButton(Context context,int icon,String title){
        super(context);
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
        (Context.LAYOUT_INFLATER_SERVICE);
        
        view = inflater.inflate(R.layout.my_button, null); 
        
        setIcon(icon);
        setText(title);

        addView(view);
    }

    public void setText(String title){
    TextView text = (TextView)view.findViewById(R.id.Text);
    text.setTypeface(Verve.fontOptimaRegular);
    text.setText(title);
    }

public void setTextSize(int size){
        TextView text = (TextView)view.findViewById(R.id.Text);
    text.setTextSize(size);
    }
    
    public void setIcon(int resource){
        ImageView icon = (ImageView) view.findViewById(R.id.Icon);
        icon.setVisibility(VISIBLE);
        icon.setBackgroundResource(resource);

        // Fixes the icon at 25 by 25 pixels whatever the drawable's size, and the 10-pixel left
        // padding on the text keeps it clear of the icon.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(25,25);
        icon.setLayoutParams(ll);
        
        TextView text = (TextView)view.findViewById(R.id.Text);
        text.setPadding(10,0,0,0);
    }
}
