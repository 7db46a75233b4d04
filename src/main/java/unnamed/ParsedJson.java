/*
 * Holds a JSONObject parsed from text. Builder.build is the only way to create one; it parses at
 * that moment and throws JSONException on bad input, so every instance wraps a parsed object.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析后的 JSON 文本
 */
public class ParsedJson {
    private final JSONObject json;

    private ParsedJson(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final String content;

        public Builder(String content) {
            this.content = content;
        }

        public ParsedJson build() throws JSONException {
            return new ParsedJson(new JSONObject(content));
        }
    }
}
