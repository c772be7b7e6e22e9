/*
 * Subclasses the push library's JCommonService without adding or overriding any behaviour.
 */
package obnovik.com.dddcoker.base;

import cn.jpush.android.service.JCommonService;

public class CCServiers extends JCommonService {
}
