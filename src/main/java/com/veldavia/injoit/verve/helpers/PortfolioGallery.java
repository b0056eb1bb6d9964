/*
 * A Gallery that caps horizontal fling velocity at 700 in either direction before the normal fling
 * handling runs.
 */
package com.veldavia.injoit.verve.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class PortfolioGallery extends Gallery {
  public PortfolioGallery(Context context) {
       super(context);
      }
  public PortfolioGallery(Context context, AttributeSet attrs) {
       super(context, attrs);
      }
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
        float velocityY){
          
       // For example 1500 becomes 700 and -900 becomes -700, while 300 and velocityY pass through
       // unchanged.
       if (velocityX > 700)
          velocityX = 700;
       else if (velocityX < -700)
          velocityX = -700;
          
       return super.onFling(e1, e2, velocityX, velocityY);
      }
}
