// Stand-in for the JMessage SDK's ImageContent: an image body (size, thumbnail path).
package cn.jpush.im.android.api.content;

import com.google.gson.JsonObject;

import cn.jpush.im.android.api.enums.ContentType;

public class ImageContent extends CompoundContent {
    private int width, height;
    private String localThumbnailPath;

    ImageContent() { super(ContentType.image); }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public String getLocalThumbnailPath() { return localThumbnailPath; }

    public void setLocalThumbnailPath(String p) { localThumbnailPath = p; }

    @Override
    protected void write(JsonObject o) { super.write(o); o.addProperty("width", width); o.addProperty("height", height); }

    @Override
    protected void read(JsonObject o) {
        super.read(o);
        width = o.has("width") ? o.get("width").getAsInt() : 0;
        height = o.has("height") ? o.get("height").getAsInt() : 0;
    }
}
