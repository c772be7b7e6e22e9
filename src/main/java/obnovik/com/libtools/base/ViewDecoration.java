/*
 * Overridable view hooks, empty by default; the position and timer variants both forward to
 * decoration(View).
 */
package obnovik.com.libtools.base;

import android.view.View;

public class ViewDecoration {
    public  void decoration(View viewRoot,int position){
        decoration(viewRoot);
    }
    public  void decoration(View viewRoot){

    }
    public  void timer(View viewRoot,int time){
        decoration(viewRoot);
    }
}
