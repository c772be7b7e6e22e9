// Stand-in for the JMessage SDK's PromptContent: a prompt text (also the body of messages of unknown type).
package cn.jpush.im.android.api.content;

import com.google.gson.JsonObject;

import cn.jpush.im.android.api.enums.ContentType;

public class PromptContent extends MessageContent {
    public enum PromptType { retract_prompt, custom_prompt }

    private String promptText;

    public PromptContent(String promptText) { super(ContentType.prompt); this.promptText = promptText; }

    public String getPromptText() { return promptText; }

    public PromptType getPromptType() { return PromptType.custom_prompt; }

    @Override
    protected void write(JsonObject o) { o.addProperty("text", promptText); }

    @Override
    protected void read(JsonObject o) { promptText = str(o, "text"); }
}
