/*
 * Data-binding variable ids: model (1) is the id the list adapters use to set each row's item.
 */
package obnovik.com.libtools;

public class BR {
  public static final int _all = 0;

  public static final int model = 1;
}
