/*
 * Connects this module's list-item layouts to their data-binding classes, plus lookups between
 * layout tags, layout resource ids and bindable-property names. getDataBinder turns an R.layout id
 * into a local id from 1 to 19 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the view's
 * tag equals "layout/<name>_0" and builds the matching binding. Layouts not in the table give
 * null. getLayoutId goes the other way, from a tag string to the R.layout id, and
 * convertBrIdToString turns the BR ids from BR into names. All tables are static and are filled
 * once when their class loads; after that no method changes them. collectDependencies returns two
 * further mappers that cover layouts from other modules.
 */
package obnovik.com.dddcoker;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obnovik.com.dddcoker.databinding.ItemCityLeftBindingImpl;
import obnovik.com.dddcoker.databinding.ItemCityRightBindingImpl;
import obnovik.com.dddcoker.databinding.ItemCommentBindingImpl;
import obnovik.com.dddcoker.databinding.ItemDocChufangBindingImpl;
import obnovik.com.dddcoker.databinding.ItemDoctorDetailBindingImpl;
import obnovik.com.dddcoker.databinding.ItemDoctorYuyueBindingImpl;
import obnovik.com.dddcoker.databinding.ItemNotifyBindingImpl;
import obnovik.com.dddcoker.databinding.ItemPingjiaBindingImpl;
import obnovik.com.dddcoker.databinding.ItemPingzhengBindingImpl;
import obnovik.com.dddcoker.databinding.ItemPingzhengTihuanBindingImpl;
import obnovik.com.dddcoker.databinding.ItemSubjectLeftBindingImpl;
import obnovik.com.dddcoker.databinding.ItemSubjectRightBindingImpl;
import obnovik.com.dddcoker.databinding.ItemTalklistBindingImpl;
import obnovik.com.dddcoker.databinding.ItemTuijianBindingImpl;
import obnovik.com.dddcoker.databinding.ItemUserChufangBindingImpl;
import obnovik.com.dddcoker.databinding.ItemUserYuyueBindingImpl;
import obnovik.com.dddcoker.databinding.ItemUserZhangdan1BindingImpl;
import obnovik.com.dddcoker.databinding.ItemUserZhangdanBindingImpl;
import obnovik.com.dddcoker.databinding.ItemWithdrawHistoryBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key; 0
   * therefore means "not a layout of this mapper", and getDataBinder tests for it with
   * localizedLayoutId > 0.
   */
  private static final int LAYOUT_ITEMCITYLEFT = 1;

  private static final int LAYOUT_ITEMCITYRIGHT = 2;

  private static final int LAYOUT_ITEMCOMMENT = 3;

  private static final int LAYOUT_ITEMDOCCHUFANG = 4;

  private static final int LAYOUT_ITEMDOCTORDETAIL = 5;

  private static final int LAYOUT_ITEMDOCTORYUYUE = 6;

  private static final int LAYOUT_ITEMNOTIFY = 7;

  private static final int LAYOUT_ITEMPINGJIA = 8;

  private static final int LAYOUT_ITEMPINGZHENG = 9;

  private static final int LAYOUT_ITEMPINGZHENGTIHUAN = 10;

  private static final int LAYOUT_ITEMSUBJECTLEFT = 11;

  private static final int LAYOUT_ITEMSUBJECTRIGHT = 12;

  private static final int LAYOUT_ITEMTALKLIST = 13;

  private static final int LAYOUT_ITEMTUIJIAN = 14;

  private static final int LAYOUT_ITEMUSERCHUFANG = 15;

  private static final int LAYOUT_ITEMUSERYUYUE = 16;

  private static final int LAYOUT_ITEMUSERZHANGDAN = 17;

  private static final int LAYOUT_ITEMUSERZHANGDAN1 = 18;

  private static final int LAYOUT_ITEMWITHDRAWHISTORY = 19;

  /**
   * Maps R.layout ids to the local ids above; the initial capacity of 19 equals the number of
   * entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Adding a layout takes three matching edits: a put here, a case in getDataBinder whose tag
    // string matches, and the same tag in InnerLayoutIdLookup. If the put is left out,
    // getDataBinder returns null for that layout even though a case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_city_left, LAYOUT_ITEMCITYLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_city_right, LAYOUT_ITEMCITYRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment, LAYOUT_ITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_doc_chufang, LAYOUT_ITEMDOCCHUFANG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_doctor_detail, LAYOUT_ITEMDOCTORDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_doctor_yuyue, LAYOUT_ITEMDOCTORYUYUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notify, LAYOUT_ITEMNOTIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pingjia, LAYOUT_ITEMPINGJIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pingzheng, LAYOUT_ITEMPINGZHENG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pingzheng_tihuan, LAYOUT_ITEMPINGZHENGTIHUAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subject_left, LAYOUT_ITEMSUBJECTLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subject_right, LAYOUT_ITEMSUBJECTRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_talklist, LAYOUT_ITEMTALKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tuijian, LAYOUT_ITEMTUIJIAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_chufang, LAYOUT_ITEMUSERCHUFANG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_yuyue, LAYOUT_ITEMUSERYUYUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_zhangdan, LAYOUT_ITEMUSERZHANGDAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_zhangdan1, LAYOUT_ITEMUSERZHANGDAN1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_withdraw_history, LAYOUT_ITEMWITHDRAWHISTORY);
  }

  /**
   * Builds the binding for one inflated root view. The result depends on the layout id and on the
   * tag that the view carries.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id not put in the table, for example a layout from another module, this yields 0, so
    // the whole switch is skipped and null is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so an untagged view of an unknown layout still
      // returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag for its layout. Any other tag, including a tag naming
      // a different layout, throws instead of building a mismatched binding.
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMCITYLEFT: {
          // Calling equals on the literal means a tag that is not a String, such as an Integer,
          // simply compares false and reaches the throw below.
          if("layout/item_city_left_0".equals(tag)) {
            return new ItemCityLeftBindingImpl(component, view);
          }
          // The message includes the received tag, so a mix-up between layouts shows which tag was
          // actually found.
          throw new IllegalArgumentException("The tag for item_city_left is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCITYRIGHT: {
          if("layout/item_city_right_0".equals(tag)) {
            return new ItemCityRightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_city_right is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMENT: {
          if("layout/item_comment_0".equals(tag)) {
            return new ItemCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOCCHUFANG: {
          if("layout/item_doc_chufang_0".equals(tag)) {
            return new ItemDocChufangBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_doc_chufang is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOCTORDETAIL: {
          if("layout/item_doctor_detail_0".equals(tag)) {
            return new ItemDoctorDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_doctor_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOCTORYUYUE: {
          if("layout/item_doctor_yuyue_0".equals(tag)) {
            return new ItemDoctorYuyueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_doctor_yuyue is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTIFY: {
          if("layout/item_notify_0".equals(tag)) {
            return new ItemNotifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_notify is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPINGJIA: {
          if("layout/item_pingjia_0".equals(tag)) {
            return new ItemPingjiaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pingjia is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPINGZHENG: {
          if("layout/item_pingzheng_0".equals(tag)) {
            return new ItemPingzhengBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pingzheng is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPINGZHENGTIHUAN: {
          if("layout/item_pingzheng_tihuan_0".equals(tag)) {
            return new ItemPingzhengTihuanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pingzheng_tihuan is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBJECTLEFT: {
          if("layout/item_subject_left_0".equals(tag)) {
            return new ItemSubjectLeftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subject_left is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBJECTRIGHT: {
          if("layout/item_subject_right_0".equals(tag)) {
            return new ItemSubjectRightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subject_right is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTALKLIST: {
          if("layout/item_talklist_0".equals(tag)) {
            return new ItemTalklistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_talklist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTUIJIAN: {
          if("layout/item_tuijian_0".equals(tag)) {
            return new ItemTuijianBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tuijian is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERCHUFANG: {
          if("layout/item_user_chufang_0".equals(tag)) {
            return new ItemUserChufangBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_chufang is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERYUYUE: {
          if("layout/item_user_yuyue_0".equals(tag)) {
            return new ItemUserYuyueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_yuyue is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERZHANGDAN: {
          if("layout/item_user_zhangdan_0".equals(tag)) {
            return new ItemUserZhangdanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_zhangdan is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERZHANGDAN1: {
          if("layout/item_user_zhangdan1_0".equals(tag)) {
            return new ItemUserZhangdan1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_zhangdan1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWITHDRAWHISTORY: {
          if("layout/item_withdraw_history_0".equals(tag)) {
            return new ItemWithdrawHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_withdraw_history is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id has no local id. A known layout either returns a binding or
    // throws inside the switch.
    return null;
  }

  /**
   * Variant for layouts given as several root views. A null or empty array returns null before any
   * lookup, so views[0] below is never read from an empty array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views are not looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for a known layout with a non-null tag the method falls
      // through to return null. A null tag still throws first.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: "layout/item_notify_0" gives R.layout.item_notify.
   * A null or unknown tag gives 0, the same value that marks "not found" in
   * INTERNAL_LAYOUT_ID_LOOKUP.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The null test comes first. The Integer is unboxed only when present, so a missing key cannot
    // cause a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps an id from BR to its name, e.g. 1 gives "model" and 0 gives "_all". Any other id gives
   * null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call builds a new list holding new instances of the two mappers, in this order. Nothing
   * is cached between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new obnovik.com.libtools.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so the name table is built only when convertBrIdToString first touches
   * sKeys. The keys must match the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "model");
    }
  }

  /**
   * Holds the same tag strings that getDataBinder compares against. A tag spelled differently here
   * makes getLayoutId return 0 for a view that getDataBinder would still accept.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      // Each key is "layout/" plus the layout name plus "_0", and each value is that layout's
      // resource id; there is one entry for each of the 19 layouts in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/item_city_left_0", R.layout.item_city_left);
      sKeys.put("layout/item_city_right_0", R.layout.item_city_right);
      sKeys.put("layout/item_comment_0", R.layout.item_comment);
      sKeys.put("layout/item_doc_chufang_0", R.layout.item_doc_chufang);
      sKeys.put("layout/item_doctor_detail_0", R.layout.item_doctor_detail);
      sKeys.put("layout/item_doctor_yuyue_0", R.layout.item_doctor_yuyue);
      sKeys.put("layout/item_notify_0", R.layout.item_notify);
      sKeys.put("layout/item_pingjia_0", R.layout.item_pingjia);
      sKeys.put("layout/item_pingzheng_0", R.layout.item_pingzheng);
      sKeys.put("layout/item_pingzheng_tihuan_0", R.layout.item_pingzheng_tihuan);
      sKeys.put("layout/item_subject_left_0", R.layout.item_subject_left);
      sKeys.put("layout/item_subject_right_0", R.layout.item_subject_right);
      sKeys.put("layout/item_talklist_0", R.layout.item_talklist);
      sKeys.put("layout/item_tuijian_0", R.layout.item_tuijian);
      sKeys.put("layout/item_user_chufang_0", R.layout.item_user_chufang);
      sKeys.put("layout/item_user_yuyue_0", R.layout.item_user_yuyue);
      sKeys.put("layout/item_user_zhangdan_0", R.layout.item_user_zhangdan);
      sKeys.put("layout/item_user_zhangdan1_0", R.layout.item_user_zhangdan1);
      sKeys.put("layout/item_withdraw_history_0", R.layout.item_withdraw_history);
    }
  }
}
