/*
 * Callback that receives the position of a clicked list item.
 */
package obnovik.com.libtools.base;

public interface OnItemClickRecycler {
     void onClick(int position);
}
