/*
 * Maps item_databinding to its binding class. A view is accepted only if it carries the tag
 * "layout/item_databinding_0"; tag lookups and BR-id names are translated here. For other layouts
 * it returns null or 0, and it lists the base-adapters mapper as its one dependency.
 */
package obnovik.com.libtools;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import obnovik.com.libtools.databinding.ItemDatabindingBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.item_databinding) {
      final Object tag = view.getTag();
      // A view without a tag is rejected with a RuntimeException, and a view with any other tag
      // gets an IllegalArgumentException.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_databinding_0".equals(tag)) {
        return new ItemDatabindingBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for item_databinding is invalid. Received: " + tag);
    }
    // Any other layout id, and every multi-view request below, is not handled by this mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for any tag other than item_databinding's.
    return "layout/item_databinding_0".equals(tag) ? R.layout.item_databinding : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Covers only the two ids in BR; any other id yields null.
    return localId == BR._all ? "_all" : localId == BR.model ? "model" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
