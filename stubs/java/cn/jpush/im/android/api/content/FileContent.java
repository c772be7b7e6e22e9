// Stand-in for the JMessage SDK's FileContent: a file body.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class FileContent extends CompoundContent {
    FileContent() { super(ContentType.file); }
}
